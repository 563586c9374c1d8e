// Stand-in for LocationManager 2.x's PermissionConfiguration (only the 1.x library is served).
package com.yayandroid.locationmanager.configuration;

import android.content.Context;

/**
 * How to ask for the location permission: the rationale shown before asking again.
 */
public final class PermissionConfiguration {

    private final String rationaleMessage;
    private PermissionProvider permissionProvider;

    private PermissionConfiguration(Builder builder) {
        rationaleMessage = builder.rationaleMessage;
    }

    public String rationaleMessage() {
        return rationaleMessage;
    }

    public PermissionProvider permissionProvider() {
        return permissionProvider;
    }

    /** Called by LocationManager.Builder, which knows the context. */
    void attach(Context context) {
        permissionProvider = new PermissionProvider(context);
    }

    public static final class Builder {
        private String rationaleMessage;

        public Builder rationaleMessage(String message) {
            rationaleMessage = message;
            return this;
        }

        public PermissionConfiguration build() {
            return new PermissionConfiguration(this);
        }
    }
}
