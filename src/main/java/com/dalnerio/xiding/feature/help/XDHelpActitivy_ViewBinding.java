/*
 * ButterKnife binding for XDHelpActitivy. The constructor finds the help text view and the back
 * button in the given root view, stores the text view in tvContent, and routes back-button clicks
 * to goBack. unbind clears both references and the listener, and it throws if called a second
 * time.
 */
package com.dalnerio.xiding.feature.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnerio.xiding.R;

public class XDHelpActitivy_ViewBinding implements Unbinder {
  private XDHelpActitivy target;

  private View btnGobackView;

  @UiThread
  public XDHelpActitivy_ViewBinding(XDHelpActitivy target) {
    // Uses the activity's decor view as the root, which contains the layout set as its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XDHelpActitivy_ViewBinding(final XDHelpActitivy target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_help_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_goback, "method 'goBack'");
    btnGobackView = view;
    // The debouncing listener ignores clicks arriving in quick succession, so repeated taps call
    // goBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XDHelpActitivy target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;

    btnGobackView.setOnClickListener(null);
    btnGobackView = null;
  }
}
