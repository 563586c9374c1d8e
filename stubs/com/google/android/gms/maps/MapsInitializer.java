// Stand-in for Google Maps' MapsInitializer (the served play-services-maps 17 needs androidx).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    /** Result code for a map that is ready to use. */
    public static final int SUCCESS = 0;

    private MapsInitializer() {
    }

    /**
     * The stand-in map draws itself and needs nothing set up, so this always succeeds.
     */
    public static synchronized int initialize(Context context) {
        return SUCCESS;
    }
}
