// Stand-in for Fabric's Kit (not served by a registry): a service that Fabric.with starts.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * One reporting service; Fabric.with hands it the application context once.
 */
public abstract class Kit {

    protected abstract void onStart(Context context);
}
