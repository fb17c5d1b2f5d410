package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * CALCULATE_TRAVEL_KM: the travel distance of the worker's shift.
 */
public class ShiftTaskTravelRequest extends AbstractRequest {
    private String shiftID;

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }
}
