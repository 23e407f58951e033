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
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends ServerTest {

    private MainActivity main;
    private RecyclerView rv;

    /** V(id 1) follows A(2) and B(3), A follows B; P(5) has 12 rooms; W(6) follows no one; C(4)'s room is the newest. */
    @Override
    protected String seed() {
        StringBuilder rooms = new StringBuilder();
        for (int i = 0; i < 12; i++) rooms.append("{\"pusher\":\"13800000004\"},");
        return "{\"users\":[{\"phone\":\"13800000000\"},{\"phone\":\"13800000001\",\"nickname\":\"A\"},{\"phone\":\"13800000002\"},{\"phone\":\"13800000003\"},"
                + "{\"phone\":\"13800000004\",\"nickname\":\"P\"},{\"phone\":\"13800000005\"}],\"rooms\":[" + rooms
                + "{\"pusher\":\"13800000002\",\"type\":\"VIDEO\",\"acceleratePlayUrl\":\"http://b.mp4\"},{\"pusher\":\"13800000001\",\"acceleratePlayUrl\":\"rtmp://a\"},"
                + "{\"pusher\":\"13800000003\"}],\"follows\":[[\"13800000000\",\"13800000001\"],[\"13800000000\",\"13800000002\"],[\"13800000001\",\"13800000002\"]]}";
    }

    private void open(String phone) throws Exception {
        main = launch(MainActivity.class, signIn(phone));
        rv = main.findViewById(R.id.rv_list);
    }

    private void awaitCount(int n) {
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n && rv.getChildCount() > 0);
    }

    private View page(int n) {
        return rv.getLayoutManager().findViewByPosition(n);
    }

    /** Scrolls to page n and lets the pager settle there. */
    private void settle(int n) {
        rv.scrollToPosition(n);
        await(() -> page(n) != null);
        rv.getLayoutManager().onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    private void refresh() {
        SwipeRefreshLayout layout = main.findViewById(R.id.swipeRefreshLayout);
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
        return ShadowLog.getLogsForTag("MainActivity").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    @Test
    public void followTabShowsAndPlaysSettledPageMeStopsItAndBackOnceWarns() throws Exception {
        open("13800000000");
        awaitCount(2);
        View first = page(0);
        assertEquals("A", text(0, R.id.iv_audience_name));
        assertEquals("1人在线", text(0, R.id.iv_audience_fans));
        assertEquals("已关注", text(0, R.id.btn_focus_hh));
        assertEquals("rtmp://a", showing(first));
        assertEquals(0, TXLivePlayer.getLastStarted().getPlayType());
        rv.scrollToPosition(1);
        await(() -> page(1) != null);
        assertNull(showing(first));
        settle(1);
        assertEquals("http://b.mp4", showing(page(1)));
        assertEquals(4, TXLivePlayer.getLastStarted().getPlayType());
        click(main.findViewById(R.id.btn_me));
        assertNull(showing(page(1)));
        awaitStarted(main, MeActivity.class);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void recommendLoadsAllRoomsRefreshReloadsItAndFollowTabComesBack() throws Exception {
        open("13800000000");
        awaitCount(2);
        click(main.findViewById(R.id.btn_recommend));
        awaitCount(15);
        assertEquals("关注", text(0, R.id.btn_focus_hh));
        post("room", "{\"name\":\"n\"}", SPUtils.getInstance().getString("jwtToken"));
        refresh();
        awaitCount(16);
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        click(main.findViewById(R.id.btn_fllow));
        awaitCount(2);
    }

    @Test
    public void emptyFollowListReloadsThenLoadsMoreUntilAnEmptyPage() throws Exception {
        open("13800000005");
        awaitCount(1);
        View reload = page(0).findViewById(R.id.btn_reload);
        assertNotNull(reload);
        post("user/follow/5", "{}", SPUtils.getInstance().getString("jwtToken"));
        click(reload);
        awaitCount(10);
        assertEquals("P", text(0, R.id.iv_audience_name));
        rv.scrollToPosition(9);
        awaitCount(12);
        settle(11);
        await(() -> logs("房间信息") == 4);
        for (int n : new int[] {0, 3, 6, 11}) settle(n);
        assertEquals(2, logs("onLoadMoreRequested"));
        refresh();
        awaitCount(10);
        rv.scrollToPosition(9);
        awaitCount(12);
    }
}
