/*
 * Connects ProtocolActivity to its layout for as long as the screen lives: the constructor looks
 * up the views under a source view and wires the back click, and unbind() undoes both, once only.
 */
package com.dalnerio.xiding.feature.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnerio.xiding.R;

/**
 * Butter Knife binder for ProtocolActivity. It fills webView and routes protocol_back clicks to
 * goBack().
 */
public class ProtocolActivity_ViewBinding implements Unbinder {
  private ProtocolActivity target;

  private View protocolBackView;

  @UiThread
  public ProtocolActivity_ViewBinding(ProtocolActivity target) {
    // Searches the whole window, so the activity's content view must already be set; BaseActivity
    // sets it before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProtocolActivity_ViewBinding(final ProtocolActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.protocol_webview, "field 'webView'", WebView.class);
    // The quoted text only appears in the exception thrown when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.protocol_back, "method 'goBack'");
    protocolBackView = view;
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
    ProtocolActivity target = this.target;
    // A second unbind() fails here rather than clearing bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    protocolBackView.setOnClickListener(null);
    protocolBackView = null;
  }
}
