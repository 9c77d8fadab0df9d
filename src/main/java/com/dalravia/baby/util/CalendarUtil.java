package com.dalravia.baby.util;

import com.dalravia.baby.entity.DateBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Dates of the month calendar. Months count from 1; weeks start on Sunday.
 */
public class CalendarUtil {

    /**
     * Today as {year, month, day}.
     */
    public static int[] getCurrentDate() {
        Calendar c = Calendar.getInstance();
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * The {year, month} of a month page, page 0 being the start month.
     */
    public static int[] positionToDate(int position, int startYear, int startMonth) {
        int months = startYear * 12 + startMonth - 1 + position;
        return new int[]{months / 12, months % 12 + 1};
    }

    /**
     * The month page of a year and month, page 0 being the start month.
     */
    public static int dateToPosition(int year, int month, int startYear, int startMonth) {
        return (year - startYear) * 12 + month - startMonth;
    }

    /**
     * The whole weeks that hold the given month: the days before it from the previous month
     * (type 0), the month's own days (type 1) and the days after it from the next month (type 2).
     * A day's text is its number, or the text specifyMap (may be null) has for its unpadded
     * "y-M-d".
     */
    public static List<DateBean> getMonthDate(int year, int month, Map<String, String> specifyMap) {
        List<DateBean> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int before = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int after = (7 - (before + daysInMonth) % 7) % 7;
        c.add(Calendar.DAY_OF_MONTH, -before);
        for (int i = 0; i < before + daysInMonth + after; i++) {
            int[] solar = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
            DateBean bean = new DateBean();
            bean.setSolar(solar);
            bean.setType(i < before ? 0 : i < before + daysInMonth ? 1 : 2);
            String key = solar[0] + "-" + solar[1] + "-" + solar[2];
            if (specifyMap != null && specifyMap.containsKey(key)) {
                bean.setDay(specifyMap.get(key));
            } else {
                bean.setDay(String.valueOf(solar[2]));
            }
            list.add(bean);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
