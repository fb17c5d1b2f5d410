package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * The worker's profile from the first-login setup, posted to UPDATE_PROFILE: the profile picture's
 * bytes in base64, and the about-me text.
 */
public class WorkerSetupRequest extends AbstractRequest {
    private String profilePicture;
    private String aboutMe;

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }
}
