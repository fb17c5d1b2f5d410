// Stand-in for the old Places API of Play services (not served), written for this project: only the members the app calls. Places come from the device position (LocationManager), as the start's `at` step sets it.
package com.google.android.gms.location.places;

/** Which kinds of place a lookup keeps; null keeps all. */
public final class PlaceFilter {
}
