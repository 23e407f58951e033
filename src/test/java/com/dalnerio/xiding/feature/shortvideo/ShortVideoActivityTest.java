/*
 * Drives the short-video recording screen with clicks and a paused main looper, and checks what it
 * shows, records and starts next. open() keeps the launched activity in a field that tap, progress
 * and showing all read, so each test calls it first. recordFor advances looper time after toggling
 * recording. Before each test, camera and storage permissions are granted and AsyncTask work is
 * made to run inline.
 */
package com.dalnerio.xiding.feature.shortvideo;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.ServerTest;
import com.dalnerio.xiding.feature.pull.MainActivity;
import com.dalnerio.xiding.feature.shortvideo.widget.ComposeRecordBtn;
import com.dalnerio.xiding.feature.shortvideo.widget.RecordProgressView;
import com.dalnerio.xiding.videochoose.TCVideoChooseActivity;
import com.dalnerio.xiding.videoeditor.TCVideoEditerActivity;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class ShortVideoActivityTest extends ServerTest {
    private ShortVideoActivity a;

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // With Runnable::run as the executor, AsyncTask work completes on the thread that submits
        // it, so its results exist without waiting on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private ShortVideoActivity open() {
        return a = launch(ShortVideoActivity.class, null);
    }

    private void tap(int id) {
        click(a.findViewById(id));
    }

    /**
     * The record button toggles, so this starts recording, or resumes it from a pause, but pauses
     * a running one. idleFor then advances the main looper clock by ms and runs whatever falls due
     * in that span.
     */
    private void recordFor(long ms) {
        tap(R.id.compose_record_btn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private RecordProgressView progress() {
        return a.findViewById(R.id.record_progress_view);
    }

    private String showing() {
        return ((TXCloudVideoView) a.findViewById(R.id.video_view)).getShowing();
    }

    /**
     * Opens the sheet from the main screen's action button and clicks each item whose text equals
     * item. If no item matches, nothing is clicked.
     */
    private void pick(MainActivity main, String item) {
        click(main.findViewById(R.id.btn_action));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("5秒打卡短视频", ((TextView) sheet.findViewById(R.id.sheet_title)).getText().toString());
        ViewGroup items = sheet.findViewById(R.id.sheet_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(item)) click(items.getChildAt(i));
        }
    }

    @Test
    public void actionButtonSheetRecordsOrUploadsAfterStoragePermission() throws Exception {
        storeSession("13800000001");
        MainActivity main = launch(MainActivity.class, null);
        pick(main, "拍摄");
        awaitStarted(main, ShortVideoActivity.class);
        // The same main screen opens the sheet a second time, so one test covers both items: 拍摄
        // leads to the recording screen and 上传 to the video chooser.
        pick(main, "上传");
        awaitStarted(main, TCVideoChooseActivity.class);
    }

    @Test
    public void recordsPausesResumesAndCompletesByItselfAtFiveSeconds() {
        open();
        assertTrue(showing().startsWith("camera front"));
        ComposeRecordBtn btn = a.findViewById(R.id.compose_record_btn);
        recordFor(1000);
        assertTrue(btn.isRecording());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.record_left_panel).getVisibility());
        // A lower bound of 900 rather than 1000 tolerates progress that trails the looper time.
        // Once recording is paused on the next tap, the progress reads exactly 1000.
        assertTrue(progress().getProgress() >= 900);
        tap(R.id.compose_record_btn);
        assertFalse(btn.isRecording());
        assertEquals(1000, progress().getProgress());
        assertEquals(View.VISIBLE, a.findViewById(R.id.record_right_panel).getVisibility());
        // Recording resumes at 1000 ms and completes on its own once the total reaches 5000, which
        // is 4000 ms into this 5000 ms advance. So progress ends at 5000, not 6000, and the editor
        // gets end time 5000.
        recordFor(5000);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(TCVideoEditerActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(new File(edit.getStringExtra(TCVideoEditerActivity.EXTRA_VIDEO_PATH)).isFile());
        assertEquals(5000, edit.getLongExtra(TCVideoEditerActivity.EXTRA_END_TIME, 0));
        assertEquals(5000, progress().getProgress());
        assertTrue(a.isFinishing());
    }

    /** Next step refuses an empty recording; camera, torch and part deletion reach the recording it then completes. */
    @Test
    public void nextStepOpensEditorOnRecordingLessDeletedPartInSwitchedCamera() throws Exception {
        open();
        tap(R.id.tv_next_step);
        assertEquals("请先录制视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        tap(R.id.btn_switch_camera);
        tap(R.id.btn_torch);
        assertTrue(showing().startsWith("camera back torch"));
        assertTrue(a.findViewById(R.id.btn_torch).isSelected());
        tap(R.id.btn_torch);
        assertFalse(showing().contains("torch"));
        // The parts are 1000 ms and then, after a pause, 1500 ms. Deleting the last part leaves
        // one part of 1000 ms, the length handed to the editor.
        recordFor(1000);
        tap(R.id.compose_record_btn);
        recordFor(1500);
        tap(R.id.compose_record_btn);
        assertEquals(2, progress().getPartCount());
        tap(R.id.btn_delete_last_part);
        assertEquals(1, progress().getPartCount());
        assertEquals(1000, progress().getProgress());
        tap(R.id.tv_next_step);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(1000, edit.getLongExtra(TCVideoEditerActivity.EXTRA_END_TIME, 0));
        // The file the editor receives is read back as text, which must begin with the back
        // camera, the single part and its 1000 ms.
        String file = new String(Files.readAllBytes(new File(edit.getStringExtra(TCVideoEditerActivity.EXTRA_VIDEO_PATH)).toPath()));
        assertTrue(file, file.startsWith("camera back, 1 parts, 1000 ms"));
    }

    @Test
    public void backLeaves() {
        open();
        tap(R.id.back_ll);
        assertTrue(a.isFinishing());
    }
}
