/*
 * A phone-number login screen opened with an openid extra: the user requests an SMS code, enters
 * it, accepts the agreement and logs in. sendCode posts the phone and openid to send_code and then
 * starts a 60-second countdown whether or not the request succeeds. The countdown keeps the code
 * button disabled until it ends. login validates the inputs, posts the phone and code to login,
 * and stores the returned token, user signature and phone. It then adds the token as a Bearer
 * header for later EasyHttp requests and logs in to the TIMManager IM service; only IM success
 * opens MainActivity and closes this screen.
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
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;

public class BindLoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    @BindView(R.id.check_btn)
    CheckBoxSample checkBtn;
    @BindView(R.id.et_mobile_phone)
    EditText etMobilePhone;
    @BindView(R.id.btn_verify_code)
    Button btnVerifyCode;
    @BindView(R.id.et_mobile_code)
    EditText etMobileCode;
    @BindView(R.id.tv_agreement)
    TextView agreement;
    @BindView(R.id.btn_login)
    ImageView btnLogin;
    @BindView(R.id.ll_protocol)
    LinearLayout protocolContainer;

    private CountDownTimer countDownTimer;

    private UMShareAPI mShareAPI;
    private UMAuthListener umAuthListener;

    /**
     * Read from the launching intent's "openid" extra and sent as uid when requesting a code; it
     * is null if the extra is absent.
     */
    private String openid;

    private String nickname;
    private String headimgurl;

    @Override
    protected void init(Bundle savedInstanceState) {
        openid = getIntent().getStringExtra("openid");
        Log.i(TAG, "init: 绑定手机号uid:"+openid);
        // Each tap flips the checked state and recolors the agreement text: c7A7A7D when
        // unchecked, white when checked. login refuses to continue while the box is unchecked.
        checkBtn.setOnClickListener(new View.OnClickListener() {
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

        etMobileCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The agreement row and login button appear only while the code field holds at
                // least one character, and they hide again when it is cleared.
                if (s.length() != 0) {
                    protocolContainer.setVisibility(View.VISIBLE);
                    btnLogin.setVisibility(View.VISIBLE);
                } else {
                    protocolContainer.setVisibility(View.GONE);
                    btnLogin.setVisibility(View.GONE);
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
        // Forwarded so UMShareAPI receives the results of activities it launched for third-party
        // authorization.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_bind;
    }

    /**
     * identify is the phone number used at login, and userSig comes from the login response. On
     * failure, only a log line is written and the user stays on this screen.
     */
    private void imLogin(String userSig, String identify) {
        TIMManager.getInstance().login(
                identify, userSig,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Logger.d("login failed. code: " + code + " errmsg: " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Logger.d("login succ = " + TIMManager.getInstance().getLoginUser());
                        MainActivity.start(BindLoginActivity.this);
                        finish();
                    }
                });
    }

    private void countDown() {

        // Runs 60,000 ms with 1,000 ms ticks, and the button shows whole seconds left; for
        // example, 42,700 ms remaining shows "42".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnVerifyCode.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // This is the only place the code button is re-enabled after sendCode disables it.
                btnVerifyCode.setEnabled(true);
                btnVerifyCode.setText("重新发送");
            }
        }.start();

    }

    /**
     * 获取手机验证码
     */
    private void sendCode() {

        String mobilePhone = etMobilePhone.getText().toString();
        // Only emptiness is checked here, so any non-empty text is posted.
        if (TextUtils.isEmpty(mobilePhone)) {
            ToastUtils.showTost(this, "手机号码格式不正确, 请重新输入");
            return;
        }

        // Disabled before the request so repeated taps cannot send again until the countdown
        // finishes.
        btnVerifyCode.setEnabled(false);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobilePhone", mobilePhone);
        jsonObject.addProperty("uid", openid);
        EasyHttp.post("send_code")
                .upJson(jsonObject.toString())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showTost(BindLoginActivity.this, "验证码发送失败,请稍后重试");
                        // The countdown also runs after a failed send, so the user can retry only
                        // after 60 seconds.
                        countDown();
                    }

                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.showTost(BindLoginActivity.this, "验证码发送成功,请注意查收");
                        countDown();
                    }
                });
    }

    private void login() {

        String verifyCode = etMobileCode.getText().toString();
        String mobilePhone = etMobilePhone.getText().toString();

        // Checks run in this order and stop at the first failure: phone empty, code empty, code
        // shorter than 6 characters, agreement unchecked.
        if (TextUtils.isEmpty(mobilePhone)) {
            ToastUtils.showTost(this, "手机号为空, 请重新输入");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showTost(this, "验证码为空, 请重新输入");
            return;
        }

        // "12345" is rejected here, while "123456" or any longer code passes.
        if (verifyCode.length() < 6) {
            ToastUtils.showTost(this, "验证码格式不正确, 请重新输入");
            return;
        }

        if (!checkBtn.isChecked()) {
            ToastUtils.showTost(this, "请阅读并同意用户协议");
            return;
        }

        JsonObject jsonObject = new JsonObject();
        // openid is not part of this request; only the code and phone are sent.
        jsonObject.addProperty("verificationCode", verifyCode);
        jsonObject.addProperty("mobilePhone", mobilePhone);
        EasyHttp.post("login")
                .upJson(jsonObject.toString())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showTost(BindLoginActivity.this, "登录失败,请稍后重试");
                    }

                    @Override
                    public void onSuccess(String s) {
                        LoginResult result = GsonUtils.fromJson(s, LoginResult.class);

                        // A response that does not parse to a LoginResult, or one without a
                        // jwtToken, gets the same failure toast as a network error.
                        if (result == null || TextUtils.isEmpty(result.getJwtToken())) {
                            ToastUtils.showTost(BindLoginActivity.this, "登录失败,请稍后重试");
                            return;
                        }

                        // These values are saved before the IM login, so they stay stored even if
                        // that login fails.
                        SPUtils.getInstance().put("jwtToken", result.getJwtToken());
                        SPUtils.getInstance().put("userSig", result.getUserSig());
                        SPUtils.getInstance().put("mobilePhone", mobilePhone);

                        // Set before imLogin so that later EasyHttp requests carry an
                        // Authorization header with the Bearer token.
                        EasyHttp.getInstance().addCommonHeaders(new HttpHeaders("Authorization", "Bearer " + result.getJwtToken()));
                        imLogin(result.getUserSig(), mobilePhone);
                    }
                });
    }

    @OnClick({R.id.btn_verify_code, R.id.btn_login, R.id.tv_protocol_content})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_verify_code:
                sendCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_protocol_content:
                ProtocolActivity.start(BindLoginActivity.this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the button after the activity is
        // destroyed. Only the most recently started timer is held in countDownTimer.
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
