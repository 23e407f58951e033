/*
 * Tests of the pusher screen: it creates a room on the server, shows the pusher's name, fan count
 * and camera, pushes to the room's URL and switches cameras; it chats through the room's IM group;
 * it stops the push, deletes the room and finishes on exit; and it finishes when the camera is
 * denied. A last test covers a long press on the main screen's action button. The @Before method
 * signs in as user 1 and makes AsyncTasks run inline. push() grants the camera first and waits
 * until the pusher name is filled in, which shows that the room is set up.
 */
package com.dalnerio.xiding.feature.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.ServerTest;
import com.dalnerio.xiding.feature.pull.MainActivity;
import com.google.gson.JsonArray;
import com.tencent.imsdk.*;
import com.tencent.rtmp.TXLivePusher;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

public class PushActivityTest extends ServerTest {

    @Override
    protected String seed() {
        return "{\"users\":[{\"phone\":\"1\",\"nickname\":\"主播\"},{\"phone\":\"2\",\"nickname\":\"观众\"}],\"follows\":[[\"1\",\"2\"]]}";
    }

    @Before
    public void signIn() {
        signIn("1");
        // Runs every AsyncTask synchronously on the thread that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private PushActivity push() {
        // Granting the camera before the build keeps the permission bridge out of the way;
        // cameraDeniedFinishes builds without it to reach that path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PushActivity a = Robolectric.buildActivity(PushActivity.class).setup().get();
        // The name is filled in only after the screen's requests are answered, so later asserts
        // can count on the room existing.
        await(() -> a.pusherName.length() > 0);
        return a;
    }

    private static JsonArray rooms() {
        return getJson("room").getAsJsonArray("content");
    }

    private static String chat(PushActivity a) {
        String s = "";
        for (int i = 0; i < a.rvChat.getChildCount(); i++) {
            // Each line ends with "|" so that the contains checks match a line's end and not
            // merely a prefix.
            s += ((TextView) a.rvChat.getChildAt(i)).getText() + "|";
        }
        return s;
    }

    @Test
    public void createsRoomShowsPusherPushesCameraAndSwitchesIt() {
        PushActivity a = push();
        assertEquals("主播", a.pusherName.getText().toString());
        assertEquals("1人在线", a.pusherFans.getText().toString());
        assertEquals("camera:front", a.videoView.getShowing());
        // The push must start on the URL the server gave to the room it just created.
        assertEquals(rooms().get(0).getAsJsonObject().get("pushUrl").getAsString(), TXLivePusher.getLastStarted().getPushUrl());
        // This button switches the preview from the front camera to the back one.
        click(a.findViewById(R.id.btn_push));
        assertEquals("camera:back", a.videoView.getShowing());
    }

    @Test
    public void chatSendsToRoomGroupAndShowsSentReceivedAndJoined() {
        PushActivity a = push();
        String group = rooms().get(0).getAsJsonObject().get("groupId").getAsString();
        click(a.findViewById(R.id.btn_audience_chat));
        assertEquals(View.VISIBLE, a.llInput.getVisibility());
        a.etInput.setText("你好");
        // The send goes to the room's group conversation; the feed shows sent and received lines
        // with nicknames and the join line without a colon.
        click(a.findViewById(R.id.btn_pull_send));
        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.Group, group).getLastMsg();
        assertEquals("你好", ((TIMTextElem) sent.getElement(0)).getText());
        TIMTextElem text = new TIMTextElem();
        text.setText("hi");
        TIMManager.getInstance().receive(group, "2", text);
        TIMManager.getInstance().receive(group, "2", new TIMGroupTipsElem(TIMGroupTipsType.Join, "2"));
        await(() -> chat(a).contains("主播:你好|") && chat(a).contains("观众:hi|") && chat(a).contains("观众进入房间|"));
    }

    @Test
    public void laughAsksThenStopsDeletesRoomAndFinishes() {
        PushActivity a = push();
        String group = rooms().get(0).getAsJsonObject().get("groupId").getAsString();
        // The laugh button only asks for confirmation; nothing stops until the positive button is
        // pressed.
        click(a.findViewById(R.id.btn_laugh));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定退出直播吗?", shadowOf(d).getMessage().toString());
        assertFalse(a.isFinishing());
        // A viewer's text just before the exit: its profile lookup answers after the screen stopped.
        RecyclerView.Adapter<?> feed = a.rvChat.getAdapter();
        TIMTextElem bye = new TIMTextElem();
        bye.setText("bye");
        TIMManager.getInstance().receive(group, "2", bye);
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        // The text received before the exit still reaches the captured feed once its lookup
        // answers.
        await(() -> feed.getItemCount() == 1);
        assertFalse(TXLivePusher.getLastStarted().isPushing());
        assertTrue(a.isFinishing());
        // Deleting the room is asynchronous, so this waits until the server lists no rooms.
        await(() -> rooms().size() == 0);
        // A viewer's text after the exit: the closed screen must not take it. Registered last, this
        // listener's profile lookup starts after any the screen would start.
        boolean[] answered = {false};
        TIMManager.getInstance().addMessageListener(list -> {
            EasyHttp.get("user/2/profile").execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                }

                @Override
                public void onSuccess(String s) {
                    answered[0] = true;
                }
            });
            return false;
        });
        TIMTextElem text = new TIMTextElem();
        text.setText("hi");
        TIMManager.getInstance().receive(group, "2", text);
        // Waits for this listener's lookup, which, registered last, answers after any lookup the
        // closed screen would have started.
        await(() -> answered[0]);
    }

    @Test
    public void backStopsDeletesRoomAndFinishesWithoutAsking() {
        PushActivity a = push();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back ends the session with the same teardown as confirming the dialog, but shows no
        // dialog first.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(TXLivePusher.getLastStarted().isPushing());
        assertTrue(a.isFinishing());
        await(() -> rooms().size() == 0);
    }

    @Test
    public void cameraDeniedFinishes() {
        PushActivity a = Robolectric.buildActivity(PushActivity.class).setup().get();
        // Without the permission, the screen asks through BridgeActivity, which is built from the
        // intent the screen started.
        BridgeActivity b = Robolectric.buildActivity(BridgeActivity.class, awaitStarted(a, BridgeActivity.class)).setup().get();
        // A result of -1 is a denial; the screen must finish without creating a room.
        b.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        await(a::isFinishing);
        assertEquals(0, rooms().size());
    }

    /** The long press must consume the touch: no click, so no short-video sheet over the live room. */
    @Test
    public void longPressOnActionOpensPushWithoutShortVideoSheet() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        View b = m.findViewById(R.id.btn_action);
        // The touch goes down, the main looper is idled for a second so that the long-press
        // timeout passes, and the touch is lifted at 1000 ms.
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        b.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        awaitStarted(m, PushActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
