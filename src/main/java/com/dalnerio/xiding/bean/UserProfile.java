package com.dalnerio.xiding.bean;

/**
 * A user's public profile as the server sends it.
 */
public class UserProfile {
    private String nickname;
    private String avatar;
    private int followingsCount;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFollowingsCount() {
        return followingsCount;
    }
}
