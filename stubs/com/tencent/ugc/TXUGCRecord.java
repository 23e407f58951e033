/** Stand-in for Tencent's UGC short-video recorder (camera + encoder, a device): shows "the camera" in a TXCloudVideoView and records by elapsed time into a file. */
package com.tencent.ugc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TXUGCRecord {
    private static final long TICK_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Lengths of the finished parts, ms. */
    private final List<Long> parts = new ArrayList<>();
    private TXRecordCommon.ITXVideoRecordListener listener;
    private TXCloudVideoView preview;
    private boolean front = true;
    private boolean torch;
    private int beautyLevel;
    private long maxDuration;
    /** The file being recorded; null when no recording is open. */
    private String videoPath;
    /** Uptime the running part began at; -1 while paused. */
    private long partStart = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (getDuration() >= maxDuration) {
                stopRecord();
                return;
            }
            if (listener != null) {
                listener.onRecordProgress(getDuration());
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        preview = view;
        front = config.isFront;
        maxDuration = config.maxDuration;
        showCamera();
        return 0;
    }

    public void stopCameraPreview() {
        pauseRecord();
        if (preview != null) {
            preview.setShowing(null);
        }
        preview = null;
    }

    /** Opens a recording into videoPath and starts its first part; needs the camera preview. */
    public int startRecord(String videoPath) {
        if (preview == null || this.videoPath != null) {
            return -1;
        }
        this.videoPath = videoPath;
        parts.clear();
        startPart();
        return 0;
    }

    public int pauseRecord() {
        if (partStart < 0) {
            return -1;
        }
        parts.add(Math.min(SystemClock.uptimeMillis() - partStart, maxDuration - finishedDuration()));
        partStart = -1;
        handler.removeCallbacks(tick);
        return 0;
    }

    public int resumeRecord() {
        if (preview == null || videoPath == null || partStart >= 0 || getDuration() >= maxDuration) {
            return -1;
        }
        startPart();
        return 0;
    }

    /** Ends the recording: writes the file and reports the result to the listener. */
    public int stopRecord() {
        if (videoPath == null) {
            return -1;
        }
        pauseRecord();
        final TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.videoPath = videoPath;
        videoPath = null;
        // Writes a single text line describing camera side, part count and length, unlike the
        // Tencent recorder, which encodes real video into this file.
        try (FileWriter writer = new FileWriter(result.videoPath)) {
            writer.write("camera " + (front ? "front" : "back") + ", " + parts.size() + " parts, "
                    + getDuration() + " ms\n");
            result.retCode = TXRecordCommon.RECORD_RESULT_OK;
        } catch (IOException e) {
            result.retCode = TXRecordCommon.RECORD_RESULT_FAILED;
            result.descMsg = e.toString();
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onRecordComplete(result);
            }
        });
        return 0;
    }

    /** Drops the last finished part (not while a part is running). */
    public void deleteLastPart() {
        if (partStart < 0 && !parts.isEmpty()) {
            parts.remove(parts.size() - 1);
        }
    }

    /** Recorded length so far, the running part included, ms. */
    public long getDuration() {
        long running = partStart < 0 ? 0 : SystemClock.uptimeMillis() - partStart;
        return Math.min(finishedDuration() + running, maxDuration);
    }

    public boolean switchCamera(boolean isFront) {
        front = isFront;
        showCamera();
        return true;
    }

    public boolean toggleTorch(boolean enable) {
        torch = enable;
        showCamera();
        return true;
    }

    public void setBeautyDepth(int level) {
        beautyLevel = level;
        showCamera();
    }

    public void release() {
        stopCameraPreview();
        handler.removeCallbacksAndMessages(null);
        listener = null;
        videoPath = null;
        parts.clear();
    }

    /**
     * Recorded length here comes only from elapsed uptime; no camera frames are captured or
     * encoded.
     */
    private void startPart() {
        partStart = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MS);
    }

    private long finishedDuration() {
        long sum = 0;
        for (long part : parts) {
            sum += part;
        }
        return sum;
    }

    /**
     * Camera side, torch and beauty level only change the label the view shows, whereas the SDK
     * switches the camera, lights its flash and applies a beauty filter.
     */
    private void showCamera() {
        if (preview != null) {
            preview.setShowing("camera " + (front ? "front" : "back") + (torch ? " torch" : "")
                    + " beauty " + beautyLevel);
        }
    }
}
