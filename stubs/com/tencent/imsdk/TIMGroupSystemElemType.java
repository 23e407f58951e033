package com.tencent.imsdk;

/**
 * Stand-in for Tencent's IM SDK group system notice kinds.
 */
public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE,
    TIM_GROUP_SYSTEM_ADD_GROUP_ACCEPT_TYPE,
    TIM_GROUP_SYSTEM_INVITED_TO_GROUP_TYPE
}
