// Stand-in for the Google-Directions-Android library's Routing (not served by a registry).
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Routing extends AbstractRouting {

    private Routing(Builder builder) {
        super(builder.listeners, builder.waypoints, builder.travelMode, builder.avoidKinds, builder.key);
    }

    public static class Builder {
        private final List<RoutingListener> listeners = new ArrayList<>();
        private final List<LatLng> waypoints = new ArrayList<>();
        private TravelMode travelMode = TravelMode.DRIVING;
        private final List<AvoidKind> avoidKinds = new ArrayList<>();
        private String key;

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

        public Builder avoid(AvoidKind... kinds) {
            Collections.addAll(avoidKinds, kinds);
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Routing build() {
            return new Routing(this);
        }
    }
}
