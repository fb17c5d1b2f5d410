package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * TASK_LIST_SHIFT: the tasks of one shift.
 */
public class ShiftTaskListRequest extends AbstractRequest {
    private String shiftID;

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }
}
