/*
 * Holds one page of a worker's schedule answer: a list of days, each with its shifts, plus the
 * next page's start day and a flag for whether more pages follow. getShifts flattens the days into
 * the single list that callers read. Each ShiftData can be passed between screens through a
 * Parcel, written and read field by field in one shared order. Nothing here assigns the outer
 * fields, so left unset they stay null or false.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The worker's shifts in GET_SCHEDULE's shape, as his ongoing request's shifts are managed: each with
 * the times, travel and expenses he logged on it (timeSpent in decimal hours, "2.50").
 */
public class ManagesShiftResponse {
    private List<ScheduleData> scheduleData;
    private String scheduleDate;
    private boolean isLoadMore;

    /** The shifts of the answer's days (GET_SCHEDULE's shape), in order. */
    public List<ShiftData> getShifts() {
        // A new list is built on every call, so callers may change it without touching the parsed
        // days; a null scheduleData yields an empty list rather than null.
        List<ShiftData> shifts = new ArrayList<>();
        if (scheduleData != null) {
            for (ScheduleData day : scheduleData) {
                // Days are appended in their answer order, so the result keeps day order first and
                // then each day's own shift order.
                shifts.addAll(day.shiftData);
            }
        }
        return shifts;
    }

    /** The next page's first day. */
    public String getScheduleDate() {
        return scheduleDate;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    /**
     * Only a holder for one day's shifts; it is private, so getShifts is the only way its contents
     * leave this class.
     */
    private static class ScheduleData {
        private List<ShiftData> shiftData;
    }

    /**
     * Every field is a String, numbers included, so a caller must parse values before adding up
     * hours, distances or costs.
     */
    public static class ShiftData implements Parcelable {
        private String shiftID;
        private String requestID;
        private String scheduleDate;
        private String shiftTime;
        /** Decimal hours, "2.0". */
        private String shiftDuration;
        private String timeSpent;
        private String travelDistance;
        private String clientTravel;
        private String expensesCost;
        private String expensesDescription;
        private String notes;

        public String getShiftID() {
            return shiftID;
        }

        public String getRequestID() {
            return requestID;
        }

        public String getScheduleDate() {
            return scheduleDate;
        }

        public String getShiftTime() {
            return shiftTime;
        }

        public String getShiftDuration() {
            return shiftDuration;
        }

        public String getTimeSpent() {
            return timeSpent;
        }

        public String getTravelDistance() {
            return travelDistance;
        }

        public String getClientTravel() {
            return clientTravel;
        }

        public String getExpensesCost() {
            return expensesCost;
        }

        public String getExpensesDescription() {
            return expensesDescription;
        }

        public String getNotes() {
            return notes;
        }

        /**
         * Reads the eleven strings in the exact order writeToParcel writes them; adding, removing
         * or moving a field in one method without the other shifts every later value into the
         * wrong field.
         */
        protected ShiftData(Parcel in) {
            shiftID = in.readString();
            requestID = in.readString();
            scheduleDate = in.readString();
            shiftTime = in.readString();
            shiftDuration = in.readString();
            timeSpent = in.readString();
            travelDistance = in.readString();
            clientTravel = in.readString();
            expensesCost = in.readString();
            expensesDescription = in.readString();
            notes = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(shiftID);
            dest.writeString(requestID);
            dest.writeString(scheduleDate);
            dest.writeString(shiftTime);
            dest.writeString(shiftDuration);
            dest.writeString(timeSpent);
            dest.writeString(travelDistance);
            dest.writeString(clientTravel);
            dest.writeString(expensesCost);
            dest.writeString(expensesDescription);
            dest.writeString(notes);
        }

        /**
         * 0 because the parcel holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this public static CREATOR by name to rebuild a ShiftData from a
         * Parcel, and newArray backs typed arrays of it.
         */
        public static final Creator<ShiftData> CREATOR = new Creator<ShiftData>() {
            @Override
            public ShiftData createFromParcel(Parcel in) {
                return new ShiftData(in);
            }

            @Override
            public ShiftData[] newArray(int size) {
                return new ShiftData[size];
            }
        };
    }
}
