// Stand-in for the old Places API of Play services (not served), written for this project: only the members the app calls. Places come from the device position (LocationManager), as the start's `at` step sets it.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The current place: the device's position (certain), or none. */
public final class PlaceDetectionApi {
  PlaceDetectionApi() {}

  public PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(final GoogleApiClient client, PlaceFilter filter) {
    return new PendingResult<PlaceLikelihoodBuffer>() {
      @Override
      public PlaceLikelihoodBuffer await() {
        List<PlaceLikelihood> places = new ArrayList<>();
        DevicePlace here = DevicePlace.current(client.getContext());
        if (here != null) {
          places.add(new PlaceLikelihood(here, 1f));
        }
        return new PlaceLikelihoodBuffer(places);
      }

      @Override
      public PlaceLikelihoodBuffer await(long time, TimeUnit unit) {
        return await();
      }

      @Override
      public void cancel() {
      }

      @Override
      public boolean isCanceled() {
        return false;
      }

      @Override
      public void setResultCallback(final ResultCallback<? super PlaceLikelihoodBuffer> callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onResult(await()));
      }

      @Override
      public void setResultCallback(ResultCallback<? super PlaceLikelihoodBuffer> callback, long time, TimeUnit unit) {
        setResultCallback(callback);
      }
    };
  }
}
