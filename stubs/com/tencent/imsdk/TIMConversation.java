package com.tencent.imsdk;

/**
 * Stand-in for Tencent's IM SDK conversation: sending needs a signed-in user, who becomes the
 * sender; the conversation keeps its last message.
 */
public class TIMConversation {

    TIMMessage lastMsg;
    private final String peer;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    /**
     * The group id or user id on the other side.
     */
    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            TIMManager.post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        msg.sender = user;
        lastMsg = msg;
        TIMManager.post(() -> callBack.onSuccess(msg));
    }

    /**
     * The last message sent or received here, or null.
     */
    public TIMMessage getLastMsg() {
        return lastMsg;
    }
}
