/*
 * Connects a ShortVideoActivity to its layout: the constructor finds each required view, stores it
 * in the activity's fields and sends clicks from five views to the activity's single onClick. The
 * clickable views are also kept here so that unbind can remove their listeners. unbind clears the
 * activity fields and listeners, and it works only once because the target reference is set to
 * null after the first call.
 */
package com.dalnerio.xiding.feature.shortvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.feature.shortvideo.widget.ComposeRecordBtn;
import com.dalnerio.xiding.feature.shortvideo.widget.RecordProgressView;
import com.dalnerio.xiding.widget.record.BeautySettingPannel;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class ShortVideoActivity_ViewBinding implements Unbinder {
  /**
   * A null value means the bindings are already cleared, which is how unbind detects a second
   * call.
   */
  private ShortVideoActivity target;

  /**
   * These hold only the views that received listeners; switchCameraView and backLlView have no
   * matching activity field and exist only so unbind can reach them.
   */
  private View composeRecordBtnView;
  private View deleteLastPartView;
  private View nextStepView;
  private View switchCameraView;
  private View backLlView;

  @UiThread
  public ShortVideoActivity_ViewBinding(ShortVideoActivity target) {
    // The whole window decor view is searched, so the layout must already be set on the activity,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoActivity_ViewBinding(final ShortVideoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from source or the view is not of the
    // requested class, and the quoted text names the field in that error.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", TXCloudVideoView.class);
    target.mRecordProgressView = Utils.findRequiredViewAsType(source, R.id.record_progress_view, "field 'mRecordProgressView'", RecordProgressView.class);
    // This view is both assigned to a field and given a click listener, so it is looked up once
    // and then cast, rather than using the single-step typed lookup.
    view = Utils.findRequiredView(source, R.id.compose_record_btn, "field 'mComposeRecordBtn' and method 'onClick'");
    target.mComposeRecordBtn = Utils.castView(view, R.id.compose_record_btn, "field 'mComposeRecordBtn'", ComposeRecordBtn.class);
    composeRecordBtnView = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a rapid
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same method with the clicked view, so the activity must tell
        // them apart by view id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_last_part, "field 'mIvDeleteLastPart' and method 'onClick'");
    target.mIvDeleteLastPart = Utils.castView(view, R.id.btn_delete_last_part, "field 'mIvDeleteLastPart'", ImageView.class);
    deleteLastPartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvTorch = Utils.findRequiredViewAsType(source, R.id.btn_torch, "field 'mIvTorch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'mTvNextStep' and method 'onClick'");
    target.mTvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'mTvNextStep'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayoutLeftPanel = Utils.findRequiredViewAsType(source, R.id.record_left_panel, "field 'mLayoutLeftPanel'", LinearLayout.class);
    target.mLayoutRightPanel = Utils.findRequiredViewAsType(source, R.id.record_right_panel, "field 'mLayoutRightPanel'", RelativeLayout.class);
    target.mBeautyPannelView = Utils.findRequiredViewAsType(source, R.id.beauty_pannel, "field 'mBeautyPannelView'", BeautySettingPannel.class);
    view = Utils.findRequiredView(source, R.id.btn_switch_camera, "method 'onClick'");
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_ll, "method 'onClick'");
    backLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoActivity target = this.target;
    // Calling unbind a second time fails here instead of dereferencing the cleared views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mRecordProgressView = null;
    target.mComposeRecordBtn = null;
    target.mIvDeleteLastPart = null;
    target.mIvTorch = null;
    target.mTvNextStep = null;
    target.mLayoutLeftPanel = null;
    target.mLayoutRightPanel = null;
    target.mBeautyPannelView = null;

    // Each listener captures the activity, so removing the listeners drops those references held
    // through the views.
    composeRecordBtnView.setOnClickListener(null);
    composeRecordBtnView = null;
    deleteLastPartView.setOnClickListener(null);
    deleteLastPartView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
    backLlView.setOnClickListener(null);
    backLlView = null;
  }
}
