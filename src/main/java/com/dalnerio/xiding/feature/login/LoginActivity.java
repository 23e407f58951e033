/*
 * Runs a phone-number login screen with a WeChat alternative. sendCode requests an SMS code: it
 * disables the button and, once the server answers, starts a 60-second countdown. login then
 * submits the phone, the code and the agreement checkbox. A successful reply supplies a JWT, which
 * is saved and installed as a common Bearer Authorization header for EasyHttp; an IM login
 * follows, and its success opens MainActivity and closes this screen. The WeChat path asks the
 * Umeng SDK for the user's profile and posts it to the server, then either hands off to
 * BindLoginActivity with the openid or installs the returned token and performs the IM login.
 */
package com.dalnerio.xiding.feature.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.dalnerio.xiding.R;
import com.dalnerio.xiding.base.BaseActivity;
import com.dalnerio.xiding.bean.LoginResult;
import com.dalnerio.xiding.bean.WechatLoginResult;
import com.dalnerio.xiding.feature.pull.MainActivity;
import com.dalnerio.xiding.utils.GsonUtils;
import com.dalnerio.xiding.utils.SPUtils;
import com.dalnerio.xiding.utils.ToastUtils;
import com.dalnerio.xiding.widget.CheckBoxSample;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;

import java.util.Map;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    @BindView(R.id.btn_verify_code)
    Button btnVerifyCode;
    @BindView(R.id.et_mobile_code)
    EditText etMobileCode;
    @BindView(R.id.et_mobile_phone)
    EditText etMobilePhone;
    @BindView(R.id.btn_login)
    ImageView btnLogin;
    @BindView(R.id.ll_protocol)
    LinearLayout protocolContainer;
    @BindView(R.id.tv_agreement)
    TextView agreement;
    @BindView(R.id.check_btn)
    CheckBoxSample checkBtn;
    @BindView(R.id.ll_third_login)
    LinearLayout thirdLoginContainer;
    @BindView(R.id.btn_qq)
    ImageView btnQQ;
    @BindView(R.id.btn_wechat)
    ImageView btnWechat;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.tv_third_title)
    TextView thirdLoginTitle;
    /**
     * Set by countDown after each send request and cancelled in onDestroy; it stays null until the
     * first code request is answered.
     */
    private CountDownTimer countDownTimer;
    /**
     * Obtained in init; authorization depends on it, so init must have run first.
     */
    private UMShareAPI mShareAPI;


    @Override
    protected void init(Bundle savedInstanceState) {
        // The checkbox state is toggled by hand here, and the agreement text turns white when
        // checked and grey when unchecked; login refuses to proceed while it is unchecked.
        this.checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBtn.isChecked()) {
                    checkBtn.setChecked(false);
                    agreement.setTextColor(getResources().getColor(R.color.c7A7A7D));
                } else {
                    checkBtn.setChecked(true);
                    agreement.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        this.etMobileCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text in the code field shows the protocol row and login button and hides the
                // third-party block and its title; clearing the field back to empty reverses this.
                if (s.length() != 0) {
                    protocolContainer.setVisibility(View.VISIBLE);
                    btnLogin.setVisibility(View.VISIBLE);
                    thirdLoginContainer.setVisibility(View.GONE);
                    thirdLoginTitle.setVisibility(View.GONE);
                } else {
                    protocolContainer.setVisibility(View.GONE);
                    btnLogin.setVisibility(View.GONE);
                    thirdLoginContainer.setVisibility(View.VISIBLE);
                    thirdLoginTitle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result to the Umeng SDK so the authorization started by getPlatformInfo
        // can reach umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            Log.d(TAG, "permission:" + permissions);
            Log.d(TAG, "grantResults:" + grantResults);
        }

    }

    /**
     * Signs into the Tencent IM SDK with the server-issued signature and the given user id. Only
     * on success does the app move to MainActivity and close this screen; a failure is only logged
     * and leaves the user here.
     */
    private void imLogin(String userSig, String userId) {
        Log.i(TAG, "imLogin: " + userId);
        TIMManager.getInstance().login(
                userId,
                userSig,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Logger.d("login failed. code: " + code + " errmsg: " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Logger.d("login succ = " + TIMManager.getInstance().getLoginUser());
                        // 登录成功，进入主界面页面
                        MainActivity.start(LoginActivity.this);
                        finish();
                    }
                });
    }

    /**
     * Routes every bound click by view id; the QQ and Weibo buttons reach loginWithThirdPart,
     * where only the WeChat name starts anything.
     */
    @OnClick({R.id.btn_verify_code, R.id.btn_login, R.id.btn_qq, R.id.btn_wechat, R.id.btn_weibo, R.id.tv_protocol_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_verify_code:
                // 获取验证码
                sendCode();
                break;
            case R.id.btn_login:
                // 点击登录
                login();
                break;
            case R.id.btn_wechat:
                // 微信登录
                loginWithThirdPart("wechat");
                break;
            case R.id.btn_qq:
                // QQ登录
                loginWithThirdPart("qq");
                break;
            case R.id.btn_weibo:
                // 微博登录
                loginWithThirdPart("weibo");
                break;
            case R.id.tv_protocol_content:
                // 协议页面
                ProtocolActivity.start(LoginActivity.this);
                break;
            default:
                break;
        }
    }

    private void countDown() {
        // Counts down 60,000 ms in 1,000 ms steps. Each tick shows whole seconds left by integer
        // division, so 42,700 ms displays "42". Only onFinish re-enables the button that sendCode
        // disabled.
        this.countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnVerifyCode.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                btnVerifyCode.setEnabled(true);
                btnVerifyCode.setText("重新发送");
            }
        }.start();
    }

    /**
     * Sends the SMS code request. An empty phone field shows a toast and sends nothing; no other
     * format check is made.
     */
    private void sendCode() {
        String mobile = etMobilePhone.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showTost(LoginActivity.this, "手机号码格式不正确, 请重新输入");
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobilePhone", mobile);

        // Disabled before the request so repeated taps cannot send more codes; it stays disabled
        // until the countdown ends.
        this.btnVerifyCode.setEnabled(false);

        EasyHttp.post("send_code").upJson(jsonObject.toString()).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showTost(LoginActivity.this, "验证码发送失败,请稍后重试");
                // The countdown starts on failure as well as on success, so either way the button
                // is re-enabled 60 seconds later.
                countDown();
            }

            @Override
            public void onSuccess(String result) {
                ToastUtils.showTost(LoginActivity.this, "验证码发送成功,请注意查收");
                countDown();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: empty phone, empty code, a code under six
     * characters (e.g. "12345"), then an unchecked agreement. Only after all pass is the login
     * request posted.
     */
    private void login() {
        String code = etMobileCode.getText().toString();
        String mobile = etMobilePhone.getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showTost(this, "手机号为空, 请重新输入");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showTost(this, "验证码为空, 请重新输入");
            return;
        }

        if (code.length() < 6) {
            ToastUtils.showTost(this, "验证码格式不正确, 请重新输入");
            return;
        }
        if (!this.checkBtn.isChecked()) {
            ToastUtils.showTost(this, "请阅读并同意用户协议");
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("verificationCode", code);
        jsonObject.addProperty("mobilePhone", mobile);
        EasyHttp.post("login")
                .upJson(jsonObject.toString())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showTost(LoginActivity.this, "登录失败,请稍后重试");
                    }

                    @Override
                    public void onSuccess(String result) {
                        // A reply that cannot be parsed or carries no JWT is treated as a failed
                        // login, and nothing is stored.
                        LoginResult loginResult = GsonUtils.fromJson(result, LoginResult.class);
                        if (loginResult == null || TextUtils.isEmpty(loginResult.getJwtToken())) {
                            ToastUtils.showTost(LoginActivity.this, "登录失败,请稍后重试");
                            return;
                        }
                        // The token, IM signature and phone are persisted in SPUtils before the
                        // header is added and the IM login starts.
                        SPUtils.getInstance().put("jwtToken", loginResult.getJwtToken());
                        SPUtils.getInstance().put("userSig", loginResult.getUserSig());
                        SPUtils.getInstance().put("mobilePhone", mobile);

                        /*设置公共参数*/
                        HttpHeaders headers = new HttpHeaders("Authorization", "Bearer " + loginResult.getJwtToken());
                        // Later EasyHttp requests carry "Bearer <jwt>" as their Authorization
                        // header.
                        EasyHttp.getInstance().addCommonHeaders(headers);

                        // The phone number typed by the user doubles as the IM user id.
                        imLogin(loginResult.getUserSig(), mobile);
                    }
                });
    }

    /**
     * Only "wechat" starts authorization; any other name falls to the empty default and does
     * nothing.
     */
    private void loginWithThirdPart(String thirdPartName) {
        switch (thirdPartName) {
                //微信登录
            case "wechat":
                authorization(SHARE_MEDIA.WEIXIN);
                break;
            default:
        }
    }

    private UMAuthListener umAuthListener;

    /**
     * Builds a listener for the Umeng profile request and launches it for the given platform. The
     * outcome comes back through onActivityResult and into onComplete, onError or onCancel.
     */
    private void authorization(SHARE_MEDIA shareWay) {
        umAuthListener = new UMAuthListener() {
            /**
             * @desc 授权开始的回调
             * @param platform 平台名称
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.d(TAG, "onStart 授权开始");
            }

            /**
             * @desc 授权成功的回调
             * @param platform 平台名称
             * @param action 行为序号，开发者用不上
             * @param data 用户资料返回
             */
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.d(TAG, "onComplete 授权完成");
                // Reads openid, iconurl and name from the profile map and sends them as openid,
                // headimgurl and nickname.
                String openid = data.get("openid");
                String headimgurl = data.get("iconurl");
                String nickname = data.get("name");

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("headimgurl", headimgurl);
                jsonObject.addProperty("nickname", nickname);
                jsonObject.addProperty("openid", openid);

                EasyHttp.post("login/wechat")
                        .upJson(jsonObject.toString())
                        .execute(new SimpleCallBack<String>() {
                            @Override
                            public void onError(ApiException e) {

                            }

                            @Override
                            public void onSuccess(String result) {
                                Log.i(TAG, "onSuccess: 微信登录  " + result.contains("false"));
                                // Any occurrence of "false" in the raw reply text sends the user
                                // to BindLoginActivity with the openid and closes this screen,
                                // before any JSON parsing.
                                if (result.contains("false")) {
                                    Intent intent = new Intent(LoginActivity.this, BindLoginActivity.class);
                                    intent.putExtra("openid", openid);
                                    startActivity(intent);
                                    finish();
                                    return;
                                }
                                WechatLoginResult wechatLoginResult = GsonUtils.fromJson(result, WechatLoginResult.class);
                                // Otherwise the reply must parse and carry a JWT, as in phone
                                // login, or a failure toast is shown.
                                if (wechatLoginResult == null || TextUtils.isEmpty(wechatLoginResult.getJwtToken())) {
                                    ToastUtils.showTost(LoginActivity.this, "登录失败,请稍后重试");
                                    return;
                                }
                                Log.i(TAG, "onSuccess: 手机号" + wechatLoginResult.getMobilePhone());
                                /*设置公共参数*/
                                HttpHeaders headers = new HttpHeaders("Authorization", "Bearer " + wechatLoginResult.getJwtToken());
                                EasyHttp.getInstance().addCommonHeaders(headers);

                                // Here the IM user id is the phone number returned by the server,
                                // not one typed in.
                                imLogin(wechatLoginResult.getUserSig(), wechatLoginResult.getMobilePhone());
                            }
                        });
            }

            /**
             * @desc 授权失败的回调
             * @param platform 平台名称
             * @param action 行为序号，开发者用不上
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.d(TAG, "onError 授权失败");
            }

            /**
             * @desc 授权取消的回调
             * @param platform 平台名称
             * @param action 行为序号，开发者用不上
             */
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.d(TAG, "onCancel 授权取消");
            }
        };
        mShareAPI.getPlatformInfo(this, shareWay, umAuthListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the button of this destroyed activity;
        // the null check covers the case where no code request was ever answered.
        if (this.countDownTimer != null) this.countDownTimer.cancel();
    }
}
