package com.fenlano.android.hayyloapp.util;

public class UiUtils {
    /** Client (5), family (6) or care recipient (8). */
    public static boolean isClientOrFaf() {
        int userType = LoginHelper.getInstance().userType();
        return userType == 5 || userType == 6 || userType == 8;
    }
}
