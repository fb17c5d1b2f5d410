package com.fenlano.android.hayyloapp.util;

import android.content.Context;

/**
 * This device's push registration token. No push service can be had here, so no token is ever
 * registered: the token is empty until one is saved, and the server ignores an empty one.
 */
public class GCMHelper {
    private static final String PREF_NAME = "gcm_helper";
    private static final String KEY_DEVICE_TOKEN = "deviceToken";

    public static String getDeviceToken(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_DEVICE_TOKEN, "");
    }

    /** On a fresh install an old registration must not be used again: forget it. */
    public static void sendRemoveRequestToServer(Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().remove(KEY_DEVICE_TOKEN).apply();
    }
}
