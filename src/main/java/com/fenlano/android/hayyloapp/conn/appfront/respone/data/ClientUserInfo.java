package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * A client's or family member's profile settings, as SCHEDULE_CLIENT_PROFILE answers them.
 */
public class ClientUserInfo {
    private String arrivalNote;
    private boolean isChangeNotification;
    private boolean isCallChangeNotification;
    private boolean isPayment;
    /** 1 when the client's services came through service intake. */
    public int isServiceIntake;
    private boolean hasAppAssignmentsMenu;

    public String getArrivalNote() {
        return arrivalNote;
    }

    public boolean isChangeNotification() {
        return isChangeNotification;
    }

    public boolean isCallChangeNotification() {
        return isCallChangeNotification;
    }

    public boolean isPayment() {
        return isPayment;
    }

    public boolean getHasAppAssignmentsMenu() {
        return hasAppAssignmentsMenu;
    }
}
