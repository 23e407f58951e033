package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for Tencent's live pusher (camera + encoder): keeps what it is told. The preview view
 * shows "camera:front" or "camera:back"; the pusher that started pushing last is kept for tests.
 */
public class TXLivePusher {

    private static TXLivePusher lastStarted;

    private TXLivePushConfig config;
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private String pushUrl;
    private boolean pushing;
    private boolean paused;
    private boolean frontCamera = true;

    public TXLivePusher(Context context) {
    }

    /**
     * The pusher whose startPusher ran last, or null.
     */
    public static TXLivePusher getLastStarted() {
        return lastStarted;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
        showCamera();
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        if (previewView != null) {
            previewView.setShowing(null);
        }
        previewView = null;
    }

    public int startPusher(String url) {
        pushUrl = url;
        pushing = true;
        paused = false;
        lastStarted = this;
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
    }

    public void pausePusher() {
        paused = pushing;
    }

    public void resumePusher() {
        paused = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        showCamera();
    }

    private void showCamera() {
        if (previewView != null) {
            previewView.setShowing(frontCamera ? "camera:front" : "camera:back");
        }
    }

    public boolean isPushing() {
        return pushing;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The URL last given to startPusher.
     */
    public String getPushUrl() {
        return pushUrl;
    }
}
