package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A client of the worker with the position of the client's home, as CLIENT_LIST answers it. Kept
 * in AutoCheckingHelper's maps, and passed to the arrival screens as an intent extra.
 */
public class ClientLocationData implements Parcelable {
    public String clientID;
    public String clientName;
    public String clientAvatar;
    public String clientAddress;
    public double latitude;
    public double longitude;
    /** The server's time of the answer, to compare with the server's last check-in. */
    public String serverDateTime;
    /** The server's time of the worker's last check-in at this client, or empty. */
    public String lastCheckIn;
    /** The client has a primary contact connected to the app. */
    public boolean isConnected;
    private boolean selected;

    public ClientLocationData() {
    }

    public String getClientID() {
        return clientID;
    }

    public String getClientName() {
        return clientName;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    protected ClientLocationData(Parcel in) {
        clientID = in.readString();
        clientName = in.readString();
        clientAvatar = in.readString();
        clientAddress = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        serverDateTime = in.readString();
        lastCheckIn = in.readString();
        isConnected = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientID);
        dest.writeString(clientName);
        dest.writeString(clientAvatar);
        dest.writeString(clientAddress);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(serverDateTime);
        dest.writeString(lastCheckIn);
        dest.writeByte((byte) (isConnected ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClientLocationData> CREATOR = new Creator<ClientLocationData>() {
        @Override
        public ClientLocationData createFromParcel(Parcel in) {
            return new ClientLocationData(in);
        }

        @Override
        public ClientLocationData[] newArray(int size) {
            return new ClientLocationData[size];
        }
    };
}
