/*
 * Callback that merges incoming string pairs into a shared attribution map, persists that map as
 * JSON through a Context held weakly, and passes the map on to AppsFlyerLib. The failure path
 * persists the map as it stands and then forwards the message.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$3 implements u2c9.u2ca
{
    private AppsFlyerLib ˏ;
    private Map ˊ;
    private WeakReference ॱ;
    
    AppsFlyerLib$3(final AppsFlyerLib appsFlyerLib, final Map attributionData, final WeakReference contextRef) {
        this.ˏ = appsFlyerLib;
        this.ˊ = attributionData;
        this.ॱ = contextRef;
    }
    
    @Override
    public final void ˎ(final Map<String, String> map) {
        for (final String s : map.keySet()) {
            // Incoming keys overwrite entries already in the map that have the same key.
            this.ˊ.put(s, map.get(s));
        }
        this.ॱ(this.ˊ);
        AppsFlyerLib.access$6800(this.ˊ);
    }
    
    @Override
    public final void ˎ(final String s) {
        if (AppsFlyerLib.ˏॱ != null) {
            this.ॱ(this.ˊ);
            AppsFlyerLib.ˏॱ.onAttributionFailure(s);
        }
    }
    
    private void ॱ(final Map<String, String> map) {
        // If the Context has been cleared, nothing is persisted, and the caller carries on without
        // any signal.
        if (this.ॱ.get() != null) {
            final String string = new JSONObject(map).toString();
            AppsFlyerLib.ˋ((Context)this.ॱ.get(), "deeplinkAttribution", string);
        }
    }
}
