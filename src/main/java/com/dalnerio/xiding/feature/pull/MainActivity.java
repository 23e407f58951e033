/*
 * Shows rooms from a server one per screen in a vertically paged list, and plays the room in view
 * through a single shared TXLivePlayer. There are two lists, followed rooms and recommended rooms.
 * A full fetch replaces roomList and rebuilds the adapter in initRecyclerView, and load-more adds
 * further pages to the same list. The pager listener then calls playVideo and releaseVideo as
 * pages change. Child clicks on a page send likes as IM group messages, show gifts, open comments
 * and follow or unfollow the room's pusher. A background thread checks once a second whether the
 * app process is in the foreground and pauses or resumes the player, until onDestroy sets the
 * shared volatile stop flag.
 */
package com.dalnerio.xiding.feature.pull;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalnerio.xiding.R;
import com.dalnerio.xiding.base.BaseActivity;
import com.dalnerio.xiding.bean.RoomsResult;
import com.dalnerio.xiding.common.ActionSheetDialog;
import com.dalnerio.xiding.common.ShortVideoSheetDialog;
import com.dalnerio.xiding.common.TCInputTextMsgDialog;
import com.dalnerio.xiding.common.widget.OnViewPagerListener;
import com.dalnerio.xiding.common.widget.PagerLayoutManager;
import com.dalnerio.xiding.feature.me.MeActivity;
import com.dalnerio.xiding.feature.pull.fragment.ItemListDialogFragment;
import com.dalnerio.xiding.feature.push.PushActivity;
import com.dalnerio.xiding.feature.shortvideo.ShortVideoActivity;
import com.dalnerio.xiding.utils.GsonUtils;
import com.dalnerio.xiding.utils.ToastUtils;
import com.dalnerio.xiding.videochoose.TCVideoChooseActivity;
import com.dalnerio.xiding.widget.DivergeView;
import com.dalnerio.xiding.widget.gift.GiftBean;
import com.dalnerio.xiding.widget.gift.GiftRootLayout;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own play listener; init registers it on livePlayer, so onPlayEvent and
 * onNetStatus receive this player's events.
 */
public class MainActivity extends BaseActivity implements ITXLivePlayListener {

    /**
     * One player serves every page: playVideo rebinds it to the shown page's video view, and
     * releaseVideo, the Me button and onDestroy stop it.
     */
    private TXLivePlayer livePlayer;
    /**
     * The pager's positions index into this list, so it must hold the same rooms, in the same
     * order, as the adapter showing them.
     */
    private ArrayList<RoomsResult.ContentBean> roomList = new ArrayList<>();
    private PullAdapter videoAdapter;
    private PagerLayoutManager mLayoutManager;
    private TXCloudVideoView mVideoView;
    private final static String TAG = "MainActivity";
    /**
     * Active tab; refresh, reload and load-more compare it with "推荐", and any other value means
     * the followed list. It starts as "关注" because init fetches the followed list first.
     */
    private String type = "关注";
    /**
     * Last page index fetched for each list: a full fetch resets it to 0, load-more raises it
     * before the request and lowers it again on failure.
     */
    private int followPage = 0;
    private int recommendPage = 0;
    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press always shows
     * the toast instead of exiting.
     */
    private long mExitTime;
    private TCInputTextMsgDialog mInputTextMsgDialog;
    /**
     * One dialog fragment is reused for every room; its room id is set just before each show.
     */
    ItemListDialogFragment fragment;//评论加载框
    private ActivityManager activityManager;
    private String packageName;
    /**
     * Written by the main thread in onDestroy and read by the polling thread; volatile so the loop
     * sees the change without other synchronization.
     */
    private volatile boolean stop = false;

    @BindView(R.id.btn_action)
    ImageView btnAction;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.btn_recommend)
    TextView btnRecommend;
    @BindView(R.id.btn_fllow)
    TextView btnFollow;

    /**
     * 直播间
     *
     * @param context
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Built once and passed to each new PullAdapter, so every page shares the same input
        // dialog.
        mInputTextMsgDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
        fragment = new ItemListDialogFragment();
        // Minimum and maximum auto-adjust cache time are both set to 1, so the adjustable range
        // collapses to a single value.
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setAutoAdjustCacheTime(true);
        config.setMinAutoAdjustCacheTime(1);
        config.setMaxAutoAdjustCacheTime(1);
        livePlayer = new TXLivePlayer(this);
        livePlayer.setConfig(config);
        livePlayer.enableHardwareDecode(true);
        // The followed list loads first, matching the initial type. initRecyclerView, reached from
        // its callback, needs mLayoutManager, which is set up below.
        getFollowedRooms();
        mLayoutManager = new PagerLayoutManager(this, OrientationHelper.VERTICAL);
        rvList.setLayoutManager(mLayoutManager);
        // Pull-to-refresh reloads the active tab from page 0; the fetch callbacks clear the
        // spinner on both success and error.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (type.equals("推荐")) {
                    getRooms();
                } else {
                    getFollowedRooms();
                }
            }
        });


        livePlayer.setPlayListener(this);
        // Sets only the action button's listeners; the page's item listeners are attached in
        // initRecyclerView once data arrives.
        initListener();

        //判断app在前台还是后台及腾讯云播放器暂停或者恢复播放
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        packageName = getPackageName();
        // The polling thread has no reference kept; the only way it ends is the stop flag set in
        // onDestroy.
        new Thread(new AppStatus()).start();
    }


    /**
     * Returns true only when a running process named like the package has IMPORTANCE_FOREGROUND; a
     * null process list counts as background. The polling thread calls it every second.
     */
    @SuppressWarnings("deprecation")
    private boolean appOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 点击上传短视频、创建直播间
     */
    private void initListener() {
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choice 1 opens recording; any other index asks for storage permission and then
                // opens the video picker.
                new ShortVideoSheetDialog(MainActivity.this, new ShortVideoSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 1) {
                            //短视频录制并上传
                            ShortVideoActivity.start(MainActivity.this);
                        } else {
                            //上传短视频
                            AndPermission.with(MainActivity.this)
                                    .runtime()
                                    .permission(Permission.Group.STORAGE)
                                    .onGranted(permissions -> {
                                        Intent intent = new Intent(MainActivity.this, TCVideoChooseActivity.class);
                                        startActivity(intent);
                                    })
                                    .onDenied(permissions -> {
                                        // If storage permission is denied, this activity itself is
                                        // finished, which closes the feed as well.
                                        finish();
                                    })
                                    .start();
                        }
                    }
                })
                        .builder()
                        .setTitle("5秒打卡短视频")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .show();
            }
        });
        //长按创建直播间
        btnAction.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Starts pushing a live stream directly, without the sheet that a short click
                // shows.
                PushActivity.start(MainActivity.this);
                // Returning true consumes the long press, so releasing the finger delivers no
                // click and the short-video sheet does not open over the live room.
                return true;
            }
        });
    }

    //加载更多数据
    private void loadmoreData() {
        //推荐房间
        if (type.equals("推荐")) {
            // The first page is 0 in the initial fetch, so the first load-more asks for page 1,
            // the next for page 2, and so on, 80 rooms each like the initial fetch.
            recommendPage++;
            // The page index is sent as a string; with 80 rooms per page, page 1 covers rooms 81
            // to 160 of the server's ordering.
            String pageNo = String.valueOf(recommendPage);
            HttpParams params = new HttpParams();
            params.put("page", pageNo);
            params.put("size", "80");
            params.put("sort", "updatedAt,desc");
            // Called from the adapter's load-more listener. Each outcome tells the adapter
            // something: loadMoreFail lets it retry, loadMoreEnd stops further requests, and
            // loadMoreComplete follows an appended page.
            EasyHttp.get("room")
                    .params(params)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            Log.i(TAG, "onError: getRooms" + e.getMessage());
                            // The same page is asked for again when the last room shows again.
                            recommendPage--;
                            videoAdapter.loadMoreFail();
                        }

                        @Override
                        public void onSuccess(String s) {
                            Log.i(TAG, "房间信息：" + s);
                            RoomsResult result = GsonUtils.fromJson(s, RoomsResult.class);
                            // An empty or unparsable page tells the adapter no more data exists; a
                            // non-empty page is appended to the list in place.
                            if (result == null || result.getContent() == null || result.getContent().size() == 0) {
                                videoAdapter.loadMoreEnd();
                            } else {
                                videoAdapter.loadMoreComplete();
                                if (result != null && result.getContent() != null && result.getContent().size() > 0) {
                                    videoAdapter.addData(result.getContent());
                                } else {
                                    initRecyclerView();
                                    mVideoView = null;
                                }
                            }
                        }
                    });
        } else {
            // The followed list pages by 10: after the initial page 0, the first load-more asks
            // for page 1 (rooms 11 to 20), the next for page 2.
            followPage++;
            String pageNo = String.valueOf(followPage);
            HttpParams params = new HttpParams();
            params.put("page", pageNo);
            params.put("size", "10");
            params.put("sort", "updatedAt,desc");
            EasyHttp.get("room/followed")
                    .params(params)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            Log.i(TAG, "onError: getFollowedRooms" + e.getMessage());
                            // Undoes the increment so the retry asks for the same page again
                            // rather than skipping one.
                            followPage--;
                            videoAdapter.loadMoreFail();
                        }

                        @Override
                        public void onSuccess(String s) {
                            Log.i(TAG, "房间信息：" + s);
                            RoomsResult result = GsonUtils.fromJson(s, RoomsResult.class);
                            // An empty or unparsable page means the list is finished; the adapter
                            // stops asking for more.
                            if (result == null || result.getContent() == null || result.getContent().size() == 0) {
                                videoAdapter.loadMoreEnd();
                            } else {
                                videoAdapter.loadMoreComplete();
                                if (result != null && result.getContent() != null && result.getContent().size() > 0) {
                                    videoAdapter.addData(result.getContent());
                                } else {
                                    initRecyclerView();
                                    mVideoView = null;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 用户订阅的房间 /room/followed
     */
    private void getFollowedRooms() {
        // Reset before the request, so load-more after a reload continues from page 1 even if this
        // fetch fails.
        followPage = 0;
        HttpParams params = new HttpParams();
        params.put("page", "0");
        params.put("size", "10");
        params.put("sort", "updatedAt,desc");
        EasyHttp.get("room/followed")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.i(TAG, "onError: getFollowedRooms" + e.getMessage());
                        // On failure only the spinner stops; roomList and the current adapter keep
                        // what they showed.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The spinner is cleared first, whether or not the result holds any rooms.
                        refreshLayout.setRefreshing(false);
                        Log.i(TAG, "房间信息：" + s);
                        RoomsResult result = GsonUtils.fromJson(s, RoomsResult.class);
                        // The shown list is replaced only now, together with its adapter.
                        roomList.clear();
                        if (result != null && result.getContent() != null && result.getContent().size() > 0) {
                            roomList.addAll(result.getContent());
                            initRecyclerView();
                        } else {
                            // With no rooms, the adapter is rebuilt over the now-empty list so its
                            // empty view and reload button show. mVideoView is cleared so
                            // onDestroy does not touch a page view from the old adapter.
                            initRecyclerView();
                            mVideoView = null;
                        }
                    }
                });
    }


    /**
     * 所有房间 /room
     */
    private void getRooms() {
        // Reset before the request so the next load-more in the "推荐" tab asks for page 1.
        recommendPage = 0;
        HttpParams params = new HttpParams();
        params.put("page", "0");
        params.put("size", "80");
        params.put("sort", "type,asc");
        params.put("sort", "popularity,asc");
        params.put("sort", "updatedAt,desc");
        // Recommended rooms are fetched 80 per page, against 10 for the followed list.
        EasyHttp.get("room")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.i(TAG, "onError: getRooms" + e.getMessage());
                        // A failed fetch leaves the previous list, including the other tab's rooms
                        // if the user just switched.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String s) {
                        refreshLayout.setRefreshing(false);
                        Log.i(TAG, "房间信息：" + s);
                        RoomsResult result = GsonUtils.fromJson(s, RoomsResult.class);
                        // Only a non-empty result replaces the list and rebuilds it; an empty or
                        // failed response leaves the current list and adapter in place.
                        if (result != null && result.getContent() != null && result.getContent().size() > 0) {
                            roomList.clear();
                            roomList.addAll(result.getContent());
                            initRecyclerView();
                        }
                    }
                });
    }


    @OnClick({R.id.btn_me, R.id.btn_recommend, R.id.btn_fllow})
    public void onClick(View v) {
        // Each tab sets type before fetching, so later refresh, reload and load-more calls follow
        // the new tab; the text colours mark the selected tab.
        switch (v.getId()) {
            case R.id.btn_recommend:
                type = "推荐";
                btnRecommend.setTextColor(getResources().getColor(R.color.white));
                btnRecommend.getPaint().setFakeBoldText(true);
                btnFollow.setTextColor(getResources().getColor(R.color.colorGray3));
                getRooms();
                break;
            case R.id.btn_fllow:
                type = "关注";
                btnFollow.setTextColor(getResources().getColor(R.color.white));
                btnRecommend.setTextColor(getResources().getColor(R.color.colorGray3));
                getFollowedRooms();
                break;
            case R.id.btn_me:
                // The stream is stopped before leaving; onRestart starts the visible page again on
                // return.
                livePlayer.stopPlay(true);//停止腾讯云播放器
                MeActivity.start(this);
                break;
            default:
                break;
        }
    }


    private void initRecyclerView() {
        // A new adapter is built on every list load over roomList (load-more appends to it), and
        // the empty view, pager and load-more listeners are registered again each time.
        videoAdapter = new PullAdapter(this, mInputTextMsgDialog, roomList);
        // Replacing the adapter drops the previous pages' views; playback resumes through the
        // pager callbacks of the new layout.
        rvList.setAdapter(videoAdapter);
        videoAdapter.setEnableLoadMore(true);
        // Inflated with rvList as parent only for layout params, not attached; the adapter shows
        // it while its data list is empty.
        View view = getLayoutInflater().inflate(R.layout.layout_empty, rvList, false);
        View btnReload = view.findViewById(R.id.btn_reload);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload fetches the active tab from page 0, as pull-to-refresh does.
                if (type.equals("推荐")) {
                    getRooms();
                } else {
                    getFollowedRooms();
                }
            }
        });
        videoAdapter.setEmptyView(view);
        // The layout manager holds one listener, so each rebuild replaces it. Callbacks always act
        // on the current videoAdapter field.
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            // 页面选择回调
            @Override
            public void onPageSelected(int position, boolean isNext,View itemView) {
                Log.i(TAG, "onPageSelected: 视频正在播放");
                playVideo(position, itemView);
            }

            // 页面释放回调
            @Override
            public void onPageRelease(boolean isNext, int position,View itemView) {
                Log.i(TAG, "onPageRelease: 视频释放了");
                releaseVideo(itemView);
            }

            @Override
            public void onInitComplete(View itemView) {
                // When the first layout completes, the first page (index 0) starts playing without
                // a selection event.
                playVideo(0, itemView);
            }
        });

        videoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.i(TAG, "onLoadMoreRequested:  加载中，哈哈");
                // Load-more is requested through the adapter; loadmoreData appends the page or
                // marks the end or failure.
                loadmoreData();
            }
        }, rvList);

        //动画和按钮点击事件处理
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child views of the clicked page are looked up by adapter position before the
                // switch; each case uses only the ones it needs.
                DivergeView divergeView = (DivergeView) adapter.getViewByPosition(rvList, position, R.id.diverge_view);
                GiftRootLayout giftRootLayout = (GiftRootLayout) adapter.getViewByPosition(rvList, position, R.id.giftRoot);
                LinearLayout inputLayout = (LinearLayout) adapter.getViewByPosition(rvList, position, R.id.ll_input);
                LinearLayout llAction = (LinearLayout) adapter.getViewByPosition(rvList, position, R.id.ll_action);
                EditText etInput = (EditText) adapter.getViewByPosition(rvList, position, R.id.et_input);
                RecyclerView rvPullChat = (RecyclerView) adapter.getViewByPosition(rvList, position, R.id.rv_pull_chat);
                TextView btnFocusHh = (TextView) adapter.getViewByPosition(rvList, position, R.id.btn_focus_hh);
                switch (view.getId()) {
                    case R.id.btn_laugh://点击呵呵
                        divergeView.startDiverges(1);
                        break;
                    case R.id.btn_push:
                        new ActionSheetDialog(MainActivity.this)
                                .builder()
                                .setTitle("请选择操作")
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("直播", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                PushActivity.start(MainActivity.this);
                                            }
                                        })
                                .addSheetItem("短视频", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                ShortVideoActivity.start(MainActivity.this);
                                            }
                                        })
                                .show();
                        break;
                    case R.id.btn_gift://点击礼物
                        // The gift is built here with fixed values and shown only in this page's
                        // gift layout; no request or message is sent.
                        GiftBean bean = new GiftBean();
                        bean.setGroup(1);
                        bean.setSortNum(22L);
                        bean.setGiftImage(R.mipmap.ic_launcher);
                        bean.setGiftName("送出了一个礼物");
                        bean.setUserName("B");
                        bean.setUserAvatar(R.mipmap.ic_launcher);
                        //展示礼物信息
                        giftRootLayout.loadGift(bean);
                        break;
                    case R.id.video_comment://点击评论
                        // The comment dialog gets the room id at the clicked position, so it must
                        // be set before show.
                        fragment.setId(roomList.get(position).getId());//设置聊天房间号
                        fragment.show(getSupportFragmentManager(), "");
                        break;
                    case R.id.btn_audience_chat://点击打开评论输入框
                        showInputMsgDialog();
                        // The action bar hides while typing; tapping the video area brings it
                        // back.
                        llAction.setVisibility(View.GONE);
                        break;
                    case R.id.txcvv_audience://点击视频区域显示操作栏
                        llAction.setVisibility(View.VISIBLE);
                        break;
                    case R.id.btn_like://点击爱心
                        divergeView.startDiverges(0);
                        // The heart animation plays locally; the like goes to the room's IM group
                        // as a text message.
                        like(roomList.get(position).getGroupId());//腾讯云im发送点赞信息
                        break;
                    case R.id.btn_focus_hh://关注和取消关注主播
                        // The button's label picks the action. A follow that succeeds sets it to
                        // "已关注", so the next click unfollows; the argument is the room pusher's
                        // id.
                        if (btnFocusHh.getText().equals("关注")) {
                            followTheAnchor(roomList.get(position).getPusher().getId(), btnFocusHh);
                        } else {
                            unfollowTheAnchor(roomList.get(position).getPusher().getId(), btnFocusHh);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //腾讯云im发送点赞消息
    private void like(String groupId) {
        // The message holds a single text element; sending needs the group id passed in.
        TIMMessage msg = new TIMMessage();
        //添加文本内容
        TIMTextElem elem = new TIMTextElem();
        elem.setText("点赞");
        //将elem添加到消息
        msg.addElement(elem);
        // With a null group id the message is built but never sent, and nothing is reported.
        if (groupId != null) {
            TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)    //获取会话扩展实例
                    .sendMessage(msg, new TIMValueCallBack<TIMMessage>() {         //发送消息回调
                        @Override
                        public void onError(int code, String errMsg) {
                            //错误码code和错误描述errMsg，可用于定位请求失败原因
                            Logger.d("send message failed. code: " + code + " errmsg: " + errMsg);

                        }

                        @Override
                        public void onSuccess(TIMMessage msg) {
                            // Each element is cast to TIMTextElem; the message built above holds
                            // only text elements.
                            for (int i = 0; i < msg.getElementCount(); ++i) {
                                Log.i(TAG, "onSuccess: 点赞" + ((TIMTextElem) msg.getElement(i)).getText());
                            }
                            Logger.e("SendMsg ok");
                        }
                    });
        }
    }

    //评论输入框
    private void showInputMsgDialog() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();

        // The input dialog is stretched to the full display width, and the keyboard is asked to
        // appear when it shows.
        lp.width = display.getWidth();
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();

    }

    //关注主播
    private void followTheAnchor(int userId, TextView btnFocusHh) {
        // The user id is appended to the path. The button label changes only on success, so it
        // matches the server's state after the request.
        EasyHttp.post("user/follow/" + userId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showTost(MainActivity.this, "关注主播失败");
                    }

                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.showTost(MainActivity.this, "关注主播成功：");
                        btnFocusHh.setText("已关注");
                    }
                });

    }

    //取消关注主播
    private void unfollowTheAnchor(int userId, TextView btnFocusHh) {
        // Same flow as followTheAnchor against the unfollow path; on success the label goes back
        // to "关注", so the next click follows again.
        EasyHttp.post("user/unfollow/" + userId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showTost(MainActivity.this, "关注主播失败");
                    }

                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.showTost(MainActivity.this, "关注主播成功：");
                        btnFocusHh.setText("关注");
                    }
                });

    }


    /**
     * Binds the shared player to the page's video view, starts that room's stream, and tells the
     * adapter which chat group the page belongs to. Null views are skipped quietly.
     */
    private void playVideo(int position, View itemView) {
        if (itemView != null) {
            mVideoView = itemView.findViewById(R.id.txcvv_audience);
            if (mVideoView != null) {
                livePlayer.setPlayerView(mVideoView);//绑定播放视图
                if (roomList.size() > 0) {
                    // The position must be a valid index into roomList; only a non-empty list is
                    // checked.
                    String playUrl = roomList.get(position).getAcceleratePlayUrl();
                    // This local type is the room's kind and hides the tab field of the same name
                    // inside this method.
                    String type = roomList.get(position).getType();
                    //视频房间用播放类型4，其余用播放类型0
                    livePlayer.startPlay(playUrl, type.equals("VIDEO") ? 4 : 0);
                    // Chat on this page now goes to and comes from this room's group.
                    videoAdapter.selectRoom(itemView, roomList.get(position).getGroupId());
                }

            }
        }
    }

    private void releaseVideo(View itemView) {
        if (itemView != null) {
            // Stops the single shared player, whichever page released. This ends the stream that
            // the last playVideo started.
            livePlayer.stopPlay(true);//停止拉流
            TXCloudVideoView videoView = itemView.findViewById(R.id.txcvv_audience);
            if (videoView != null) {
                // Only the released page's view is destroyed; the player is rebound to the next
                // view in playVideo.
                videoView.onDestroy();
            }
        }
    }

    /**
     * The Me screen stops the stream, so the page in view plays again on return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Replays the page at the first visible position, using the view the layout manager holds
        // for it.
        int position = mLayoutManager.findFirstVisibleItemPosition();
        playVideo(position, mLayoutManager.findViewByPosition(position));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The polling thread ends its loop at its next check, after at most about a second's
        // sleep.
        stop = true;
        // mVideoView is the view last bound in playVideo, or null after an empty followed-list
        // fetch.
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
        livePlayer.stopPlay(true);//停止拉流
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores the auto-repeat events of a held key, so one long press
        // counts as one press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Example: a press at t shows the toast and records t; a second press before t+2000 ms
        // exits, and one after that shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.showTost(this, "再按一次退出");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            // After finish, the whole process is ended, which also stops the polling thread.
            System.exit(0);
        }
    }

    //================================腾讯云播放器回调================================
    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        //播放事件2006时恢复播放
        if (event == 2006) {
            // Only this one event code resumes the player; every other event is ignored here.
            livePlayer.resume();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    //判断app处于前台还是后台
    private class AppStatus implements Runnable {
        @Override
        public void run() {
            // Clears the flag at start, so a stop set before the thread ran would be overwritten.
            stop = false;
            while (!stop) {
                try {
                    // Runs on the polling thread each second, resuming when in the foreground and
                    // pausing when in the background, whether or not anything is playing.
                    if (appOnForeground()) {
                        // app 切到前台
                        System.out.println("当前App处于前台");

                        livePlayer.resume();
                    } else {
                        // app 切到后台
                        System.out.println("当前App处于后台");
                        livePlayer.pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Sleeps one second between checks; an interrupt is caught, printed and the
                    // loop goes on.
                    TimeUnit.SECONDS.sleep(1);//1s
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
