/*
 * Wraps the list of clashing shifts, each only a date string and a time string. ShiftConflictList
 * is Parcelable: its Parcel constructor reads both strings in the same order writeToParcel writes
 * them.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The QUICK_REQUEST_SERVICE_CONFLICT answer: the worker's shifts that clash with the request
 * becoming an ongoing service.
 */
public class ServiceConflictResponse {
    /**
     * Null when never set, which is distinct from an empty list.
     */
    private List<ShiftConflictList> shiftConflictList;

    public List<ShiftConflictList> getShiftConflictList() {
        return shiftConflictList;
    }

    /** One clashing shift; Parcelable, as the conflict dialog keeps the list in its arguments. */
    public static class ShiftConflictList implements Parcelable {
        private String shiftDate;
        private String shiftTime;

        public String getShiftDate() {
            return shiftDate;
        }

        public String getShiftTime() {
            return shiftTime;
        }

        /**
         * Reads shiftDate, then shiftTime, the order writeToParcel uses. Changing the order on one
         * side alone would swap the date and the time.
         */
        protected ShiftConflictList(Parcel in) {
            shiftDate = in.readString();
            shiftTime = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(shiftDate);
            dest.writeString(shiftTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this field by the name CREATOR when the list is read back from arguments,
         * so it must stay public static final.
         */
        public static final Creator<ShiftConflictList> CREATOR = new Creator<ShiftConflictList>() {
            @Override
            public ShiftConflictList createFromParcel(Parcel in) {
                return new ShiftConflictList(in);
            }

            @Override
            public ShiftConflictList[] newArray(int size) {
                return new ShiftConflictList[size];
            }
        };
    }
}
