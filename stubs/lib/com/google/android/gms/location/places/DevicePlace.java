// Stand-in for the old Places API of Play services (not served), written for this project: only the members the app calls. Places come from the device position (LocationManager), as the start's `at` step sets it.
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.google.android.gms.maps.model.LatLng;
import java.util.Locale;

/** The place where the device is: its last known position, named by its coordinates. */
public final class DevicePlace implements Place {
  private final String name;
  private final LatLng latLng;

  public DevicePlace(String name, LatLng latLng) {
    this.name = name;
    this.latLng = latLng;
  }

  /** The device's position, or null when it has none. */
  public static DevicePlace current(Context context) {
    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    Location at = null;
    try {
      at = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    } catch (SecurityException e) {
      return null;
    }
    return at == null ? null : new DevicePlace("Current location", new LatLng(at.getLatitude(), at.getLongitude()));
  }

  @Override
  public CharSequence getName() {
    return name;
  }

  @Override
  public CharSequence getAddress() {
    return String.format(Locale.US, "%.5f, %.5f", latLng.latitude, latLng.longitude);
  }

  @Override
  public LatLng getLatLng() {
    return latLng;
  }
}
