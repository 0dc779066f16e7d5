/*
 * Turns Unix timestamps given in seconds into date strings, clock strings and day-of-month
 * numbers, using the device's default time zone.
 */
package com.calvolin.gamesdk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateFormatter {
    /**
     * Shared by the three format methods, and each call replaces it with a new formatter for its
     * own pattern.
     */
    private static SimpleDateFormat formatter = null;

    public static String formatDate(long timeStamp) {
        // Seconds become milliseconds in long arithmetic; for example, 90 becomes 90000.
        Date date = new Date(timeStamp * 1000L);
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    public static int getDayOfMonth(long timeStamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeStamp * 1000L);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public static int getTodayDayOfMonth() {
        Calendar c = Calendar.getInstance();
        // The current time is already in milliseconds, so it needs no scaling, unlike the seconds
        // passed to getDayOfMonth.
        c.setTimeInMillis(System.currentTimeMillis());
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatClock(long timeStamp) {
        Date date = new Date(timeStamp * 1000L);
        formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(date);
    }

    public static String formatDateSlash(long timeStamp) {
        Date date = new Date(timeStamp * 1000L);
        formatter = new SimpleDateFormat("yyyy/MM/dd");
        return formatter.format(date);
    }
}
