// Stand-in for Google Play services' Place (play-services-places is not served): a found place.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
