package com.fenlano.android.hayyloapp.conn.appfront.respone;

/**
 * What every appfront answer carries: a result code (1 is success, the error codes are in
 * HandleErrorResponseHelper) and a message for the user.
 */
public class BaseResponse {
    public static final int RESPONSE_CODE_SUCCESS = 1;

    protected int responseCode;
    protected String resultMessage;

    public int getResponseCode() {
        return responseCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public boolean hasError() {
        return responseCode != RESPONSE_CODE_SUCCESS;
    }
}
