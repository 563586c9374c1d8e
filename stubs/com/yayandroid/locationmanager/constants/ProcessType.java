// Part of the LocationManager 2.x stand-in: the steps that onProcessTypeChanged reports.
package com.yayandroid.locationmanager.constants;

public final class ProcessType {

    public static final int ASKING_PERMISSIONS = 1;
    public static final int GETTING_LOCATION_FROM_GOOGLE_PLAY_SERVICES = 2;
    public static final int GETTING_LOCATION_FROM_GPS_PROVIDER = 3;
    public static final int GETTING_LOCATION_FROM_NETWORK_PROVIDER = 4;
    public static final int GETTING_LOCATION_FROM_CUSTOM_PROVIDER = 5;

    private ProcessType() {
    }
}
