// Stand-in for the old Places API of Play services (not served), written for this project: only the members the app calls. Places come from the device position (LocationManager), as the start's `at` step sets it.
// The search screen lists the places it knows: the device's current location. Tapping one answers it.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.location.places.DevicePlace;

public class PlaceAutocompleteActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout list = new LinearLayout(this);
    list.setOrientation(LinearLayout.VERTICAL);
    list.setPadding(32, 32, 32, 32);
    final DevicePlace here = DevicePlace.current(this);
    TextView row = new TextView(this);
    row.setPadding(0, 24, 0, 24);
    if (here == null) {
      row.setText("No places found");
    } else {
      row.setText(here.getName() + ": " + here.getAddress());
      row.setClickable(true);
      row.setOnClickListener(v -> {
        setResult(RESULT_OK, new Intent()
            .putExtra(PlaceAutocomplete.EXTRA_NAME, here.getName().toString())
            .putExtra(PlaceAutocomplete.EXTRA_LATITUDE, here.getLatLng().latitude)
            .putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, here.getLatLng().longitude));
        finish();
      });
    }
    list.addView(row);
    setContentView(list);
  }
}
