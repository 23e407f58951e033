/*
 * Binds five views of a TCVideoEditerActivity to its fields and clears them again. Both
 * constructors look up each view by id under a root view and cast it, then unbind nulls the stored
 * target and every bound field; unbind may run only once per binding.
 */
package com.dalnerio.xiding.videoeditor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnerio.xiding.R;

public class TCVideoEditerActivity_ViewBinding implements Unbinder {
  private TCVideoEditerActivity target;

  @UiThread
  public TCVideoEditerActivity_ViewBinding(TCVideoEditerActivity target) {
    // The decor view is the window's top view, so any view in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TCVideoEditerActivity_ViewBinding(TCVideoEditerActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view has another
    // class; the quoted text names the field in that error.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.editer_back_ll, "field 'backBtn'", LinearLayout.class);
    target.mVideoPlayerLayout = Utils.findRequiredViewAsType(source, R.id.editer_fl_video, "field 'mVideoPlayerLayout'", FrameLayout.class);
    target.mBtnComplete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'mBtnComplete'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TCVideoEditerActivity target = this.target;
    // A second unbind finds target already null and fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer holds the activity.
    this.target = null;

    target.backBtn = null;
    target.mVideoPlayerLayout = null;
    target.mBtnComplete = null;
    target.mProgressBar = null;
    target.mTvProgress = null;
  }
}
