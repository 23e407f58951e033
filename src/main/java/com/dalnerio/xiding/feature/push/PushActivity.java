/*
 * Runs a live broadcast from the camera and shows the room's chat. After camera permission is
 * granted, createRoom asks the server for a room. Its answer supplies the room id, the chat group
 * id, the streamer's profile and the push URL, and only then do preview and pushing start.
 * Incoming group messages arrive through the TIM listener, are filtered by groupId and turned into
 * chat lines, and most need a profile lookup first so they can show a nickname. Leaving through
 * the back key or the exit dialog, and onDestroy, all stop the stream, unregister the listener and
 * delete the room on the server.
 */
package com.dalnerio.xiding.feature.push;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dalnerio.xiding.R;
import com.dalnerio.xiding.base.BaseActivity;
import com.dalnerio.xiding.bean.ChatMsg;
import com.dalnerio.xiding.bean.RoomResult;
import com.dalnerio.xiding.bean.UserInfoResult;
import com.dalnerio.xiding.feature.chat.ChatAdapter;
import com.dalnerio.xiding.utils.GsonUtils;
import com.dalnerio.xiding.utils.KeyboardUtils;
import com.dalnerio.xiding.utils.SPUtils;
import com.dalnerio.xiding.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PushActivity extends BaseActivity implements TIMMessageListener {
    private static final String TAG = "PushActivity";

    @BindView(R.id.txcvv_anchor)
    TXCloudVideoView videoView;
    /**
     * Created in init and used by every streaming step: preview, push, pause, resume, camera
     * switch and stop.
     */
    private TXLivePusher livePusher;
    private TXLivePushConfig pushConfig;
    @BindView(R.id.ll_action)
    LinearLayout llAction;
    @BindView(R.id.ll_input)
    LinearLayout llInput;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.rv_chat)
    RecyclerView rvChat;
    /**
     * Shared with chatAdapter, which appends to it through addData.
     */
    private List<ChatMsg> chatMsgs = new ArrayList<>();
    private ChatAdapter chatAdapter;
    @BindView(R.id.icon_pusher_avatar)
    CircleImageView pusherAvatar;
    @BindView(R.id.tv_pusher_name)
    TextView pusherName;
    @BindView(R.id.tv_pusher_fans)
    TextView pusherFans;

    /**
     * Set anew on each sendMsg from the group id passed in.
     */
    private TIMConversation conversation;
    /**
     * Null until createRoom succeeds; parseMessage compares each message's peer with it, and
     * sendMsg uses it as the group to send to.
     */
    private String groupId;
    private String nickName;
    /**
     * Zero until createRoom succeeds; deleteRoom builds its path from it.
     */
    private int roomId;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PushActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // 1、创建腾讯云推流 SDK 的核心类
        livePusher = new TXLivePusher(this);
        //2、创建一个 LivePusher 对象需要一个 TXLivePushConfig 的配置项，推流过程中所有流程上的配置参数都在此对象中修改：
        pushConfig = new TXLivePushConfig();
        //3、参数设置完成以后，在启动推流之前将该参数设置好，接下来利用该对象完成所有与推流相关的操作：
        pushConfig.setPauseImg(300, 5);
        // The config is handed to the pusher here, and the pause flag is set on the same config
        // object afterwards.
        livePusher.setConfig(pushConfig);
        pushConfig.setPauseFlag(1);
        //4、请求摄像头权限
        requestPermissions();

        // The adapter gets the same list that chat lines are added to, and it is set before the
        // message listener is registered.
        chatAdapter = new ChatAdapter(chatMsgs);
        rvChat.setLayoutManager(new LinearLayoutManager(this));
        rvChat.setAdapter(chatAdapter);
        // This listener gets messages from every conversation. parseMessage keeps only those of
        // this room's group.
        TIMManager.getInstance().addMessageListener(this);

        // Read from shared preferences and used as the prefix of this user's own sent lines.
        nickName = SPUtils.getInstance().getString("user-nickname");
    }

    private void requestPermissions() {
        // Creating the room, and so any streaming, waits for camera permission; if it is denied
        // the activity closes at once.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA)
                .onGranted(permissions -> {
                    createRoom();
                })
                .onDenied(permissions -> {
                    finish();
                })
                .start();
    }

    /**
     * 5、启动推流
     */
    private void startPush(String url) {
        // Preview starts before pushing so that the local view shows the camera while the stream
        // goes to the URL.
        livePusher.startCameraPreview(videoView);// 开始预览本地音视频
        livePusher.startPusher(url);// 开始推流
    }

    /**
     * 6、结束推流
     */
    public void stopRtmpPublish() {
        // Reached from the back key, the exit dialog and onDestroy, so it can run more than once
        // in one exit.
        livePusher.stopCameraPreview(true);// 停止预览本地的音视频
        //调用 stopRtmpPublish 后推流即会停止
        livePusher.stopPusher();// 结束推流
        livePusher.setPushListener(null);
        // A send or profile lookup may still answer after this; its callback then skips the scroll.
        rvChat = null;
        TIMManager.getInstance().removeMessageListener(this);
    }

    private void sendMsg(String id) {
        conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.Group,    //会话类型：群组
                id);                      //群组 Id
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        // The text is read when sending starts, before onClick hides the input row; the field is
        // not cleared.
        elem.setText(etInput.getText().toString());
        msg.addElement(elem);

        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Logger.d("send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                // Each element is cast to TIMTextElem, which holds because this method builds
                // messages with a single text element. A nickname "Amy" and the text "hi" give the
                // line "Amy:hi".
                for (int i = 0; i < msg.getElementCount(); ++i) {
                    TIMTextElem elem = (TIMTextElem) msg.getElement(i);
                    ChatMsg c = new ChatMsg();
                    c.msg = nickName + ":" + elem.getText();
                    chatAdapter.addData(c);
                    if (rvChat != null) {
                        rvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                    }
                }
                Logger.d("SendMsg ok: " + msg.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops streaming and removes the listener before asking the server to delete the room.
        stopRtmpPublish();
        deleteRoom();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the view and the push whenever the activity is no longer visible; onResume undoes
        // both.
        videoView.onPause();
        livePusher.pausePusher();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
        // Also runs on first start, before any push has begun.
        livePusher.resumePusher();  // 请在 onResume 中调用本函数来恢复推流。
    }

    /**
     * 创建房间
     */
    private void createRoom() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", "Android测试直播间");
        jsonObject.addProperty("description", "测试使用");
        EasyHttp.post("room")
                .upJson(jsonObject.toString())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showTost(PushActivity.this, "创建直播间失败，请稍后重试");
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "onSuccess: " + s);
                        RoomResult roomResult = GsonUtils.fromJson(s, RoomResult.class);
                        // All three must hold, or nothing is started and no message is shown. The
                        // stored roomId comes from getId, while the check uses getRoomId.
                        if (roomResult != null && !TextUtils.isEmpty(roomResult.getPushUrl()) && !TextUtils.isEmpty(roomResult.getRoomId())) {
                            roomId = roomResult.getId();
                            groupId = roomResult.getGroupId();
                            RoomResult.PusherBean pusher = roomResult.getPusher();
                            RoomResult.PusherBean.ProfileBean profile = pusher.getProfile();
                            initPusherInfo(profile);
                            startPush(roomResult.getPushUrl());
                        }
                    }
                });
    }

    private void initPusherInfo(RoomResult.PusherBean.ProfileBean profile) {
        if (profile != null) {
            pusherName.setText(profile.getNickname().toString());
            // Shows the count from getFollowingsCount with a suffix, so 12 becomes "12人在线".
            pusherFans.setText(profile.getFollowingsCount() + "人在线");
            Glide.with(this).load(profile.getAvatar()).into(pusherAvatar);
        }
    }

    // 向服务器发送加群通知
    private void joinChatNotify(int roomId, int userId) {
        // Sends userId and roomId as a JSON body; errors are ignored and success is only logged.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("roomId", roomId);
        EasyHttp.post("chat/notify/join")
                .upJson(jsonObject.toString())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "加群通知：onSuccess: " + s);
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    @OnClick({R.id.btn_pull_send, R.id.btn_laugh, R.id.btn_push, R.id.txcvv_anchor, R.id.btn_audience_chat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pull_send:
                // Sends the current input to the room's group; before the room exists groupId is
                // still null.
                sendMsg(groupId);
                llInput.setVisibility(View.GONE);
                llAction.setVisibility(View.VISIBLE);
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.btn_laugh:
                new AlertDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("您确定退出直播吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                stopRtmpPublish();
                                deleteRoom();
                                finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();

                break;
            case R.id.btn_push:
                // The null check guards the camera switch; livePusher is set in init.
                if (livePusher != null) {
                    livePusher.switchCamera();
                }
                break;
            case R.id.txcvv_anchor:
                llInput.setVisibility(View.GONE);
                llAction.setVisibility(View.VISIBLE);
                KeyboardUtils.hideSoftInput(this);
                break;

            case R.id.btn_audience_chat:
                llInput.setVisibility(View.VISIBLE);
                llAction.setVisibility(View.GONE);
                // Making the field focusable in touch mode before requesting focus lets the
                // keyboard open on it.
                etInput.setFocusable(true);
                etInput.setFocusableInTouchMode(true);
                etInput.requestFocus();
                KeyboardUtils.showSoftInput(this);
                break;
        }
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        parseMessage(list);
        // Returning false leaves the messages to any further listeners registered with TIMManager.
        return false;
    }

    private void parseMessage(List<TIMMessage> list) {
        Log.i(TAG, "parseMessage: 消息列表" + list);
        for (TIMMessage msg : list) {
            // Messages whose conversation peer differs from groupId, including those of other
            // groups and single chats, are skipped whole.
            if (!TextUtils.equals(groupId, msg.getConversation().getPeer())) {
                continue;
            }
            for (int j = 0; j < msg.getElementCount(); ++j) {
                TIMElem elem = msg.getElement(j);
                switch (elem.getType()) {
                    case Text:
                        Logger.d("收到一条文本消息");

                        // Each text element starts its own profile lookup, so chat lines appear in
                        // the order the answers arrive, which may differ from the message order;
                        // failed lookups add no line.
                        EasyHttp.get("user/" + msg.getSender() + "/profile")
                                .execute(new SimpleCallBack<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        System.out.println("用户信息是：" + s);
                                        UserInfoResult userInfoResult = GsonUtils.fromJson(s, UserInfoResult.class);
                                        String nickName = userInfoResult.getProfile().getNickname();

                                        // The element is cast inside the callback, so the text
                                        // shown is the one captured for this lookup.
                                        TIMTextElem t = (TIMTextElem) elem;
                                        ChatMsg c = new ChatMsg();
                                        c.msg = nickName + ":" + t.getText();
                                        chatAdapter.addData(c);
                                        if (rvChat != null) {
                                            rvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                                        }
                                    }

                                    @Override
                                    public void onError(ApiException e) {

                                    }
                                });
                        break;
                    case GroupTips:
                        TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
                        TIMGroupTipsType tipsType = tipsElem.getTipsType();
                        // The operator id is the user who joined or quit; it feeds the profile
                        // lookups below.
                        final String userId = tipsElem.getOpUser(); //有人加入或退出群组，获取操作人id
                        Logger.d("onNewMessage tipsType = %s content = %s", tipsType, userId);

                        switch (tipsType) {
                            case Join:
                                Logger.d("有用户加入聊天室");
                                EasyHttp.get("user/" + userId + "/profile")
                                        .execute(new SimpleCallBack<String>() {
                                            @Override
                                            public void onSuccess(String s) {
                                                UserInfoResult userInfoResult = GsonUtils.fromJson(s, UserInfoResult.class);
                                                String nickName = userInfoResult.getProfile().getNickname();
                                                ChatMsg c = new ChatMsg();
                                                // The line is the nickname followed by the join
                                                // suffix, with no separator.
                                                c.msg = nickName + "进入房间";
                                                chatAdapter.addData(c);
                                                if (rvChat != null) {
                                                    rvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                                                }
                                            }

                                            @Override
                                            public void onError(ApiException e) {

                                            }
                                        });
                                break;
                            case Quit:
                                EasyHttp.get("user/" + userId + "/profile")
                                        .execute(new SimpleCallBack<String>() {
                                            @Override
                                            public void onSuccess(String s) {
                                                UserInfoResult userInfoResult = GsonUtils.fromJson(s, UserInfoResult.class);
                                                String nickName = userInfoResult.getProfile().getNickname();
                                                ChatMsg c = new ChatMsg();
                                                c.msg = nickName + "离开房间";
                                                chatAdapter.addData(c);
                                                if (rvChat != null) {
                                                    rvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                                                }
                                            }

                                            @Override
                                            public void onError(ApiException e) {

                                            }
                                        });
                                Logger.d("有用户加入聊天室");
                                break;

                        }
                        break;
                    case GroupSystem:
                        TIMGroupSystemElem systemElem = (TIMGroupSystemElem) elem;
                        TIMGroupSystemElemType sysType = systemElem.getSubtype();
                        // The user data is decoded with the platform's default charset, for
                        // logging only.
                        Logger.d("onNewMessage subType = %s content = %s", sysType, new String(systemElem.getUserData()));
                        switch (sysType) {
                            case TIM_GROUP_SYSTEM_ADD_GROUP_ACCEPT_TYPE:
                                Logger.d("收到一条加入群组消息");
                                break;
                            case TIM_GROUP_SYSTEM_INVITED_TO_GROUP_TYPE:
                                Logger.d("邀请加群（被邀请者能够收到）");
                                break;
                        }
                        break;
                    case Custom:
                        // Custom data is only logged and adds no chat line.
                        byte[] data = ((TIMCustomElem) elem).getData();
                        if (data == null || data.length == 0) {
                            Logger.d("userData == null");
                            // Only this element is skipped; the rest of the batch is still shown.
                            break;
                        } else {
                            Logger.d("onNewMessage subType = Custom content = %s", new String(data));
                        }
                        break;
                    default:
                }
            }
        }
    }

    private void deleteRoom() {
        // Uses the numeric roomId from createRoom; on success the activity finishes, which can
        // happen after an earlier finish call.
        EasyHttp.delete("room/" + roomId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.d("删除直播间失败");
                    }

                    @Override
                    public void onSuccess(String s) {
                        Logger.d("删除直播间成功");
                        finish();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key tears down streaming and the room itself; returning false skips the
            // default back handling.
            stopRtmpPublish();
            deleteRoom();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
