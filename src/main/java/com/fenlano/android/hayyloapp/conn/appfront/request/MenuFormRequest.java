package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * MENU_FORM: asks the company to change (a date and time given) or cancel (none given) a visit;
 * a worker asking for a client names the client. From an "I need something" menu entry: its
 * menuID and what the user wrote (content).
 */
public class MenuFormRequest extends AbstractRequest {
    private String shiftId;
    private String shiftDate;
    private String shiftTime;
    private String clientUserID;
    private String menuID;
    private String content;

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public void setShiftDate(String shiftDate) {
        this.shiftDate = shiftDate;
    }

    public void setShiftTime(String shiftTime) {
        this.shiftTime = shiftTime;
    }

    public void setClientUserID(String clientUserID) {
        this.clientUserID = clientUserID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
