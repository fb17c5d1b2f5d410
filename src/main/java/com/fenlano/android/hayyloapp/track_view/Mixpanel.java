/*
 * Wraps one Mixpanel client shared by all instances. Constructing a Mixpanel creates the client
 * for the build's project. After that, the tracking helpers send named events, optionally with a
 * JSON property object, and onDestroy flushes queued events. setupPush ties the logged-in user's
 * id to the client and its people profile and registers the device for push.
 */
package com.fenlano.android.hayyloapp.track_view;

import android.app.Activity;
import android.content.Context;

import com.fenlano.android.hayyloapp.Muse;
import com.fenlano.android.hayyloapp.util.GCMHelper;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class Mixpanel {
    private String tokenDebug = "YOUR_MIXPANEL_DEBUG_TOKEN";
    private String tokenRelease = "YOUR_MIXPANEL_RELEASE_TOKEN";

    /**
     * Static, so every instance uses the client from the latest constructor call; it is null until
     * the first one.
     */
    private static MixpanelAPI mixpanel;
    public Mixpanel(Context context) {
        mixpanel = MixpanelAPI.getInstance(context, getToken());
    }
    /**
     * Release and stage builds report to the release project, and any other build reports to the
     * test project.
     */
    private static final String getToken() {
        if (Muse.isRelease() || Muse.isStage()) {
            return "YOUR_MIXPANEL_PROJECT_TOKEN"; /* RELEASE */
        } else {
            return "YOUR_MIXPANEL_TEST_PROJECT_TOKEN"; /* TEST */
        }
    }
    /**
     * Does nothing when LoginHelper.userId() is -1. Otherwise the same id string identifies both
     * events and the people profile before push handling gets the device token.
     */
    public void setupPush(Context context){
        int userID = LoginHelper.userId();
        if(userID != -1){
            mixpanel.identify(String.valueOf(userID));
            MixpanelAPI.People people = mixpanel.getPeople();
            people.identify(String.valueOf(userID));
            people.initPushHandling("YOUR_GCM_SENDER_ID");
            people.setPushRegistrationId(GCMHelper.getDeviceToken(context));
        }
    }
    /**
     * Events sent before any instance is constructed are dropped.
     */
    public void trackMixpanel(String event) {
        if (mixpanel != null) {
            mixpanel.track(event);
        }
    }

    public void trackMixpanel(String event, JSONObject properties) {
        //used for tracking with custom properties
        if (mixpanel != null) {
            mixpanel.track(event, properties);
        }
    }
    /**
     * Sends an App Resume event with a Screen property holding the given name. If building the
     * JSON fails, the stack trace is printed and no event is sent.
     */
    public void mixPanelTrackResume(String screenName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Screen", screenName);
            trackMixpanel("App Resume", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void mixPanelTrackNotification(String details) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("details", details);
            trackMixpanel("Notification Received", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void onDestroy() {
        //send all data to server
        if (mixpanel != null) {
            mixpanel.flush();
        }
    }
    public void showNotification(Activity activity) {
        if (mixpanel != null) {
            mixpanel.getPeople().showNotificationIfAvailable(activity);
        }
    }
    public MixpanelAPI.People getPeople(){
       return mixpanel.getPeople();
    }
}
