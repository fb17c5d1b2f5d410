/*
 * Plain holder with only public fields, which callers read and write directly; there are no
 * getters, setters or checks.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * The signed-in user, as the LOGIN answer gives it. LoginHelper keeps it.
 */
public class LoginResponse {
    /**
     * Ids are ints here, while the request classes carry ids as strings.
     */
    public int userID;
    public int userType;
    public String accessUserToken;
    public String userName;
    public String firstName;
    public String lastName;
    public String email;
    public String avatar;
    public String companyName;
    public int workerID;
    public int clientUserID;
    public String clientFirstName;
    public String clientName;
    /**
     * Flags the answer leaves out stay false.
     */
    public boolean isRequest;
    public boolean isUserAddProfile;
    public boolean isFirstLogin;
    public boolean isSetupWorker;
    public boolean isPrimaryFaf;
    public boolean isHasShiftMessaging;
    public boolean isPayment;
    public boolean isServiceIntake;
    public boolean isCheckIn;
    public boolean isChangeNotification;
    public boolean isCallChangeNotification;
    public boolean hasAppAssignmentsMenu;
}
