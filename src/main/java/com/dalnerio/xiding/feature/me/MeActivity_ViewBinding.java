/*
 * Links MeActivity to its layout from construction until unbind(). The constructor fills three
 * view fields of the activity and puts debounced click listeners on five buttons. unbind() clears
 * those fields and listeners again and may run only once.
 */
package com.dalnerio.xiding.feature.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnerio.xiding.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Butter Knife binder for MeActivity. It fills the avatar, nickname and followings views, routes
 * btn_goback to goBack() and the four entry buttons to onViewClick(View).
 */
public class MeActivity_ViewBinding implements Unbinder {
  private MeActivity target;

  private View btnGobackView;
  private View btnUserInfoView;
  private View btnWalletView;
  private View btnHelpView;
  private View btnAboutView;

  @UiThread
  public MeActivity_ViewBinding(MeActivity target) {
    // Searches the activity's whole window, so the layout must already be set; BaseActivity calls
    // setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeActivity_ViewBinding(final MeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field or method, when the id is absent or its
    // view has another type.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvFollowings = Utils.findRequiredViewAsType(source, R.id.tv_followings, "field 'tvFollowings'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_goback, "method 'goBack'");
    btnGobackView = view;
    // A debounced click blocks every other debounced click, in this or any binding, until the main
    // looper runs the posted step that re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // The four entry buttons share onViewClick, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.btn_user_info, "method 'onViewClick'");
    btnUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked button itself, so onViewClick receives the view whose id it checks.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wallet, "method 'onViewClick'");
    btnWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'onViewClick'");
    btnHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about, "method 'onViewClick'");
    btnAboutView = view;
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
    MeActivity target = this.target;
    // Nulling target right after this check makes every later unbind() throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, so code that runs after unbind() must not
    // use them.
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvFollowings = null;

    // Dropping the listeners releases their captured references to the activity.
    btnGobackView.setOnClickListener(null);
    btnGobackView = null;
    btnUserInfoView.setOnClickListener(null);
    btnUserInfoView = null;
    btnWalletView.setOnClickListener(null);
    btnWalletView = null;
    btnHelpView.setOnClickListener(null);
    btnHelpView = null;
    btnAboutView.setOnClickListener(null);
    btnAboutView = null;
  }
}
