// Stand-in for Fabric (not served by a registry): starts the kits that the app hands it.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the started kits for the life of the process.
 */
public class Fabric {

    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    /**
     * Starts each kit with the application context; a second call leaves the first set in place.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            List<Kit> started = new ArrayList<>();
            Collections.addAll(started, kits);
            for (Kit kit : started) {
                kit.onStart(context.getApplicationContext());
            }
            singleton = new Fabric(started);
        }
        return singleton;
    }
}
