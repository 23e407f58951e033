/*
 * Wires XDUserInfoEditActivity's views to its fields and click handlers. The constructor looks up
 * each required view in source and assigns the three annotated fields on the activity. It then
 * attaches debouncing click listeners that forward to selectPhoto, submitUserInfo and goBack; both
 * avatar views route to selectPhoto. References to the clickable views are kept so that unbind can
 * detach their listeners and clear the activity's fields, which it allows only once.
 */
package com.dalnerio.xiding.feature.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnerio.xiding.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class XDUserInfoEditActivity_ViewBinding implements Unbinder {
  private XDUserInfoEditActivity target;

  private View userAvatarView;

  private View userAvatarSelectView;

  private View btnSubmitUserInfoView;

  private View btnGobackView;

  @UiThread
  public XDUserInfoEditActivity_ViewBinding(XDUserInfoEditActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XDUserInfoEditActivity_ViewBinding(final XDUserInfoEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'avatarBg' and method 'selectPhoto'");
    target.avatarBg = Utils.castView(view, R.id.user_avatar, "field 'avatarBg'", LinearLayout.class);
    userAvatarView = view;
    // The debouncing listener ignores rapid repeat clicks, so one burst of taps opens the picker
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_avatar_select, "field 'avtarSelect' and method 'selectPhoto'");
    target.avtarSelect = Utils.castView(view, R.id.user_avatar_select, "field 'avtarSelect'", CircleImageView.class);
    userAvatarSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPhoto();
      }
    });
    // The nickname field has no click handler, so no view reference is kept for it.
    target.nickName = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'nickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_userInfo, "method 'submitUserInfo'");
    btnSubmitUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_goback, "method 'goBack'");
    btnGobackView = view;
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
    XDUserInfoEditActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarBg = null;
    target.avtarSelect = null;
    target.nickName = null;

    // Removing the listeners drops the views' hold on the anonymous listeners, which reach the
    // activity through target.
    userAvatarView.setOnClickListener(null);
    userAvatarView = null;
    userAvatarSelectView.setOnClickListener(null);
    userAvatarSelectView = null;
    btnSubmitUserInfoView.setOnClickListener(null);
    btnSubmitUserInfoView = null;
    btnGobackView.setOnClickListener(null);
    btnGobackView = null;
  }
}
