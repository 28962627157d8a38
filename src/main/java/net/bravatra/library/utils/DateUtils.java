package net.bravatra.library.utils;

import java.util.Calendar;

/**
 * 日历工具：月份从1开始。
 */
public class DateUtils {

    /** Days in the month, e.g. 29 for 2016-2. */
    public static int getDaysOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Weekday of the month's first day, 0 for Sunday to 6 for Saturday: the blank cells before day 1. */
    public static int getWeekdayOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
