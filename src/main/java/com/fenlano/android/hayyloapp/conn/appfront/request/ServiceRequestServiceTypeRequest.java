package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * SERVICE_REQUEST_SERVICE_TYPE: the service types under serviceTypeID (the top level when null).
 */
public class ServiceRequestServiceTypeRequest extends AbstractRequest {
    private String serviceTypeID;

    public void setServiceTypeID(String serviceTypeID) {
        this.serviceTypeID = serviceTypeID;
    }
}
