package com.dalnerio.xiding.bean;

/**
 * Answer of POST room: the caller's new live room, which also carries its push address.
 */
public class RoomResult extends RoomsResult.ContentBean {
    private String roomId;
    private String pushUrl;

    public String getRoomId() {
        return roomId;
    }

    public String getPushUrl() {
        return pushUrl;
    }
}
