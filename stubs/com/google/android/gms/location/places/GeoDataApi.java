// Stand-in for Google Play services' GeoDataApi (play-services-places is not served): place search is a Google service that this build does not have.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLngBounds;

public interface GeoDataApi {

    PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                           LatLngBounds bounds, AutocompleteFilter filter);

    PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds);
}
