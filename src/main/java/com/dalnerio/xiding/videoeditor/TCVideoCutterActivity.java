/*
 * Previews one video file and lets the user choose the part to keep with the range bar, then hands
 * the path and the chosen start and end in milliseconds to the editing screen. init rejects a path
 * the editor cannot open; after that, each range change updates the duration label and replays the
 * preview over just that range.
 */
package com.dalnerio.xiding.videoeditor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.base.BaseActivity;
import com.dalnerio.xiding.utils.ToastUtils;
import com.dalnerio.xiding.videoeditor.cutter.TCVideoEditView;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

/**
 * 视频裁剪：预览视频，拖动范围条的两个把手选出要保留的一段，下一步进入编辑。
 */
public class TCVideoCutterActivity extends BaseActivity implements TCVideoEditView.OnRangeChangeListener {
    public static final String EXTRA_VIDEO_PATH = "video_path";

    @BindView(R.id.layout_palyer)
    FrameLayout mPlayer;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.video_edit_view)
    TCVideoEditView mTCVideoEditView;
    @BindView(R.id.tv_choose_duration)
    TextView mTvChoose;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;

    private TXVideoEditer mEditer;
    private String mVideoPath;

    public static void start(Context context, String videoPath) {
        context.startActivity(new Intent(context, TCVideoCutterActivity.class).putExtra(EXTRA_VIDEO_PATH, videoPath));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_cutter;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mVideoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        mEditer = new TXVideoEditer();
        mBtnBack.setOnClickListener(v -> finish());
        // A non-zero result means the editor could not take the file, so the screen closes with a
        // toast.
        if (mEditer.setVideoPath(mVideoPath) != 0) {
            ToastUtils.showTost(this, "视频文件不存在");
            finish();
            return;
        }
        mEditer.initWithPreview(mPlayer);
        // The listener is set before the duration, because setMediaDuration reports the initial
        // full range, which sets the label and starts the preview.
        mTCVideoEditView.setRangeChangeListener(this);
        mTCVideoEditView.setMediaDuration(TXVideoInfoReader.getInstance().getVideoFileInfo(mVideoPath).duration);
        mBtnNext.setOnClickListener(v -> TCVideoEditerActivity.start(this, mVideoPath,
                mTCVideoEditView.getStartTime(), mTCVideoEditView.getEndTime()));
    }

    @Override
    public void onRangeChanged(long startMs, long endMs) {
        // Rounds to whole seconds: a 2400 ms range reads 2, a 2500 ms range reads 3.
        mTvChoose.setText("已选取" + Math.round((endMs - startMs) / 1000f) + "秒");
        mEditer.startPlayFromTime(startMs, endMs);
    }

    @Override
    protected void onDestroy() {
        // mEditer is created before the path check, so it exists here even when init finished
        // early.
        mEditer.release();
        super.onDestroy();
    }
}
