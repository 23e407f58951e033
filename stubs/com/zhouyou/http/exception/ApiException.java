package com.zhouyou.http.exception;

/** Stand-in for EasyHttp's request error (library not served): the HTTP status (-1 for a network failure) and a message. */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
