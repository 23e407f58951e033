/*
 * Draws the round record button and reports whether it is in the recording state. setRecording
 * stores the state and triggers a redraw, and isRecording is what the recording screen checks to
 * decide between pausing and starting.
 */
package com.dalnerio.xiding.feature.shortvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录制按钮：白色圆环里，暂停时是红色圆点，录制中是红色方块。
 */
public class ComposeRecordBtn extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mRecording;

    public ComposeRecordBtn(Context context) {
        this(context, null);
    }

    public ComposeRecordBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecording(boolean recording) {
        mRecording = recording;
        invalidate();
    }

    public boolean isRecording() {
        return mRecording;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes follow the smaller half-side, e.g. a 100×100 view gives r = 50 and a ring width of
        // 6.25. The ring is drawn at radius 46.875 so its stroke's outer edge meets the bounds,
        // the recording square spans 40 px with corners rounded by 6.25, and the paused dot has a
        // radius of 35.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        float ring = r / 8;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ring);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r - ring / 2, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.RED);
        if (mRecording) {
            float half = r * 0.4f;
            mRect.set(cx - half, cy - half, cx + half, cy + half);
            canvas.drawRoundRect(mRect, ring, ring, mPaint);
        } else {
            canvas.drawCircle(cx, cy, r * 0.7f, mPaint);
        }
    }
}
