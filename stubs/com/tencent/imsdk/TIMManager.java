package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tencent's IM SDK (native library + cloud service): an in-process IM client. It
 * signs in, keeps conversations, and hands messages that the IM server delivers
 * (see {@link #receive}) to the registered listeners. Callbacks run on the main looper.
 */
public class TIMManager {

    static final int ERR_INVALID_PARAMETERS = 1;
    static final int ERR_NOT_LOGGED_IN = 2;

    private static final TIMManager instance = new TIMManager();

    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * Called once by the Application at start: a new process starts signed out, with no
     * listeners or conversations.
     */
    public boolean init(Context context) {
        listeners.clear();
        conversations.clear();
        loginUser = null;
        return true;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Signs in: a non-empty identifier and signature succeed, anything else fails.
     */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            post(() -> callBack.onError(ERR_INVALID_PARAMETERS, "identifier or userSig is empty"));
            return;
        }
        loginUser = identifier;
        post(callBack::onSuccess);
    }

    /**
     * The signed-in identifier, or null before a successful login.
     */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    /** Stops delivery to this listener only; messages already handed out still reach it. */
    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + ":" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /**
     * The IM server hands over a message that another member sent to a group: it is recorded in
     * that group's conversation and every listener gets it as a one-message list, in order of
     * registration, until one returns true.
     */
    public void receive(String groupId, String sender, TIMElem elem) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        msg.sender = sender;
        msg.conversation = getConversation(TIMConversationType.Group, groupId);
        msg.conversation.lastMsg = msg;
        List<TIMMessageListener> current = new ArrayList<>(listeners);
        post(() -> {
            for (TIMMessageListener listener : current) {
                if (listener.onNewMessages(Collections.singletonList(msg))) {
                    break;
                }
            }
        });
    }
}
