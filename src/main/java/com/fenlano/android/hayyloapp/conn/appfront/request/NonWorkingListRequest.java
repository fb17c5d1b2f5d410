package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * NON_WORKING_LIST: the worker's non-working days and his weekly availability (userID only).
 */
public class NonWorkingListRequest extends AbstractRequest {
}
