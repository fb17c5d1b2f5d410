package com.fenlano.android.hayyloapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * The device's location for a screen: on an activity it asks the user to turn location on (the
 * answer comes back through onActivityResult, after which one fresh fix is taken with the request),
 * and it gives the last known location. Under Robolectric, the host here, there are no Play
 * services: the last location is the LocationManager's.
 */
public class LocationHelper {
    /** Request code of the "turn location on" prompt. */
    public static final int REQUEST_CHECK_SETTINGS = 401;

    private final LocationRequest locationRequest;
    private final Context context;
    private FusedLocationProviderClient fusedClient;

    public LocationHelper(LocationRequest locationRequest, Context context) {
        this.locationRequest = locationRequest;
        this.context = context;
        if (!isRobolectric()) {
            fusedClient = LocationServices.getFusedLocationProviderClient(context);
            if (context instanceof Activity) {
                checkSettings((Activity) context);
            }
        }
    }

    /** One accurate fix. */
    public static LocationRequest singleRequestLocation() {
        return LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5000)
                .setNumUpdates(1);
    }

    private void checkSettings(final Activity activity) {
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build();
        LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (e instanceof ResolvableApiException) {
                            try {
                                ((ResolvableApiException) e).startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException ex) {
                                LogEx.e("LocationHelper", "location settings", ex);
                            }
                        }
                    }
                });
    }

    /** After the user turned location on, takes one fresh fix so that the last location is current. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == Activity.RESULT_OK && fusedClient != null
                && isGranted(context, "android.permission.ACCESS_FINE_LOCATION")) {
            fusedClient.requestLocationUpdates(locationRequest, new LocationCallback(), Looper.getMainLooper());
        }
    }

    /** The last known location (null when there is none) to the listener. */
    public void getLastLocation(OnSuccessListener<Location> listener) {
        if (!isGranted(context, "android.permission.ACCESS_FINE_LOCATION")) {
            return;
        }
        if (fusedClient != null) {
            fusedClient.getLastLocation().addOnSuccessListener(listener);
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        listener.onSuccess(location);
    }

    public boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isRobolectric() {
        return "robolectric".equals(Build.FINGERPRINT);
    }
}
