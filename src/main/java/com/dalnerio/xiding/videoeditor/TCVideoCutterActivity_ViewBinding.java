/*
 * Looks up the cutter screen's player frame, next and back buttons, edit view and duration label
 * in a view tree and stores them in the activity's fields, then clears them again on unbind. The
 * target reference is the state that marks whether binding is still live.
 */
package com.dalnerio.xiding.videoeditor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.videoeditor.cutter.TCVideoEditView;

public class TCVideoCutterActivity_ViewBinding implements Unbinder {
  private TCVideoCutterActivity target;

  @UiThread
  public TCVideoCutterActivity_ViewBinding(TCVideoCutterActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TCVideoCutterActivity_ViewBinding(TCVideoCutterActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or of another type, naming the quoted field in the
    // error.
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.layout_palyer, "field 'mPlayer'", FrameLayout.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
    target.mTCVideoEditView = Utils.findRequiredViewAsType(source, R.id.video_edit_view, "field 'mTCVideoEditView'", TCVideoEditView.class);
    target.mTvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose_duration, "field 'mTvChoose'", TextView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TCVideoCutterActivity target = this.target;
    // Unbinding twice is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released with the activity.
    target.mPlayer = null;
    target.mBtnNext = null;
    target.mTCVideoEditView = null;
    target.mTvChoose = null;
    target.mBtnBack = null;
  }
}
