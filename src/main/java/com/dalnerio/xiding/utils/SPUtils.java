package com.dalnerio.xiding.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored key-value settings (session token, IM signature, cached profile). init() must
 * run first, which the Application does.
 */
public class SPUtils {

    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences("xiding", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SPUtils(context.getApplicationContext());
    }

    public static SPUtils getInstance() {
        return instance;
    }

    /**
     * Returns "" when the key is absent.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
