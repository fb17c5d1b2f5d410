package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * SERVICE_REQUEST_DETAIL and SERVICE_REQUEST_COMMENT_LIST: one service request; actionType "1"
 * for admin and manager accounts.
 */
public class ServiceRequestDataRequest extends AbstractRequest {
    private String serviceRequestID;
    private String actionType;

    public void setServiceRequestID(String serviceRequestID) {
        this.serviceRequestID = serviceRequestID;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
