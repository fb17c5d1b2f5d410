// Stand-in for the old Places API of Play services (not served), written for this project: only the members the app calls. Places come from the device position (LocationManager), as the start's `at` step sets it.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.location.places.DevicePlace;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/** The place search screen (PlaceAutocompleteActivity) and the place it answers. */
public final class PlaceAutocomplete {
  public static final int MODE_FULLSCREEN = 1;
  public static final int MODE_OVERLAY = 2;
  static final String EXTRA_NAME = "place_name";
  static final String EXTRA_LATITUDE = "place_latitude";
  static final String EXTRA_LONGITUDE = "place_longitude";

  private PlaceAutocomplete() {}

  /** The place chosen on the search screen, from its result intent. */
  public static Place getPlace(Context context, Intent data) {
    return new DevicePlace(data.getStringExtra(EXTRA_NAME),
        new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0), data.getDoubleExtra(EXTRA_LONGITUDE, 0)));
  }

  public static class IntentBuilder {
    private final int mode;

    public IntentBuilder(int mode) {
      this.mode = mode;
    }

    public Intent build(Activity activity) {
      return new Intent(activity, PlaceAutocompleteActivity.class).putExtra("mode", mode);
    }
  }
}
