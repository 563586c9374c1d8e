// Stand-in for the Google-Directions-Android library's Routing (not served by a registry): builds a
// route request, which AbstractRouting answers with straight segments through its waypoints.
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Routing extends AbstractRouting {

    private Routing(Builder builder) {
        super(builder.listeners, builder.waypoints, builder.travelMode);
    }

    public static class Builder {
        private final List<RoutingListener> listeners = new ArrayList<>();
        private final List<LatLng> waypoints = new ArrayList<>();
        private TravelMode travelMode = TravelMode.DRIVING;

        public Builder travelMode(TravelMode travelMode) {
            this.travelMode = travelMode;
            return this;
        }

        public Builder withListener(RoutingListener listener) {
            listeners.add(listener);
            return this;
        }

        public Builder waypoints(LatLng... points) {
            waypoints.clear();
            Collections.addAll(waypoints, points);
            return this;
        }

        // A straight path has no tolls, highways or ferries to avoid, and no service takes a key.
        public Builder avoid(AvoidKind... kinds) {
            return this;
        }

        public Builder key(String key) {
            return this;
        }

        public Routing build() {
            return new Routing(this);
        }
    }
}
