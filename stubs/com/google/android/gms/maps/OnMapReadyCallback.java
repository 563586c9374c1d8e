// Stand-in for Google Maps' OnMapReadyCallback (the served play-services-maps 17 needs androidx).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
