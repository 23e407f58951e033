/** Stand-in for Tencent's UGC video editor (a renderer/encoder): previews a file in a layout and "generates" by copying its input to the output, reporting progress on the main looper. */
package com.tencent.ugc;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TXVideoEditer {
    /** Generation runs in ten steps this far apart. */
    private static final long STEP_MS = 100;

    /** Called on the main looper; progress runs from 0 to 1. */
    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final byte[] buffer = new byte[64 * 1024];
    private String videoPath;
    private TXCloudVideoView preview;
    private TXVideoGenerateListener listener;
    /** The range to keep, ms. The stand-in decodes no video, so generation copies the whole input. */
    private long cutStart;
    private long cutEnd;
    private InputStream in;
    private OutputStream out;
    private File outFile;
    private long total;
    private long done;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            try {
                long goal = Math.min(total, done + Math.max(1, (total + 9) / 10));
                while (done < goal) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, goal - done));
                    if (n < 0) {
                        total = done;
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                }
                if (done < total) {
                    progress((float) done / total);
                    handler.postDelayed(this, STEP_MS);
                    return;
                }
                closeStreams();
                progress(1f);
                complete(TXVideoEditConstants.GENERATE_RESULT_OK, "");
            } catch (IOException e) {
                closeStreams();
                outFile.delete();
                complete(TXVideoEditConstants.GENERATE_RESULT_FAILED, e.toString());
            }
        }
    };

    /** 0 when path is a file, else -1. */
    public int setVideoPath(String path) {
        if (path == null || !new File(path).isFile()) {
            return -1;
        }
        videoPath = path;
        return 0;
    }

    /** Draws the preview in layout. */
    public void initWithPreview(FrameLayout layout) {
        preview = new TXCloudVideoView(layout.getContext());
        layout.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Plays nothing, unlike the real editor, which plays the chosen segment of the video: it only
     * sets a text naming the path and the range on the preview view.
     */
    public void startPlayFromTime(long startMs, long endMs) {
        if (preview != null) {
            preview.setShowing(videoPath + " " + startMs + "-" + endMs + " ms");
        }
    }

    /**
     * Only clears that text; no playback runs in this stub.
     */
    public void stopPlay() {
        if (preview != null) {
            preview.setShowing(null);
        }
    }

    public void setCutFromTime(long startMs, long endMs) {
        cutStart = startMs;
        cutEnd = endMs;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        this.listener = listener;
    }

    public void generateVideo(String outPath) {
        cancel();
        outFile = new File(outPath);
        try {
            in = new FileInputStream(videoPath);
            out = new FileOutputStream(outFile);
        } catch (IOException e) {
            closeStreams();
            complete(TXVideoEditConstants.GENERATE_RESULT_FAILED, e.toString());
            return;
        }
        total = new File(videoPath).length();
        done = 0;
        handler.post(step);
    }

    /** Stops a running generation and deletes its partial output. */
    public void cancel() {
        handler.removeCallbacks(step);
        if (in != null) {
            closeStreams();
            outFile.delete();
        }
    }

    public void release() {
        cancel();
        stopPlay();
        listener = null;
    }

    private void closeStreams() {
        try {
            if (in != null) in.close();
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
        in = null;
        out = null;
    }

    private void progress(float value) {
        if (listener != null) {
            listener.onGenerateProgress(value);
        }
    }

    private void complete(int retCode, String descMsg) {
        final TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
        result.retCode = retCode;
        result.descMsg = descMsg;
        handler.post(() -> {
            if (listener != null) {
                listener.onGenerateComplete(result);
            }
        });
    }
}
