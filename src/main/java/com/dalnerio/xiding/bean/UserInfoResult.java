package com.dalnerio.xiding.bean;

/**
 * Answer of GET user/profile and user/{id}/profile.
 */
public class UserInfoResult {
    private UserProfile profile;

    public UserProfile getProfile() {
        return profile;
    }
}
