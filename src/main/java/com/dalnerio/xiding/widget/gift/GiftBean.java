/*
 * Plain data holder for one gift row; its getters feed GiftRootLayout.loadGift.
 */
package com.dalnerio.xiding.widget.gift;

/**
 * One gift to show: who sent it (name, avatar resource) and what (name, image resource).
 */
public class GiftBean {

    private int group;
    private Long sortNum;
    /**
     * A drawable resource id, passed to setImageResource when the row is built.
     */
    private int giftImage;
    private String giftName;
    private String userName;
    /**
     * Also a drawable resource id, shown in the row's round avatar image.
     */
    private int userAvatar;

    public void setGroup(int group) {
        this.group = group;
    }

    public void setSortNum(Long sortNum) {
        this.sortNum = sortNum;
    }

    public int getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(int giftImage) {
        this.giftImage = giftImage;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(int userAvatar) {
        this.userAvatar = userAvatar;
    }
}
