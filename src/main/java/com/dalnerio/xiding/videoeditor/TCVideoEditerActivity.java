/*
 * Previews the chosen part of a video and, on the complete button, writes that part to a new MP4
 * file in the app's own storage. init sets the cut range and loops its preview; generate stops the
 * preview and starts the editor's generation, which reports back through onGenerateProgress and
 * onGenerateComplete. Success toasts the output path and closes the screen; failure shows the
 * editor's message and allows another try.
 */
package com.dalnerio.xiding.videoeditor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.base.BaseActivity;
import com.dalnerio.xiding.utils.ToastUtils;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.io.File;

/**
 * 视频编辑：预览选中的一段，点完成把它生成到应用的存储里，进度跟着走，保存后提示并退出。
 */
public class TCVideoEditerActivity extends BaseActivity implements TXVideoEditer.TXVideoGenerateListener {
    public static final String EXTRA_VIDEO_PATH = "video_path";
    /** 选中的一段，ms；结束不大于开始时为整段 */
    public static final String EXTRA_START_TIME = "start_time";
    public static final String EXTRA_END_TIME = "end_time";

    @BindView(R.id.editer_back_ll)
    LinearLayout backBtn;
    @BindView(R.id.editer_fl_video)
    FrameLayout mVideoPlayerLayout;
    @BindView(R.id.btn_complete)
    TextView mBtnComplete;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;

    private TXVideoEditer mEditer;
    private String mOutputPath;

    public static void start(Context context, String videoPath, long startMs, long endMs) {
        context.startActivity(new Intent(context, TCVideoEditerActivity.class)
                .putExtra(EXTRA_VIDEO_PATH, videoPath)
                .putExtra(EXTRA_START_TIME, startMs)
                .putExtra(EXTRA_END_TIME, endMs));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_editer;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Both default to 0 when the extra is missing.
        long start = getIntent().getLongExtra(EXTRA_START_TIME, 0);
        long end = getIntent().getLongExtra(EXTRA_END_TIME, 0);
        mEditer = new TXVideoEditer();
        mEditer.setVideoGenerateListener(this);
        backBtn.setOnClickListener(v -> finish());
        if (mEditer.setVideoPath(getIntent().getStringExtra(EXTRA_VIDEO_PATH)) != 0) {
            ToastUtils.showTost(this, "视频文件不存在");
            finish();
            return;
        }
        mEditer.initWithPreview(mVideoPlayerLayout);
        // The cut range decides what is generated; the same range is played as preview.
        mEditer.setCutFromTime(start, end);
        mEditer.startPlayFromTime(start, end);
        mBtnComplete.setOnClickListener(v -> generate());
    }

    private void generate() {
        // Disabled so a second tap cannot start another generation while one runs; only a failed
        // result enables it again.
        mBtnComplete.setEnabled(false);
        mEditer.stopPlay();
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        if (dir == null) {
            dir = getFilesDir();
        }
        // The timestamp in the name puts each output in a new file.
        mOutputPath = new File(dir, "edit_" + System.currentTimeMillis() + ".mp4").getPath();
        // Resets the bar and label to 0% before they are shown.
        onGenerateProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvProgress.setVisibility(View.VISIBLE);
        mEditer.generateVideo(mOutputPath);
    }

    @Override
    public void onGenerateProgress(float progress) {
        // Progress arrives as a fraction: 0.456 gives 45, as the cast truncates.
        int percent = (int) (progress * 100);
        mProgressBar.setProgress(percent);
        mTvProgress.setText("视频生成中 " + percent + "%");
    }

    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
        if (result.retCode == TXVideoEditConstants.GENERATE_RESULT_OK) {
            mTvProgress.setText("视频已保存");
            ToastUtils.showTost(this, "视频已保存到 " + mOutputPath);
            finish();
        } else {
            mTvProgress.setText("视频生成失败");
            ToastUtils.showTost(this, "视频生成失败：" + result.descMsg);
            mBtnComplete.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // mEditer is created before the path check, so it exists here even when init finished
        // early.
        mEditer.release();
        super.onDestroy();
    }
}
