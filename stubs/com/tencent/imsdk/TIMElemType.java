package com.tencent.imsdk;

/**
 * Stand-in for Tencent's IM SDK element kinds.
 */
public enum TIMElemType {
    Text, Custom, GroupTips, GroupSystem
}
