// Stand-in for LocationManager 2.x's GooglePlayServicesConfiguration (only the 1.x library is served).
package com.yayandroid.locationmanager.configuration;

import com.google.android.gms.location.LocationRequest;

/**
 * The request for Google Play services' fused location, and whether a last known fix may answer.
 */
public final class GooglePlayServicesConfiguration {

    private final LocationRequest locationRequest;
    private final boolean ignoreLastKnowLocation;
    private final boolean failOnSettingsApiSuspended;

    private GooglePlayServicesConfiguration(Builder builder) {
        locationRequest = builder.locationRequest;
        ignoreLastKnowLocation = builder.ignoreLastKnowLocation;
        failOnSettingsApiSuspended = builder.failOnSettingsApiSuspended;
    }

    public LocationRequest locationRequest() {
        return locationRequest;
    }

    public boolean ignoreLastKnowLocation() {
        return ignoreLastKnowLocation;
    }

    public boolean failOnSettingsApiSuspended() {
        return failOnSettingsApiSuspended;
    }

    public static final class Builder {
        private LocationRequest locationRequest = Defaults.createDefaultLocationRequest();
        private boolean ignoreLastKnowLocation;
        private boolean failOnSettingsApiSuspended;

        public Builder locationRequest(LocationRequest request) {
            locationRequest = request;
            return this;
        }

        public Builder ignoreLastKnowLocation(boolean ignore) {
            ignoreLastKnowLocation = ignore;
            return this;
        }

        public Builder failOnSettingsApiSuspended(boolean fail) {
            failOnSettingsApiSuspended = fail;
            return this;
        }

        public GooglePlayServicesConfiguration build() {
            return new GooglePlayServicesConfiguration(this);
        }
    }
}
