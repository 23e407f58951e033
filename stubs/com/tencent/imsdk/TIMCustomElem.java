package com.tencent.imsdk;

/**
 * Stand-in for Tencent's IM SDK custom element: raw bytes.
 */
public class TIMCustomElem extends TIMElem {

    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
