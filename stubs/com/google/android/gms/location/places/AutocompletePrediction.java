// Stand-in for Google Play services' AutocompletePrediction (play-services-places is not served): one place that a search text may mean.
package com.google.android.gms.location.places;

public interface AutocompletePrediction {

    String getPlaceId();
}
