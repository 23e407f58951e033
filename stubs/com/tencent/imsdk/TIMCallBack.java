package com.tencent.imsdk;

/**
 * Stand-in for Tencent's IM SDK result callback.
 */
public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
