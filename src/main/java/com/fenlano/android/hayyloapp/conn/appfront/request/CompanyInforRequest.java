package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * Carries one company ID, next to the inherited userID.
 */
public class CompanyInforRequest extends AbstractRequest {
    private String companyID;

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }
}
