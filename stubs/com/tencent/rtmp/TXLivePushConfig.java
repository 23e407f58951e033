package com.tencent.rtmp;

/**
 * Stand-in for Tencent's live pusher settings: keeps the pause-image settings it is given.
 */
public class TXLivePushConfig {

    private int pauseImgTime;
    private int pauseImgFps;
    private int pauseFlag;

    public void setPauseImg(int time, int fps) {
        this.pauseImgTime = time;
        this.pauseImgFps = fps;
    }

    public void setPauseFlag(int flag) {
        this.pauseFlag = flag;
    }
}
