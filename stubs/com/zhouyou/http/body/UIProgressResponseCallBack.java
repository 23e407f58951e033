package com.zhouyou.http.body;

/** Stand-in for EasyHttp's upload progress callback (library not served); called on the main thread. */
public abstract class UIProgressResponseCallBack {

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
