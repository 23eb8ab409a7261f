package com.brirotra.hzj.utils;

import android.content.Context;

import com.brirotra.hzj.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates travel as "yyyy-MM-dd" (use, departure and check-in days) and as "yyyy-MM-dd HH:mm:ss"
 * (registration deadlines). A day counts from its local midnight.
 */
public class DateUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final long MINUTE_MILLIS = 60 * 1000L;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * @return the date as "yyyy-MM-dd"
     */
    public static String getDateString(Date date) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(date);
    }

    /**
     * @param day "yyyy-MM-dd"
     * @return midnight of that day, or null when the text is not such a date
     */
    public static Date getSpecifiedDay(String day) {
        try {
            return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param day "yyyy-MM-dd"
     * @return the day count days after it, as "yyyy-MM-dd"
     */
    public static String getSpecifiedDayAfterToString(String day, int count) {
        Date date = getSpecifiedDay(day);
        if (date == null) {
            return day;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, count);
        return getDateString(calendar.getTime());
    }

    /**
     * @param day "yyyy-MM-dd"
     * @return the next day, as "yyyy-MM-dd"
     */
    public static String getSpecifiedDayAfterToString(String day) {
        return getSpecifiedDayAfterToString(day, 1);
    }

    /**
     * @return midnight of the day count days after today (0 = today)
     */
    public static Date getTodayAfter(int count) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, count);
        return calendar.getTime();
    }

    /**
     * @return the day count days after today, as "yyyy-MM-dd"
     */
    public static String getTodayAfterToString(int count) {
        return getDateString(getTodayAfter(count));
    }

    /**
     * Whether the day is not earlier than today plus preDay days: a ticket that must be bought
     * preDay days ahead may be used on that day, and an unpaid order for today or later is still
     * payable (preDay 0).
     * @param day "yyyy-MM-dd" (any text after the date is ignored)
     */
    public static boolean timeIsTrue(Context context, String day, int preDay) throws ParseException {
        Date date = new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).parse(day);
        return !date.before(getTodayAfter(preDay));
    }

    /**
     * The time left until a deadline.
     * @param time "yyyy-MM-dd HH:mm:ss"
     * @return R.string.expired once the deadline has passed, otherwise the days, hours and minutes
     * left (R.string.time_difference)
     */
    public static String getTimeDifference(Context context, String time) throws ParseException {
        Date deadline = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(time);
        return timeLeft(context, deadline.getTime() - System.currentTimeMillis());
    }

    /**
     * The time left until the end of a last day: the day itself still counts.
     * @param day "yyyy-MM-dd"
     */
    public static String getTimeDifferenceAddDay(Context context, String day) throws ParseException {
        Date date = new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).parse(day);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return timeLeft(context, calendar.getTimeInMillis() - System.currentTimeMillis());
    }

    private static String timeLeft(Context context, long left) {
        if (left <= 0) {
            return context.getString(R.string.expired);
        }
        long days = left / DAY_MILLIS;
        long hours = (left % DAY_MILLIS) / HOUR_MILLIS;
        long minutes = (left % HOUR_MILLIS) / MINUTE_MILLIS;
        return context.getString(R.string.time_difference, days, hours, minutes);
    }

    private DateUtils() {
    }
}
