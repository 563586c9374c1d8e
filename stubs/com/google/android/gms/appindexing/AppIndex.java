// Stand-in for Google Play services' AppIndex (play-services-appindexing is not served): app indexing is a Google service that this build does not have.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    /** The API for a GoogleApiClient; the client fails to connect with API_UNAVAILABLE. */
    public static final Api<Api.ApiOptions.NoOptions> API = UnavailableServiceClient.api("AppIndex.API");

    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public void start(GoogleApiClient client, Action action) {
            // nothing is sent: there is no indexing service to tell
            Log.d("AppIndex", "start " + action.getType() + " " + (action.getObject() != null ? action.getObject().getUrl() : null));
        }

        @Override
        public void end(GoogleApiClient client, Action action) {
            Log.d("AppIndex", "end " + action.getType() + " " + (action.getObject() != null ? action.getObject().getUrl() : null));
        }
    };

    private AppIndex() {
    }

    /** Reports the start and end of the user's actions. */
    public interface AppIndexApi {
        void start(GoogleApiClient client, Action action);

        void end(GoogleApiClient client, Action action);
    }
}
