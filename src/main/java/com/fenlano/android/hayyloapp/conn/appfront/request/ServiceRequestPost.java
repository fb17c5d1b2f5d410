package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * SERVICE_REQUEST_SERVICE_POST: a new service request of a service type for the care recipient,
 * with the day (yyyy-MM-dd), the day of the visit it changes or cancels, AM (1) or PM (2), and
 * what the user wrote.
 */
public class ServiceRequestPost extends AbstractRequest {
    private String serviceTypeID;
    private String cRUserID;
    private String serviceTypeTitle;
    private String serviceRequestTitle;
    private String scheduleDate;
    private String scheduleDateAdjust;
    private String amPm;
    private String descriptions;

    public void setServiceTypeID(String serviceTypeID) {
        this.serviceTypeID = serviceTypeID;
    }

    public void setcRUserID(String cRUserID) {
        this.cRUserID = cRUserID;
    }

    public void setServiceTypeTitle(String serviceTypeTitle) {
        this.serviceTypeTitle = serviceTypeTitle;
    }

    public void setServiceRequestTitle(String serviceRequestTitle) {
        this.serviceRequestTitle = serviceRequestTitle;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setScheduleDateAdjust(String scheduleDateAdjust) {
        this.scheduleDateAdjust = scheduleDateAdjust;
    }

    public void setAmPm(String amPm) {
        this.amPm = amPm;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }
}
