// Stand-in for TheFinestArtist's AndroidBaseUtils Base (not served by a registry): holds the application context for the util classes.
package com.thefinestartist;

import android.content.Context;

public final class Base {

    private static Context context;

    private Base() {
    }

    public static void initialize(Context context) {
        Base.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Base.initialize(context) has not been called.");
        }
        return context;
    }
}
