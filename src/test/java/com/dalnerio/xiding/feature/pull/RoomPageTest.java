/*
 * Tests of one room page inside the main pager: floating likes, gift rows, chat length checks, IM
 * messages from the group, the follow button, the push sheet, and comments in a video room. The
 * seed holds a single room whose pusher the viewer 小丁 follows, and G is the IM group that messages
 * are injected into and read from. The @Before method launches MainActivity signed in as the
 * viewer and waits for page 0, which v() then searches. last() reads the newest text in group G,
 * texts() reads one view out of each laid-out row of a list, and followings() reads the server's
 * count.
 */
package com.dalnerio.xiding.feature.pull;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.ServerTest;
import com.dalnerio.xiding.common.TCInputTextMsgDialog;
import com.dalnerio.xiding.feature.pull.fragment.ItemListDialogFragment;
import com.dalnerio.xiding.feature.push.PushActivity;
import com.dalnerio.xiding.feature.shortvideo.ShortVideoActivity;
import com.dalnerio.xiding.widget.DivergeView;
import com.tencent.imsdk.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoomPageTest extends ServerTest {

    /**
     * Must match the seeded room's group, or last() and the injected messages would refer to
     * another conversation.
     */
    private static final String G = "group4";
    @Rule
    public TestName name = new TestName();
    private MainActivity main;
    private View page;

    /** The viewer 小丁 follows the pusher of room 4 (group4): a VIDEO room for the video test, else LIVE. */
    @Override
    protected String seed() {
        return "{\"users\":[{\"phone\":\"13800000001\",\"nickname\":\"小丁\"},{\"phone\":\"13800000002\"},{\"phone\":\"13800000003\",\"nickname\":\"观众\"}],"
                + "\"rooms\":[{\"pusher\":\"13800000002\",\"type\":\"" + (name.getMethodName().startsWith("video") ? "VIDEO" : "LIVE") + "\"}],"
                + "\"follows\":[[\"13800000001\",\"13800000002\"]]}";
    }

    @Before
    public void openRoom() throws Exception {
        main = launch(MainActivity.class, signIn("13800000001"));
        RecyclerView rooms = main.findViewById(R.id.rv_list);
        // Stores the page inside the wait, so it is set once position 0 is laid out and every
        // later v() call searches within it.
        await(() -> (page = rooms.getLayoutManager().findViewByPosition(0)) != null);
    }

    private <T extends View> T v(int id) {
        return page.findViewById(id);
    }

    private static String last() {
        TIMMessage m = TIMManager.getInstance().getConversation(TIMConversationType.Group, G).getLastMsg();
        // Returns null while the group has no message; when there is one, its first element is
        // taken to be text.
        return m == null ? null : ((TIMTextElem) m.getElement(0)).getText();
    }

    private static List<String> texts(View list, int id) {
        List<String> out = new ArrayList<>();
        ViewGroup g = (ViewGroup) list;
        // Only children that are laid out are read, so the result reflects what is on screen, not
        // everything the adapter holds.
        for (int i = 0; i < g.getChildCount(); i++) {
            out.add(((TextView) g.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private List<String> feed() {
        return texts(v(R.id.rv_pull_chat), R.id.tv_normal_text_msg);
    }

    private static int followings() {
        // Asked of the server on each call, so it shows the result of the last follow or unfollow
        // request.
        return getJson("user/profile").getAsJsonObject("profile").get("followingsCount").getAsInt();
    }

    private void pick(String item) {
        click(v(R.id.btn_push));
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items);
        // Clicks each row whose text matches; a label that is missing clicks nothing, and the
        // following awaitStarted then fails.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(item)) {
                click(items.getChildAt(i));
            }
        }
    }

    @Test
    public void likeAndLaughFloatAndLikeSendsToRoomGroup() {
        DivergeView diverge = v(R.id.diverge_view);
        v(R.id.btn_like).performClick();
        // A like floats one item at once; it then has to reach group G as "点赞" and finish
        // floating.
        assertEquals(1, diverge.getDivergeCount());
        await(() -> "点赞".equals(last()) && diverge.getDivergeCount() == 0);
        v(R.id.btn_laugh).performClick();
        assertEquals(1, diverge.getDivergeCount());
    }

    @Test
    public void giftShowsItsRowForThreeSeconds() {
        ViewGroup gifts = v(R.id.giftRoot);
        click(v(R.id.btn_gift));
        ViewGroup row = (ViewGroup) gifts.getChildAt(0);
        // Row children 1 and 2 carry the name and the gift text shown for the gift.
        assertEquals("B", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals("送出了一个礼物", ((TextView) row.getChildAt(2)).getText().toString());
        // Advances the main looper by three seconds; by then the row must have been removed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, gifts.getChildCount());
    }

    /** Text over 160 UTF-8 bytes (54 CJK characters) is refused; 160 bytes go. */
    @Test
    public void chatSendsToGroupAndFeedRefusesOverlongAndEmpty() {
        // Each CJK character is 3 UTF-8 bytes: 53 × 3 + 3 = 162 is refused, while 53 × 3 + 1 for
        // the "a" is exactly 160 and is sent.
        String cjk = new String(new char[53]).replace('\0', '字');
        Dialog d = type(v(R.id.btn_audience_chat), cjk + "字");
        assertTrue(d instanceof TCInputTextMsgDialog);
        // The refused text must not reach the group at all.
        assertNull(last());
        type(v(R.id.btn_audience_chat), cjk + "a");
        await(() -> feed().equals(Arrays.asList("小丁:" + cjk + "a")));
        assertEquals(cjk + "a", last());
        // A text of only whitespace counts as empty.
        type(v(R.id.btn_audience_chat), " ");
        assertEquals("input can not be empty!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imServerMessagesShowWithSenderNicknameAndDeletedGroupEndsLive() {
        TIMTextElem elsewhere = new TIMTextElem();
        elsewhere.setText("elsewhere");
        // A message for another group must never show; this is checked only at the end, after the
        // later messages have been handled.
        TIMManager.getInstance().receive("group9", "13800000003", elsewhere);
        TIMTextElem text = new TIMTextElem();
        text.setText("hi");
        TIMManager.getInstance().receive(G, "13800000003", text);
        await(() -> feed().contains("观众:hi"));
        // A join tip shows as the nickname, a colon and a space, then the joined text.
        TIMManager.getInstance().receive(G, "13800000003", new TIMGroupTipsElem(TIMGroupTipsType.Join, "13800000003"));
        await(() -> feed().contains("观众: 进入房间"));
        // The pusher's delete-group notice ends the live session with a toast.
        TIMManager.getInstance().receive(G, "13800000002", new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE, "13800000002", "", null));
        await(() -> "直播已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feed().contains("观众:elsewhere"));
    }

    @Test
    public void focusUnfollowsAndFollowsThePusherLabelFollowingTheAnswer() throws Exception {
        TextView focus = v(R.id.btn_focus_hh);
        assertEquals("已关注", focus.getText().toString());
        click(focus);
        await(() -> focus.getText().toString().equals("关注"));
        // The label follows the server's answer: after an unfollow, the server's count drops to 0.
        assertEquals(0, followings());
        click(focus);
        await(() -> focus.getText().toString().equals("已关注"));
        assertEquals(1, followings());
        server.stop();
        click(focus);
        // With the server down, the tap fails with a toast and the label keeps its old value.
        await(() -> "关注主播失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", focus.getText().toString());
    }

    @Test
    public void pushSheetStartsLiveOrShortVideoAndTappingVideoShowsActionRow() {
        pick("直播");
        awaitStarted(main, PushActivity.class);
        pick("短视频");
        awaitStarted(main, ShortVideoActivity.class);
        // Opening the chat input hides the action row; the dialog is dismissed so that the next
        // tap reaches the video view, which shows the row again.
        click(v(R.id.btn_audience_chat));
        assertEquals(View.GONE, v(R.id.ll_action).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        click(v(R.id.txcvv_audience));
        assertEquals(View.VISIBLE, v(R.id.ll_action).getVisibility());
    }

    @Test
    public void videoRoomCommentsListOldestFirstAndPostedCommentReloadsLast() throws Exception {
        post("send_code", "{\"mobilePhone\":\"13800000003\"}");
        // Signs a second user in through the code that the test server last issued for that phone,
        // so the comments below come from 观众 and not from the viewer.
        String token = post("login", "{\"mobilePhone\":\"13800000003\",\"verificationCode\":\"" + server.lastCode("13800000003") + "\"}").get("jwtToken").getAsString();
        post("video/comment/4", "{\"content\":\"一\"}", token);
        post("video/comment/4", "{\"content\":\"二\"}", token);
        // A VIDEO room swaps the bottom bar for the comment button.
        assertEquals(View.GONE, v(R.id.bottom_bar).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.video_comment).getVisibility());
        click(v(R.id.video_comment));
        // Runs the pending fragment transaction so that the sheet can be looked up right away by
        // its empty tag.
        main.getSupportFragmentManager().executePendingTransactions();
        ItemListDialogFragment sheet = (ItemListDialogFragment) main.getSupportFragmentManager().findFragmentByTag("");
        await(() -> sheet.getDialog().isShowing());
        View list = sheet.getView().findViewById(R.id.rv);
        // Comments are listed oldest first; the posted "三" reloads the list, lands last and shows
        // the viewer's nickname.
        await(() -> texts(list, R.id.tv_content).equals(Arrays.asList("一", "二")));
        assertEquals(Arrays.asList("观众", "观众"), texts(list, R.id.tv_name));
        type(sheet.getView().findViewById(R.id.btn_input), "三");
        await(() -> texts(list, R.id.tv_content).equals(Arrays.asList("一", "二", "三")));
        assertEquals("小丁", texts(list, R.id.tv_name).get(2));
        server.stop();
        // A reload with the server down logs onError; once the list is laid out again, it must
        // still show the three comments.
        sheet.getVideoComment();
        await(() -> ShadowLog.getLogsForTag("ItemListDialogFragment").stream().anyMatch(l -> l.msg.startsWith("onError")));
        list.requestLayout();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("一", "二", "三"), texts(list, R.id.tv_content));
        type(sheet.getView().findViewById(R.id.btn_input), "");
        assertEquals("input can not be empty!", ShadowToast.getTextOfLatestToast());
    }
}
