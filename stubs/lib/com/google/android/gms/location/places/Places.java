// Stand-in for the old Places API of Play services (not served), written for this project: only the members the app calls. Places come from the device position (LocationManager), as the start's `at` step sets it.
package com.google.android.gms.location.places;

import android.content.Context;
import android.os.Looper;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/** The Places APIs a GoogleApiClient adds, and the current-place lookup. */
public final class Places {
  private Places() {}

  public static final Api<Api.ApiOptions.NotRequiredOptions> GEO_DATA_API = api("Places.GEO_DATA_API");
  public static final Api<Api.ApiOptions.NotRequiredOptions> PLACE_DETECTION_API = api("Places.PLACE_DETECTION_API");
  public static final PlaceDetectionApi PlaceDetectionApi = new PlaceDetectionApi();

  /** An API whose client needs Play services, which a device without them cannot connect to. */
  private static Api<Api.ApiOptions.NotRequiredOptions> api(final String name) {
    return new Api<>(name, new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NotRequiredOptions>() {
      @Override
      public Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
          Api.ApiOptions.NotRequiredOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
          GoogleApiClient.OnConnectionFailedListener failed) {
        throw new IllegalStateException(name + " needs Google Play services");
      }
    }, new Api.ClientKey<Api.Client>());
  }
}
