package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * Whether the office calls about changes ("1" on, "0" off), posted to UPDATE_CLIENT_FAF_PROFILE.
 */
public class UpdateCallChangesRequest extends AbstractRequest {
    private String isAtutoCreateAction;

    public void setIsAtutoCreateAction(String isAtutoCreateAction) {
        this.isAtutoCreateAction = isAtutoCreateAction;
    }
}
