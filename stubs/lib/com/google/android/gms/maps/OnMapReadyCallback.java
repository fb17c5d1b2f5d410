// Stand-in for the Maps library on support fragments (the served maps 17+ is built on AndroidX), written for this project: only the members the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
  void onMapReady(GoogleMap googleMap);
}
