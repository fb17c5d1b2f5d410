/*
 * Wraps android.util.Log with one static method per level and passes every message through
 * String.valueOf, so a null message is logged as the text "null" and is never handed to Log as a
 * null.
 */
package com.fenlano.android.hayyloapp.util;

import android.util.Log;

/**
 * The app's log calls, in one place.
 */
public class LogEx {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
