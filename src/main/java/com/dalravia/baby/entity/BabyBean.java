/*
 * Serializable so it can travel in a Bundle, as BabyListActivity does for editing through the
 * BabysBean.BabyBean subclass. Every field is a string kept as received, with no parsing or
 * checks.
 */
package com.dalravia.baby.entity;

import java.io.Serializable;

/**
 * A baby as the add and edit calls return it.
 */
public class BabyBean implements Serializable {
    /**
     * The baby's own id, sent to delBaby and passed as the babyId extra. It is not the user-role
     * id that BabysBean carries.
     */
    private String id;
    private String localName;
    private String nickName;
    private String sex;
    /**
     * Kept as text. MyViewPagerAdapter parses it with the yyyy-MM-dd pattern, and a failed parse
     * leaves the age text unchanged.
     */
    private String birthday;
    private String headerImgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        this.headerImgUrl = headerImgUrl;
    }
}
