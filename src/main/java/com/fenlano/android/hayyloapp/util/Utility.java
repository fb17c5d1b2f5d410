package com.fenlano.android.hayyloapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenlano.android.hayyloapp.BuildConfig;
import com.fenlano.android.hayyloapp.FenlanoApplication;

public class Utility {
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) FenlanoApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAppVersionName() {
        return BuildConfig.VERSION_NAME;
    }
}
