package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/** Stand-in for EasyHttp's result callback (library not served); called on the main thread. */
public abstract class SimpleCallBack<T> {

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
