package com.dalnerio.xiding;

import android.app.Application;

import com.dalnerio.xiding.utils.SPUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMManager;
import com.zhouyou.http.EasyHttp;

/**
 * Sets up what every screen shares: the stored preferences, the logger, the IM SDK and the API
 * client with its base URL (the base_url setting).
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPUtils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        TIMManager.getInstance().init(this);
        EasyHttp.init(this);
        EasyHttp.getInstance().setBaseUrl(getString(R.string.base_url));
    }
}
