package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * AVAILABLE_TIME answer: the start times ("HH:mm:ss") a visit can be moved to on the asked date.
 */
public class ListTimeAvailable {
    public List<TimeAvailable> timeList;

    public static class TimeAvailable {
        public String timeVal;
    }
}
