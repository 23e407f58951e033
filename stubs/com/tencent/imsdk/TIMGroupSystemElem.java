/*
 * Holds a group system notice's kind, acting user, that user's nickname and extra bytes, all fixed
 * at construction.
 */
package com.tencent.imsdk;

/**
 * Stand-in for Tencent's IM SDK group system notice (group deleted, join accepted, invited),
 * built by the IM server.
 */
public class TIMGroupSystemElem extends TIMElem {

    private final TIMGroupSystemElemType subtype;
    private final String opUser;
    private final TIMUserProfile opUserInfo;
    private final byte[] userData;

    public TIMGroupSystemElem(TIMGroupSystemElemType subtype, String opUser, String opNickName, byte[] userData) {
        this.subtype = subtype;
        this.opUser = opUser;
        this.opUserInfo = new TIMUserProfile(opNickName);
        this.userData = userData;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public String getOpUser() {
        return opUser;
    }

    public TIMUserProfile getOpUserInfo() {
        return opUserInfo;
    }

    public byte[] getUserData() {
        return userData;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }
}
