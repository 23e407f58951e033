package com.zhouyou.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for EasyHttp's query parameters (library not served): a later put of a key replaces the earlier one. */
public class HttpParams {

    public final Map<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParams.put(key, value);
    }
}
