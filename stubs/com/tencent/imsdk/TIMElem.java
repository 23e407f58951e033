package com.tencent.imsdk;

/**
 * Stand-in for Tencent's IM SDK message element.
 */
public abstract class TIMElem {

    public abstract TIMElemType getType();
}
