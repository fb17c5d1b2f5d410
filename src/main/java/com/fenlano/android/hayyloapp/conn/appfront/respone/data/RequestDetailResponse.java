/*
 * Carries one request, or one shift of it, as the worker's detail screen reads it. Nearly every
 * field is a String, including numeric codes such as requestType and requestStatus. Times come in
 * two shapes: requestTimeOnceOff for a once-off request, and the nested RequestTimeOngoing for an
 * ongoing one. The nested Conflict type lists clashing shifts and is Parcelable, so it can go into
 * a Bundle or Intent. Its Parcel constructor reads its two strings in the same order writeToParcel
 * writes them, and the two must stay matched.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The REQUESTS_DETAIL answer: one request (or one shift of it) as the signed-in worker sees it.
 * requestType 1 once-off, 2 ongoing; requestStatus (for this worker) 1 open, 6 he is interested,
 * 8 offered to him, 2 assigned to him, 3 he declined, 5 cancelled (messageContent says why),
 * 7 done. matchRequest false: it clashes with his shifts (conflictList, requestTitleConflict,
 * requestTimeConfirm) and he may suggest other times (workerSuggestStart/EndTime, "HH:mm").
 */
public class RequestDetailResponse {
    private String requestID;
    private String shiftID;
    /**
     * Held as text, so it must be compared with "1" or "2", not with ints. The same holds for
     * requestStatus.
     */
    private String requestType;
    private String requestStatus;
    /**
     * A primitive, so an answer that never sets it reads as false, the same as a clash.
     */
    private boolean matchRequest;
    /**
     * Also a primitive: false when never set.
     */
    private boolean showAddTime;
    private String messageContent;
    private String service;
    private String requestDescription;
    private String requestTimeOnceOff;
    /**
     * Null when never set, so check it before reading frequency or weekTime.
     */
    private RequestTimeOngoing requestTimeOngoing;
    private String requestStartDate;
    private String requestDuration;
    private String requestTravel;
    private String clientTravel;
    private String expensesDescription;
    private String expensesCost;
    private String workerNotes;
    private String location;
    private String imageLocation;
    private String clientName;
    private String clientAvatar;
    private String clientAge;
    private String clientContactNumber;
    private String clientIntroduce;
    private String primaryContactName;
    private String primaryContactNumber;
    private String postedName;
    private String postedAvatar;
    private String workerSuggestStartTime;
    private String workerSuggestEndTime;
    private String requestTitleConflict;
    private String requestTimeConfirm;
    /**
     * Null when never set. Each element carries only a title and a time.
     */
    private List<Conflict> conflictList;

    public String getRequestID() {
        return requestID;
    }

    public String getShiftID() {
        return shiftID;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public boolean isMatchRequest() {
        return matchRequest;
    }

    public boolean isShowAddTime() {
        return showAddTime;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getService() {
        return service;
    }

    public String getRequestDescription() {
        return requestDescription;
    }

    public String getRequestTimeOnceOff() {
        return requestTimeOnceOff;
    }

    public RequestTimeOngoing getRequestTimeOngoing() {
        return requestTimeOngoing;
    }

    public String getRequestStartDate() {
        return requestStartDate;
    }

    /** Hours, e.g. "2" or "1.5". */
    public String getRequestDuration() {
        return requestDuration;
    }

    public String getRequestTravel() {
        return requestTravel;
    }

    public String getClientTravel() {
        return clientTravel;
    }

    public String getExpensesDescription() {
        return expensesDescription;
    }

    public String getExpensesCost() {
        return expensesCost;
    }

    public String getWorkerNotes() {
        return workerNotes;
    }

    public String getLocation() {
        return location;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientAvatar() {
        return clientAvatar;
    }

    public String getClientAge() {
        return clientAge;
    }

    public String getClientContactNumber() {
        return clientContactNumber;
    }

    public String getClientIntroduce() {
        return clientIntroduce;
    }

    public String getPrimaryContactName() {
        return primaryContactName;
    }

    public String getPrimaryContactNumber() {
        return primaryContactNumber;
    }

    public String getPostedName() {
        return postedName;
    }

    public String getPostedAvatar() {
        return postedAvatar;
    }

    public String getWorkerSuggestStartTime() {
        return workerSuggestStartTime;
    }

    public String getWorkerSuggestEndTime() {
        return workerSuggestEndTime;
    }

    public String getRequestTitleConflict() {
        return requestTitleConflict;
    }

    public String getRequestTimeConfirm() {
        return requestTimeConfirm;
    }

    public List<Conflict> getConflictList() {
        return conflictList;
    }

    /** An ongoing request's frequency and, per week, its lines of days and times. */
    public static class RequestTimeOngoing {
        private String frequency;
        /**
         * The outer index picks the week and the inner list holds that week's lines. For example,
         * weekTime.get(0).get(1) is the first week's second line.
         */
        private List<List<String>> weekTime;

        public String getFrequency() {
            return frequency;
        }

        public List<List<String>> getWeekTime() {
            return weekTime;
        }
    }

    /** One of the worker's shifts that clashes with the request. */
    public static class Conflict implements Parcelable {
        private String conflictTitle;
        private String conflictTime;

        /**
         * Reads conflictTitle, then conflictTime, the order writeToParcel writes them. Swapping
         * either side would put the time into the title and the title into the time.
         */
        protected Conflict(Parcel in) {
            conflictTitle = in.readString();
            conflictTime = in.readString();
        }

        public String getConflictTitle() {
            return conflictTitle;
        }

        public String getConflictTime() {
            return conflictTime;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(conflictTitle);
            dest.writeString(conflictTime);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special-contents flag is returned.
            return 0;
        }

        /**
         * Android looks up this public static final field by the name CREATOR to rebuild Conflict
         * objects from a parcel. Renaming it or making it non-static breaks unparcelling.
         */
        public static final Creator<Conflict> CREATOR = new Creator<Conflict>() {
            @Override
            public Conflict createFromParcel(Parcel in) {
                return new Conflict(in);
            }

            @Override
            public Conflict[] newArray(int size) {
                // Returns an array of nulls of the asked size for the caller to fill.
                return new Conflict[size];
            }
        };
    }
}
