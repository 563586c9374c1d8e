/*
 * Shows the route for an incoming express-now order on a map. Once the map is ready, it places
 * start and end markers, fits the camera to both points, and requests a route after a 200 ms
 * delay. When routing succeeds, it redraws both markers and draws the first route as a polyline,
 * then fits the camera to that route's bounds with padding 100. Before each redraw it clears the
 * previous markers and polyline so earlier drawings do not stay on the map.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.incoming;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.directions.route.Route;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.views.mappresenter.BaseMapViewPresenter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class MapInComingExpressViewPresenter extends BaseMapViewPresenter {
    /**
     * Kept so the next redraw can remove these markers before adding new ones.
     */
    private Marker markerStart, markerEnd;

    public MapInComingExpressViewPresenter(@NonNull FragmentActivity context) {
        super(context);
    }

    @Override
    protected void onInitMapFinish(GoogleMap googleMap) {
        canFindDestination();
    }

    @Override
    public void onRoutingSuccess(ArrayList<Route> route, int shortestRouteIndex) {
        // Markers were already added by canFindDestination, so clearing first prevents a second
        // pair from stacking on top.
        clearAllMarkerPolyline();
        markerStart = addMarker(start, R.drawable.dn_marker_express_now_start);
        markerEnd = addMarker(end, R.drawable.dn_marker_express_now_end);

        // A null or empty route list leaves only the markers on the map. Any exception while
        // drawing the route is printed and swallowed, which also leaves just the markers.
        if (route != null)
            try {
                if (route.size() > 0) {
                    Route routeInfo = route.get(0); // always get first route

                    PolylineOptions polyOptions = new PolylineOptions();
                    polyOptions.color(Color.parseColor("#90057afc"));
                    polyOptions.width(10);
                    polyOptions.addAll(routeInfo.getPoints());
                    polyline = map.addPolyline(polyOptions);

                    bounds(routeInfo.getLatLgnBounds(), 100);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
    }

    public void canFindDestination() {
        // Before the map exists nothing is drawn; onInitMapFinish calls this method again once the
        // map is ready.
        if (map != null) {
            clearAllMarkerPolyline();
            markerStart = addMarker(start, R.drawable.dn_marker_express_now_start);
            markerEnd = addMarker(end, R.drawable.dn_marker_express_now_end);

            bounds(start, end);
            // start and end are read when the delayed call runs, 200 ms after the markers and
            // camera bounds are set.
            handler.postDelayed(() -> MapInComingExpressViewPresenter.this.findDestination(start, end), 200);
        }
    }

    private void clearAllMarkerPolyline() {
        if (markerStart != null) {
            markerStart.remove();
        }
        if (markerEnd != null) {
            markerEnd.remove();
        }
        if (polyline != null) {
            polyline.remove();
        }
    }
}
