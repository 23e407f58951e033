package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for Tencent's live player event listener.
 */
public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
