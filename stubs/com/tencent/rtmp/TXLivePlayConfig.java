package com.tencent.rtmp;

/**
 * Stand-in for Tencent's live player settings: keeps the cache-time settings it is given.
 */
public class TXLivePlayConfig {

    private boolean autoAdjustCacheTime;
    private float minAutoAdjustCacheTime;
    private float maxAutoAdjustCacheTime;

    public void setAutoAdjustCacheTime(boolean auto) {
        this.autoAdjustCacheTime = auto;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        this.minAutoAdjustCacheTime = seconds;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        this.maxAutoAdjustCacheTime = seconds;
    }
}
