// Stand-in for the Google-Directions-Android library's AbstractRouting (not served by a registry): a route request.
package com.directions.route;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds a route request. The Google Directions web service can't be had here, so a request is
 * answered in its plainest form: the path through the waypoints in straight segments, each drawn
 * through points along it as a route's line is (ten steps a segment: the middle point of a route is
 * on its way, where the courier map puts its fee), its length
 * the sum of its segments along the earth, its duration at a plain speed for the travel mode, its end
 * named by its coordinates. The one route goes to onRoutingSuccess on the main thread; fewer than
 * two waypoints (or a missing one) fail with a RouteException. Avoid kinds and the service key
 * have nothing to act on and are not kept.
 */
public abstract class AbstractRouting {

    public enum TravelMode {
        BIKING(15), DRIVING(40), WALKING(5), TRANSIT(25);

        /** Plain speed in km/h. */
        private final int speed;

        TravelMode(int speed) {
            this.speed = speed;
        }
    }

    public enum AvoidKind {
        TOLLS, HIGHWAYS, FERRIES
    }

    protected final List<RoutingListener> listeners = new ArrayList<>();
    protected final List<LatLng> waypoints = new ArrayList<>();
    protected TravelMode travelMode = TravelMode.DRIVING;

    /** The steps that a segment's line takes from one waypoint to the next. */
    private static final int STEPS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());

    protected AbstractRouting(List<RoutingListener> listeners, List<LatLng> waypoints, TravelMode travelMode) {
        this.listeners.addAll(listeners);
        this.waypoints.addAll(waypoints);
        this.travelMode = travelMode;
    }

    public void execute() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (RoutingListener listener : listeners) {
                    listener.onRoutingStart();
                }
                if (waypoints.size() < 2 || waypoints.contains(null)) {
                    RouteException failure = new RouteException("A route needs a start and an end point.");
                    for (RoutingListener listener : listeners) {
                        listener.onRoutingFailure(failure);
                    }
                    return;
                }
                ArrayList<Route> routes = new ArrayList<>();
                routes.add(findRoute());
                for (RoutingListener listener : listeners) {
                    listener.onRoutingSuccess(routes, 0);
                }
            }
        });
    }

    private Route findRoute() {
        double metres = 0;
        List<LatLng> points = new ArrayList<>();
        points.add(waypoints.get(0));
        for (int i = 1; i < waypoints.size(); i++) {
            LatLng from = waypoints.get(i - 1);
            LatLng to = waypoints.get(i);
            metres += distance(from, to);
            for (int step = 1; step <= STEPS; step++) {
                points.add(new LatLng(from.latitude + (to.latitude - from.latitude) * step / STEPS,
                        from.longitude + (to.longitude - from.longitude) * step / STEPS));
            }
        }
        int seconds = (int) Math.round(metres / (travelMode.speed / 3.6));
        // With no address service, an end is named by its coordinates, as "start to end" in the name.
        String start = text(waypoints.get(0));
        String end = text(waypoints.get(waypoints.size() - 1));
        return new Route(start + " to " + end, points, (int) Math.round(metres), seconds, end);
    }

    /** Distance in metres along the earth, as the platform's Location works it out. */
    private static double distance(LatLng a, LatLng b) {
        float[] metres = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, metres);
        return metres[0];
    }

    private static String text(LatLng point) {
        return String.format(Locale.US, "%.5f, %.5f", point.latitude, point.longitude);
    }
}
