/*
 * Builds appfront endpoint URLs and reads the distance lookup URL, each from private shared
 * preferences with a string-resource default, and sorts the signed-in user by the numeric type
 * LoginHelper reports. A URL is the stored or default base followed directly by a BaseAPIKind's
 * lower-cased name, so each enum constant's spelling is its endpoint path.
 */
package com.fenlano.android.hayyloapp.conn;

import android.content.Context;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.LoginHelper;

import java.util.Locale;

/**
 * Where the appfront API lives. The base URL is a setting (key base_url in these preferences, the
 * string app_front_base_url by default); each kind is a path under it, its name in lower case.
 */
public class HttpSharedPreference {
    /**
     * Renaming this points at a different preferences file, so any base or distance URL stored
     * under the old name stops being read.
     */
    public static final String PREF_NAME = "HttpSharedPreference";
    public static final String KEY_BASE_URL = "base_url";
    /** The distance lookup's URL format (key distance_url; google_distace_api_coordinate_to_coordinate by default). */
    public static final String KEY_DISTANCE_URL = "distance_url";

    /**
     * Only name() is used, never ordinal(), so constants can be reordered freely, but renaming one
     * changes the path it calls.
     */
    public enum BaseAPIKind {
        LOGIN, LOGOUT, COMPANY_INFOR, VERSION, USER_ADD_PROFILE,
        ACCEPT, ADD_TIME, ADD_TIME_FEEDBACK, ADD_TIME_WORKER, APPLY_REQUEST, AVAILABILITY_UPDATE,
        AVAILABLE_TIME, CALCULATE_TRAVEL_KM, CANCEL_REQUEST, CANCEL_SCHEDULE, CHECK_IN, CHECK_IN_GET_SETTING,
        CLIENT_CREATE, CLIENT_DELETE, CLIENT_LIST, DECLINE, DOCUMENT_LIST, FAMILY_CONTACT, GET_SCHEDULE, MENU_FORM, MENU_LIST, RATING,
        MESSAGE_POST_SCHEDULE, MESSAGE_POST_WORKER, MESSAGE_READ, MESSAGE_SCHEDULE, MESSAGE_WORKER,
        NON_WORKING_CREATE, NON_WORKING_DELETE, NON_WORKING_LIST, NOTIFICATION,
        NOTIFICATION_UPDATE_STATUS, OFFER_DETAIL, OFFER_JOIN, OFFER_LIST, PEOPLE_LIST, QUICK_REQUEST_ADD_INSTRUCTION,
        QUICK_REQUEST_ADD_VISIT, QUICK_REQUEST_APPROVE_VISIT, QUICK_REQUEST_DETAIL,
        QUICK_REQUEST_EXTEND_SERVICE, QUICK_REQUEST_LIST, QUICK_REQUEST_LIST_WORKER_APPLIED,
        QUICK_REQUEST_RETRY_PAYMENT, QUICK_REQUEST_SELECT_WORKER, QUICK_REQUEST_SERVICE_CONFLICT, REMINDER_CLIENT_LIST,
        REMINDER_CREATE, REMINDER_DETAIL, REMINDER_LIST, REMINDER_MARK_AS_COMPLETE, REQUESTS_APPLY, REQUESTS_CANCEL,
        REQUESTS_DETAIL, REQUESTS_LIST, REQUEST_POST_LIKE, SCHEDULE_CLIENT_PROFILE, SERVICE_REQUEST_COMMENT,
        SERVICE_REQUEST_COMMENT_LIST, SERVICE_REQUEST_DETAIL, SERVICE_REQUEST_SERVICE_POST,
        SERVICE_REQUEST_SERVICE_TYPE, SERVICE_REQUEST_STATUS, SHIFT_DETAIL, SHIFT_SEND_ETA,
        SOCIAL_FEED_LIST, SOCIAL_POST_DETAIL, SOCIAL_POST_COMMENT, SOCIAL_POST_DELETE,
        SOCIAL_POST, SOCIAL_TEAM_LIST, TASK_COMMENT_LIST, TASK_COMMENT_POST, TASK_COMPLETE,
        TASK_CREATE, TASK_DELETE, TASK_DETAIL, TASK_IT, TASK_LIKE, TASK_LIST, TASK_LIST_SHIFT,
        UPDATE_CLIENT_FAF_PROFILE, UPDATE_PROFILE, UPDATE_SCHEDULE_TIME, USER_GET_TOKEN_CLIENT,
        USER_REGISTER_PAYMENT
    }

    /** The signed-in user is a client or care recipient (types 5, 8). */
    public static boolean isAccountClient() {
        // Types 5 and 8 both count as a client; any other value, including an unknown one, gives
        // false.
        int userType = LoginHelper.getInstance().userType();
        return userType == 5 || userType == 8;
    }

    /** The signed-in user is company staff (type 12): admins and managers. */
    public static boolean isAccountAdmin() {
        return LoginHelper.getInstance().userType() == 12;
    }

    /**
     * Answers exactly as isAccountAdmin, so managers and admins cannot be told apart here.
     */
    public static boolean isAccountManager() {
        return isAccountAdmin();
    }

    public static String getAppFrontAPI(Context context, BaseAPIKind kind) {
        // Preferences are read on each call, so a newly stored base_url applies to the next URL
        // built; the resource default is used only while the key is absent.
        String baseUrl = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_BASE_URL, context.getString(R.string.app_front_base_url));
        return baseUrl + kind.name().toLowerCase(Locale.US);
    }

    public static String getDistanceUrl(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_DISTANCE_URL, context.getString(R.string.google_distace_api_coordinate_to_coordinate));
    }
}
