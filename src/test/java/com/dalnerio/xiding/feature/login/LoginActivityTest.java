/*
 * Drives the login screens end to end against the API server that ServerTest starts, seeded with
 * one user whose phone is bound to WeChat openid wx-1. Each test launches an activity, fills its
 * fields, clicks through ServerTest's helpers and waits for the toasts, sessions or started
 * activities that follow the server's answers.
 */
package com.dalnerio.xiding.feature.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalnerio.xiding.ServerTest;
import com.dalnerio.xiding.feature.pull.MainActivity;
import com.dalnerio.xiding.utils.SPUtils;
import com.tencent.imsdk.TIMManager;
import com.umeng.socialize.UMShareAPI;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginActivityTest extends ServerTest {

    private static final String P = "13800000001";

    @Override
    protected String seed() {
        // Phone 13800000002 is bound to wx-1; the test phone P has no WeChat binding.
        return "{\"users\":[{\"phone\":\"13800000002\",\"openid\":\"wx-1\"}]}";
    }

    @After
    public void noWechat() {
        // Clears the WeChat account so one test's setting does not reach the next.
        UMShareAPI.setDeviceAccount(null, null, null);
    }

    private static <T extends android.app.Activity> T start(Class<T> type, String openid) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("openid", openid));
    }

    private static void toast(String text) {
        // Toasts follow server answers, so it waits rather than reading at once.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String session() {
        // Empty when no session is stored.
        return SPUtils.getInstance().getString("jwtToken");
    }

    @Test
    public void phoneAndSmsCodeLogInStoreSessionAndOpenMain() {
        LoginActivity a = start(LoginActivity.class, null);
        a.etMobilePhone.setText(P);
        click(a.btnVerifyCode);
        toast("验证码发送成功,请注意查收");
        assertFalse(a.btnVerifyCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds of main-looper time, the disabled code button is expected to read 58.
        assertEquals("58", a.btnVerifyCode.getText().toString());
        a.etMobileCode.setText(server.lastCode(P));
        click(a.checkBtn);
        click(a.btnLogin);
        awaitStarted(a, MainActivity.class);
        assertTrue(a.isFinishing());
        assertEquals(P, TIMManager.getInstance().getLoginUser());
        assertEquals(P, SPUtils.getInstance().getString("mobilePhone"));
        assertFalse(SPUtils.getInstance().getString("userSig").isEmpty());
        String[] body = new String[1];
        // A request through the app's HTTP client checks that the stored token is accepted;
        // onError writes a marker so the wait ends and the assertion fails showing it.
        EasyHttp.get("user/profile").execute(new SimpleCallBack<String>() {
            public void onError(ApiException e) { body[0] = "401"; }
            public void onSuccess(String s) { body[0] = s; }
        });
        await(() -> body[0] != null);
        assertTrue(body[0], body[0].contains("profile"));
        assertFalse(session().isEmpty());
    }

    @Test
    public void loginChecksStopWithToastAndWrongCodeFails() throws Exception {
        post("send_code", "{\"mobilePhone\":\"" + P + "\"}");
        String code = server.lastCode(P);
        LoginActivity a = start(LoginActivity.class, null);
        // Each row gives phone, code and the expected toast; substring(1) drops one digit, and the
        // last row is valid input with the agreement still unchecked.
        String[][] cases = {{"", code, "手机号为空, 请重新输入"}, {P, "", "验证码为空, 请重新输入"},
                {P, code.substring(1), "验证码格式不正确, 请重新输入"}, {P, code, "请阅读并同意用户协议"}};
        for (String[] c : cases) {
            a.etMobilePhone.setText(c[0]);
            a.etMobileCode.setText(c[1]);
            click(a.btnLogin);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        click(a.checkBtn);
        // Picks a code that always differs from the real one.
        a.etMobileCode.setText(code.equals("000000") ? "111111" : "000000");
        click(a.btnLogin);
        toast("登录失败,请稍后重试");
        // A failed login leaves no session and starts no screen.
        assertEquals("", session());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wechatBoundOpensMainUnboundOpensBindWithOpenid() {
        UMShareAPI.setDeviceAccount("wx-1", "n", "http://i");
        LoginActivity a = start(LoginActivity.class, null);
        click(a.btnWechat);
        awaitStarted(a, MainActivity.class);
        assertEquals("13800000002", TIMManager.getInstance().getLoginUser());
        // wx-2 has no binding, so the bind screen opens carrying that openid.
        UMShareAPI.setDeviceAccount("wx-2", "n", "http://i");
        a = start(LoginActivity.class, null);
        click(a.btnWechat);
        assertEquals("wx-2", awaitStarted(a, BindLoginActivity.class).getStringExtra("openid"));
    }

    @Test
    public void bindPhoneLogsInAndBindsOpenidForNextWechatSignIn() throws Exception {
        BindLoginActivity b = start(BindLoginActivity.class, "wx-2");
        b.etMobilePhone.setText(P);
        click(b.btnVerifyCode);
        toast("验证码发送成功,请注意查收");
        b.etMobileCode.setText(server.lastCode(P));
        click(b.checkBtn);
        click(b.btnLogin);
        awaitStarted(b, MainActivity.class);
        assertEquals(P, TIMManager.getInstance().getLoginUser());
        // A direct WeChat login with wx-2 now answers with P, showing the binding was stored.
        String w = post("login/wechat", "{\"openid\":\"wx-2\"}").toString();
        assertTrue(w, w.contains(P));
    }

    @Test
    public void protocolLinkShowsAgreementPageAndBackCloses() {
        LoginActivity a = start(LoginActivity.class, null);
        click(a.findViewById(com.dalnerio.xiding.R.id.tv_protocol_content));
        // The returned intent is launched as the system would, since starting an activity does not
        // run it here.
        ProtocolActivity p = launch(ProtocolActivity.class, awaitStarted(a, ProtocolActivity.class));
        assertEquals("file:///android_asset/protocolHTML.html", shadowOf(p.webView).getLastLoadedUrl());
        click(p.findViewById(com.dalnerio.xiding.R.id.protocol_back));
        assertTrue(p.isFinishing());
    }
}
