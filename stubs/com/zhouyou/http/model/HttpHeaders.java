package com.zhouyou.http.model;

/** Stand-in for EasyHttp's header holder (library not served): one header name and value. */
public class HttpHeaders {

    public final String key;
    public final String value;

    public HttpHeaders(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
