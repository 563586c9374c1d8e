// Stand-in for the Google-Directions-Android library's AbstractRouting (not served by a registry): a route request.
package com.directions.route;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a route request. Route finding is a map service that this stand-in does not have: a
 * request is started and then fails, on the main thread, with a RouteException, so callers take
 * their no-route path.
 */
public abstract class AbstractRouting {

    public enum TravelMode {
        BIKING, DRIVING, WALKING, TRANSIT
    }

    public enum AvoidKind {
        TOLLS, HIGHWAYS, FERRIES
    }

    protected final List<RoutingListener> listeners = new ArrayList<>();
    protected final List<LatLng> waypoints = new ArrayList<>();
    protected TravelMode travelMode = TravelMode.DRIVING;
    protected final List<AvoidKind> avoidKinds = new ArrayList<>();
    protected String key;

    private final Handler handler = new Handler(Looper.getMainLooper());

    protected AbstractRouting(List<RoutingListener> listeners, List<LatLng> waypoints, TravelMode travelMode,
                              List<AvoidKind> avoidKinds, String key) {
        this.listeners.addAll(listeners);
        this.waypoints.addAll(waypoints);
        this.travelMode = travelMode;
        this.avoidKinds.addAll(avoidKinds);
        this.key = key;
    }

    public void execute() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (RoutingListener listener : listeners) {
                    listener.onRoutingStart();
                }
                RouteException failure = waypoints.size() < 2
                        ? new RouteException("A route needs a start and an end point.")
                        : new RouteException("No route service is available.");
                for (RoutingListener listener : listeners) {
                    listener.onRoutingFailure(failure);
                }
            }
        });
    }
}
