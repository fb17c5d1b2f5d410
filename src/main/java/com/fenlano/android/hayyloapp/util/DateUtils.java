package com.fenlano.android.hayyloapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates to and from text. A format may hold '%s' (quoted, e.g. "E d'%s' MMM") where the day's
 * ordinal suffix goes: 17 gives "17th". Text that does not parse gives null.
 */
public class DateUtils {

    public static Date dateFromString(String date, String format) {
        if (date == null) return null;
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String dateToString(Date date, String format) {
        if (date == null) return null;
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /** As dateToString, with the day's suffix put where the format has '%s'. */
    public static String dateToStringSuffix(Date date, String format) {
        if (date == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return String.format(dateToString(date, format), daySuffix(calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /** As dateFromString, for text whose day may carry its suffix ("17th Dec 2026" with "d MMM yyyy"). */
    public static Date dateFromStringSuffix(String date, String format) {
        if (date == null) return null;
        return dateFromString(date.replaceAll("(\\d)(st|nd|rd|th)\\b", "$1"), format);
    }

    /** Re-formats date from one format to another (with the day's suffix); null when it does not parse. */
    public static String getUtilsDateFormat(String date, String fromFormat, String toFormat) {
        return dateToStringSuffix(dateFromString(date, fromFormat), toFormat);
    }

    /** The calendar's moment in the given format. */
    public static String getDateFormat(Calendar calendar, String format) {
        return dateToString(calendar.getTime(), format);
    }

    /** The calendar moved up to the next half hour (9:10 gives 9:30, 9:40 gives 10:00; 9:30 stays). */
    public static Calendar getThirtyMinuterRound(Calendar calendar) {
        int minute = calendar.get(Calendar.MINUTE);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (minute % 30 != 0) {
            calendar.add(Calendar.MINUTE, 30 - minute % 30);
        }
        return calendar;
    }

    private static String daySuffix(int day) {
        if (day >= 11 && day <= 13) return "th";
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /** Now, in UTC, as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentUTCTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** A UTC date in format, as a Date. */
    public static Date dateFromUTCString(String date, String format) throws java.text.ParseException {
        SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
        parser.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return parser.parse(date);
    }

    /** The time from date1 to date2 in unit, rounded down. */
    public static long getDateDiff(Date date1, Date date2, java.util.concurrent.TimeUnit unit) {
        return unit.convert(date2.getTime() - date1.getTime(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
