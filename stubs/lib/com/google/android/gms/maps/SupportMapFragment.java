// Stand-in for the Maps library on support fragments (the served maps 17+ is built on AndroidX), written for this project: only the members the app calls.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;

/** A support fragment holding a GoogleMap; getMapAsync answers once the map's view exists. */
public class SupportMapFragment extends android.support.v4.app.Fragment {
  private GoogleMap map;
  private final List<OnMapReadyCallback> waiting = new ArrayList<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout panel = new LinearLayout(inflater.getContext());
    panel.setOrientation(LinearLayout.VERTICAL);
    panel.setBackgroundColor(0xFFE8EEF0);
    map = new GoogleMap(panel);
    return panel;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.post(() -> {
      for (OnMapReadyCallback callback : waiting) {
        callback.onMapReady(map);
      }
      waiting.clear();
    });
  }

  public void getMapAsync(final OnMapReadyCallback callback) {
    if (map != null && getView() != null) {
      getView().post(() -> callback.onMapReady(map));
    } else {
      waiting.add(callback);
    }
  }
}
