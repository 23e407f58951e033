/*
 * Horizontal panel with a label and a seek bar whose position, 0 to 9, is the beauty level; each
 * change goes to the listener set with setBeautyListener, and getBeautyLevel reads the current
 * value.
 */
package com.dalnerio.xiding.widget.record;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 美颜面板：一条 0-9 的美颜等级拖动条，等级变化告诉监听者（录制器按它美颜）。
 */
public class BeautySettingPannel extends LinearLayout {

    public interface OnBeautyChangeListener {
        void onBeautyLevelChanged(int level);
    }

    private final SeekBar mSeekBar;
    private OnBeautyChangeListener mListener;

    public BeautySettingPannel(Context context) {
        this(context, null);
    }

    public BeautySettingPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(context);
        label.setText("美颜");
        label.setTextColor(Color.WHITE);
        addView(label);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(9);
        // Starts at 4; this is set before the change listener exists, so no callback reports it
        // and callers read getBeautyLevel for the first value.
        mSeekBar.setProgress(4);
        // Width 0 with weight 1 lets the bar fill whatever width the label leaves.
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reports changes from the user and from code alike, as fromUser is not checked;
                // changes made before a listener is set are dropped.
                if (mListener != null) {
                    mListener.onBeautyLevelChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setBeautyListener(OnBeautyChangeListener listener) {
        mListener = listener;
    }

    public int getBeautyLevel() {
        return mSeekBar.getProgress();
    }
}
