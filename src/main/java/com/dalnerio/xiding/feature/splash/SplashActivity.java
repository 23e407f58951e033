/*
 * Routes the user at launch according to whether a session is stored. onCreate reads the token, IM
 * signature and phone number from SPUtils and registers the token as a common EasyHttp header. If
 * the signature or phone is missing it opens the login screen. Otherwise it starts two independent
 * asynchronous calls: the IM login, whose callback picks the next screen, and a profile request
 * that only caches profile fields in SPUtils. Neither call waits for the other, so MainActivity
 * may open before the cached profile values are written.
 */
package com.dalnerio.xiding.feature.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.bean.UserInfoResult;
import com.dalnerio.xiding.feature.login.LoginActivity;
import com.dalnerio.xiding.feature.pull.MainActivity;
import com.dalnerio.xiding.utils.GsonUtils;
import com.dalnerio.xiding.utils.SPUtils;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made fullscreen before the layout is set, so the splash layout is drawn
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        String jToken = SPUtils.getInstance().getString("jwtToken");
        String userSig = SPUtils.getInstance().getString("userSig");
        String phone = SPUtils.getInstance().getString("mobilePhone");
        // Registers the stored token as a Bearer header before any EasyHttp request, so the profile
        // request below carries it. Nothing is added when no token is stored.
        if (jToken != null && !TextUtils.isEmpty(jToken)) {
            EasyHttp.getInstance().addCommonHeaders(new HttpHeaders("Authorization", "Bearer " + jToken));
        }
        // IM login needs both the phone number as identity and the signature as credential. If
        // either is empty there is no usable session, so the user goes straight to login.
        if (TextUtils.isEmpty(userSig) || TextUtils.isEmpty( phone)) {
            jumpToLoginActivity();
        } else {
            //用户名密码登陆
            imLogin(userSig, phone);
            //获取个人用户信息
            getUserProfile();

        }
    }

    /**
     * This opens the login screen without finishing the splash, so it is used both when no session
     * is stored and when IM login fails.
     */
    private void jumpToLoginActivity() {
        Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 获取个人用户信息
     */
    private void getUserProfile() {
        // The path is resolved against the EasyHttp base URL and sends the Authorization header
        // registered in onCreate. Errors are ignored, so any previously cached profile fields keep
        // their old values.
        EasyHttp.get("user/profile")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        System.out.println("用户信息是：" + response);
                        // The code reads getProfile() without a check, so it expects every
                        // successful response to contain a profile object.
                        UserInfoResult result = GsonUtils.fromJson(response, UserInfoResult.class);
                        //存入用户头像
                        SPUtils.getInstance().put("user-avatar",result.getProfile().getAvatar());
                        //昵称
                        SPUtils.getInstance().put("user-nickname",result.getProfile().getNickname());
                        //已关注数
                        SPUtils.getInstance().put("user-followingsCount",String.valueOf(result.getProfile().getFollowingsCount()));
                    }
                });
    }

    /**
     * 登录IM
     */
    private void imLogin(String userSig,String phone) {
        // The stored phone number is the IM user id and userSig is its credential. The callback
        // decides whether the user reaches MainActivity.
        TIMManager.getInstance().login(phone, userSig, new TIMCallBack() {//回调接口
            @Override
            public void onSuccess() {//登录成功
                Logger.d("login succ = " + TIMManager.getInstance().getLoginUser());
                //腾讯云IM登录成功，跳转到App主页面
                MainActivity.start(SplashActivity.this);
                // The splash screen is finished only on success. On error the failure is
                // logged and the user goes to login, as without a stored session.
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                Logger.d("login failed. code: " + code + " errmsg: " + desc);
                jumpToLoginActivity();
            }
        });
    }
}
