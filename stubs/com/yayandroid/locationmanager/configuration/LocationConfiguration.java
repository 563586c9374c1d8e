// Stand-in for LocationManager 2.x's LocationConfiguration (only the 1.x library is served).
package com.yayandroid.locationmanager.configuration;

import android.content.Context;

/**
 * What a LocationManager may do: ask for permission, use Google Play services, use the platform
 * providers. Each part is null when not configured.
 */
public final class LocationConfiguration {

    private final PermissionConfiguration permissionConfiguration;
    private final boolean askForPermission;
    private final GooglePlayServicesConfiguration googlePlayServicesConfiguration;
    private final DefaultProviderConfiguration defaultProviderConfiguration;

    private LocationConfiguration(Builder builder) {
        askForPermission = builder.permissionConfiguration != null;
        permissionConfiguration = askForPermission ? builder.permissionConfiguration
                : new PermissionConfiguration.Builder().build();
        googlePlayServicesConfiguration = builder.googlePlayServicesConfiguration;
        defaultProviderConfiguration = builder.defaultProviderConfiguration;
    }

    public PermissionConfiguration permissionConfiguration() {
        return permissionConfiguration;
    }

    /** Whether the user may be asked for the permission (else it is only checked). */
    public boolean askForPermission() {
        return askForPermission;
    }

    public GooglePlayServicesConfiguration googlePlayServicesConfiguration() {
        return googlePlayServicesConfiguration;
    }

    public DefaultProviderConfiguration defaultProviderConfiguration() {
        return defaultProviderConfiguration;
    }

    /** Gives the permission part the context that it checks against. */
    public void attach(Context context) {
        permissionConfiguration.attach(context);
    }

    public static final class Builder {
        private PermissionConfiguration permissionConfiguration;
        private GooglePlayServicesConfiguration googlePlayServicesConfiguration;
        private DefaultProviderConfiguration defaultProviderConfiguration;

        public Builder askForPermission(PermissionConfiguration configuration) {
            permissionConfiguration = configuration;
            return this;
        }

        public Builder useGooglePlayServices(GooglePlayServicesConfiguration configuration) {
            googlePlayServicesConfiguration = configuration;
            return this;
        }

        public Builder useDefaultProviders(DefaultProviderConfiguration configuration) {
            defaultProviderConfiguration = configuration;
            return this;
        }

        /** Without askForPermission the permission is only checked, never asked for. */
        public LocationConfiguration build() {
            return new LocationConfiguration(this);
        }
    }
}
