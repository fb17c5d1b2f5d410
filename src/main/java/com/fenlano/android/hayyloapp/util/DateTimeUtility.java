package com.fenlano.android.hayyloapp.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the web service gives them ("yyyy-MM-dd"), turned into the forms the screens show.
 */
public class DateTimeUtility {
    private static final String WEB_SERVICE_DATE = "yyyy-MM-dd";
    private static final String ADD_TIME_SCREEN_DATE = "EEEE d MMM yyyy";

    /** The screens that show a web service date, each in its own form. */
    public enum ScreenDateType {
        REQUEST_DETAIL
    }

    /**
     * "2027-03-05" gives "Friday 5 Mar 2027". A date that does not parse is shown as it came, and
     * null as "".
     */
    public static String getDateStringForAddTimeScreen(String webServiceDate) {
        if (TextUtils.isEmpty(webServiceDate)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(WEB_SERVICE_DATE, Locale.getDefault()).parse(webServiceDate);
            return new SimpleDateFormat(ADD_TIME_SCREEN_DATE, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return webServiceDate;
        }
    }

    /**
     * Whether times may be added: the server's date (its first ten characters, "yyyy-MM-dd") is on
     * or after the start date. Dates that do not parse allow nothing.
     */
    public static boolean allowAddTimes(String serverDateTime, String startDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(WEB_SERVICE_DATE, Locale.US);
            return !format.parse(serverDateTime.substring(0, 10)).before(format.parse(startDate));
        } catch (ParseException | RuntimeException e) {
            return false;
        }
    }

    /** The start date in the screen's form (REQUEST_DETAIL: as the add-time screen shows it). */
    public static String getDateStringWithWebServiceTimestamp(ScreenDateType type, String serverDateTime, String startDate) {
        return getDateStringForAddTimeScreen(startDate);
    }
}
