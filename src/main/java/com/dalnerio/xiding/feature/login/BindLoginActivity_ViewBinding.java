/*
 * Connects a BindLoginActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches click listeners that all call the activity's
 * onViewClicked with the clicked view. The views that carry listeners are also kept here so unbind
 * can detach them. unbind clears both the activity's fields and those listeners, and can run only
 * once per binding.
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

public class BindLoginActivity_ViewBinding implements Unbinder {
  private BindLoginActivity target;

  private View btnVerifyCodeView;

  private View btnLoginView;

  private View tvProtocolContentView;

  /**
   * Uses the activity window's decor view as the root that every id lookup below searches.
   */
  @UiThread
  public BindLoginActivity_ViewBinding(BindLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindLoginActivity_ViewBinding(final BindLoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw, with this description naming the field and method in
    // the error; castView likewise fails if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_verify_code, "field 'btnVerifyCode' and method 'onViewClicked'");
    target.btnVerifyCode = Utils.castView(view, R.id.btn_verify_code, "field 'btnVerifyCode'", Button.class);
    btnVerifyCodeView = view;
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
    target.protocolContainer = Utils.findRequiredViewAsType(source, R.id.ll_protocol, "field 'protocolContainer'", LinearLayout.class);
    target.agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'agreement'", TextView.class);
    target.checkBtn = Utils.findRequiredViewAsType(source, R.id.check_btn, "field 'checkBtn'", CheckBoxSample.class);
    // The protocol text gets only a click listener and no activity field, so only its listener
    // holder is set.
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
    BindLoginActivity target = this.target;
    // Nulling target first makes a second unbind throw here instead of dereferencing the holders
    // that the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnVerifyCode = null;
    target.etMobileCode = null;
    target.etMobilePhone = null;
    target.btnLogin = null;
    target.protocolContainer = null;
    target.agreement = null;
    target.checkBtn = null;

    // Each listener captured target, so detaching them stops the views from referencing the
    // activity.
    btnVerifyCodeView.setOnClickListener(null);
    btnVerifyCodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvProtocolContentView.setOnClickListener(null);
    tvProtocolContentView = null;
  }
}
