/*
 * Stores the signed-in user's login response and per-user flags in the "login_user" preferences
 * file, and the company's details and the introduction-seen flags in "login_app", through static
 * getters and savers. Getters open the files through the application context and savers through
 * the caller's context; both name the same private file, and Android keeps one instance per file
 * name in a process, so a value saved through one is read back through the other. Every write uses
 * apply(), which updates memory at once and writes to disk later. isLogin holds only after
 * saveUserInfo has stored both an id and a token, and clearUserInfo reverts it.
 */
package com.fenlano.android.hayyloapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.AbstractRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.CompanyInformation;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.LoginResponse;

/**
 * The signed-in user and the company, kept in preferences. User data lives in its own file, so
 * signing out clears it and leaves the company and the app's own flags.
 */
public class LoginHelper {
    /**
     * With two files, clearUserInfo can wipe all of PREF_USER in one call, so any value that must
     * outlive sign-out has to be written to PREF_APP instead.
     */
    private static final String PREF_USER = "login_user";
    private static final String PREF_APP = "login_app";

    /**
     * These strings are the keys already stored on installed devices; renaming one leaves the old
     * value behind and makes its getter fall back to the default.
     */
    private static final String KEY_USER_ID = "userID";
    private static final String KEY_USER_TYPE = "userType";
    private static final String KEY_ACCESS_TOKEN = "accessUserToken";
    private static final String KEY_FIRST_NAME = "firstName";
    private static final String KEY_LAST_NAME = "lastName";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_IS_REQUEST = "isRequest";
    private static final String KEY_IS_USER_ADD_PROFILE = "isUserAddProfile";
    private static final String KEY_IS_FIRST_LOGIN = "isFirstLogin";
    private static final String KEY_IS_SETUP_WORKER = "isSetupWorker";
    private static final String KEY_IS_HAS_SHIFT_MESSAGING = "isHasShiftMessaging";
    private static final String KEY_IS_PRIMARY_FAF = "isPrimaryFaf";
    private static final String KEY_IS_PAYMENT = "isPayment";
    private static final String KEY_IS_SERVICE_INTAKE = "isServiceIntake";
    private static final String KEY_IS_CHECK_IN = "isCheckIn";
    private static final String KEY_IS_CHANGE_NOTIFICATION = "isChangeNotification";
    private static final String KEY_IS_CALL_CHANGE_NOTIFICATION = "isCallChangeNotification";
    private static final String KEY_HAS_APP_ASSIGNMENTS_MENU = "hasAppAssignmentsMenu";
    private static final String KEY_WORKER_ID = "workerID";
    private static final String KEY_CLIENT_NAME = "clientName";
    private static final String KEY_CLIENT_USER_ID = "clientUserID";
    private static final String KEY_CLIENT_FIRST_NAME = "clientFirstName";
    /**
     * Declared with the user keys, but the four introduction keys are read and written only in the
     * app file; only KEY_SETUP_WORKER_SHOWN goes to the user file.
     */
    private static final String KEY_INTRODUCTION_FEED = "introductionFeed";
    private static final String KEY_INTRODUCTION_INVITE_PEOPLE = "introductionInvitePeople";
    private static final String KEY_INTRODUCTION_SCHEDULE = "introductionSchedule";
    private static final String KEY_INTRODUCTION_CR_PROFILE = "introductionCrProfile";
    private static final String KEY_SETUP_WORKER_SHOWN = "setupWorkerShown";

    /**
     * Keys of the app file: the company's name, phone and logo, and the two quick-request
     * introduction flags.
     */
    private static final String KEY_COMPANY_NAME = "companyName";
    private static final String KEY_COMPANY_PHONE = "companyPhone";
    private static final String KEY_COMPANY_LOGO = "companyLogo";
    private static final String KEY_INTRO_QUICK_REQUEST_INTRODUCTION = "introQuickRequestIntroduction";
    private static final String KEY_INTRO_QUICK_REQUEST_PENDING = "introQuickRequestPending";

    /**
     * Created eagerly; every member is static, so the instance holds no state and getInstance only
     * gives callers an object to call through.
     */
    private static final LoginHelper instance = new LoginHelper();

    public static LoginHelper getInstance() {
        return instance;
    }

    /**
     * Lets getters run without a caller's context, as long as FenlanoApplication.getContext()
     * returns a context by the time one is called.
     */
    private static SharedPreferences user() {
        return FenlanoApplication.getContext().getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
    }

    private static SharedPreferences app() {
        return FenlanoApplication.getContext().getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
    }

    /**
     * Writes every field of the response in one editor and one apply, replacing the earlier values
     * together, while keys the response lacks, such as the offer introduction and setup-shown
     * flags, are left as they were. A null string field is stored as a removal of its key, so its
     * getter then returns "".
     */
    public static void saveUserInfo(Context context, LoginResponse data) {
        context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit()
                .putInt(KEY_USER_ID, data.userID)
                .putInt(KEY_USER_TYPE, data.userType)
                .putString(KEY_ACCESS_TOKEN, data.accessUserToken)
                .putString(KEY_FIRST_NAME, data.firstName)
                .putString(KEY_LAST_NAME, data.lastName)
                .putString(KEY_AVATAR, data.avatar)
                .putBoolean(KEY_IS_REQUEST, data.isRequest)
                .putBoolean(KEY_IS_USER_ADD_PROFILE, data.isUserAddProfile)
                .putBoolean(KEY_IS_FIRST_LOGIN, data.isFirstLogin)
                .putBoolean(KEY_IS_SETUP_WORKER, data.isSetupWorker)
                .putBoolean(KEY_IS_HAS_SHIFT_MESSAGING, data.isHasShiftMessaging)
                .putBoolean(KEY_IS_PRIMARY_FAF, data.isPrimaryFaf)
                .putBoolean(KEY_IS_PAYMENT, data.isPayment)
                .putBoolean(KEY_IS_SERVICE_INTAKE, data.isServiceIntake)
                .putBoolean(KEY_IS_CHECK_IN, data.isCheckIn)
                .putBoolean(KEY_IS_CHANGE_NOTIFICATION, data.isChangeNotification)
                .putBoolean(KEY_IS_CALL_CHANGE_NOTIFICATION, data.isCallChangeNotification)
                .putBoolean(KEY_HAS_APP_ASSIGNMENTS_MENU, data.hasAppAssignmentsMenu)
                .putInt(KEY_WORKER_ID, data.workerID)
                .putString(KEY_CLIENT_NAME, data.clientName)
                .putInt(KEY_CLIENT_USER_ID, data.clientUserID)
                .putString(KEY_CLIENT_FIRST_NAME, data.clientFirstName)
                .apply();
    }

    /** -1 when nobody is signed in. */
    public static int userId() {
        return user().getInt(KEY_USER_ID, -1);
    }

    /** 0 when the user is not a worker. */
    public static int workerId() {
        return user().getInt(KEY_WORKER_ID, 0);
    }

    /** The care recipient's name (the client the user looks after, or the user). */
    public static String clientName() {
        return user().getString(KEY_CLIENT_NAME, "");
    }

    /** The care recipient's user id (the user's own for a client; 0 for a worker). */
    public static int clientUserId() {
        return user().getInt(KEY_CLIENT_USER_ID, 0);
    }

    public static String clientFirstName() {
        return user().getString(KEY_CLIENT_FIRST_NAME, "");
    }

    public static String firstName() {
        return user().getString(KEY_FIRST_NAME, "");
    }

    /** Until its OK is pressed, the offers' introduction shows (IntroduceOfferDialog). */
    public static boolean isIntroductionOffer() {
        // Unlike the other introduction flags, this one lives in the user file, so clearUserInfo
        // resets it to true and the offer introduction shows again after the next sign-in.
        return user().getBoolean("introductionOffer", true);
    }

    /**
     * Writes the same literal key that isIntroductionOffer reads; the two strings must stay
     * identical.
     */
    public static void saveIntroductionkOffer(Context context, boolean isIntroductionOffer) {
        context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit()
                .putBoolean("introductionOffer", isIntroductionOffer).apply();
    }

    /** Seen once, the feed's introduction is saved as false. */
    public static boolean isIntroductionFeed() {
        // Defaults to true, so a fresh install shows the introduction; being in the app file, a
        // saved false survives sign-out.
        return app().getBoolean(KEY_INTRODUCTION_FEED, true);
    }

    public static void saveIntroductionFeed(Context context, boolean isIntroductionFeed) {
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_INTRODUCTION_FEED, isIntroductionFeed).apply();
    }

    /** Seen once, the invite-people introduction is saved as false. */
    public static boolean isIntroductionInvitePeople() {
        return app().getBoolean(KEY_INTRODUCTION_INVITE_PEOPLE, true);
    }

    public static void saveIntroductionInvitePeople(Context context, boolean isIntroductionInvitePeople) {
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_INTRODUCTION_INVITE_PEOPLE, isIntroductionInvitePeople).apply();
    }

    /** Seen once, the schedule's introduction is saved as false. */
    public static boolean isIntroductionSchedule() {
        return app().getBoolean(KEY_INTRODUCTION_SCHEDULE, true);
    }

    public static void saveIntroductionkSchedule(Context context, boolean isIntroductionSchedule) {
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_INTRODUCTION_SCHEDULE, isIntroductionSchedule).apply();
    }

    /** Seen once, the care recipient profile's introduction is saved as false. */
    public static boolean isIntroductionCrProfile() {
        return app().getBoolean(KEY_INTRODUCTION_CR_PROFILE, true);
    }

    public static void saveIntroductionCrProfile(Context context, boolean isIntroductionCrProfile) {
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_INTRODUCTION_CR_PROFILE, isIntroductionCrProfile).apply();
    }

    /** Seen once, the "I need something" introduction is saved as false (IntroduceRequestSomething). */
    public static boolean isIntroductionRequestSomething() {
        // The key is a literal here and in the saver below, so a rename has to change both.
        return app().getBoolean("introductionRequestSomething", true);
    }

    public static void saveIntroductionRequestSomething(Context context, boolean isIntroductionRequestSomething) {
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit()
                .putBoolean("introductionRequestSomething", isIntroductionRequestSomething).apply();
    }

    public static int userType() {
        // Defaults to -1 when nothing is stored, the same as userId, so a signed-out state reads
        // -1 for both.
        return user().getInt(KEY_USER_TYPE, -1);
    }

    public static String userAccessToken() {
        return user().getString(KEY_ACCESS_TOKEN, "");
    }

    public static boolean isLogin() {
        // Both parts are needed: after saveUserInfo with userID 42 and a null token, the token key
        // is removed, userAccessToken returns "" and this gives false even though an id is stored.
        return userId() != -1 && !TextUtils.isEmpty(userAccessToken());
    }

    public static String userName() {
        // Joins first and last name with one space and trims, so first name "Ana" with no last
        // name gives "Ana ", trimmed to "Ana", and both missing give "".
        return (user().getString(KEY_FIRST_NAME, "") + " " + user().getString(KEY_LAST_NAME, "")).trim();
    }

    /** The user's picture URL ("" when none). */
    public static String userIcon() {
        return user().getString(KEY_AVATAR, "");
    }

    public static boolean isRequest() {
        return user().getBoolean(KEY_IS_REQUEST, false);
    }

    public static boolean isUserAddProfile() {
        return user().getBoolean(KEY_IS_USER_ADD_PROFILE, false);
    }

    /**
     * Overrides the value from the last login response only until the next saveUserInfo writes the
     * response's isUserAddProfile again.
     */
    public static void saveUserAddProfile(Context context, boolean isUserAddProfile) {
        context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_IS_USER_ADD_PROFILE, isUserAddProfile).apply();
    }

    public static boolean isFirstLogin() {
        return user().getBoolean(KEY_IS_FIRST_LOGIN, false);
    }

    /** The server asks this worker to set up a profile, and the setup has not been opened yet. */
    public static boolean isSetupWorker() {
        // Server flag true and shown flag false gives true; once saveSetupWorker(true) runs it
        // gives false. clearUserInfo resets both, so a later sign-in whose response sets
        // isSetupWorker makes it true again.
        return user().getBoolean(KEY_IS_SETUP_WORKER, false) && !user().getBoolean(KEY_SETUP_WORKER_SHOWN, false);
    }

    /** Saved true when the setup opens (IntroductionFragment), so the splash and sign-in don't open it again. */
    public static void saveSetupWorker(Context context, boolean isSetupWorkerShown) {
        context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_SETUP_WORKER_SHOWN, isSetupWorkerShown).apply();
    }

    /** Whether the company has messages on shifts for this user. */
    public static boolean isHasShiftMessaging() {
        return user().getBoolean(KEY_IS_HAS_SHIFT_MESSAGING, false);
    }

    public static boolean isPrimaryFaf() {
        return user().getBoolean(KEY_IS_PRIMARY_FAF, false);
    }

    public static boolean isPayment() {
        return user().getBoolean(KEY_IS_PAYMENT, false);
    }

    /**
     * Like saveUserAddProfile, this holds only until a later saveUserInfo writes the response's
     * isPayment over it.
     */
    public static void savePayment(Context context, boolean isPayment) {
        context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_IS_PAYMENT, isPayment).apply();
    }

    public static boolean isServiceIntake() {
        return user().getBoolean(KEY_IS_SERVICE_INTAKE, false);
    }

    /**
     * Overwritten by the response's isServiceIntake on the next saveUserInfo.
     */
    public static void saveServiceIntake(Context context, boolean isServiceIntake) {
        context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_IS_SERVICE_INTAKE, isServiceIntake).apply();
    }

    /** The worker's automatic check-in. */
    public static boolean isCheckin() {
        return user().getBoolean(KEY_IS_CHECK_IN, false);
    }

    /** 1 for on, 0 for off. */
    public static void saveCheckIn(Context context, int isCheckIn) {
        // Only exactly 1 stores true; any other value, such as 2 or -1, is stored as off.
        context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_IS_CHECK_IN, isCheckIn == 1).apply();
    }

    public static boolean isChangeNotification() {
        return user().getBoolean(KEY_IS_CHANGE_NOTIFICATION, false);
    }

    /**
     * Overwritten by the response's isChangeNotification on the next saveUserInfo.
     */
    public static void saveChangeNotification(Context context, boolean isChangeNotification) {
        context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_IS_CHANGE_NOTIFICATION, isChangeNotification).apply();
    }

    public static boolean isCallChangeNotification() {
        return user().getBoolean(KEY_IS_CALL_CHANGE_NOTIFICATION, false);
    }

    /**
     * Overwritten by the response's isCallChangeNotification on the next saveUserInfo.
     */
    public static void saveCallChangeNotification(Context context, boolean isCallChangeNotification) {
        context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_IS_CALL_CHANGE_NOTIFICATION, isCallChangeNotification).apply();
    }

    public static boolean hasAppAssignmentsMenu() {
        return user().getBoolean(KEY_HAS_APP_ASSIGNMENTS_MENU, false);
    }

    /**
     * Overwritten by the response's hasAppAssignmentsMenu on the next saveUserInfo.
     */
    public static void saveHasAppAssignmentsMenu(Context context, boolean hasAppAssignmentsMenu) {
        context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_HAS_APP_ASSIGNMENTS_MENU, hasAppAssignmentsMenu).apply();
    }

    /**
     * Goes to the app file, so the company's name, phone and logo outlive clearUserInfo and stay
     * until the next company information is saved; a null field removes its key and then reads
     * back as "".
     */
    public static void saveCompanyInfor(Context context, CompanyInformation data) {
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit()
                .putString(KEY_COMPANY_NAME, data.getCompanyName())
                .putString(KEY_COMPANY_PHONE, data.getCompanyPhone())
                .putString(KEY_COMPANY_LOGO, data.getCompanyLogo())
                .apply();
    }

    public static String companyLogo() {
        return app().getString(KEY_COMPANY_LOGO, "");
    }

    /** The name of the company the user is with (saved from the company information). */
    public static String userCompanyName() {
        return app().getString(KEY_COMPANY_NAME, "");
    }

    /**
     * Reads the app file; "" until company information has been saved.
     */
    public static String conpanyPhone() {
        return app().getString(KEY_COMPANY_PHONE, "");
    }

    /** Seen once, the quick request introduction is saved as false. */
    public static boolean isIntroQuickRequestIntroduction() {
        return app().getBoolean(KEY_INTRO_QUICK_REQUEST_INTRODUCTION, true);
    }

    public static void saveIntroQuickRequestIntroduction(Context context, boolean isIntroQuickRequestIntroduction) {
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_INTRO_QUICK_REQUEST_INTRODUCTION, isIntroQuickRequestIntroduction).apply();
    }

    /** Whether a service's detail still owes the user its introduction (shown once, on first login). */
    public static boolean isIntroQuickRequestPending() {
        // Defaults to true, so on a fresh install the introduction is owed until false is saved;
        // in the app file, signing out does not make it owed again.
        return app().getBoolean(KEY_INTRO_QUICK_REQUEST_PENDING, true);
    }

    public static void saveIntroQuickRequestPending(Context context, boolean isIntroQuickRequestPending) {
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_INTRO_QUICK_REQUEST_PENDING, isIntroQuickRequestPending).apply();
    }

    public static void clearUserInfo(Activity activity) {
        // Empties the whole user file in one apply: userId goes back to -1, so isLogin turns
        // false, and per-user flags such as the offer introduction and setup-shown return to their
        // defaults.
        activity.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** Tells the server to end this user's session; the answer is not waited for. */
    public static void callAPILogout(Activity activity) {
        AbstractRequest request = new AbstractRequest();
        // The request carries only the stored user id as text; if the user file has already been
        // cleared, String.valueOf(-1) sends "-1", so this must run before clearUserInfo.
        request.setUserID(String.valueOf(userId()));
        // The empty success and error listeners drop whatever the server answers, errors included,
        // so the caller never learns whether the session ended.
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(activity, HttpSharedPreference.BaseAPIKind.LOGOUT),
                ResponseContainer.class, null, request, response -> {
                }, error -> {
                });
        // Queued on the app's Volley queue under the tag "TAG_NAME_LOGOUT"; the method returns as
        // soon as the request is queued.
        VolleyHelper.getInstance(activity).addToRequestQueue(gsonRequest, "TAG_NAME_LOGOUT");
    }
}
