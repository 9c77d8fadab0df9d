/*
 * Carries the user's id, VIP flag and registration time as strings; nothing here parses the time.
 */
package com.dalravia.baby.entity;

/**
 * The signed-in user as the server sends it; userRegistTime is "yyyy-MM-dd HH:mm:ss".
 */
public class UserBean {
    private String id;
    /**
     * A string, not a boolean; nothing here converts it, so callers compare its text.
     */
    private String isVip;
    private String userRegistTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getUserRegistTime() {
        return userRegistTime;
    }

    public void setUserRegistTime(String userRegistTime) {
        this.userRegistTime = userRegistTime;
    }
}
