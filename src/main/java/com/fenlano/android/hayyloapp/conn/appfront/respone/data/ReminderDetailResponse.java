/*
 * Carries one reminder's text fields, a flag for choosing items, and two lists, its media and its
 * not-yet-complete items, across screens as a Parcelable. writeToParcel writes the five strings,
 * then the flag as a byte, then each list with writeTypedList. The Parcel constructor reads them
 * back in that order, using each nested type's CREATOR. The getters return the live lists, so a
 * caller that changes an item's detailStatus changes this object, and the next parcel carries the
 * change.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The REMINDER_DETAIL answer: the reminder's name, when it is next due (or its date and time),
 * the instructions, its photos and videos, and its items not yet complete. isShowListNotComplete
 * asks the user to choose which items to complete. Passed to ReminderSelectActivity as a
 * Parcelable.
 */
public class ReminderDetailResponse implements Parcelable {
    private String reminderId;
    private String reminderName;
    private String reminderNext;
    private String reminderDateTime;
    private String reminderInstruction;
    private boolean isShowListNotComplete;
    /**
     * Both lists start empty, but the Parcel constructor, the only constructor, replaces them with
     * what it reads; a list written as null comes back as null from createTypedArrayList.
     */
    private ArrayList<MediaInfo> mediaInfo = new ArrayList<>();
    private ArrayList<NotCompleteList> notCompleteList = new ArrayList<>();

    public String getReminderId() {
        return reminderId;
    }

    public String getReminderName() {
        return reminderName;
    }

    public String getReminderNext() {
        return reminderNext;
    }

    public String getReminderDateTime() {
        return reminderDateTime;
    }

    public String getReminderInstruction() {
        return reminderInstruction;
    }

    public boolean isShowListNotComplete() {
        return isShowListNotComplete;
    }

    /**
     * Returns the field itself, not a copy, so changes made through it reach this object.
     */
    public List<MediaInfo> getMediaInfo() {
        return mediaInfo;
    }

    public List<NotCompleteList> getNotCompleteList() {
        return notCompleteList;
    }

    protected ReminderDetailResponse(Parcel in) {
        reminderId = in.readString();
        reminderName = in.readString();
        reminderNext = in.readString();
        reminderDateTime = in.readString();
        reminderInstruction = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written for this flag.
        isShowListNotComplete = in.readByte() != 0;
        // Each list is read with its own element type's CREATOR, in the order written; swapping
        // these two reads, or the two writes, would feed media data into NotCompleteList.
        mediaInfo = in.createTypedArrayList(MediaInfo.CREATOR);
        notCompleteList = in.createTypedArrayList(NotCompleteList.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reminderId);
        dest.writeString(reminderName);
        dest.writeString(reminderNext);
        dest.writeString(reminderDateTime);
        dest.writeString(reminderInstruction);
        dest.writeByte((byte) (isShowListNotComplete ? 1 : 0));
        dest.writeTypedList(mediaInfo);
        dest.writeTypedList(notCompleteList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this public static CREATOR to read a ReminderDetailResponse back from a Parcel.
     */
    public static final Creator<ReminderDetailResponse> CREATOR = new Creator<ReminderDetailResponse>() {
        @Override
        public ReminderDetailResponse createFromParcel(Parcel in) {
            return new ReminderDetailResponse(in);
        }

        @Override
        public ReminderDetailResponse[] newArray(int size) {
            return new ReminderDetailResponse[size];
        }
    };

    /** A photo (mediaType "1") or a video ("2") of the reminder, by its URL. */
    public static class MediaInfo implements Parcelable {
        /**
         * mediaType is a String, so the photo or video check compares text.
         */
        private String mediaType;
        private String mediaUrl;

        public String getMediaType() {
            return mediaType;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        /**
         * Reads mediaType, then mediaUrl, the order writeToParcel writes them.
         */
        protected MediaInfo(Parcel in) {
            mediaType = in.readString();
            mediaUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mediaType);
            dest.writeString(mediaUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
            @Override
            public MediaInfo createFromParcel(Parcel in) {
                return new MediaInfo(in);
            }

            @Override
            public MediaInfo[] newArray(int size) {
                return new MediaInfo[size];
            }
        };
    }

    /**
     * An item of the reminder not yet complete: its id, its name and its status, which the
     * selection screen sets to 3 (complete) for the items chosen.
     */
    public static class NotCompleteList implements Parcelable {
        private String notCompleteDetailID;
        private String notCompleteDetailName;
        /**
         * Written with writeInt and read with readInt, so it must stay an int in both places; an
         * unset value is 0.
         */
        private int detailStatus;

        public String getNotCompleteDetailID() {
            return notCompleteDetailID;
        }

        public String getNotCompleteDetailName() {
            return notCompleteDetailName;
        }

        public int getDetailStatus() {
            return detailStatus;
        }

        /**
         * Changes only this item in memory; the new status leaves with the reminder the next time
         * the reminder is written to a Parcel.
         */
        public void setDetailStatus(int detailStatus) {
            this.detailStatus = detailStatus;
        }

        /**
         * Reads two strings, then an int, in writeToParcel's order.
         */
        protected NotCompleteList(Parcel in) {
            notCompleteDetailID = in.readString();
            notCompleteDetailName = in.readString();
            detailStatus = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(notCompleteDetailID);
            dest.writeString(notCompleteDetailName);
            dest.writeInt(detailStatus);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by createTypedArrayList when the outer reminder is read, as well as when this type
         * is unparcelled on its own.
         */
        public static final Creator<NotCompleteList> CREATOR = new Creator<NotCompleteList>() {
            @Override
            public NotCompleteList createFromParcel(Parcel in) {
                return new NotCompleteList(in);
            }

            @Override
            public NotCompleteList[] newArray(int size) {
                return new NotCompleteList[size];
            }
        };
    }
}
