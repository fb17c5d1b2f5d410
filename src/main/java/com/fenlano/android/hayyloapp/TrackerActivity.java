/*
 * Abstract base activity that tracks the device location for its subclasses. It watches whether
 * location services are enabled and connects a GoogleApiClient with the location and Places APIs.
 * It feeds fused location updates into mLastLocation and onLocationChange, and hands the first
 * likely current place to getPlaceLocation. A subclass starts this by calling
 * runLocationChangeRequest, which checks Play Services and builds the client and the location
 * request. onStart then connects the client when autoGoogleApiClient is true, and onConnected
 * starts updates and the place lookup. The location-services dialog built in onCreate is reused by
 * every later check.
 */
package com.fenlano.android.hayyloapp;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceLikelihood;
import com.google.android.gms.location.places.PlaceLikelihoodBuffer;
import com.google.android.gms.location.places.Places;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.Utils;

public abstract class TrackerActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    // constant
    private static int REQUEST_CODE_RECOVER_PLAY_SERVICES = 900;

    // object&value
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    protected Location mLastLocation;
    /**
     * When false, onStart does not connect the client, and the subclass must call
     * runGoogleApiClient itself.
     */
    private boolean autoGoogleApiClient = true;
    private AlertDialog dialogLocationServices;
    /**
     * Guards getCurrentPlace so only one place is delivered per runLocationChangeRequest, which
     * resets the flag.
     */
    private boolean isRecievePlace;

    private final String TAG = "TrackerActivity ";

    /**
     * check google play services
     */
    private boolean checkGooglePlayServices() {
        LogEx.d(TAG, "checkGooglePlayServices");
        // Any code other than SUCCESS shows the platform error dialog, whose outcome returns to
        // onActivityResult under REQUEST_CODE_RECOVER_PLAY_SERVICES.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                    REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
            return false;
        }

        return true;
    }

    /**
     * check has gps turn on or off
     */
    private boolean hasLocationService() {
        if (!Utils.hasLocationServices(FenlanoApplication.getContext())) {
            LogEx.d(TAG, "GPS turn on");
            // Checked so that repeated provider-change broadcasts do not show the dialog again
            // while it is already visible.
            if (!dialogLocationServices.isShowing())
                dialogLocationServices.show();
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before hasLocationService runs, both here and from the receiver or
        // onActivityResult, since that method dereferences it.
        dialogLocationServices = DialogFactory.dialogLocationServices(this).create();
        hasLocationService();

    }


    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        // Registered in onResume and unregistered in onPause, so provider changes are handled only
        // while the activity is in front.
        registerReceiver(mMessageReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogEx.d(TAG, "onPause");
        unregisterReceiver(mMessageReceiver);
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                hasLocationService();
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogEx.d(TAG, "onActivityResult");
        if (requestCode == REQUEST_CODE_RECOVER_PLAY_SERVICES) {

            if (resultCode == RESULT_OK) {

                // Reconnects only a built client that is neither connecting nor connected,
                // avoiding a duplicate connect.
                if ((mGoogleApiClient != null && !mGoogleApiClient.isConnecting()
                        && !mGoogleApiClient.isConnected())) {
                    mGoogleApiClient.connect();
                }

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Google Play Services must be installed.",
                        Toast.LENGTH_SHORT).show();
                // Cancelling the Play Services dialog ends this activity after a short toast.
                finish();
            }
        } else if (requestCode == 400) {
            // returning from the location settings screen
            if (hasLocationService() && mGoogleApiClient != null)
                if (!mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                } else {
                    // The client is already connected, so only the place lookup is retried.
                    getCurrentPlace();
                }
        }
    }

    protected synchronized void buildGoogleApiClient() {
        LogEx.d(TAG, "buildGoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build();

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        LogEx.d(TAG, "onConnected");
        // Needs at least one of fine or coarse location; with neither granted, nothing is started
        // and no error is reported.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // Can be null when the fused provider has no cached fix yet, so mLastLocation may stay
        // empty until onLocationChanged.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        startLocationUpdates();
        getCurrentPlace();
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogEx.d(TAG, "onStart");
        if (autoGoogleApiClient) {
            runGoogleApiClient();
        }
    }

    protected void runGoogleApiClient() {
        if (mGoogleApiClient != null) {
            LogEx.d(TAG, "connect");
            mGoogleApiClient.connect();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void startLocationUpdates() {
        LogEx.d(TAG, "startLocationUpdates");
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Uses mLocationRequest from createLocationRequest, so runLocationChangeRequest has to run
        // before the client connects.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Asks for a fix about every 10 s (10 * 1000 ms) at high accuracy, but accepts fixes as
        // often as every 5 s when they are available.
        mLocationRequest.setInterval(10 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LogEx.d(TAG, "createLocationRequest");
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored before the callback so that onLocationChange reads the new value from
        // mLastLocation.
        mLastLocation = location;
        onLocationChange();
        LogEx.d(TAG, "onLocationChanged");
    }

    /**
     * Called after mLastLocation has been updated.
     */
    protected abstract void onLocationChange();

    protected void stopLocationUpdates() {
        // Does nothing when no client has been built.
        if (mGoogleApiClient != null)
            LocationServices.FusedLocationApi
                    .removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogEx.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogEx.d(TAG, "onDestroy");
        // Disconnects here, when the activity is destroyed; onStop leaves the client connected.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
    }

    public void getCurrentPlace() {
        if (isRecievePlace)
            return;
        // Only fine location is checked here, unlike onConnected, so with coarse access alone no
        // place is requested.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        PendingResult<PlaceLikelihoodBuffer> result = Places.PlaceDetectionApi
                .getCurrentPlace(mGoogleApiClient, null);
        result.setResultCallback(new ResultCallback<PlaceLikelihoodBuffer>() {
            @Override
            public void onResult(PlaceLikelihoodBuffer likelyPlaces) {
                // The flag is set only when a place came back, so an empty result lets a later
                // call try again. The first buffer entry is the one reported.
                if (likelyPlaces.getCount() > 0) {
                    getPlaceLocation(likelyPlaces.get(0).getPlace());
                    isRecievePlace = true;
                }
                for (PlaceLikelihood placeLikelihood : likelyPlaces) {
                    Log.i(TAG, String.format("Place '%s' has likelihood: %g",
                            placeLikelihood.getPlace().getName(),
                            placeLikelihood.getLikelihood()));
                }

                // The buffer must be released after use, and it has been fully read before this
                // line.
                likelyPlaces.release();
            }
        });

    }

    protected abstract void getPlaceLocation(Place place);

    protected void runLocationChangeRequest(boolean autoGoogleApiClient) {
        this.autoGoogleApiClient = autoGoogleApiClient;
        // Sets the auto-connect flag first so that the following onStart sees it.
        runLocationChangeRequest();
    }

    protected void runLocationChangeRequest() {
        // Reset so that the next successful place lookup is delivered again.
        isRecievePlace = false;
        LogEx.d(TAG, "runLocationChangeRequest");
        if (!checkGooglePlayServices()) {
            return;
        }
        // Building the client does not connect it; the connection happens in onStart or
        // runGoogleApiClient.
        buildGoogleApiClient();
        LogEx.d(TAG, "checkGooglePlayServices =  true");
        createLocationRequest();

    }
}
