// Stand-in for Google Play services' Places (play-services-places is not served): place search is a Google service that this build does not have.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Collections;

public final class Places {

    /** The Geo Data API for a GoogleApiClient; the client fails to connect with API_UNAVAILABLE. */
    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = UnavailableServiceClient.api("Places.GEO_DATA_API");

    /** Answers every request at once with an API_NOT_CONNECTED status and nothing found. */
    public static final GeoDataApi GeoDataApi = new GeoDataApi() {
        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                      LatLngBounds bounds, AutocompleteFilter filter) {
            return PendingResults.immediatePendingResult(new AutocompletePredictionBuffer(unavailable(),
                    Collections.<AutocompletePrediction>emptyList()));
        }

        @Override
        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
            return PendingResults.immediatePendingResult(new PlaceBuffer(unavailable(), Collections.<Place>emptyList()));
        }
    };

    private static Status unavailable() {
        return new Status(CommonStatusCodes.API_NOT_CONNECTED, "Place search is not available");
    }

    private Places() {
    }
}
