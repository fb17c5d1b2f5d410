/*
 * Holds one shift's detail: its schedule fields and status, the assigned worker's nested
 * WorkerProfile, and the cost lines of a charged visit. Status and schedule type are strings. The
 * only derived value is canChangeService, which tests isChangeCancel against "1". Every other
 * getter returns its field unchanged.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * SHIFT_DETAIL answer: one shift of a request with its assigned worker. shiftStatus 5 is cancelled,
 * 7 pending cancellation, 8 pending change; isChangeCancel "1" when the client may still change it.
 * The client's shift detail also shows status 2 (booked: may be cancelled) and 4 (done and charged).
 */
public class ShiftDetailResponse {
    private String shiftID;
    private String service;
    private String shiftStartDate;
    private String shiftTime;
    private String startTime;
    /**
     * A float, 0 when never set.
     */
    private float duration;
    /**
     * Held as text, so compare it with "5", "7" and the like, not with ints.
     */
    private String shiftStatus;
    private String scheduleType;
    /**
     * Read only through canChangeService; it has no getter of its own.
     */
    private String isChangeCancel;
    private WorkerProfile workerProfile;
    /** The visit as requested, and at status 4 (charged) the message and the charges. */
    private String requestDescription;
    private String messageContent;
    private String serviceCost;
    private String serviceCostDescription;
    private String travelCost;
    private String travelCostDescription;
    private String expensesCost;
    private String expensesDescription;
    private String totalCost;

    public String getShiftID() {
        return shiftID;
    }

    public String getService() {
        return service;
    }

    public String getShiftStartDate() {
        return shiftStartDate;
    }

    public String getShiftTime() {
        return shiftTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public float getDuration() {
        return duration;
    }

    public String getShiftStatus() {
        return shiftStatus;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public boolean canChangeService() {
        // Calling equals on the literal makes a null isChangeCancel return false instead of
        // throwing. Only the exact text "1" returns true, so "01" or " 1" return false.
        return "1".equals(isChangeCancel);
    }

    public WorkerProfile getWorkerProfile() {
        return workerProfile;
    }

    public String getRequestDescription() {
        return requestDescription;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getServiceCost() {
        return serviceCost;
    }

    public String getServiceCostDescription() {
        return serviceCostDescription;
    }

    public String getTravelCost() {
        return travelCost;
    }

    public String getTravelCostDescription() {
        return travelCostDescription;
    }

    public String getExpensesCost() {
        return expensesCost;
    }

    public String getExpensesDescription() {
        return expensesDescription;
    }

    public String getTotalCost() {
        return totalCost;
    }

    /**
     * The assigned worker's profile: name, avatar, introduction, rating, skills, two check values
     * and two totals.
     */
    public static class WorkerProfile {
        private String workerName;
        private String workerAvatar;
        private String introduce;
        private float rating;
        private List<String> skillList;
        /**
         * idCheck and policeCheck are ints, 0 when never set. This class gives their values no
         * meaning.
         */
        private int idCheck;
        private int policeCheck;
        /**
         * Both totals are kept as strings, and nothing here parses them into numbers.
         */
        private String totalHour;
        private String totalShift;

        public String getWorkerName() {
            return workerName;
        }

        public String getWorkerAvatar() {
            return workerAvatar;
        }

        public String getIntroduce() {
            return introduce;
        }

        public float getRating() {
            return rating;
        }

        /**
         * Returns the field itself, not a copy, so it is null when never set.
         */
        public List<String> getSkillList() {
            return skillList;
        }

        public int getIdCheck() {
            return idCheck;
        }

        public int getPoliceCheck() {
            return policeCheck;
        }

        public String getTotalHour() {
            return totalHour;
        }

        public String getTotalShift() {
            return totalShift;
        }
    }
}
