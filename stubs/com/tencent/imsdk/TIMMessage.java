package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tencent's IM SDK message: a list of elements, the sender's identifier and the
 * conversation it came in.
 */
public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    String sender;
    TIMConversation conversation;

    public void addElement(TIMElem elem) {
        elements.add(elem);
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    /**
     * The sender's identifier; null until the message is sent or received.
     */
    public String getSender() {
        return sender;
    }

    /**
     * The conversation a received message came in; null for one not yet received.
     */
    public TIMConversation getConversation() {
        return conversation;
    }
}
