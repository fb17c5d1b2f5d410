package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * NON_WORKING_DELETE: removes one of the worker's non-working days.
 */
public class NonWorkingDayDeleteRequest extends AbstractRequest {
    private String nonWorkingId;

    public void setNonWorkingId(String nonWorkingId) {
        this.nonWorkingId = nonWorkingId;
    }
}
