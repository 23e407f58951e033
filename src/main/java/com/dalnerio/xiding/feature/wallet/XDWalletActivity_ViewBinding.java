/*
 * Binds XDWalletActivity's count view and its eight clickable views. goBack is wired to the back
 * button, and the five price cells plus the two profit buttons all forward to onViewClick. The
 * constructor keeps each clickable view so unbind can detach its listener and release both the
 * views and the activity. A missing id makes the required-view lookup throw, naming the field or
 * method in the message.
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

public class XDWalletActivity_ViewBinding implements Unbinder {
  private XDWalletActivity target;

  private View btnGobackView;
  private View cellValue1View;
  private View cellValue2View;
  private View cellValue3View;
  private View cellValue4View;
  private View cellValue5View;
  private View btnProfitCashView;
  private View btnProfitView;

  @UiThread
  public XDWalletActivity_ViewBinding(XDWalletActivity target) {
    // Uses the decor view as the search root, so any id in the activity window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XDWalletActivity_ViewBinding(final XDWalletActivity target, View source) {
    this.target = target;

    View view;
    // The count view is cast to TextView during lookup. A view of another type with this id makes
    // binding fail.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_goback, "method 'goBack'");
    btnGobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // Each of these listeners passes the clicked view p0 to onViewClick, so the handler can tell
    // by id which cell or button was tapped.
    view = Utils.findRequiredView(source, R.id.cell_value1, "method 'onViewClick'");
    cellValue1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cell_value2, "method 'onViewClick'");
    cellValue2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cell_value3, "method 'onViewClick'");
    cellValue3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cell_value4, "method 'onViewClick'");
    cellValue4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cell_value5, "method 'onViewClick'");
    cellValue5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The two profit buttons share onViewClick with the price cells. They are kept in their own
    // fields only so unbind can clear them.
    view = Utils.findRequiredView(source, R.id.btn_profit_cash, "method 'onViewClick'");
    btnProfitCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_profit, "method 'onViewClick'");
    btnProfitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XDWalletActivity target = this.target;
    // unbind may run only once. Clearing target marks the binding as spent, and a repeat call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field stops the activity from using a view it no longer owns after unbind.
    target.tvCount = null;

    // Each stored view gets its listener removed, and then the field is dropped. Otherwise the
    // listener would keep the activity reachable through the view.
    btnGobackView.setOnClickListener(null);
    btnGobackView = null;
    cellValue1View.setOnClickListener(null);
    cellValue1View = null;
    cellValue2View.setOnClickListener(null);
    cellValue2View = null;
    cellValue3View.setOnClickListener(null);
    cellValue3View = null;
    cellValue4View.setOnClickListener(null);
    cellValue4View = null;
    cellValue5View.setOnClickListener(null);
    cellValue5View = null;
    btnProfitCashView.setOnClickListener(null);
    btnProfitCashView = null;
    btnProfitView.setOnClickListener(null);
    btnProfitView = null;
  }
}
