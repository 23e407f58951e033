package com.tencent.imsdk;

/**
 * Stand-in for Tencent's IM SDK user profile: the nickname only.
 */
public class TIMUserProfile {

    private final String nickName;

    TIMUserProfile(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
