// Stand-in for LocationManager 2.x's DefaultProviderConfiguration (only the 1.x library is served).
package com.yayandroid.locationmanager.configuration;

/**
 * Use of the platform's GPS and network providers; gpsMessage asks the user to switch GPS on.
 */
public final class DefaultProviderConfiguration {

    private final String gpsMessage;

    private DefaultProviderConfiguration(Builder builder) {
        gpsMessage = builder.gpsMessage;
    }

    public String gpsMessage() {
        return gpsMessage;
    }

    public static final class Builder {
        private String gpsMessage;

        public Builder gpsMessage(String message) {
            gpsMessage = message;
            return this;
        }

        public DefaultProviderConfiguration build() {
            return new DefaultProviderConfiguration(this);
        }
    }
}
