/*
 * Serializable data read by MyViewPagerAdapter to fill a pager page. imgUrl is appended to
 * NetInter.SERVER to load the picture. An empty address shows a placeholder instead, and
 * firstThing and describtion are shown as they are. Every field is a string set from outside, and
 * days and photoIndex are shown as text without being parsed.
 */
package com.dalravia.baby.entity;

import java.io.Serializable;

/**
 * A baby photo. createDay is "yyyy,MM,dd" and keys the calendar cells. Ads shown between photos
 * use the same bean with no createtime and the ad's link in state.
 */
public class BabyImgBean implements Serializable {
    private String babyPicId;
    private String imgUrl;
    /**
     * Null and empty count alike, since the adapter tests it with TextUtils.isEmpty. Either one
     * switches the page to the ad layout.
     */
    private String createtime;
    private String createDay;
    /**
     * An empty or null value makes the page show a fixed placeholder text.
     */
    private String address;
    private String firstThing;
    private String describtion;
    private String days;
    private String photoIndex;
    private String state;
    /**
     * Read only for photo pages, where its localName, nickName and birthday build the name and age
     * line. Ad pages never read it.
     */
    private BabysBean.BabyBean baby;

    public String getBabyPicId() {
        return babyPicId;
    }

    public void setBabyPicId(String babyPicId) {
        this.babyPicId = babyPicId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreateDay() {
        return createDay;
    }

    public void setCreateDay(String createDay) {
        this.createDay = createDay;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFirstThing() {
        return firstThing;
    }

    public void setFirstThing(String firstThing) {
        this.firstThing = firstThing;
    }

    public String getDescribtion() {
        return describtion;
    }

    public void setDescribtion(String describtion) {
        this.describtion = describtion;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getPhotoIndex() {
        return photoIndex;
    }

    public void setPhotoIndex(String photoIndex) {
        this.photoIndex = photoIndex;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public BabysBean.BabyBean getBaby() {
        return baby;
    }

    public void setBaby(BabysBean.BabyBean baby) {
        this.baby = baby;
    }
}
