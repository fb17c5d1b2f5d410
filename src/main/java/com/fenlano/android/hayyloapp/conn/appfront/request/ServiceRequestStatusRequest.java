package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * SERVICE_REQUEST_STATUS: closes a service request, actionType "3" done or "4" cancelled.
 */
public class ServiceRequestStatusRequest extends ServiceRequestDataRequest {
}
