package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Tencent's video render view (a renderer): a plain view that keeps the name of what
 * a player, pusher or recorder draws into it.
 */
public class TXCloudVideoView extends FrameLayout {

    private String showing;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * What is drawn here now (a stream URL, a camera, a file), or null when nothing is.
     */
    public String getShowing() {
        return showing;
    }

    public void setShowing(String showing) {
        this.showing = showing;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        showing = null;
    }
}
