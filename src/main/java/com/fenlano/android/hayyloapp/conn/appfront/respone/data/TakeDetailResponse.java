/*
 * Holds one task as read from the server and lets it travel between screens as a Parcelable.
 * writeToParcel packs the twelve strings into one string array, the three ints into one int array,
 * and the image list as a serializable ArrayList. The private Parcel constructor reads them back
 * in that same order, using the same indexes. After reading, only likeType and totalComments can
 * be changed.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * TASK_DETAIL: one task. taskStatus "1" open, "2" taken, "3" complete; isComplete 1 when the user
 * may complete it (he took it); taskType "1" text, "2" images, "3" video; likeType 1 when the
 * user's next like tap likes it, 2 when it takes the like back.
 */
public class TakeDetailResponse implements Parcelable {
    private String taskID;
    private String taskContent;
    private String taskDate;
    private String taskTime;
    private String taskLocation;
    private String taskStatus;
    private String taskType;
    private String assignedName;
    private String assignedAvatar;
    private String videoPath;
    private String userName;
    private String avatar;
    private int isComplete;
    private int likeType;
    private int totalComments;
    private List<ImageData> imageList;

    public String getTaskID() {
        return taskID;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getTaskDate() {
        return taskDate;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public String getTaskLocation() {
        return taskLocation;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getAssignedName() {
        return assignedName;
    }

    public String getAssignedAvatar() {
        return assignedAvatar;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** Who posted the task. */
    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public int getLikeType() {
        return likeType;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public List<ImageData> getImageList() {
        return imageList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each string's position here must match the index the constructor reads it from: avatar
        // is element 11 on both sides. Adding or moving a field means changing both places.
        dest.writeStringArray(new String[]{taskID, taskContent, taskDate, taskTime, taskLocation, taskStatus, taskType,
                assignedName, assignedAvatar, videoPath, userName, avatar});
        // The ints go as one array in the order isComplete, likeType, totalComments, and are read
        // back as n[0], n[1], n[2].
        dest.writeIntArray(new int[]{isComplete, likeType, totalComments});
        // A copy in an ArrayList is written, since writeSerializable takes a Serializable and a
        // List need not be one. A null list is written as null and reads back as null. The
        // ImageData elements must be Serializable too.
        dest.writeSerializable(imageList == null ? null : new ArrayList<>(imageList));
    }

    @SuppressWarnings("unchecked")
    private TakeDetailResponse(Parcel in) {
        // Reads must follow the write order exactly: string array, then int array, then the
        // serializable list.
        String[] s = in.createStringArray();
        taskID = s[0];
        taskContent = s[1];
        taskDate = s[2];
        taskTime = s[3];
        taskLocation = s[4];
        taskStatus = s[5];
        taskType = s[6];
        assignedName = s[7];
        assignedAvatar = s[8];
        videoPath = s[9];
        userName = s[10];
        avatar = s[11];
        int[] n = in.createIntArray();
        isComplete = n[0];
        likeType = n[1];
        totalComments = n[2];
        // This cast is unchecked, which is why the constructor carries the suppression.
        imageList = (List<ImageData>) in.readSerializable();
    }

    public static final Creator<TakeDetailResponse> CREATOR = new Creator<TakeDetailResponse>() {
        @Override
        public TakeDetailResponse createFromParcel(Parcel in) {
            return new TakeDetailResponse(in);
        }

        @Override
        public TakeDetailResponse[] newArray(int size) {
            return new TakeDetailResponse[size];
        }
    };
}
