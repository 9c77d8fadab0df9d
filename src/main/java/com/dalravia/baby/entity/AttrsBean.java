package com.dalravia.baby.entity;

import java.util.Map;

/**
 * Settings of the month calendar: first and last month as {year, month}, the number of month
 * pages, and specifyMap, texts shown instead of the day number, keyed by unpadded "y-M-d".
 */
public class AttrsBean {
    private int[] startDate;
    private int[] endDate;
    private int count;
    private Map<String, String> specifyMap;

    public int[] getStartDate() {
        return startDate;
    }

    public void setStartDate(int[] startDate) {
        this.startDate = startDate;
    }

    public int[] getEndDate() {
        return endDate;
    }

    public void setEndDate(int[] endDate) {
        this.endDate = endDate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Map<String, String> getSpecifyMap() {
        return specifyMap;
    }

    public void setSpecifyMap(Map<String, String> specifyMap) {
        this.specifyMap = specifyMap;
    }
}
