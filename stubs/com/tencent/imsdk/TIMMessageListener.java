package com.tencent.imsdk;

import java.util.List;

/**
 * Stand-in for Tencent's IM SDK new-message listener; returning true stops delivery to the
 * listeners registered after it.
 */
public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
