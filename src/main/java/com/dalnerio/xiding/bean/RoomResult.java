package com.dalnerio.xiding.bean;

/**
 * Answer of POST room: the caller's new live room.
 */
public class RoomResult {
    private int id;
    private String roomId;
    private String groupId;
    private String pushUrl;
    private PusherBean pusher;

    public int getId() {
        return id;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public PusherBean getPusher() {
        return pusher;
    }

    public static class PusherBean {
        private int id;
        private ProfileBean profile;

        public int getId() {
            return id;
        }

        public ProfileBean getProfile() {
            return profile;
        }

        public static class ProfileBean extends UserProfile {
        }
    }
}
