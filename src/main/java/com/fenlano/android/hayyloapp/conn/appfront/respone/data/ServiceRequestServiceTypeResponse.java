package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * SERVICE_REQUEST_SERVICE_TYPE: one level of service types, with the care recipient (CR) the
 * request is for.
 */
public class ServiceRequestServiceTypeResponse {
    private String cRUserID;
    private String cRFirstName;
    private String cRLastName;
    private String cRAvatar;
    private List<ServiceTypeData> serviceTypeData;

    public String getCRUserID() {
        return cRUserID;
    }

    public String getCRFirstName() {
        return cRFirstName;
    }

    public String getCRLastName() {
        return cRLastName;
    }

    public String getCRAvatar() {
        return cRAvatar;
    }

    public List<ServiceTypeData> getServiceTypeData() {
        return serviceTypeData;
    }

    /** A service type; serviceType is one of CreateRequestLevel1Activity's codes. */
    public static class ServiceTypeData {
        private String serviceTypeID;
        private String serviceType;
        private String title;

        public String getServiceTypeID() {
            return serviceTypeID;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getTitle() {
            return title;
        }
    }
}
