package cn.braletor.ott.education.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers; times are milliseconds. Parse failures never throw.
 */
public class YkDateUtils {

    public static String timeLongToTimeStr(long time, String pattern) {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe. The
        // device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** Re-formats a date string; returns the input unchanged when it does not parse. */
    public static String timeStrToTimeStr(String time, String fromPattern, String toPattern) {
        // Null and empty input give "", not the input.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
        } catch (Exception e) {
            return time;
        }
    }

    /** Request time for pay requests, "yyyyMMddHHmmss"; time 0 (server time unknown) uses the clock. */
    public static String getHUAWEIDateString(long time) {
        // Zero and negative values both fall back to the device clock.
        return timeLongToTimeStr(time > 0 ? time : System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    /** The parsed date; today when the text does not parse. */
    public static Calendar getCalendar(String time, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            // A null time throws inside the try as well, so the calendar stays at now.
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
        } catch (Exception e) {
            // keep today
        }
        return calendar;
    }

    public static Calendar todayTime() {
        return Calendar.getInstance();
    }

    /** False when the day of a is after the day of b, true otherwise. */
    public static boolean compareTime(Calendar a, Calendar b) {
        // A null on either side counts as "not after", so the result is true.
        if (a == null || b == null) {
            return true;
        }
        int ay = a.get(Calendar.YEAR);
        int by = b.get(Calendar.YEAR);
        if (ay != by) {
            return ay < by;
        }
        // Only the calendar day counts; the time of day is ignored, so the same day gives true.
        // Both calendars are assumed to use the same calendar system.
        return a.get(Calendar.DAY_OF_YEAR) <= b.get(Calendar.DAY_OF_YEAR);
    }

    /** Parses "yyyy-MM-dd"; today for an empty or bad date. */
    public static Calendar getCalendarHMD(String time) {
        return getCalendar(time, "yyyy-MM-dd");
    }
}
