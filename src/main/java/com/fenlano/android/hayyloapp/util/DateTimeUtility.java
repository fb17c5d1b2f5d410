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
}
