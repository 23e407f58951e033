package com.tencent.imsdk;

/**
 * Stand-in for Tencent's IM SDK group tip kinds.
 */
public enum TIMGroupTipsType {
    Join, Quit
}
