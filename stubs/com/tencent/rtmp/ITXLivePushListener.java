package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for Tencent's live pusher event listener.
 */
public interface ITXLivePushListener {

    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
