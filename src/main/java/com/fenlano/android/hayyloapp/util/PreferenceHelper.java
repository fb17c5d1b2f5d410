/*
 * Stores one boolean in a private shared-preferences file: saveIsFirstOpenApp writes true, and
 * getIsFisrtOpenApp reads it back, returning false until a save has happened.
 */
package com.fenlano.android.hayyloapp.util;

import android.content.Context;

import com.fenlano.android.hayyloapp.FenlanoApplication;

/**
 * Device-level flags of the app.
 */
public class PreferenceHelper {
    private static final String PREF_NAME = "preference_helper";
    private static final String KEY_IS_FIRST_OPEN_APP = "isFirstOpenApp";
    private static final PreferenceHelper instance = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return instance;
    }

    /** True once the app has been opened before. */
    public boolean getIsFisrtOpenApp() {
        // Reads through the application context, so it needs no argument; any context opens the
        // same named file, so it sees what saveIsFirstOpenApp wrote.
        return FenlanoApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_IS_FIRST_OPEN_APP, false);
    }

    public void saveIsFirstOpenApp(Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_IS_FIRST_OPEN_APP, true).apply();
    }
}
