/*
 * Models one page of a paged schedule answer. The outer object holds a list of ScheduleData days,
 * each with its own ShiftData list, plus scheduleDate and isLoadMore for asking for the next page.
 * ShiftData is Parcelable, so one shift can travel in an Intent or Bundle. Its Parcel constructor
 * reads the fields in exactly the order and types writeToParcel writes them, and it stores each
 * boolean as one byte. Setters let the app change a shift's schedule date, client id, client name
 * and hasFlag row marker after parsing, and callers write the public isUpdated field directly.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of a schedule, as the GET_SCHEDULE answer gives it: the shifts grouped by day, the date
 * the next page starts from and whether there is one.
 */
public class ScheduleListResponse {
    /**
     * Null when never set; each element is one day.
     */
    private List<ScheduleData> scheduleData;
    private String scheduleDate;
    /**
     * A primitive, so false when the answer never sets it.
     */
    private boolean isLoadMore;

    public List<ScheduleData> getScheduleData() {
        return scheduleData;
    }

    /** The date the next page starts from; sent back as the next request's scheduleDate. */
    public String getScheduleDate() {
        return scheduleDate;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    /** One day (yyyy-MM-dd) and its shifts. */
    public static class ScheduleData {
        /**
         * The day's own date. It is separate from the page-level scheduleDate above, which is the
         * start of the next page.
         */
        private String scheduleDate;
        private List<ShiftData> shiftData;

        public String getScheduleDate() {
            return scheduleDate;
        }

        public List<ShiftData> getShiftData() {
            return shiftData;
        }
    }

    /**
     * One shift: when, which service, its status and type, the worker and the client. Passed to the
     * visit screens as a Parcelable.
     */
    public static class ShiftData implements Parcelable {
        private String shiftID;
        private String requestID;
        private String scheduleDate;
        private String shiftTime;
        /**
         * A float; it is written and read with writeFloat and readFloat, not as an int.
         */
        private float shiftDuration;
        private String serviceName;
        private int scheduleStatus;
        private int scheduleType;
        private String shiftLocation;
        private int messageUnread;
        private int taskAssociated;
        private int hasSentETA;
        private String travelDistance;
        private String isChangeCancel;
        /**
         * Travels in the parcel as one byte, 1 or 0, as hasFlag and isUpdated do.
         */
        private boolean isMandatory;
        private String workerName;
        private String workerAvatar;
        private String workerIntroduce;
        private String clientUserID;
        private String clientName;
        private String clientAvatar;
        private int clientAge;
        private String clientAddress;
        private String clientHomePhone;
        private String clientMobilePhone;
        private String clientIntroduce;
        private double clientLatitude;
        private double clientLongitude;
        private String teamInsights;
        private String customerAlert;
        /**
         * Has no getter in this class. It is changed only through setHasFlag, and it travels in
         * the parcel.
         */
        private boolean hasFlag;
        /** Set by the app on the shift a notification or a completed visit points at. */
        public boolean isUpdated;

        public String getShiftID() {
            return shiftID;
        }

        public String getRequestID() {
            return requestID;
        }

        public String getScheduleDate() {
            return scheduleDate;
        }

        /**
         * Overwrites the parsed date. A shift parcelled after this call carries the new date.
         */
        public void setScheduleDate(String scheduleDate) {
            this.scheduleDate = scheduleDate;
        }

        public String getShiftTime() {
            return shiftTime;
        }

        public float getShiftDuration() {
            return shiftDuration;
        }

        public String getServiceName() {
            return serviceName;
        }

        /** 1 new, 3 pending, 4 completed, 5 cancelled, 6 approved, 7 pending cancel, 8 pending change. */
        public int getScheduleStatus() {
            return scheduleStatus;
        }

        /** 2 a service, otherwise a visit. */
        public int getScheduleType() {
            return scheduleType;
        }

        public String getShiftLocation() {
            return shiftLocation;
        }

        public int getMessageUnread() {
            return messageUnread;
        }

        public int getTaskAssociated() {
            return taskAssociated;
        }

        public int getHasSentETA() {
            return hasSentETA;
        }

        public String getTravelDistance() {
            return travelDistance;
        }

        public String getIsChangeCancel() {
            return isChangeCancel;
        }

        public boolean isMandatory() {
            return isMandatory;
        }

        public String getWorkerName() {
            return workerName;
        }

        public String getWorkerAvatar() {
            return workerAvatar;
        }

        public String getWorkerIntroduce() {
            return workerIntroduce;
        }

        public String getClientUserID() {
            return clientUserID;
        }

        /**
         * Like setClientName, this replaces a parsed value, and the new value is what the parcel
         * then carries.
         */
        public void setClientUserID(String clientUserID) {
            this.clientUserID = clientUserID;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getClientAvatar() {
            return clientAvatar;
        }

        public int getClientAge() {
            return clientAge;
        }

        public String getClientAddress() {
            return clientAddress;
        }

        public String getClientHomePhone() {
            return clientHomePhone;
        }

        public String getClientMobilePhone() {
            return clientMobilePhone;
        }

        public String getClientIntroduce() {
            return clientIntroduce;
        }

        public double getClientLatitude() {
            return clientLatitude;
        }

        public double getClientLongitude() {
            return clientLongitude;
        }

        public String getTeamInsights() {
            return teamInsights;
        }

        public String getCustomerAlert() {
            return customerAlert;
        }

        /** Marks the first row of its section. */
        public void setHasFlag(boolean hasFlag) {
            this.hasFlag = hasFlag;
        }

        /**
         * Must read in the same order and with the same types writeToParcel uses. For example,
         * shiftDuration is the fifth value and a float; reading it as an int would misalign every
         * later field.
         */
        protected ShiftData(Parcel in) {
            shiftID = in.readString();
            requestID = in.readString();
            scheduleDate = in.readString();
            shiftTime = in.readString();
            shiftDuration = in.readFloat();
            serviceName = in.readString();
            scheduleStatus = in.readInt();
            scheduleType = in.readInt();
            shiftLocation = in.readString();
            messageUnread = in.readInt();
            taskAssociated = in.readInt();
            hasSentETA = in.readInt();
            travelDistance = in.readString();
            isChangeCancel = in.readString();
            // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
            isMandatory = in.readByte() != 0;
            workerName = in.readString();
            workerAvatar = in.readString();
            workerIntroduce = in.readString();
            clientUserID = in.readString();
            clientName = in.readString();
            clientAvatar = in.readString();
            clientAge = in.readInt();
            clientAddress = in.readString();
            clientHomePhone = in.readString();
            clientMobilePhone = in.readString();
            clientIntroduce = in.readString();
            // The coordinates are read as two doubles, latitude before longitude, matching the
            // write side.
            clientLatitude = in.readDouble();
            clientLongitude = in.readDouble();
            teamInsights = in.readString();
            customerAlert = in.readString();
            hasFlag = in.readByte() != 0;
            // isUpdated is the last value on both sides, so a new field must be added at the same
            // place in both this constructor and writeToParcel.
            isUpdated = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null, and the matching readString returns null, so unset string
            // fields round-trip as null.
            dest.writeString(shiftID);
            dest.writeString(requestID);
            dest.writeString(scheduleDate);
            dest.writeString(shiftTime);
            dest.writeFloat(shiftDuration);
            dest.writeString(serviceName);
            dest.writeInt(scheduleStatus);
            dest.writeInt(scheduleType);
            dest.writeString(shiftLocation);
            dest.writeInt(messageUnread);
            dest.writeInt(taskAssociated);
            dest.writeInt(hasSentETA);
            dest.writeString(travelDistance);
            dest.writeString(isChangeCancel);
            // true and false go out as byte 1 and 0, matching readByte() != 0 in the constructor.
            dest.writeByte((byte) (isMandatory ? 1 : 0));
            dest.writeString(workerName);
            dest.writeString(workerAvatar);
            dest.writeString(workerIntroduce);
            dest.writeString(clientUserID);
            dest.writeString(clientName);
            dest.writeString(clientAvatar);
            dest.writeInt(clientAge);
            dest.writeString(clientAddress);
            dest.writeString(clientHomePhone);
            dest.writeString(clientMobilePhone);
            dest.writeString(clientIntroduce);
            dest.writeDouble(clientLatitude);
            dest.writeDouble(clientLongitude);
            dest.writeString(teamInsights);
            dest.writeString(customerAlert);
            dest.writeByte((byte) (hasFlag ? 1 : 0));
            dest.writeByte((byte) (isUpdated ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so 0 is returned.
            return 0;
        }

        /**
         * Android finds this field by the name CREATOR to rebuild ShiftData from a parcel. It must
         * stay public static final.
         */
        public static final Creator<ShiftData> CREATOR = new Creator<ShiftData>() {
            @Override
            public ShiftData createFromParcel(Parcel in) {
                return new ShiftData(in);
            }

            @Override
            public ShiftData[] newArray(int size) {
                // Returns an array of nulls of the asked size for the caller to fill.
                return new ShiftData[size];
            }
        };
    }
}
