package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng's social sign-in SDK (WeChat app on the device): answers from the one WeChat
 * account the device holds, which a run or a test sets with {@link #setDeviceAccount}.
 */
public class UMShareAPI {

    private static Map<String, String> deviceAccount;

    /**
     * Sets the WeChat account on the device; a null openid means there is none.
     */
    public static void setDeviceAccount(String openid, String name, String iconurl) {
        if (openid == null) {
            deviceAccount = null;
            return;
        }
        Map<String, String> account = new HashMap<>();
        account.put("openid", openid);
        account.put("name", name);
        account.put("iconurl", iconurl);
        deviceAccount = account;
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    /**
     * Calls onStart, then onComplete with the account's "openid", "name" and "iconurl", or
     * onError when the device holds no account for the platform; on the main looper.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> account = platform == SHARE_MEDIA.WEIXIN ? deviceAccount : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (account == null) {
                listener.onError(platform, 0, new IllegalStateException("no " + platform + " account on this device"));
            } else {
                listener.onComplete(platform, 0, new HashMap<>(account));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
