package com.dalravia.baby.entity;

/**
 * One day of a month page as CalendarUtil builds it: solar is {year, month, day}, type 0/1/2 is
 * previous/own/next month, day is the text shown for it.
 */
public class DateBean {
    private int[] solar;
    private int type;
    private String day;

    public int[] getSolar() {
        return solar;
    }

    public void setSolar(int[] solar) {
        this.solar = solar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public BCalendarBean toBCalendarBean() {
        BCalendarBean bean = new BCalendarBean();
        bean.setSolar(solar);
        bean.setType(type);
        bean.setDay(day);
        bean.setIscurrentMonth(type == 1);
        return bean;
    }
}
