/*
 * Draws recorded progress as a filled bar scaled to the maximum duration, with a white mark at the
 * end of each finished part. The recording screen feeds it the running total through setProgress
 * and calls clipComplete on each pause to record a part end; deleteLast removes the latest end and
 * moves progress back to the one before.
 */
package com.dalnerio.xiding.feature.shortvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制进度条：已录的各段占满最长时长的比例，段与段之间有白色分隔，最后一段可以删掉。
 */
public class RecordProgressView extends View {

    private final Paint mPaint = new Paint();
    /** 每段结束时的进度，ms */
    private final List<Long> mPartEnds = new ArrayList<>();
    /**
     * Default maximum; setMaxDuration replaces it and every width is scaled by it.
     */
    private long mMaxDuration = 5000;
    private long mProgress;

    public RecordProgressView(Context context) {
        this(context, null);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxDuration(long maxDuration) {
        mMaxDuration = maxDuration;
        invalidate();
    }

    /** 已录总时长，ms */
    public void setProgress(long progress) {
        // Progress beyond the maximum is clamped, e.g. 5300 with a maximum of 5000 is kept as
        // 5000.
        mProgress = Math.min(progress, mMaxDuration);
        invalidate();
    }

    public long getProgress() {
        return mProgress;
    }

    /** 当前一段录完（暂停或结束） */
    public void clipComplete() {
        long last = mPartEnds.isEmpty() ? 0 : mPartEnds.get(mPartEnds.size() - 1);
        // A part end is added only when progress moved past the last one, so a second pause with
        // no new recording adds no duplicate end.
        if (mProgress > last) {
            mPartEnds.add(mProgress);
        }
        invalidate();
    }

    /** 删掉最后一段，进度回到上一段的末尾 */
    public void deleteLast() {
        if (!mPartEnds.isEmpty()) {
            mPartEnds.remove(mPartEnds.size() - 1);
        }
        // After the removal, progress falls back to the new last end, or 0 when no parts remain.
        mProgress = mPartEnds.isEmpty() ? 0 : mPartEnds.get(mPartEnds.size() - 1);
        invalidate();
    }

    public int getPartCount() {
        return mPartEnds.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(0x66000000);
        mPaint.setColor(0xFFFF4081);
        // The fill's width is the share of the maximum, e.g. 2500 of 5000 on a 1000 px view fills
        // 500 px.
        canvas.drawRect(0, 0, w * (float) mProgress / mMaxDuration, h, mPaint);
        mPaint.setColor(Color.WHITE);
        for (long end : mPartEnds) {
            float x = w * (float) end / mMaxDuration;
            // Each mark is 2 px wide and ends exactly at its part's end position.
            canvas.drawRect(x - 2, 0, x, h, mPaint);
        }
    }
}
