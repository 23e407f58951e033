package com.tencent.imsdk;

/**
 * Stand-in for Tencent's IM SDK callback that carries a value.
 */
public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T t);
}
