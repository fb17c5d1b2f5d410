// Stand-in for the old Places API of Play services (not served), written for this project: only the members the app calls. Places come from the device position (LocationManager), as the start's `at` step sets it.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The answer of a current-place lookup: the likely places, most likely first. */
public final class PlaceLikelihoodBuffer implements Result, Iterable<PlaceLikelihood> {
  private final List<PlaceLikelihood> likelihoods = new ArrayList<>();

  PlaceLikelihoodBuffer(List<PlaceLikelihood> likelihoods) {
    this.likelihoods.addAll(likelihoods);
  }

  public int getCount() {
    return likelihoods.size();
  }

  public PlaceLikelihood get(int i) {
    return likelihoods.get(i);
  }

  @Override
  public Iterator<PlaceLikelihood> iterator() {
    return likelihoods.iterator();
  }

  public void release() {
    likelihoods.clear();
  }

  @Override
  public Status getStatus() {
    return Status.RESULT_SUCCESS;
  }
}
