/*
 * Holds one page of rooms as the list returned by getContent(), where each entry carries its ids,
 * kind, play address, follow flag and the pusher with a profile. ContentBean is also the base that
 * RoomResult extends, so a newly created room exposes the same getters plus its own.
 */
package com.dalnerio.xiding.bean;

import java.util.List;

/**
 * One page of GET room or room/followed.
 */
public class RoomsResult {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One room entry; its pusher is nested so the publisher's id and profile arrive with the room.
     */
    public static class ContentBean {
        private int id;
        private String groupId;
        private String type;
        private String acceleratePlayUrl;
        private boolean hasFollowed;
        private PusherBean pusher;

        public int getId() {
            return id;
        }

        public String getGroupId() {
            return groupId;
        }

        /**
         * "LIVE" or "VIDEO".
         */
        public String getType() {
            return type;
        }

        public String getAcceleratePlayUrl() {
            return acceleratePlayUrl;
        }

        /**
         * True when the caller already follows this room's pusher.
         */
        public boolean isHasFollowed() {
            return hasFollowed;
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

            /**
             * Adds nothing of its own, so nickname, avatar and followings count come from
             * UserProfile.
             */
            public static class ProfileBean extends UserProfile {
            }
        }
    }
}
