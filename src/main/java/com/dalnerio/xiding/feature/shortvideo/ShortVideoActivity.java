/*
 * Records a short clip of up to MAX_DURATION milliseconds in parts with TXUGCRecord, then hands it
 * to the editor. init creates the recorder and asks for camera permission; the preview starts only
 * when it is granted, and the screen closes when it is denied. The first record tap starts a new
 * file, later taps alternate between pause and resume, and each pause closes a part on the
 * progress view so the last part can be deleted. Next step stops the recorder, and
 * onRecordComplete opens TCVideoEditerActivity with the file and total duration and closes this
 * screen.
 */
package com.dalnerio.xiding.feature.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.base.BaseActivity;
import com.dalnerio.xiding.feature.shortvideo.widget.ComposeRecordBtn;
import com.dalnerio.xiding.feature.shortvideo.widget.RecordProgressView;
import com.dalnerio.xiding.utils.ToastUtils;
import com.dalnerio.xiding.videoeditor.TCVideoEditerActivity;
import com.dalnerio.xiding.widget.record.BeautySettingPannel;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;

/**
 * 5 秒打卡短视频录制：可分段录制、删除最后一段、切换摄像头、闪光灯、美颜；录满 5 秒或点下一步后进入编辑。
 */
public class ShortVideoActivity extends BaseActivity implements TXRecordCommon.ITXVideoRecordListener {
    /** 最长录制时长，ms */
    public static final int MAX_DURATION = 5000;

    @BindView(R.id.video_view)
    TXCloudVideoView mVideoView;
    @BindView(R.id.record_progress_view)
    RecordProgressView mRecordProgressView;
    @BindView(R.id.compose_record_btn)
    ComposeRecordBtn mComposeRecordBtn;
    @BindView(R.id.btn_delete_last_part)
    ImageView mIvDeleteLastPart;
    @BindView(R.id.btn_torch)
    ImageView mIvTorch;
    @BindView(R.id.tv_next_step)
    TextView mTvNextStep;
    @BindView(R.id.record_left_panel)
    LinearLayout mLayoutLeftPanel;
    @BindView(R.id.record_right_panel)
    RelativeLayout mLayoutRightPanel;
    @BindView(R.id.beauty_pannel)
    BeautySettingPannel mBeautyPannelView;

    private TXUGCRecord mRecorder;
    /**
     * Set after the first successful startRecord, so later record taps resume the same file
     * instead of starting a new one.
     */
    private boolean mStarted;
    /**
     * Camera in use; startPreview reads it and the switch button flips it.
     */
    private boolean mFront = true;
    private boolean mTorchOn;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShortVideoActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mRecorder = new TXUGCRecord();
        mRecorder.setVideoRecordListener(this);
        mRecordProgressView.setMaxDuration(MAX_DURATION);
        // 闪光灯按钮的点击不在 binding 里
        mIvTorch.setOnClickListener(this::onClick);
        // Beauty changes apply to the running recorder straight away.
        mBeautyPannelView.setBeautyListener(level -> mRecorder.setBeautyDepth(level));
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA)
                .onGranted(permissions -> startPreview())
                .onDenied(permissions -> finish())
                .start();
    }

    private void startPreview() {
        TXRecordCommon.TXUGCSimpleConfig config = new TXRecordCommon.TXUGCSimpleConfig();
        config.isFront = mFront;
        config.maxDuration = MAX_DURATION;
        mRecorder.startCameraSimplePreview(config, mVideoView);
        // The beauty level is applied again after the preview starts, so a value chosen earlier
        // takes effect on it.
        mRecorder.setBeautyDepth(mBeautyPannelView.getBeautyLevel());
    }

    @OnClick({R.id.compose_record_btn, R.id.btn_delete_last_part, R.id.tv_next_step, R.id.btn_switch_camera, R.id.back_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.compose_record_btn:
                // The button's recording flag decides whether this tap pauses or starts/resumes.
                if (mComposeRecordBtn.isRecording()) {
                    mRecorder.pauseRecord();
                    showPaused();
                } else {
                    startOrResume();
                }
                break;
            case R.id.btn_delete_last_part:
                // Deleting is allowed only while paused and when at least one part exists, keeping
                // the recorder's parts and the progress view's parts in step.
                if (!mComposeRecordBtn.isRecording() && mRecordProgressView.getPartCount() > 0) {
                    mRecorder.deleteLastPart();
                    mRecordProgressView.deleteLast();
                }
                break;
            case R.id.btn_switch_camera:
                mFront = !mFront;
                mRecorder.switchCamera(mFront);
                break;
            case R.id.btn_torch:
                mTorchOn = !mTorchOn;
                mRecorder.toggleTorch(mTorchOn);
                mIvTorch.setSelected(mTorchOn);
                break;
            case R.id.tv_next_step:
                // A zero duration means nothing has been recorded, so there is nothing to stop or
                // edit.
                if (mRecorder.getDuration() == 0) {
                    ToastUtils.showTost(this, "请先录制视频");
                } else {
                    // The result arrives later through onRecordComplete, not from this call.
                    mRecorder.stopRecord();
                }
                break;
            case R.id.back_ll:
                finish();
                break;
        }
    }

    private void startOrResume() {
        // A non-zero return means the call failed; mStarted and the UI stay unchanged, so the next
        // tap tries the same call again.
        int ret = mStarted ? mRecorder.resumeRecord() : mRecorder.startRecord(newVideoPath());
        if (ret != 0) {
            ToastUtils.showTost(this, "无法录制");
            return;
        }
        mStarted = true;
        mComposeRecordBtn.setRecording(true);
        // The side panels are hidden while recording and shown again by showPaused.
        mLayoutLeftPanel.setVisibility(View.INVISIBLE);
        mLayoutRightPanel.setVisibility(View.INVISIBLE);
    }

    private void showPaused() {
        mComposeRecordBtn.setRecording(false);
        // Progress is set from the recorder's own duration before clipComplete, so the part's end
        // matches what was actually recorded.
        mRecordProgressView.setProgress(mRecorder.getDuration());
        mRecordProgressView.clipComplete();
        mLayoutLeftPanel.setVisibility(View.VISIBLE);
        mLayoutRightPanel.setVisibility(View.VISIBLE);
    }

    private String newVideoPath() {
        // The external movies folder can be null when that storage is unavailable, in which case
        // the internal files folder is used.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The current time in milliseconds in the name gives each recording its own file.
        return new File(dir, "record_" + System.currentTimeMillis() + ".mp4").getPath();
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        mRecordProgressView.setProgress(milliSecond);
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        // The UI returns to its paused state first, so it is reset on failure as well as on
        // success.
        showPaused();
        if (result.retCode != TXRecordCommon.RECORD_RESULT_OK) {
            ToastUtils.showTost(this, "录制失败：" + result.descMsg);
            return;
        }
        // The editor receives the whole recording as the range from 0 to the total duration.
        TCVideoEditerActivity.start(this, result.videoPath, 0, mRecorder.getDuration());
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mid-recording pauses it and closes the part, as a tap on the record
        // button would.
        if (mComposeRecordBtn.isRecording()) {
            mRecorder.pauseRecord();
            showPaused();
        }
    }

    @Override
    protected void onDestroy() {
        // The recorder is released before the activity tears down the rest of its state.
        mRecorder.release();
        super.onDestroy();
    }
}
