// Stand-in for the old Places API of Play services (not served), written for this project: only the members the app calls. Places come from the device position (LocationManager), as the start's `at` step sets it.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/** A place: its name, address and position. */
public interface Place {
  CharSequence getName();

  CharSequence getAddress();

  LatLng getLatLng();
}
