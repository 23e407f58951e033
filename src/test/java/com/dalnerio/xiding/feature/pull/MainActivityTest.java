/*
 * Tests of the main pager, which shows one room per full-screen page of a vertical RecyclerView:
 * the follow and recommend tabs, paging by 80 on recommend and by 10 on follow, retries and the
 * stop after an empty page, pull-to-refresh, and which page's player is running. The seed is built
 * per test from the test's method name through the TestName rule. open signs in with a given
 * phone, keeps the ActivityController so that lifecycle steps can be driven, and caches the list.
 * The helpers wait on the adapter's count, settle the pager on a page, fire the refresh listener,
 * and count the activity's log lines, which act as a record of the requests it made.
 */
package com.dalnerio.xiding.feature.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.ServerTest;
import com.dalnerio.xiding.feature.me.MeActivity;
import com.dalnerio.xiding.utils.SPUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.rtmp.TXLivePlayer;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpHeaders;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends ServerTest {

    @Rule
    public TestName name = new TestName();
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView rv;

    /** V(id 1) follows A(2) and B(3), A follows B; P(5) has 12 rooms (82 for the recommend test); W(6) follows no one; C(4)'s room is the newest. */
    @Override
    protected String seed() {
        StringBuilder rooms = new StringBuilder();
        // Each generated room ends with a comma because the three fixed rooms follow it; starting
        // at -70 instead of 0 yields 82 rooms for P instead of 12.
        for (int i = name.getMethodName().startsWith("recommend") ? -70 : 0; i < 12; i++) rooms.append("{\"pusher\":\"13800000004\"},");
        return "{\"users\":[{\"phone\":\"13800000000\"},{\"phone\":\"13800000001\",\"nickname\":\"A\"},{\"phone\":\"13800000002\"},{\"phone\":\"13800000003\"},"
                + "{\"phone\":\"13800000004\",\"nickname\":\"P\"},{\"phone\":\"13800000005\"}],\"rooms\":[" + rooms
                + "{\"pusher\":\"13800000002\",\"type\":\"VIDEO\",\"acceleratePlayUrl\":\"http://b.mp4\"},{\"pusher\":\"13800000001\",\"acceleratePlayUrl\":\"rtmp://a\"},"
                + "{\"pusher\":\"13800000003\"}],\"follows\":[[\"13800000000\",\"13800000001\"],[\"13800000000\",\"13800000002\"],[\"13800000001\",\"13800000002\"]]}";
    }

    private void open(String phone) throws Exception {
        // signIn returns the launch intent here; the controller is kept so that one test can
        // pause, stop, restart and resume the same activity.
        controller = Robolectric.buildActivity(MainActivity.class, signIn(phone)).setup();
        main = controller.get();
        rv = main.findViewById(R.id.rv_list);
    }

    private void awaitCount(int n) {
        // The count alone could match before anything is drawn, so this also requires at least one
        // laid-out child before page(n) is used.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n && rv.getChildCount() > 0);
    }

    private View page(int n) {
        // Returns null while position n is not laid out.
        return rv.getLayoutManager().findViewByPosition(n);
    }

    /** Scrolls to page n and lets the pager settle there. */
    private void settle(int n) {
        rv.scrollToPosition(n);
        await(() -> page(n) != null);
        // scrollToPosition only lays the page out; calling the layout manager's idle handling is
        // what a finished swipe would do, and it is what starts playback and load-more here.
        rv.getLayoutManager().onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    private void refresh() {
        SwipeRefreshLayout layout = main.findViewById(R.id.swipeRefreshLayout);
        // setRefreshing(true) only shows the spinner, so the private listener is fetched by
        // reflection and called directly, just as a pull gesture would call it.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    private String text(int page, int id) {
        return ((TextView) page(page).findViewById(id)).getText().toString();
    }

    private static String showing(View page) {
        return ((TXCloudVideoView) page.findViewById(R.id.txcvv_audience)).getShowing();
    }

    /** MainActivity's log lines starting with prefix: one per room list answered, one per load-more request. */
    private static long logs(String prefix) {
        // Counts every captured line since the test began, so the values grow over the course of a
        // test and are never reset.
        return ShadowLog.getLogsForTag("MainActivity").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    @Test
    public void followTabShowsAndPlaysSettledPageMeStopsItAndBackOnceWarns() throws Exception {
        open("13800000000");
        // V follows A and B, so the follow tab lists their two rooms, A's first.
        awaitCount(2);
        View first = page(0);
        assertEquals("A", text(0, R.id.iv_audience_name));
        assertEquals("1人在线", text(0, R.id.iv_audience_fans));
        assertEquals("已关注", text(0, R.id.btn_focus_hh));
        assertEquals("rtmp://a", showing(first));
        // The RTMP page and, further down, the MP4 page start the player with different play
        // types.
        assertEquals(0, TXLivePlayer.getLastStarted().getPlayType());
        rv.scrollToPosition(1);
        await(() -> page(1) != null);
        // Scrolling alone already stops the page that was left, before the new page settles and
        // starts playing.
        assertNull(showing(first));
        settle(1);
        assertEquals("http://b.mp4", showing(page(1)));
        assertEquals(4, TXLivePlayer.getLastStarted().getPlayType());
        click(main.findViewById(R.id.btn_me));
        // Opening the me screen stops the shown page; the lifecycle round trip below must resume
        // that same page.
        assertNull(showing(page(1)));
        awaitStarted(main, MeActivity.class);
        controller.pause().stop().restart().resume();
        assertEquals("http://b.mp4", showing(page(1)));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A single back press only warns and leaves the activity running.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** Typing on the shown page sends to its room's group and shows in its own feed only. */
    @Test
    public void chatOnAPageShownAgainGoesToItsRoomAndFeed() throws Exception {
        open("13800000000");
        awaitCount(2);
        // Page 1 is settled first so that its chat list can be captured, and the test then returns
        // to page 0, which is being shown again.
        settle(1);
        RecyclerView other = page(1).findViewById(R.id.rv_pull_chat);
        settle(0);
        type(page(0).findViewById(R.id.btn_audience_chat), "hi");
        RecyclerView feed = page(0).findViewById(R.id.rv_pull_chat);
        await(() -> feed.getChildCount() == 1);
        // V has no nickname in the seed, so the feed shows a fallback name in front of the text.
        assertEquals("用户0000:hi", ((TextView) feed.getChildAt(0)).getText().toString());
        String group = ((PullAdapter) rv.getAdapter()).getData().get(0).getGroupId();
        assertEquals("hi", ((TIMTextElem) TIMManager.getInstance().getConversation(TIMConversationType.Group, group).getLastMsg().getElement(0)).getText());
        // The page that was left must not receive the message typed on page 0.
        assertEquals(0, other.getAdapter().getItemCount());
    }

    /** 85 rooms: the first 80, then page 1 of 80 adds the other 5; a refresh starts over at page 0. */
    @Test
    public void recommendLoadsRoomsByEightyRefreshReloadsItAndFollowTabComesBack() throws Exception {
        open("13800000000");
        awaitCount(2);
        // The recommend tab loads 80 of the 85 rooms first; settling on index 79, the last of
        // them, asks for page 1, which adds the other 5.
        click(main.findViewById(R.id.btn_recommend));
        awaitCount(80);
        // V does not follow the pusher of the first recommended room, so its button reads "关注".
        assertEquals("关注", text(0, R.id.btn_focus_hh));
        settle(79);
        awaitCount(85);
        // One more room for V: after the refresh starts over at page 0 with 80, the next load-more
        // gives 80 + 6 = 86.
        post("room", "{\"name\":\"n\"}", SPUtils.getInstance().getString("jwtToken"));
        refresh();
        awaitCount(80);
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        settle(79);
        awaitCount(86);
        click(main.findViewById(R.id.btn_fllow));
        awaitCount(2);
    }

    @Test
    public void emptyFollowListReloadsThenLoadsMoreUntilAnEmptyPage() throws Exception {
        // W follows no one, so the list holds a single placeholder item that carries a reload
        // button.
        open("13800000005");
        awaitCount(1);
        View reload = page(0).findViewById(R.id.btn_reload);
        assertNotNull(reload);
        String token = SPUtils.getInstance().getString("jwtToken");
        // Following P and then reloading shows P's rooms 10 at a time: 10 of the 12 at first.
        post("user/follow/5", "{}", token);
        click(reload);
        awaitCount(10);
        assertEquals("P", text(0, R.id.iv_audience_name));
        // A refused load-more asks for the same page again when the last room binds again.
        EasyHttp.getInstance().addCommonHeaders(new HttpHeaders("Authorization", "Bearer expired"));
        settle(9);
        await(() -> logs("onError: getFollowedRooms") == 1);
        // Restoring the token does not retry by itself; the sweep to 9 below rebinds the last
        // room, which requests page 1 again and reaches 12 rooms.
        EasyHttp.getInstance().addCommonHeaders(new HttpHeaders("Authorization", "Bearer " + token));
        for (int n : new int[] {0, 3, 6, 9}) settle(n);
        awaitCount(12);
        assertNotNull(page(9));
        settle(11);
        // Four room lists answered: the empty first list, the reload, page 1 and page 2, which
        // comes back empty; the refused request logs an error and is not counted.
        await(() -> logs("房间信息") == 4);
        for (int n : new int[] {0, 3, 6, 11}) settle(n);
        // Three load-more requests: the refused one, its retry and the empty page 2; settling on
        // 11 again after the empty page asks for nothing more.
        assertEquals(3, logs("onLoadMoreRequested"));
        refresh();
        awaitCount(10);
        // After a refresh, paging works again, and binding index 9 is enough to load the two
        // remaining rooms.
        rv.scrollToPosition(9);
        awaitCount(12);
        // A failed refresh keeps the rooms shown.
        server.stop();
        refresh();
        // The spinner must clear even when the refresh fails, and the 12 rooms must stay in place.
        await(() -> !((SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(12, rv.getAdapter().getItemCount());
    }
}
