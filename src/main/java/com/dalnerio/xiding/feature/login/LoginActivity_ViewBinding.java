/*
 * Connects a LoginActivity to its layout. The constructor finds each required view by id and
 * assigns it to the activity's fields. Six clickable views (verify code, login, QQ, WeChat, Weibo
 * and the protocol text) get listeners that all forward to onViewClicked. Each clickable view is
 * also held here so that unbind, which may be called only once, can clear the activity's fields
 * and remove those listeners.
 */
package com.dalnerio.xiding.feature.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.widget.CheckBoxSample;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnVerifyCodeView;

  private View btnLoginView;

  private View btnQqView;

  private View btnWechatView;

  private View btnWeiboView;

  private View tvProtocolContentView;

  /**
   * Searches from the window's decor view, so the activity's content must already be set when this
   * runs or the required lookups fail.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A failed lookup throws with this description, which names the field and method bound to the
    // id; the same pattern repeats for each view below.
    view = Utils.findRequiredView(source, R.id.btn_verify_code, "field 'btnVerifyCode' and method 'onViewClicked'");
    target.btnVerifyCode = Utils.castView(view, R.id.btn_verify_code, "field 'btnVerifyCode'", Button.class);
    btnVerifyCodeView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has processed the
    // previous one, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etMobileCode = Utils.findRequiredViewAsType(source, R.id.et_mobile_code, "field 'etMobileCode'", EditText.class);
    target.etMobilePhone = Utils.findRequiredViewAsType(source, R.id.et_mobile_phone, "field 'etMobilePhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", ImageView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The QQ, WeChat and Weibo buttons are bound like the first two: each is cast to ImageView and
    // its clicks are routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_qq, "field 'btnQQ' and method 'onViewClicked'");
    target.btnQQ = Utils.castView(view, R.id.btn_qq, "field 'btnQQ'", ImageView.class);
    btnQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat, "field 'btnWechat' and method 'onViewClicked'");
    target.btnWechat = Utils.castView(view, R.id.btn_wechat, "field 'btnWechat'", ImageView.class);
    btnWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_weibo, "field 'btnWeibo' and method 'onViewClicked'");
    target.btnWeibo = Utils.castView(view, R.id.btn_weibo, "field 'btnWeibo'", ImageView.class);
    btnWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views take part in no click binding, so they are only looked up and cast to the
    // field's type.
    target.protocolContainer = Utils.findRequiredViewAsType(source, R.id.ll_protocol, "field 'protocolContainer'", LinearLayout.class);
    target.agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'agreement'", TextView.class);
    target.checkBtn = Utils.findRequiredViewAsType(source, R.id.check_btn, "field 'checkBtn'", CheckBoxSample.class);
    target.thirdLoginContainer = Utils.findRequiredViewAsType(source, R.id.ll_third_login, "field 'thirdLoginContainer'", LinearLayout.class);
    target.thirdLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_third_title, "field 'thirdLoginTitle'", TextView.class);
    // The protocol text has no activity field; only its click is bound, and the view is kept here
    // solely for unbind.
    view = Utils.findRequiredView(source, R.id.tv_protocol_content, "method 'onViewClicked'");
    tvProtocolContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws here rather than reaching
    // the holders set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnVerifyCode = null;
    target.etMobileCode = null;
    target.etMobilePhone = null;
    target.btnLogin = null;
    target.btnQQ = null;
    target.btnWechat = null;
    target.btnWeibo = null;
    target.protocolContainer = null;
    target.agreement = null;
    target.checkBtn = null;
    target.thirdLoginContainer = null;
    target.thirdLoginTitle = null;

    // Each listener captured the activity, so removing it keeps the views from referencing the
    // activity after unbinding.
    btnVerifyCodeView.setOnClickListener(null);
    btnVerifyCodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnQqView.setOnClickListener(null);
    btnQqView = null;
    btnWechatView.setOnClickListener(null);
    btnWechatView = null;
    btnWeiboView.setOnClickListener(null);
    btnWeiboView = null;
    tvProtocolContentView.setOnClickListener(null);
    tvProtocolContentView = null;
  }
}
