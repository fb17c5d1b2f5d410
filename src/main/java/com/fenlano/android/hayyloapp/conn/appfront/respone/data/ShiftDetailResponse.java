package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * SHIFT_DETAIL answer: one shift of a request with its assigned worker. shiftStatus 5 is cancelled,
 * 7 pending cancellation, 8 pending change; isChangeCancel "1" when the client may still change it.
 */
public class ShiftDetailResponse {
    private String shiftID;
    private String service;
    private String shiftStartDate;
    private String shiftTime;
    private String startTime;
    private float duration;
    private String shiftStatus;
    private String scheduleType;
    private String isChangeCancel;
    private WorkerProfile workerProfile;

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
        return "1".equals(isChangeCancel);
    }

    public WorkerProfile getWorkerProfile() {
        return workerProfile;
    }

    public static class WorkerProfile {
        private String workerName;
        private String workerAvatar;
        private String introduce;
        private float rating;
        private List<String> skillList;
        private int idCheck;
        private int policeCheck;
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
