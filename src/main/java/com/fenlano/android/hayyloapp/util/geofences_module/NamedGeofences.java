/*
 * Holds one named circular geofence's id, name, centre and radius, turns it into a Play services
 * Geofence and orders instances by name; GeofencesManager stores it as JSON.
 */
package com.fenlano.android.hayyloapp.util.geofences_module;

import android.support.annotation.NonNull;

import com.google.android.gms.location.Geofence;

public class NamedGeofences implements Comparable {
    /**
     * Radius in metres set by the constructor, kept unless overwritten afterward.
     */
    private static final float DEFAULT_RADIUS = 50;
    public String name;
    public double longitude;
    public double latitude;
    public String id;
    public float radius;

    public NamedGeofences() {
        radius = DEFAULT_RADIUS;
    }


    /**
     * The id becomes the request id later used for removal.
     */
    public Geofence geofence() {
        return new Geofence.Builder().setRequestId(id)
                .setCircularRegion(latitude, longitude, radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                        Geofence.GEOFENCE_TRANSITION_EXIT).build();
    }

    @Override
    public int compareTo(@NonNull Object o) {
        NamedGeofences other = (NamedGeofences) o;
        // Throws ClassCastException for other types and NullPointerException when this name is
        // null.
        return this.name.compareTo(other.name);
    }

}
