/*
 * Follows a video through the chooser, the cutter and the editor, each built with
 * Robolectric.buildActivity and checked through its views and the intent it starts next. Media
 * answers the chooser's content query with two fixed rows. video() writes a 50000-byte input file,
 * and the editor's output must keep that length. next() asserts and returns the next started
 * intent, and touch() turns a fraction of the range bar's width into a touch event.
 */
package com.dalnerio.xiding.videoeditor;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.videochoose.TCVideoChooseActivity;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoEditTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The chooser test registers this under the authority "media". Every query returns the same
     * two rows whatever the URI, projection or selection, so the list gets a 3000 ms and a 12400
     * ms video, with b.mp4 at position 1.
     */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "duration"});
            c.addRow(new Object[]{"/sdcard/a.mp4", 3000L});
            c.addRow(new Object[]{"/sdcard/b.mp4", 12400L});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private File video() throws Exception {
        File f = new File(app.getFilesDir(), "in.mp4");
        Files.write(f.toPath(), new byte[50000]);
        return f;
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so successive calls see successive
     * starts. With none started it returns null and the next line throws.
     */
    private Intent next(android.app.Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void touch(View v, int action, float fraction) {
        // x = h + (width − 2h) × fraction, with h as 12 dp in pixels, so fractions 0 and 1 land h
        // pixels in from each end. For example, width 400 and density 1 give h = 12, and fraction
        // 0.25 gives x = 12 + 376 × 0.25 = 106; y is always 10.
        float h = 12 * v.getResources().getDisplayMetrics().density;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, h + (v.getWidth() - 2 * h) * fraction, 10, 0));
    }

    @Test
    public void chooserListsMediaStoreVideosAndOpensCutterOnTapped() {
        Robolectric.setupContentProvider(Media.class, "media");
        TCVideoChooseActivity a = Robolectric.buildActivity(TCVideoChooseActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_video);
        assertEquals(2, list.getCount());
        assertEquals("/sdcard/b.mp4\n时长 12 秒", list.getItemAtPosition(1).toString());
        list.performItemClick(null, 1, 1);
        assertEquals("/sdcard/b.mp4", next(a, TCVideoCutterActivity.class).getStringExtra(TCVideoCutterActivity.EXTRA_VIDEO_PATH));
    }

    @Test
    public void cutterHandlesChooseRangeThatNextPassesToEditor() throws Exception {
        String path = video().getPath();
        // The shadow retriever reports 10000 ms for this path, so the cutter starts with the whole
        // 10 s chosen.
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "10000");
        TCVideoCutterActivity a = Robolectric.buildActivity(TCVideoCutterActivity.class,
                new Intent(app, TCVideoCutterActivity.class).putExtra(TCVideoCutterActivity.EXTRA_VIDEO_PATH, path)).setup().get();
        TextView chosen = a.findViewById(R.id.tv_choose_duration);
        assertEquals("已选取10秒", chosen.getText().toString());
        View bar = a.findViewById(R.id.video_edit_view);
        touch(bar, MotionEvent.ACTION_DOWN, 0.95f);
        // Dragging from 0.95 to 0.75 pulls the end to about 7500 ms, and the 7.5 s range is shown
        // as 8秒.
        touch(bar, MotionEvent.ACTION_MOVE, 0.75f);
        assertEquals("已选取8秒", chosen.getText().toString());
        // A press alone at 0.25, with no move, sets the start to about 2500 ms. That leaves 7500 −
        // 2500 = 5000 ms, shown as 5秒.
        touch(bar, MotionEvent.ACTION_DOWN, 0.25f);
        assertEquals("已选取5秒", chosen.getText().toString());
        a.findViewById(R.id.btn_next).performClick();
        Intent edit = next(a, TCVideoEditerActivity.class);
        assertEquals(path, edit.getStringExtra(TCVideoEditerActivity.EXTRA_VIDEO_PATH));
        // The 20 ms delta lets the pixel position of each touch fall slightly off the exact
        // quarter points.
        assertEquals(2500, edit.getLongExtra(TCVideoEditerActivity.EXTRA_START_TIME, 0), 20);
        assertEquals(7500, edit.getLongExtra(TCVideoEditerActivity.EXTRA_END_TIME, 0), 20);
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }

    /** Previews the range, generates the file into app storage with progress, tells and leaves; back leaves too. */
    @Test
    public void editorPreviewsAndGeneratesIntoAppStorage() throws Exception {
        String path = video().getPath();
        Intent i = new Intent(app, TCVideoEditerActivity.class).putExtra(TCVideoEditerActivity.EXTRA_VIDEO_PATH, path)
                .putExtra(TCVideoEditerActivity.EXTRA_START_TIME, 1000L).putExtra(TCVideoEditerActivity.EXTRA_END_TIME, 4000L);
        TCVideoEditerActivity a = Robolectric.buildActivity(TCVideoEditerActivity.class, i).setup().get();
        TXCloudVideoView preview = (TXCloudVideoView) ((android.view.ViewGroup) a.findViewById(R.id.editer_fl_video)).getChildAt(0);
        assertEquals(path + " 1000-4000 ms", preview.getShowing());
        a.findViewById(R.id.btn_complete).performClick();
        // idle() runs pending main-looper tasks without advancing the clock, so generation has
        // begun but not finished and progress is strictly between 0 and 100.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressBar bar = a.findViewById(R.id.progressbar);
        TextView text = a.findViewById(R.id.tv_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < 100);
        assertEquals("视频生成中 " + bar.getProgress() + "%", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(100, bar.getProgress());
        assertEquals("视频已保存", text.getText().toString());
        String toast = ShadowToast.getTextOfLatestToast();
        // The path is cut from the toast at its first '/', which needs the message before the path
        // to contain no slash.
        File out = new File(toast.substring(toast.indexOf('/')));
        assertTrue(toast, toast.startsWith("视频已保存到 ") && out.getPath().startsWith(app.getExternalFilesDir(null).getParent()));
        assertEquals(50000, out.length());
        assertTrue(a.isFinishing());
        // A new editor from the same intent tests the back control on its own, since the first
        // editor is already finishing.
        a = Robolectric.buildActivity(TCVideoEditerActivity.class, i).setup().get();
        a.findViewById(R.id.editer_back_ll).performClick();
        assertTrue(a.isFinishing());
    }
}
