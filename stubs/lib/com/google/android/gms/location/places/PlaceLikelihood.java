// Stand-in for the old Places API of Play services (not served), written for this project: only the members the app calls. Places come from the device position (LocationManager), as the start's `at` step sets it.
package com.google.android.gms.location.places;

/** A place the device may be at, with how likely it is (0 to 1). */
public final class PlaceLikelihood {
  private final Place place;
  private final float likelihood;

  PlaceLikelihood(Place place, float likelihood) {
    this.place = place;
    this.likelihood = likelihood;
  }

  public Place getPlace() {
    return place;
  }

  public float getLikelihood() {
    return likelihood;
  }
}
