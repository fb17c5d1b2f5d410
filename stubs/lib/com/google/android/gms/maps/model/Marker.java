// Stand-in for the Maps library on support fragments (the served maps 17+ is built on AndroidX), written for this project: only the members the app calls.
package com.google.android.gms.maps.model;

/** A marker on a GoogleMap; remove takes it off the map. */
public final class Marker {
  private final MarkerOptions options;
  private final Runnable onRemove;

  public Marker(MarkerOptions options, Runnable onRemove) {
    this.options = options;
    this.onRemove = onRemove;
  }

  public LatLng getPosition() {
    return options.getPosition();
  }

  public String getTitle() {
    return options.getTitle();
  }

  public void remove() {
    onRemove.run();
  }
}
