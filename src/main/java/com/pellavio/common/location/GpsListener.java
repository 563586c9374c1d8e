/*
 * Callback contract GpsTracker uses to hand a location, or null, to its caller.
 */
package com.pellavio.common.location;

import android.location.Location;

public interface GpsListener {

    public void onLocationChanged(Location location);

    public void onLocationSettingResult(boolean isSuccessed);
}
