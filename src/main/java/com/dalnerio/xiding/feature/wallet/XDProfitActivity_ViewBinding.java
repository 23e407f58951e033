/*
 * Binds XDProfitActivity's two text views and two click handlers to views looked up by id. The
 * constructor fills the activity's fields and keeps the clicked views so unbind can detach their
 * listeners. A missing id makes the required-view lookup throw, naming the field or method in the
 * message.
 */
package com.dalnerio.xiding.feature.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnerio.xiding.R;

public class XDProfitActivity_ViewBinding implements Unbinder {
  private XDProfitActivity target;

  private View btnGobackView;
  private View btnWithdrawalView;

  @UiThread
  public XDProfitActivity_ViewBinding(XDProfitActivity target) {
    // The decor view is the search root, so ids anywhere in the activity window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XDProfitActivity_ViewBinding(final XDProfitActivity target, View source) {
    this.target = target;

    View view;
    target.tvXDCount = Utils.findRequiredViewAsType(source, R.id.tv_xd_count, "field 'tvXDCount'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_goback, "method 'goBack'");
    btnGobackView = view;
    // The debouncing listener ignores clicks that arrive while an earlier click from any bound
    // view is still being handled, so a double tap calls goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdrawal, "method 'withDrawal'");
    btnWithdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withDrawal();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XDProfitActivity target = this.target;
    // The null target marks the binding as cleared, so a second unbind call fails instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvXDCount = null;
    target.tvBalance = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    btnGobackView.setOnClickListener(null);
    btnGobackView = null;
    btnWithdrawalView.setOnClickListener(null);
    btnWithdrawalView = null;
  }
}
