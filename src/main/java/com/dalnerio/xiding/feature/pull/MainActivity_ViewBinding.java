/*
 * Gives MainActivity its views from a root view, which is the window's decor view when none is
 * passed, and makes three buttons forward debounced clicks to target.onClick. The constructor
 * binds every field and listener. unbind undoes them and works once; a second call throws
 * IllegalStateException.
 */
package com.dalnerio.xiding.feature.pull;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnerio.xiding.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private MainActivity target;

  /**
   * The click views are kept here so unbind can detach their listeners. btn_me has no field on the
   * activity, so btnMeView is its only reference.
   */
  private View btnRecommendView;

  private View btnFllowView;

  private View btnMeView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Using the decor view lets the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The Butter Knife lookup throws an exception that names the field when the id is missing or
    // the view has another type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The view is looked up once, then both cast into the field and given the listener, so both
    // refer to the same View.
    view = Utils.findRequiredView(source, R.id.btn_recommend, "field 'btnRecommend' and method 'onClick'");
    target.btnRecommend = Utils.castView(view, R.id.btn_recommend, "field 'btnRecommend'", TextView.class);
    btnRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fllow, "field 'btnFollow' and method 'onClick'");
    target.btnFollow = Utils.castView(view, R.id.btn_fllow, "field 'btnFollow'", TextView.class);
    btnFllowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", ImageView.class);
    // This button only routes clicks to onClick and is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.btn_me, "method 'onClick'");
    btnMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call fails at the guard above.
    this.target = null;

    target.rvList = null;
    target.refreshLayout = null;
    target.btnRecommend = null;
    target.btnFollow = null;
    target.btnAction = null;

    // The anonymous listeners capture target, so removing them stops the views from holding the
    // activity.
    btnRecommendView.setOnClickListener(null);
    btnRecommendView = null;
    btnFllowView.setOnClickListener(null);
    btnFllowView = null;
    btnMeView.setOnClickListener(null);
    btnMeView = null;
  }
}
