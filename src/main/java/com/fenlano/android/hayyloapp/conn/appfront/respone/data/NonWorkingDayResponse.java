package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * The NON_WORKING_LIST answer: the worker's non-working days, and his weekly availability (one
 * entry a weekday).
 */
public class NonWorkingDayResponse {
    private List<NonWorkingData> nonWorkingList;
    private List<AvailabilityData> availabilityList;

    public List<NonWorkingData> getNonWorkingList() {
        return nonWorkingList;
    }

    public List<AvailabilityData> getAvailabilityList() {
        return availabilityList;
    }

    /** One non-working day: its id (for deleting it), the date "yyyy-MM-dd", the hours off "HH:mm". */
    public static class NonWorkingData {
        private String nonWorkingId;
        private String nonWorkingDate;
        private String fromTime;
        private String toTime;

        public String getNonWorkingId() {
            return nonWorkingId;
        }

        public String getNonWorkingDate() {
            return nonWorkingDate;
        }

        public String getFromTime() {
            return fromTime;
        }

        public String getToTime() {
            return toTime;
        }
    }

    /**
     * One weekday: its key (what AVAILABILITY_UPDATE posts as avaiDayKey), its name, and the hours
     * the worker is available "HH:mm" (empty when he is not available that day).
     */
    public static class AvailabilityData {
        private String avaiDayKey;
        private String nameDay;
        private String avaiFrom;
        private String avaiTo;

        public String getAvaiDayKey() {
            return avaiDayKey;
        }

        public String getNameDay() {
            return nameDay;
        }

        public String getAvaiFrom() {
            return avaiFrom;
        }

        public void setAvaiFrom(String avaiFrom) {
            this.avaiFrom = avaiFrom;
        }

        public String getAvaiTo() {
            return avaiTo;
        }

        public void setAvaiTo(String avaiTo) {
            this.avaiTo = avaiTo;
        }
    }
}
