package com.dalravia.baby.entity;

/**
 * One calendar cell as shown: solar is {year, month, day}, type 0/1/2 is previous/own/next month,
 * day is the text shown, url and babyImgBean are the day's photo.
 */
public class BCalendarBean extends DateBean {
    private boolean iscurrentMonth;
    private String url;
    private BabyImgBean babyImgBean;

    public boolean isIscurrentMonth() {
        return iscurrentMonth;
    }

    public void setIscurrentMonth(boolean iscurrentMonth) {
        this.iscurrentMonth = iscurrentMonth;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public BabyImgBean getBabyImgBean() {
        return babyImgBean;
    }

    public void setBabyImgBean(BabyImgBean babyImgBean) {
        this.babyImgBean = babyImgBean;
    }
}
