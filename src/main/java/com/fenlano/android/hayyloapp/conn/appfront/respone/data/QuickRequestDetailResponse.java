/*
 * Holds one quick request as the detail screen needs it: service and cost, location, status,
 * frequency, start and duration, message count, the assigned worker, and the visits. The nested
 * WorkerProfile and ScheduledVisitList are Serializable too, which Java serialization of the outer
 * object requires, since it writes them along with it and fails on any member that is not. Visits
 * sort by calendar day, then by time, through compareTo. A few WorkerProfile flags and each
 * visit's workerStatus have setters, so a screen can adjust them after the answer arrives.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

/**
 * The QUICK_REQUEST_DETAIL answer: one quick request (service) with its worker and its scheduled
 * visits. Serializable: the approve-visit screen takes it in its arguments.
 */
public class QuickRequestDetailResponse implements Serializable {
    private String requestID;
    private String serviceID;
    private String serviceName;
    /**
     * serviceCost is text, so any sum of costs needs parsing first.
     */
    private String serviceCost;
    private String requestLocation;
    private int requestStatus;
    private String requestStatusTitle;
    /**
     * frequency and requestStatus are ints and read 0 when the answer leaves them unset.
     */
    private int frequency;
    private String startDate;
    /**
     * duration is a float, so fractional lengths are kept.
     */
    private float duration;
    private int messageCount;
    private WorkerProfile workerProfile;
    private List<ScheduledVisitList> scheduledVisitList;

    public String getRequestID() {
        return requestID;
    }

    public String getServiceID() {
        return serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceCost() {
        return serviceCost;
    }

    public String getRequestLocation() {
        return requestLocation;
    }

    /** 0 cancelled, 8 the worker declined. */
    public int getRequestStatus() {
        return requestStatus;
    }

    public String getRequestStatusTitle() {
        return requestStatusTitle;
    }

    /** 1-based index into Constants.frequencyList. */
    public int getFrequency() {
        return frequency;
    }

    public String getStartDate() {
        return startDate;
    }

    public float getDuration() {
        return duration;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public WorkerProfile getWorkerProfile() {
        return workerProfile;
    }

    public List<ScheduledVisitList> getScheduledVisitList() {
        return scheduledVisitList;
    }

    /** The worker on the request, with what the detail screen adds for its header. */
    public static class WorkerProfile implements Serializable {
        private String workerUserID;
        private String workerFirstName;
        private String workerLastName;
        private String workerAvatar;
        private int workerStatus;
        private String workerStatusText;
        private String workerPhoneNumber;
        private String workerIntroduce;
        private List<String> workerSkillList;
        /**
         * haveProfile, noScheduled and showInstruction start false and have setters, so a caller
         * can fill them in after parsing; serialization carries whatever values they hold at that
         * moment.
         */
        private boolean haveProfile;
        private boolean noScheduled;
        private boolean showInstruction;
        /**
         * Separate from the outer requestLocation; setting one leaves the other unchanged.
         */
        private String requestLocation;

        public String getWorkerUserID() {
            return workerUserID;
        }

        public String getWorkerFirstName() {
            return workerFirstName;
        }

        public String getWorkerLastName() {
            return workerLastName;
        }

        public String getWorkerAvatar() {
            return workerAvatar;
        }

        /** 2: the worker has confirmed. */
        public int getWorkerStatus() {
            return workerStatus;
        }

        public String getWorkerStatusText() {
            return workerStatusText;
        }

        public String getWorkerPhoneNumber() {
            return workerPhoneNumber;
        }

        public String getWorkerIntroduce() {
            return workerIntroduce;
        }

        public List<String> getWorkerSkillList() {
            return workerSkillList;
        }

        public boolean isHaveProfile() {
            return haveProfile;
        }

        public void setHaveProfile(boolean haveProfile) {
            this.haveProfile = haveProfile;
        }

        /** True when the request has scheduled visits (the name is the caller's). */
        public boolean isNoScheduled() {
            return noScheduled;
        }

        public void setNoScheduled(boolean noScheduled) {
            this.noScheduled = noScheduled;
        }

        public boolean isShowInstruction() {
            return showInstruction;
        }

        public void setShowInstruction(boolean showInstruction) {
            this.showInstruction = showInstruction;
        }

        public String getRequestLocation() {
            return requestLocation;
        }

        public void setRequestLocation(String requestLocation) {
            this.requestLocation = requestLocation;
        }
    }

    /** One scheduled visit; sorted by date and time. */
    public static class ScheduledVisitList implements Serializable, Comparable<ScheduledVisitList> {
        private String shiftID;
        /** "yyyy-MM-dd HH:mm:ss" */
        private String shiftDate;
        /** "HH:mm:ss" */
        private String shiftTime;
        private String shiftStatus;
        private String timeSpent;
        /**
         * workerStatus has a setter, so a caller may change a visit's status locally; the change
         * affects only this object.
         */
        private int workerStatus;

        public String getShiftID() {
            return shiftID;
        }

        public String getShiftDate() {
            return shiftDate;
        }

        public String getShiftTime() {
            return shiftTime;
        }

        /** "1" new, "2" added by the client, "3" done and waiting for approval, "4" pending, "5" cancelled, "9" failed. */
        public String getShiftStatus() {
            return shiftStatus;
        }

        public String getTimeSpent() {
            return timeSpent;
        }

        public int getWorkerStatus() {
            return workerStatus;
        }

        public void setWorkerStatus(int workerStatus) {
            this.workerStatus = workerStatus;
        }

        @Override
        public int compareTo(@NonNull ScheduledVisitList other) {
            // Compares only the first ten characters of shiftDate, its "yyyy-MM-dd" part, and
            // string order equals calendar order because every part is fixed width and zero
            // padded. A shiftDate under ten characters throws StringIndexOutOfBoundsException, and
            // a null date or time throws NullPointerException.
            int byDate = shiftDate.substring(0, 10).compareTo(other.shiftDate.substring(0, 10));
            // On the same day, the clock part of shiftDate is ignored and shiftTime decides:
            // "09:30:00" sorts before "14:00:00" because '0' precedes '1'. Equal day and time give
            // 0.
            return byDate != 0 ? byDate : shiftTime.compareTo(other.shiftTime);
        }
    }
}
