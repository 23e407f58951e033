/*
 * Draws a track for the whole video with a selected span between two handles, and turns touches
 * into new start and end times in milliseconds. The track lies inside one handle width of padding
 * on each side; xAt and the touch mapping convert between x and time along it. Every change,
 * including a new duration, redraws and reports the range to the listener.
 */
package com.dalnerio.xiding.videoeditor.cutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪范围条：横跨整段视频，左右两个把手选出要保留的一段（至少 1 秒，视频更短时为整段）。
 * 按下时离得近的把手跟着手指走。
 */
public class TCVideoEditView extends View {
    private static final long MIN_RANGE_MS = 1000;

    public interface OnRangeChangeListener {
        void onRangeChanged(long startMs, long endMs);
    }

    private final Paint mPaint = new Paint();
    /** 把手宽度，px；时间轴在两个把手宽度之间 */
    private final float mHandleWidth;
    private long mDuration;
    private long mStart;
    private long mEnd;
    /**
     * Chosen on touch down and kept for the move events that follow.
     */
    private boolean mDraggingStart;
    private OnRangeChangeListener mListener;

    public TCVideoEditView(Context context) {
        this(context, null);
    }

    public TCVideoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandleWidth = 12 * getResources().getDisplayMetrics().density;
    }

    public void setRangeChangeListener(OnRangeChangeListener listener) {
        mListener = listener;
    }

    /** 视频时长，ms；选中范围重置为整段 */
    public void setMediaDuration(long duration) {
        mDuration = Math.max(0, duration);
        mStart = 0;
        mEnd = mDuration;
        rangeChanged();
    }

    public long getStartTime() {
        return mStart;
    }

    public long getEndTime() {
        return mEnd;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored, and not consumed, with no duration or no room for a track between
        // the handles.
        if (mDuration == 0 || getWidth() <= 2 * mHandleWidth) {
            return false;
        }
        // Maps x onto the track and clamps it: at width 1000 and handle width 36, x 500 gives
        // (500-36)/928 = 0.5, so 30000 ms of a 60000 ms video.
        long time = (long) (mDuration * Math.max(0, Math.min(1, (event.getX() - mHandleWidth) / (getWidth() - 2 * mHandleWidth))));
        // A 600 ms video gives min 600, so its range can only be the whole clip.
        long min = Math.min(MIN_RANGE_MS, mDuration);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the start handle.
                mDraggingStart = Math.abs(time - mStart) <= Math.abs(time - mEnd);
                // fall through: the chosen handle jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (mDraggingStart) {
                    // Start stays within 0 to mEnd - min: with mEnd 30000, a finger at 29500 sets
                    // start to 29000.
                    mStart = Math.max(0, Math.min(time, mEnd - min));
                } else {
                    mEnd = Math.min(mDuration, Math.max(time, mStart + min));
                }
                rangeChanged();
                break;
        }
        return true;
    }

    private void rangeChanged() {
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(mStart, mEnd);
        }
    }

    private float xAt(long time) {
        // Inverse of the touch mapping; onDraw calls it only after checking that mDuration is
        // non-zero.
        return mHandleWidth + (getWidth() - 2 * mHandleWidth) * time / mDuration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        mPaint.setColor(0x55FFFFFF);
        canvas.drawRect(mHandleWidth, h / 4f, getWidth() - mHandleWidth, h * 3 / 4f, mPaint);
        if (mDuration == 0) {
            return;
        }
        float xs = xAt(mStart);
        float xe = xAt(mEnd);
        mPaint.setColor(0x88FF4081);
        canvas.drawRect(xs, h / 4f, xe, h * 3 / 4f, mPaint);
        mPaint.setColor(Color.WHITE);
        // Handles sit outside the span: the start handle left of xs, the end handle right of xe.
        canvas.drawRect(xs - mHandleWidth, 0, xs, h, mPaint);
        canvas.drawRect(xe, 0, xe + mHandleWidth, h, mPaint);
    }
}
