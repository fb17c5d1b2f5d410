/*
 * Read-only company data with getters for name, logo and phone; companyID has no getter, so
 * callers cannot read it through this class.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

public class CompanyInformation {
    private String companyID;
    private String companyName;
    private String companyLogo;
    private String companyPhone;

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }
}
