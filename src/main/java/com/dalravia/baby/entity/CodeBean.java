package com.dalravia.baby.entity;

/**
 * Reply of the send-code call: the phone the code was sent to.
 */
public class CodeBean {
    private String userPhone;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
