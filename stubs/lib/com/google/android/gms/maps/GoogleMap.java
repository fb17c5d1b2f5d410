// Stand-in for the Maps library on support fragments (the served maps 17+ is built on AndroidX), written for this project: only the members the app calls.
// No map tiles can be drawn here: the map is a plain panel that lists the camera's position and
// each marker's title and position as text.
package com.google.android.gms.maps;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GoogleMap {
  private final LinearLayout panel;
  private final List<Marker> markers = new ArrayList<>();
  private CameraPosition camera;

  GoogleMap(LinearLayout panel) {
    this.panel = panel;
    draw();
  }

  public Marker addMarker(MarkerOptions options) {
    final Marker[] marker = new Marker[1];
    marker[0] = new Marker(options, () -> {
      markers.remove(marker[0]);
      draw();
    });
    markers.add(marker[0]);
    draw();
    return marker[0];
  }

  public void animateCamera(CameraUpdate update) {
    camera = update.position;
    draw();
  }

  public CameraPosition getCameraPosition() {
    return camera;
  }

  private void draw() {
    panel.removeAllViews();
    line(camera == null ? "Map" : String.format(Locale.US, "Map at %.5f, %.5f, zoom %.0f",
        camera.target.latitude, camera.target.longitude, camera.zoom));
    for (Marker m : markers) {
      line(String.format(Locale.US, "Marker: %s (%.5f, %.5f)", m.getTitle(), m.getPosition().latitude, m.getPosition().longitude));
    }
  }

  private void line(String text) {
    TextView t = new TextView(panel.getContext());
    t.setText(text);
    panel.addView(t);
  }
}
