package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A filter of the feed, kept by the application while the feed is shown: one client of the
 * worker (name and user id), or all of them (an empty id).
 */
public class SocialFitter implements Parcelable {
    private final String name;
    private final String clientUserID;

    public SocialFitter(String name, String clientUserID) {
        this.name = name;
        this.clientUserID = clientUserID;
    }

    public String getName() {
        return name;
    }

    public String getClientUserID() {
        return clientUserID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(clientUserID);
    }

    public static final Creator<SocialFitter> CREATOR = new Creator<SocialFitter>() {
        @Override
        public SocialFitter createFromParcel(Parcel in) {
            return new SocialFitter(in.readString(), in.readString());
        }

        @Override
        public SocialFitter[] newArray(int size) {
            return new SocialFitter[size];
        }
    };
}
