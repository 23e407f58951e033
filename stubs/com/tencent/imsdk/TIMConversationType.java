package com.tencent.imsdk;

/**
 * Stand-in for Tencent's IM SDK conversation kinds.
 */
public enum TIMConversationType {
    Group
}
