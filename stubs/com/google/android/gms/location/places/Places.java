// Stand-in for Google Play services' Places (play-services-places is not served): place search is a Google service that this build does not have.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {

    /** The Geo Data API for a GoogleApiClient; the client fails to connect with API_UNAVAILABLE. */
    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = UnavailableServiceClient.api("Places.GEO_DATA_API");

    private Places() {
    }
}
