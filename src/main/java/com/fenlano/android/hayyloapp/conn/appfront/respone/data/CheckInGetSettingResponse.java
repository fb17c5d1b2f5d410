package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * The worker's automatic check-in setting, as CHECK_IN_GET_SETTING answers it.
 */
public class CheckInGetSettingResponse {
    private boolean isCheckIn;
}
