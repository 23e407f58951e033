package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for Tencent's live player (a device decoder/renderer): keeps what it is told. While
 * playing, its view shows the stream URL; the player that started last is kept for tests.
 */
public class TXLivePlayer {

    private static TXLivePlayer lastStarted;

    private TXLivePlayConfig config;
    private boolean hardwareDecode;
    private ITXLivePlayListener listener;
    private TXCloudVideoView view;
    private String playUrl;
    private int playType;
    private boolean playing;
    private volatile boolean paused;

    public TXLivePlayer(Context context) {
    }

    /**
     * The player whose startPlay ran last, or null.
     */
    public static TXLivePlayer getLastStarted() {
        return lastStarted;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void enableHardwareDecode(boolean enable) {
        this.hardwareDecode = enable;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the picture to the given view if playing.
     */
    public void setPlayerView(TXCloudVideoView view) {
        if (playing && this.view != null) {
            this.view.setShowing(null);
        }
        this.view = view;
        if (playing && view != null) {
            view.setShowing(playUrl);
        }
    }

    public int startPlay(String url, int type) {
        playUrl = url;
        playType = type;
        playing = true;
        paused = false;
        lastStarted = this;
        if (view != null) {
            view.setShowing(url);
        }
        return 0;
    }

    public void stopPlay(boolean clearLastFrame) {
        playing = false;
        paused = false;
        if (view != null) {
            view.setShowing(null);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The type last given to startPlay (the app uses 0 for live rooms, 4 for video rooms).
     */
    public int getPlayType() {
        return playType;
    }
}
