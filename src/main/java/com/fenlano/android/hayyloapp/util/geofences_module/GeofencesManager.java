/*
 * Keeps a process-wide list of named circular geofences, mirrors it into a private
 * SharedPreferences file keyed by geofence id, and registers or removes the matching fences
 * through the Play services geofencing API. Each public add or remove call stores its pending
 * input and listener in fields, then connectWithCallbacks connects the shared GoogleApiClient and
 * runs the matching ConnectionCallbacks, whose onConnected issues the API request. The in-memory
 * list and stored JSON change only after the API reports success, after which the listener hears
 * onGeofencesUpdated; connection problems and failed results reach onError. init must run before
 * any other call, since it sets the context, Gson and preferences and loads the saved list.
 */
package com.fenlano.android.hayyloapp.util.geofences_module;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.fenlano.android.hayyloapp.service.FenlanoIntentService;
import com.fenlano.android.hayyloapp.util.LogEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implements LocationListener only to log fixes in onLocationChanged; the updates started in
 * startLocationUpdates are delivered to mPendingIntent instead.
 */
public class GeofencesManager implements LocationListener {

    private final String TAG = GeofencesManager.class.getName();

    /**
     * Created on the first getInstance call; its fields other than the callback objects stay null
     * until init runs.
     */
    private static GeofencesManager INSTANCE;

    private Context context;

    private SharedPreferences prefs;

    private Gson gson;

    /**
     * In-memory copy of every stored geofence, sorted by name when loaded; later adds append to
     * the end without re-sorting.
     */
    private List<NamedGeofences> namedGeofences;
    /**
     * Pending inputs for the single add, list add and remove paths; each new public call
     * overwrites them, so only the latest request's data is used when the connection callback
     * fires.
     */
    private NamedGeofences namedGeofenceToAdd;
    private List<NamedGeofences> namedGeofenceToAddList;
    private List<NamedGeofences> namedGeofencesToRemove;


    /**
     * Built from namedGeofenceToAdd in addGeofence and read by getAddGeofencingRequest.
     */
    private Geofence geofenceToAdd;
    private List<Geofence> geofenceToAddList;
    private GoogleApiClient googleApiClient;
    /**
     * Listener of the most recent public call; every later success or error report goes to it,
     * even one that belongs to an earlier request.
     */
    private GeofenceControllerListener listener;
    private Intent mIntentService;
    /**
     * Service PendingIntent built once in connectWithCallbacks and used as the target for list
     * registration and location updates; it is null until the first connect attempt.
     */
    private PendingIntent mPendingIntent;

    /**
     * Returns the live list rather than a copy, so callers see later changes and their own edits
     * change the manager's state.
     */
    public List<NamedGeofences> getNamedGeofences() {
        return namedGeofences;
    }

    public static GeofencesManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GeofencesManager();
        }
        return INSTANCE;
    }

    /**
     * Keeps the application context, which outlives any activity passed in. Calling init again
     * replaces namedGeofences with a freshly loaded list and clears any pending removal.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        gson = new Gson();
        namedGeofences = new ArrayList<>();
        namedGeofencesToRemove = new ArrayList<>();
        prefs = this.context.getSharedPreferences("SHARED_PREFS_GEOFENCES", Context.MODE_PRIVATE);
        LogEx.i(TAG, "init geofence");
        loadGeofences();

    }

    /**
     * The registration itself runs in connectionAddListener.onConnected, and the fence is added to
     * the list and preferences only after the API reports success.
     */
    public void addGeofence(@NonNull NamedGeofences namedGeofence,
                            @NonNull GeofencesManager.GeofenceControllerListener listener) {
        namedGeofenceToAdd = namedGeofence;
        geofenceToAdd = namedGeofence.geofence();
        this.listener = listener;
        connectWithCallbacks(connectionAddListener);
    }

    /**
     * Replaces every registered fence with the given list: connectionAddListListener first
     * requests one location fix, then addListGeofences clears all current fences before
     * registering these.
     */
    public void addListGeofence(@NonNull List<NamedGeofences> namedGeofences,
                                @NonNull GeofenceControllerListener listener) {
        namedGeofenceToAddList = namedGeofences;
        this.listener = listener;
        connectWithCallbacks(connectionAddListListener);
    }

    /**
     * Once connected, the private removeAllGeofences removes these ids from the API, then from the
     * list and preferences on success.
     */
    public void removeGeofences(@NonNull List<NamedGeofences> namedGeofences,
                                @NonNull GeofenceControllerListener listener) {
        namedGeofencesToRemove = namedGeofences;
        this.listener = listener;
        connectWithCallbacks(connectionRemoveListener);
    }

    /**
     * Copies the current list into namedGeofencesToRemove so later changes to namedGeofences do
     * not alter what gets removed. With an empty list it returns before storing the listener, so
     * no callback fires.
     */
    public void removeAllGeofences(@NonNull GeofenceControllerListener listener) {
        namedGeofencesToRemove = new ArrayList<>();
        if (namedGeofences == null || namedGeofences.size() == 0) {
            return;
        }
        for (NamedGeofences namedGeofences : namedGeofences) {
            namedGeofencesToRemove.add(namedGeofences);
        }
        this.listener = listener;
        connectWithCallbacks(connectionRemoveListener);
    }

    /**
     * onGeofencesUpdated follows a successful add or remove; onError covers connection failure,
     * suspension and failed API results.
     */
    public interface GeofenceControllerListener {
        void onGeofencesUpdated();

        void onError();
    }

    //region Geofence Persistence utilities
    private void loadGeofences() {
        LogEx.d(TAG, "loadGeofences");
        // Every preference entry is read as one JSON-encoded NamedGeofences, keyed by its id as
        // written by saveGeofence and saveListGeofence.
        Map<String, ?> keys = prefs.getAll();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            String value = prefs.getString(entry.getKey(), null);
            NamedGeofences namedGeofence = gson.fromJson(value, NamedGeofences.class);
            this.namedGeofences.add(namedGeofence);
        }
        LogEx.d(TAG, "loadGeofences: namedGeofences size: " + this.namedGeofences.size());
        // Sorts by name through NamedGeofences.compareTo.
        Collections.sort(this.namedGeofences);
    }


    //endregion

    private GoogleApiClient.ConnectionCallbacks connectionAddListener =
            new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {

                    // Without fine location permission it logs and returns with no listener
                    // callback, so the caller hears neither success nor error.
                    if (ActivityCompat.
                            checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {
                        LogEx.e(TAG, "Must add permission");
                        return;
                    }
                    Intent intent = new Intent(context, FenlanoIntentService.class);
                    // Request code 0 with the same service intent matches mPendingIntent, so
                    // transitions from both add paths go to FenlanoIntentService.
                    PendingIntent pendingIntent =
                            PendingIntent.
                                    getService(context, 0, intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                    // The result arrives asynchronously; on success saveGeofence appends and
                    // persists namedGeofenceToAdd.
                    LocationServices.GeofencingApi
                            .addGeofences(googleApiClient, getAddGeofencingRequest(),
                                    pendingIntent).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {
                                    if (status.isSuccess()) {
                                        saveGeofence();
                                    } else {
                                        String errorMessage =
                                                "Registering geofence failed: " +
                                                        status.getStatusMessage() + " : " +
                                                        status.getStatusCode();
                                        LogEx.e(TAG, errorMessage);
                                        sendError();
                                    }
                                }
                            });
                }

                @Override
                public void onConnectionSuspended(int i) {
                    LogEx.e(TAG, "Connecting to GoogleApiClient suspended.");
                    sendError();
                }
            };

    private GoogleApiClient.ConnectionCallbacks connectionRemoveListener =
            new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {
                    LogEx.d(TAG, "onConnected");
                    // Calls the private no-argument overload, which removes only the entries of
                    // namedGeofencesToRemove.
                    removeAllGeofences();
                }

                @Override
                public void onConnectionSuspended(int i) {
                    LogEx.e(TAG, "Connecting to GoogleApiClient suspended.");
                    sendError();
                }
            };

    private GoogleApiClient.ConnectionCallbacks connectionAddListListener =
            new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle bundle) {
                    LogEx.d(TAG, "connectionAddListListener: onConnected");
                    // Requests a single high-accuracy fix, since mLocationRequest allows one
                    // update, before the fences are replaced.
                    startLocationUpdates();
                    addListGeofences();
                }

                @Override
                public void onConnectionSuspended(int i) {
                    LogEx.e(TAG, "Connecting to GoogleApiClient suspended.");
                    sendError();
                }
            };


    protected LocationRequest mLocationRequest;

    /**
     * Used by createLocationRequest: 5000 ms requested and 1000 ms fastest accepted, though
     * setNumUpdates(1) stops delivery after the first fix.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 1000;


    /**
     * Shared by all three callback sets; it is attached only once, when the client is built.
     */
    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener =
            new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    LogEx.e(TAG, "Connecting to GoogleApiClient failed.");
                    sendError();
                }
            };

    //region Geofence persistence
    private void saveGeofence() {
        // The listener is notified before the preference write, and apply() writes asynchronously.
        // Re-adding an existing id appends a second list entry while its preference entry is
        // overwritten.
        namedGeofences.add(namedGeofenceToAdd);
        if (listener != null) {
            listener.onGeofencesUpdated();
        }
        LogEx.d(TAG, "saveGeofence: namedGeofences size: " + namedGeofences.size());
        String value = gson.toJson(namedGeofenceToAdd);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(namedGeofenceToAdd.id, value);
        editor.apply();
    }

    private void saveListGeofence() {
        // Appends the whole pending list; each fence is then written under its own id with a
        // separate editor and apply().
        namedGeofences.addAll(namedGeofenceToAddList);
        if (listener != null) {
            listener.onGeofencesUpdated();
        }
        LogEx.d(TAG, "Repairing...NamedGeofences list size: " + namedGeofences.size());
        for (NamedGeofences namedGeofences : namedGeofenceToAddList) {
            LogEx.d(TAG, "Save to local: " + namedGeofences.name + " " + namedGeofences.longitude + " " + namedGeofences.latitude);
            String value = gson.toJson(namedGeofences);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(namedGeofences.id, value);
            editor.apply();
        }

    }

    /**
     * Removes the entries of the last removeGeofences or removeAllGeofences request.
     */
    private void removeSavedGeofences(RemoveGeofenceListener listener) {
        removeSavedGeofences(namedGeofencesToRemove, listener);
    }

    private void removeSavedGeofences(List<NamedGeofences> namedGeofencesToRemove,RemoveGeofenceListener listener) {
        SharedPreferences.Editor editor = prefs.edit();
        for (NamedGeofences namedGeofences : namedGeofencesToRemove) {
            // NamedGeofences defines no equals, so indexOf matches only the very instances held in
            // namedGeofences, such as those returned by getNamedGeofences.
            int index = this.namedGeofences.indexOf(namedGeofences);
            editor.remove(namedGeofences.id);
            this.namedGeofences.remove(index);
            LogEx.d(TAG, "Removing local: Name" + namedGeofences.name + " Long: " + namedGeofences.longitude + " Lat: " + namedGeofences.latitude);
            editor.apply();
        }
        LogEx.e(TAG, "Removing  success ");
        // The removal continuation runs before the controller listener's onGeofencesUpdated.
        listener.onDoneRemovingProcess();

        if (this.listener != null) {
            this.listener.onGeofencesUpdated();
        }
    }

    /**
     * Internal continuation signal; addListGeofences uses it to start registration once clearing
     * has ended, whether it succeeded, failed or had nothing to remove.
     */
    public interface RemoveGeofenceListener{
        void onDoneRemovingProcess();
    }

    //endregion
    private void sendError() {
        // With no listener, errors are only logged.
        if (listener != null) {
            listener.onError();
        }
    }

    //region add and remove in GoogleApi db

    private GeofencingRequest getAddListGeofencingRequest() {
        List<Geofence> geofences = new ArrayList<>();
        for (NamedGeofences namedGeofences : namedGeofenceToAddList) {
            geofences.add(namedGeofences.geofence());
            LogEx.i(TAG, "Add to online list: " + namedGeofences.name + " " + namedGeofences.latitude + " " + namedGeofences.longitude);

        }
        // Returns null for an empty list; addListGeofences then skips registration, leaving no
        // fences after the clear and sending no further callback.
        if (geofences.size() < 1){
            return null;
        }
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // INITIAL_TRIGGER_ENTER gives a device already inside a fence an enter transition right
        // after registration.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(geofences);
        return builder.build();
    }

    /**
     * Wraps the single geofenceToAdd with the same enter initial trigger as the list request.
     */
    private GeofencingRequest getAddGeofencingRequest() {
        List<Geofence> geofences = new ArrayList<>();
        geofences.add(geofenceToAdd);
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(geofences);
        return builder.build();
    }

    /**
     * Removes every fence in namedGeofences from the API, then from the list and preferences.
     * Every path ends by calling removeGeofenceListener: at once when the list is empty, after
     * local removal on success, or after sendError on failure.
     */
    private void removeAllAliveGeofences(RemoveGeofenceListener removeGeofenceListener) {
        LogEx.e(TAG, "Repaire removing allGeofences");


        if (namedGeofences == null || namedGeofences.size() == 0) {
            LogEx.e(TAG, "Have no any geofence..finish remove!");
            removeGeofenceListener.onDoneRemovingProcess();
            return;
        }

        List<String> geofenesIds = new ArrayList<>();
        for (NamedGeofences namedGeofences : namedGeofences) {
            geofenesIds.add(namedGeofences.id);
            LogEx.d(TAG, "Remove online: " + namedGeofences.name + " " + namedGeofences.longitude + " " + namedGeofences.latitude);
        }
        if (geofenesIds.size() >0){
            LocationServices.GeofencingApi.removeGeofences(googleApiClient, geofenesIds).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            if (status.isSuccess()) {
                                LogEx.e(TAG, "Remove from local");
                                // Copies the list first because removeSavedGeofences removes from
                                // namedGeofences while it iterates its argument; iterating
                                // namedGeofences itself would throw
                                // ConcurrentModificationException.
                                List<NamedGeofences> toRemove = new ArrayList<>();
                                for (NamedGeofences namedGeofences : namedGeofences){
                                    toRemove.add(namedGeofences);
                                    LogEx.d(TAG, "Repairing : " + namedGeofences.name + " " + namedGeofences.longitude + " " + namedGeofences.latitude);
                                }
                                // removeSavedGeofences also fires onGeofencesUpdated, so a list
                                // replace reports one update after the clear and another after
                                // saveListGeofence.
                                removeSavedGeofences(toRemove, removeGeofenceListener);
                            } else {
                                String errorMessage = "Removing geofence failed: " + status.getStatusMessage();
                                LogEx.e(TAG, errorMessage);
                                sendError();
                                // Registration of the new list still goes ahead after a failed
                                // removal.
                                removeGeofenceListener.onDoneRemovingProcess();
                            }
                        }
                    });
        }else {
            removeGeofenceListener.onDoneRemovingProcess();
        }

    }


    /**
     * Unlike the public method of the same name, this removes only namedGeofencesToRemove. With an
     * empty list it makes no API call and sends no callback.
     */
    private void removeAllGeofences() {
        LogEx.e(TAG, "Begin Removing AllGeofences");

        List<String> geofenesIds = new ArrayList<>();
        for (NamedGeofences namedGeofences : namedGeofencesToRemove) {
            geofenesIds.add(namedGeofences.id);
            LogEx.d(TAG, "Remove online: " + namedGeofences.name + " " + namedGeofences.longitude + " " + namedGeofences.latitude);
        }

        if (geofenesIds.size() >0){
            LocationServices.GeofencingApi.removeGeofences(googleApiClient, geofenesIds).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            if (status.isSuccess()) {
                                LogEx.e(TAG, "Repaire remove from local");
                                // This continuation does nothing; the controller listener is
                                // notified inside removeSavedGeofences.
                                removeSavedGeofences(new RemoveGeofenceListener() {
                                    @Override
                                    public void onDoneRemovingProcess() {

                                    }
                                });
                            } else {
                                String errorMessage = "Removing geofence failed: " + status.getStatusMessage();
                                LogEx.d(TAG, errorMessage);
                                sendError();
                            }
                        }
                    });
        }

    }


    // Clears every registered geofence first, then registers the pending list.
    private void addListGeofences() {
        // Runs after the clear whatever its outcome.
        removeAllAliveGeofences(new RemoveGeofenceListener() {
            @Override
            public void onDoneRemovingProcess() {
                // Without fine location permission it returns with no registration and no error
                // callback.
                if (ActivityCompat.
                        checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                LogEx.e(TAG, "Repaire save online...");

                GeofencingRequest geofencingRequest = getAddListGeofencingRequest();
                if (geofencingRequest != null) {
                    LocationServices.GeofencingApi
                            .addGeofences(googleApiClient, geofencingRequest,
                                    mPendingIntent).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {
                                    if (status.isSuccess()) {
                                        LogEx.e(TAG, "Repaire save local");
                                        saveListGeofence();
                                    } else {
                                        String errorMessage =
                                                "Registering geofence failed: " +
                                                        status.getStatusMessage() + " : " +
                                                        status.getStatusCode();
                                        LogEx.e(TAG, errorMessage);
                                        sendError();
                                    }
                                }
                            });
                }

            }
        });
    }
    //endregion

    @Override
    public void onLocationChanged(Location location) {
        // Logs the fix only.
        LogEx.i(TAG, "receive location " + location.getLatitude() + " " + location.getLongitude());
    }

    /**
     * Builds a single high-accuracy fix request; with setNumUpdates(1), the intervals matter only
     * until the first fix arrives.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setNumUpdates(1);
    }

    public void startLocationUpdates() {


        // Continues if either fine or coarse permission is granted, and returns only when both are
        // denied.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Calls made before the first add or remove get no updates, because no client exists yet.
        if (googleApiClient == null) {
            return;
        }

        // Fixes go to mPendingIntent, the FenlanoIntentService target. mLocationRequest is built in
        // connectWithCallbacks.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                googleApiClient, mLocationRequest, mPendingIntent);
        LogEx.v(TAG, "startLocationUpdates");
    }

    public void stopLocationUpdates() {
        // With no connected client, nothing is unregistered and only the log line runs.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, mPendingIntent);
        }
        LogEx.v(TAG, "stopLocationUpdates");
    }

    /**
     * The first call builds the client with this callback set and mPendingIntent, then connects
     * asynchronously. An already connected client runs onConnected(null) at once on the caller's
     * thread. A built but disconnected client has its callback set swapped for this one and
     * reconnects.
     */
    private void connectWithCallbacks(GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
        if (googleApiClient == null) {
            mIntentService = new Intent(context, FenlanoIntentService.class);
            mPendingIntent = PendingIntent.getService(context, 0, mIntentService, PendingIntent.FLAG_UPDATE_CURRENT);
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(connectionCallbacks)
                    .addOnConnectionFailedListener(connectionFailedListener)
                    .build();
            createLocationRequest();
            googleApiClient.connect();
        } else if (googleApiClient.isConnected()) {
            connectionCallbacks.onConnected(null);
            LogEx.d(TAG, "connectWithCallbacks: allready connected");
        } else if (!googleApiClient.isConnected()) {
            // Unregistering all three sets keeps only the requested callback, so a reconnect does
            // not replay an earlier add or remove.
            googleApiClient.unregisterConnectionCallbacks(connectionAddListener);
            googleApiClient.unregisterConnectionCallbacks(connectionRemoveListener);
            googleApiClient.unregisterConnectionCallbacks(connectionAddListListener);
            googleApiClient.registerConnectionCallbacks(connectionCallbacks);
            googleApiClient.connect();
        }
    }
}
