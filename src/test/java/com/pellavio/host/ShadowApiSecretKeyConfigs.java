package com.pellavio.host;

import com.pellavio.app.ApiSecretKeyConfigs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the native key library "keys" that ApiSecretKeyConfigs loads: that library is
 * not part of this source and nothing takes its keys' place. This shadow loads nothing, and each
 * native getter answers null (Robolectric gives a shadowed class's native methods empty bodies),
 * so the app's own fallbacks run: requests go unsigned and the password is sent as it is.
 * Named in robolectric.properties.
 */
@Implements(ApiSecretKeyConfigs.class)
public class ShadowApiSecretKeyConfigs {

    @Implementation
    protected static void __staticInitializer__() {
        // System.loadLibrary("keys") is not run: there is no such library on this host.
    }
}
