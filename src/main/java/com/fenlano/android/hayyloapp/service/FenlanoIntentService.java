package com.fenlano.android.hayyloapp.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.OnArrivalActivity;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.util.AutoCheckingHelper;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

/**
 * The target of GeofencesManager's PendingIntent: geofence transitions at the worker's clients'
 * homes (a geofence's id is the client's id). Entering opens the arrival screen (OnArrivalActivity
 * with notification_id = the client's id), at once while the app is in front, else through a
 * notification; leaving drops the client from the current locations and sends the exit broadcast
 * that the arrival screen listens for.
 */
public class FenlanoIntentService extends IntentService {
    private static final String TAG = "FenlanoIntentService";
    public static final String ACTION_GEOFENCE_EXIT = "com.fenlano.android.hayyloapp.GEOFENCE_EXIT_LOCATION";
    private static final String CHANNEL_ID = "on_site";
    /** Set once the service has run; OnArrivalActivity cancels the arrival notification with it. */
    public static NotificationManager notificationmanager;

    public FenlanoIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null || event.hasError() || event.getTriggeringGeofences() == null) {
            LogEx.e(TAG, "no geofence event" + (event != null && event.hasError() ? ": " + event.getErrorCode() : ""));
            return;
        }
        // Only a worker is checked in at clients.
        if (LoginHelper.getInstance().userType() != 4) {
            return;
        }
        notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        AutoCheckingHelper helper = AutoCheckingHelper.getInstance(this);
        if (event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_ENTER && event.getTriggeringGeofences().size() > 1) {
            onEnterSeveral(event, helper);
            return;
        }
        for (Geofence geofence : event.getTriggeringGeofences()) {
            ClientLocationData client = helper.getClientLocationById(geofence.getRequestId());
            if (client == null) {
                LogEx.e(TAG, "not a client of the worker: " + geofence.getRequestId());
                continue;
            }
            if (event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_ENTER) {
                AutoCheckingHelper.setIsOnEnterGeofence(true);
                onEnter(client);
            } else if (event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_EXIT) {
                helper.removeCurrentLocation(client);
                notificationmanager.cancel(notificationId(client));
                sendBroadcast(new Intent(ACTION_GEOFENCE_EXIT).setPackage(getPackageName())
                        .putExtra("client_data_extra", client));
            }
        }
    }

    private void onEnter(ClientLocationData client) {
        Intent arrival = new Intent(this, OnArrivalActivity.class)
                .putExtra("notification_id", notificationId(client))
                .putExtra("client_data_extra", client)
                .putExtra("data_worker_type", 1);
        openOrNotify(arrival, null, notificationId(client), getString(R.string.on_site_arrived_title, client.clientName));
    }

    /**
     * Opens the screen when the app is in front; else a notification (tag and id, title null for
     * none) opens it.
     */
    private void openOrNotify(Intent screen, String tag, int id, String title) {
        if (FenlanoApplication.isAppForegrounded) {
            startActivity(screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationmanager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.on_site_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        PendingIntent open = PendingIntent.getActivity(this, id, screen, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationmanager.notify(tag, id, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_info)
                .setContentTitle(title)
                .setContentText(getString(R.string.on_site_arrived_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    /** Several clients' homes at once: they all are current locations, and the worker chooses among them. */
    private void onEnterSeveral(GeofencingEvent event, AutoCheckingHelper helper) {
        for (Geofence geofence : event.getTriggeringGeofences()) {
            ClientLocationData client = helper.addEnteredLocation(geofence.getRequestId());
            if (client != null) {
                helper.addCurrentLocation(client);
            }
        }
        helper.saveEnteredClientMap();
        AutoCheckingHelper.setIsOnEnterGeofence(true);
        openOrNotify(new Intent(this, OnArrivalActivity.class).putExtra("arg_kind_of_view", "multy_select_cr")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP), TAG, 0, null);
    }

    /** The arrival notification's id: the client's id (OnArrivalActivity reads it back as the key). */
    private static int notificationId(ClientLocationData client) {
        try {
            return Integer.parseInt(client.clientID);
        } catch (NumberFormatException e) {
            return client.clientID.hashCode();
        }
    }
}
