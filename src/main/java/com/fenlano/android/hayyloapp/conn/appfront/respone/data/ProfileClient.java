/*
 * Carries a client's details for a worker: id, name, age, avatar, location, contact numbers and
 * introduction, all as Strings. An instance can be built empty and filled by setters, or rebuilt
 * from a Parcel through CREATOR. writeToParcel and the Parcel constructor keep one shared field
 * order, so the object comes back intact after passing through an Intent or Bundle.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A client's profile as a worker sees it, handed to the client profile screen ("key_profile_client").
 */
public class ProfileClient implements Parcelable {
    private String clientID;
    private String clientName;
    /**
     * Kept as a String, so the age is shown as given, not computed from anything.
     */
    private String clientAge;
    private String clientAvatar;
    private String location;
    private String clientContactNumber;
    private String primaryContactName;
    private String primaryContactNumber;
    private String clientIntroduce;

    /**
     * A public empty constructor lets a caller build an instance and fill it by setters; every
     * field starts null.
     */
    public ProfileClient() {
    }

    /**
     * Reads the nine strings in writeToParcel's order; both methods must change together, or every
     * later field takes its neighbour's value.
     */
    protected ProfileClient(Parcel in) {
        clientID = in.readString();
        clientName = in.readString();
        clientAge = in.readString();
        clientAvatar = in.readString();
        location = in.readString();
        clientContactNumber = in.readString();
        primaryContactName = in.readString();
        primaryContactNumber = in.readString();
        clientIntroduce = in.readString();
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientAge() {
        return clientAge;
    }

    public void setClientAge(String clientAge) {
        this.clientAge = clientAge;
    }

    public String getClientAvatar() {
        return clientAvatar;
    }

    public void setClientAvatar(String clientAvatar) {
        this.clientAvatar = clientAvatar;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getClientContactNumber() {
        return clientContactNumber;
    }

    public void setClientContactNumber(String clientContactNumber) {
        this.clientContactNumber = clientContactNumber;
    }

    public String getPrimaryContactName() {
        return primaryContactName;
    }

    public void setPrimaryContactName(String primaryContactName) {
        this.primaryContactName = primaryContactName;
    }

    public String getPrimaryContactNumber() {
        return primaryContactNumber;
    }

    public void setPrimaryContactNumber(String primaryContactNumber) {
        this.primaryContactNumber = primaryContactNumber;
    }

    public String getClientIntroduce() {
        return clientIntroduce;
    }

    public void setClientIntroduce(String clientIntroduce) {
        this.clientIntroduce = clientIntroduce;
    }

    /**
     * Writes each field as a string, null included, in the same order the Parcel constructor reads
     * them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientID);
        dest.writeString(clientName);
        dest.writeString(clientAge);
        dest.writeString(clientAvatar);
        dest.writeString(location);
        dest.writeString(clientContactNumber);
        dest.writeString(primaryContactName);
        dest.writeString(primaryContactNumber);
        dest.writeString(clientIntroduce);
    }

    /**
     * 0 because the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR by name when it unparcels a ProfileClient; without
     * it the object cannot be read back from an Intent.
     */
    public static final Creator<ProfileClient> CREATOR = new Creator<ProfileClient>() {
        @Override
        public ProfileClient createFromParcel(Parcel in) {
            return new ProfileClient(in);
        }

        @Override
        public ProfileClient[] newArray(int size) {
            return new ProfileClient[size];
        }
    };
}
