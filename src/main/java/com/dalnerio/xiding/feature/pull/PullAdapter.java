/*
 * Turns a list of rooms into layout_pull pages, each showing the pusher's name, avatar and count,
 * a follow label, a particle view and an empty chat feed. The adapter registers itself as a global
 * IM message listener and as the send listener of the shared input dialog. selectRoom must be
 * called with the page on screen before lines can land, because it sets rvChat and chatAdapter and
 * switches group membership. Text and join tips from the current group are resolved to nicknames
 * through a profile HTTP request, then added to that feed. Sent text goes to the same group and is
 * echoed with the stored nickname once the send succeeds.
 */
package com.dalnerio.xiding.feature.pull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalnerio.xiding.R;
import com.dalnerio.xiding.bean.ChatMsg;
import com.dalnerio.xiding.bean.RoomsResult;
import com.dalnerio.xiding.bean.UserInfoResult;
import com.dalnerio.xiding.common.TCInputTextMsgDialog;
import com.dalnerio.xiding.feature.chat.ChatAdapter;
import com.dalnerio.xiding.utils.GsonUtils;
import com.dalnerio.xiding.utils.SPUtils;
import com.dalnerio.xiding.utils.ToastUtils;
import com.dalnerio.xiding.widget.DivergeView;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.TXLivePlayer;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * One page per room, each with its own chat feed. Incoming IM messages of the selected room's
 * group and text sent from the input dialog are both added to the feed of the selected page.
 */
public class PullAdapter extends BaseQuickAdapter<RoomsResult.ContentBean, BaseViewHolder> implements TIMMessageListener, TCInputTextMsgDialog.OnTextSendListener {
    /**
     * Reassigned on every bind, so it refers to the particle view of the page bound last.
     */
    DivergeView divergeView;
    private Context mContext;
    private TXLivePlayer livePlayer;
    private TCInputTextMsgDialog mInputTextMsgDialog;
    //粒子发射的bitmap集合
    private ArrayList<Bitmap> bitmaps;
    /**
     * Group currently joined. It decides which incoming messages are kept and where sent text
     * goes, and it is null until a room is selected.
     */
    private String groupId;
    private EditText etInput;
    /**
     * This field and chatAdapter point at the feed of the page last passed to selectRoom, and are
     * null before the first call.
     */
    private RecyclerView rvChat;
    private ChatAdapter chatAdapter;
    HashMap<String, String> hashMap = new HashMap<>();
    private String nickName;

    public PullAdapter(Context context, TCInputTextMsgDialog mInputTextMsgDialog, ArrayList<RoomsResult.ContentBean> data) {
        super(R.layout.layout_pull, data);
        this.mContext = context;
        this.livePlayer = new TXLivePlayer(context);
        // parseMessage keeps only the messages of the selected room's group.
        TIMManager.getInstance().addMessageListener(this);
        this.mInputTextMsgDialog = mInputTextMsgDialog;
        // Read once at construction and used as the prefix of the user's own sent lines.
        this.nickName = SPUtils.getInstance().getString("user-nickname");
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomsResult.ContentBean data) {
        // Set again on every bind, so the shared dialog keeps reporting to this adapter.
        mInputTextMsgDialog.setmOnTextSendListener(this);
        //初始化主播信息
        initPusherInfo(helper, data.getPusher().getProfile(),data.isHasFollowed());
        // VIDEO rooms replace the chat bottom bar with the video comment entry. getType() must not
        // be null here.
        if (data.getType().equals("VIDEO")) {
            //隐藏聊天底部按钮，显示视频评论
            helper.getView(R.id.bottom_bar).setVisibility(View.GONE);
            helper.getView(R.id.video_comment).setVisibility(View.VISIBLE);
        } else {
            //初始化粒子发射器
            initDivergeView(helper);
        }
        //初始化粒子发射器
        initDivergeView(helper);
        //初始化聊天feed
        // Each bound page gets an empty feed of its own; selectRoom points incoming and sent
        // lines at the feed of the page on screen.
        RecyclerView chatList = helper.getView(R.id.rv_pull_chat);
        // A new layout manager and an empty ChatAdapter are set on each bind, so a recycled holder
        // loses the lines of its previous room.
        chatList.setLayoutManager(new LinearLayoutManager(mContext));
        chatList.setAdapter(new ChatAdapter(new ArrayList<>()));
        //绑定事件
        helper.addOnClickListener(R.id.btn_like)
                .addOnClickListener(R.id.btn_laugh)
                .addOnClickListener(R.id.btn_share)
                .addOnClickListener(R.id.btn_push)
                .addOnClickListener(R.id.btn_audience_chat)
                .addOnClickListener(R.id.btn_gift)
                .addOnClickListener(R.id.txcvv_audience)
                .addOnClickListener(R.id.btn_focus_hh)
                .addOnClickListener(R.id.video_comment);
    }

    /**
     * The page on screen: its feed gets the lines, and its room's group is joined in place of the
     * last one and gets the sent text. A null id joins nothing, and onTextSend then sends nothing.
     */
    public void selectRoom(View itemView, String groupId) {
        // The cast relies on convert having installed a ChatAdapter on this RecyclerView.
        rvChat = itemView.findViewById(R.id.rv_pull_chat);
        chatAdapter = (ChatAdapter) rvChat.getAdapter();
        // The feed is repointed on every call, but membership changes only when the id differs.
        // For example, calling with "A" and then "B" quits A and joins B, while calling with "B"
        // again only moves the feed.
        if (!TextUtils.equals(this.groupId, groupId)) {
            if (this.groupId != null) {
                quitGroup(this.groupId);
            }
            this.groupId = groupId;
            if (groupId != null) {
                joinGroup(groupId);
            }
        }
    }

    /**
     * 关注主播
     *
     * @param id 主播id
     */
    private void followTheAnchor(int id) {
        // Posts to user/follow/{id} and only shows a toast on either outcome. The follow label is
        // not changed here.
        EasyHttp.post("user/follow/" + id)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showTost(mContext, "关注主播失败");
                    }

                    @Override
                    public void onSuccess(String json) {
                        ToastUtils.showTost(mContext, "关注主播成功：");
                    }
                });
    }

    /**
     * 初始化主播信息
     */
    private void initPusherInfo(BaseViewHolder helper, RoomsResult.ContentBean.PusherBean.ProfileBean profile,boolean hasFollowed) {
        // With a null profile the name, count and avatar are left as they are, but the follow
        // label is still set from hasFollowed.
        if (profile!=null) {
            if (profile.getNickname()!=null) {
                helper.setText(R.id.iv_audience_name, profile.getNickname());
            }
            helper.setText(R.id.iv_audience_fans, profile.getFollowingsCount() + "人在线");
            if (profile.getAvatar() != null) {
                // Glide loads the avatar URL asynchronously into the round image view.
                Glide.with(mContext).load(profile.getAvatar()).into((CircleImageView) helper.getView(R.id.iv_audience_avatar));
            }
        }
        if (hasFollowed) {
            helper.setText(R.id.btn_focus_hh,"已关注");
        }else {
            helper.setText(R.id.btn_focus_hh,"关注");
        }
    }

    private void joinGroup(String groupId) {
        // "live" is passed as the join reason. A join is requested on every room change, and
        // failures are only logged.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "live", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //接口返回了错误码 code 和错误描述 desc，可用于定位请求失败原因
                Logger.d("加入群组失败 " + desc);
            }

            @Override
            public void onSuccess() {
                Logger.d("加入群组成功");
            }

        });
    }

    private void quitGroup(String groupId) {
        // The quit is not awaited: selectRoom asks to join the new group right after, and both
        // results are only logged.
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.d("退出群组失败 " + desc);
            }

            @Override
            public void onSuccess() {
                Logger.d("退出群组成功");
            }
        });
    }

    /**
     * 初始化粒子发射器，获显示布局以及设置资源
     */
    private void initDivergeView(BaseViewHolder helper) {
        // Rebuilt on each bind in a fixed order: index 0 is the like image and index 1 is the
        // laugh image, as Provider expects. requireNonNull throws if a drawable is missing, and
        // each drawable must be a BitmapDrawable.
        bitmaps = new ArrayList<>();
        bitmaps.add(((BitmapDrawable) Objects.requireNonNull(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.like, null))).getBitmap());
        bitmaps.add(((BitmapDrawable) Objects.requireNonNull(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.laugh, null))).getBitmap());
        divergeView = helper.getView(R.id.diverge_view);
        // Posting waits until the view has been measured, so the width is known. The end point is
        // the top centre, using integer division; a width of 1081 gives (540, 0).
        divergeView.post(() -> {
            divergeView.setEndPoint
                    (new PointF(divergeView.getMeasuredWidth() / 2, 0));
            divergeView.setDivergeViewProvider(new Provider());
        });
    }


    /**
     * 消息监听
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        parseMessage(list);
        // Returning false lets any later TIM listeners receive the same messages as well.
        return false;
    }

    /**
     * 消息监听自动解析消息类型，进行领域分发
     *
     * @param msgs
     */
    private void parseMessage(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            // A message whose conversation peer differs from the current groupId is skipped whole.
            if (!TextUtils.equals(groupId, msg.getConversation().getPeer())) {
                continue;
            }
            final String sender = msg.getSender();
            Logger.d("发送方：" + sender + msg);
            // A message can carry several elements, and each is handled on its own.
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                switch (elem.getType()) {
                    case Text:
                        //...处理文本消息
                        Logger.d("收到一条文本消息");
                        // The sender's profile is fetched before the line is added as
                        // "nickname:text", and the line is dropped if the request fails. Lines
                        // appear in the order the responses arrive, and go to whichever feed is
                        // current at that moment.
                        EasyHttp.get("user/" + sender + "/profile")
                                .execute(new SimpleCallBack<String>() {
                                    @Override
                                    public void onError(ApiException e) {

                                    }

                                    @Override
                                    public void onSuccess(String json) {
                                        System.out.println("用户信息是：" + json);
                                        UserInfoResult userInfoResult = GsonUtils.fromJson(json, UserInfoResult.class);
                                        String nickname = userInfoResult.getProfile().getNickname();
                                        TIMTextElem textElem = (TIMTextElem) elem;
                                        ChatMsg chatMsg = new ChatMsg();
                                        chatMsg.msg = nickname + ":" + textElem.getText();
                                        chatAdapter.addData(chatMsg);
										// Scrolls to the newest line; with 5 items the position is
										// 4.
										rvChat.scrollToPosition(chatAdapter.getItemCount()-1);
                                    }
                                });
                        break;
                    case Custom:
                        //...处理自定义消息
                        byte[] data = ((TIMCustomElem) elem).getData();
                        // A custom payload is decoded with the platform default charset and only
                        // logged.
                        String str = "";
                        // An empty or null payload skips only this element.
                        if (data != null && data.length != 0) {
                            str = new String(data);
                        } else {
                            Logger.d("userData == null");
                            break;
                        }
                        Logger.d("onNewMessage subType = %s content = %s", "Custom", str);
                        break;
                    case GroupTips:
                        //...处理群消息
                        TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
                        TIMGroupTipsType tipsType = tipsElem.getTipsType();
                        // The operating user's id is used for the profile lookup when someone
                        // joins.
                        String userId = tipsElem.getOpUser();
                        Logger.d("onNewMessage tipsType = %s content = %s", tipsType, userId);
                        switch (tipsType) {
                            case Join:
                                //有用户加入群
                                Logger.d("有用户加入聊天室");
                                // A join is shown as "nickname: 进入房间" once the profile request
                                // succeeds. A quit is only logged.
                                EasyHttp.get("user/" + userId + "/profile")
                                        .execute(new SimpleCallBack<String>() {
                                            @Override
                                            public void onError(ApiException e) {

                                            }

                                            @Override
                                            public void onSuccess(String json) {
                                                UserInfoResult userInfoResult = GsonUtils.fromJson(json, UserInfoResult.class);
                                                String nickname = userInfoResult.getProfile().getNickname();
                                                ChatMsg chatMsg = new ChatMsg();
                                                chatMsg.msg = nickname+": 进入房间";
                                                chatAdapter.addData(chatMsg);
												rvChat.scrollToPosition(chatAdapter.getItemCount()-1);
                                            }
                                        });
                                break;
                            case Quit:
                                Logger.d("有用户退出聊天室");
                                //有用户退出群
                                break;
                            default:
                                break;
                        }
                        break;
                    case GroupSystem:
                        //...处理群系统消息
                        TIMGroupSystemElem systemElem = (TIMGroupSystemElem) elem;
                        TIMGroupSystemElemType systemElemType = systemElem.getSubtype();
                        String opUser = new String(systemElem.getOpUser());
                        String nickName = systemElem.getOpUserInfo().getNickName();
                        Logger.d("onNewMessage subType = %s content = %s systemElemType = %s nickName = %s", systemElemType.ordinal(), opUser, systemElemType, nickName);
                        switch (systemElemType) {
                            // A dismissed group only shows a toast; the feed and groupId stay as
                            // they are.
                            case TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE://群解散
                                ToastUtils.showTost(mContext, "直播已结束");
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 粒子发射器所需bit的提供者
     */
    class Provider implements DivergeView.DivergeViewProvider {

        @Override
        public Bitmap getBitmap(Object item) {
            // item must be an Integer index: 0 gives like and 1 gives laugh. The result is null
            // before any bind, and other indexes throw.
            return bitmaps == null ? null : bitmaps.get((int) item);
        }
    }


    /**
     * 发送消息
     *
     * @param text 文字
     */
    @Override
    public void onTextSend(String text, boolean tanmuOpen) {
        Log.i(TAG, "onTextSend: 输出的文字是：" + text);
        // Empty text is ignored.
        if (text.length() == 0) {
            return;
        }
        try {
            // The limit counts UTF-8 bytes, not characters: 160 ASCII letters pass, while 60 CJK
            // characters are 180 bytes and are rejected without sending.
            if (text.getBytes("utf8").length > 160){
                ToastUtils.showTost(mContext,"请输入内容");
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        TIMMessage msg = new TIMMessage();
//添加文本内容
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
//将elem添加到消息
        msg.addElement(elem);
//发送消息
//获取会话扩展实例
        if (groupId !=null) {
            // The message goes to the group conversation of the current room. Without a current
            // group nothing is sent and nothing is shown.
            TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
                    .sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int code, String errMsg) {
                            //错误码 code 和错误描述 errMsg，可用于定位请求失败原因
                            Logger.d("send message failed. code: " + code + " errmsg: " + errMsg);
                            // On failure the sender id and the error text are added to the feed,
                            // without scrolling.
                            ChatMsg chatMsg = new ChatMsg();
                            chatMsg.msg = msg.getSender()+" " +errMsg;
                            chatAdapter.addData(chatMsg);
                        }

                        @Override
                        public void onSuccess(TIMMessage msg) {
                            for(int i = 0; i < msg.getElementCount(); ++i) {
                                // Each element of the echoed message is cast to a text element and
                                // shown with the stored nickName, so no profile request is made
                                // for the user's own lines.
                                TIMTextElem textElem = (TIMTextElem) msg.getElement(i);
                                ChatMsg chatMsg = new ChatMsg();
                                chatMsg.msg = nickName+":"+textElem.getText();
                                chatAdapter.addData(chatMsg);
								rvChat.scrollToPosition(chatAdapter.getItemCount()-1);
                            }
                            Logger.e("SendMsg ok");
                        }
                    });
        }
    }
}
