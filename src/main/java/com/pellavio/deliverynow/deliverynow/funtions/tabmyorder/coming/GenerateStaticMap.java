/*
 * Builds a Google Static Maps image URL from the object's fields and loads it into an ImageView,
 * optionally with a route drawn between a start and an end point. aSynLoadStaticMap starts an
 * asynchronous directions request between the two points. On success, the first route's points are
 * encoded into polylineEnc before getUrlStaticMap assembles the URL that ImageLoader fetches. On
 * failure or cancellation, the map is loaded with whatever polylineEnc already holds. Instances
 * are made through the Lombok builder, whose defaults supply size, scale, colours and map type.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming;

import android.widget.ImageView;

import com.directions.route.Route;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Builder.Default;
import lombok.Getter;
import lombok.Setter;

@Builder
@AllArgsConstructor
@Getter
@Setter
public class GenerateStaticMap {
    @Default
    private int width = defaultWidth();
    @Default
    private int height = defaultHeight();
    @Default
    private int scale = defaultScale();
    @Default
    private String mapType = defaultMapType();
    /**
     * Routing runs only when both points are set; each non-null point still gets its own coloured
     * marker in the URL.
     */
    private LatLng latLngStart;
    private LatLng latLngEnd;
    @Default
    private String colorMarkerStart = defaultColorMarkerStart();
    @Default
    private String colorMarkerEnd = defaultColorMarkerEnd();
    @Default
    private int zoom = defaultZoom();
    @Default
    private String pathColor = defaultPathColor();
    @Default
    private int pathWeight = defaultPathWeight();
    /**
     * Overwritten only by a successful routing callback; until then the path parameter is sent
     * with an empty encoded polyline.
     */
    @Default
    private String polylineEnc = defaultPolylineEnc();
    /**
     * This key is the one appended to the image URL; the routing request takes its key from the
     * global list instead.
     */
    private String key;
    private String icon;
    private LatLng latLngIcon;
    /**
     * Called after routing fails, succeeds or is cancelled, but not when routing is skipped for
     * lack of a start or end point.
     */
    private OnRoutingDoneListener onRoutingDoneListener;

    private static int defaultWidth() {
        return 640;
    }

    private static int defaultHeight() {
        return 300;
    }

    private static int defaultScale() {
        return 2;
    }

    private static String defaultMapType() {
        return "roadmap";
    }

    private static String defaultPathColor() {
        return "blue";
    }

    private static int defaultPathWeight() {
        return 3;
    }

    private static String defaultPolylineEnc() {
        return "";
    }

    private static String defaultColorMarkerStart() {
        return "red";
    }

    private static String defaultColorMarkerEnd() {
        return "0x00FF00";
    }

    /**
     * A zoom of 0 or less leaves the zoom parameter out of the URL.
     */
    private static int defaultZoom() {
        return 0;
    }

    public void aSynLoadStaticMap(final ImageView imageView) {
        if (latLngStart == null || latLngEnd == null) {
            // no start/end coordinates: load the map without a route
            ImageLoader.getInstance().load(imageView.getContext(), imageView, getUrlStaticMap());
            return;
        }
        // This local key shadows the field and is used only for the directions request; a null key
        // list leaves it null.
        String key = null;
        if (DNGlobalData.getInstance().getMapKeyList() != null) {
            key = DNGlobalData.getInstance().getMapKeyList().get(0);
        }
        Routing builder = new Routing.Builder()
                .key(key)
                .travelMode(DNGlobalData.getInstance().getRoutingMode())
                .withListener(new RoutingListener() {
                    @Override
                    public void onRoutingFailure(RouteException e) {
                        ImageLoader.getInstance().load(imageView.getContext(), imageView, getUrlStaticMap());
                        if (onRoutingDoneListener != null) {
                            onRoutingDoneListener.onRoutingDone();
                        }
                    }

                    @Override
                    public void onRoutingStart() {

                    }

                    @Override
                    public void onRoutingSuccess(ArrayList<Route> routes, int shortestRouteIndex) {
                        // Only the first route is drawn, whatever shortestRouteIndex says; an
                        // empty list or null view skips the reload, but the listener still fires.
                        if (!ValidUtil.isListEmpty(routes) && imageView != null) {
                            setPolylineEnc(encode(routes.get(0).getPolyOptions().getPoints()));
                            ImageLoader.getInstance().load(imageView.getContext(), imageView, getUrlStaticMap());
                        }

                        if (onRoutingDoneListener != null) {
                            onRoutingDoneListener.onRoutingDone();
                        }
                    }

                    @Override
                    public void onRoutingCancelled() {
                        ImageLoader.getInstance().load(imageView.getContext(), imageView, getUrlStaticMap());
                        if (onRoutingDoneListener != null) {
                            onRoutingDoneListener.onRoutingDone();
                        }
                    }
                })
                .waypoints(latLngStart, latLngEnd)
                .build();
        builder.execute();
    }

    /**
     * Produces the standard encoded-polyline string, where each point is stored as a delta from
     * the previous one after scaling to 1e-5 degrees and rounding. The first point is measured
     * from 0,0, so latitude 38.5 becomes 3850000 before encoding.
     */
    private String encode(List<? extends LatLng> path) {
        long lastLat = 0;
        long lastLng = 0;

        final StringBuffer result = new StringBuffer();

        for (final LatLng point : path) {
            long lat = Math.round(point.latitude * 1e5);
            long lng = Math.round(point.longitude * 1e5);

            long dLat = lat - lastLat;
            long dLng = lng - lastLng;

            encode(dLat, result);
            encode(dLng, result);

            lastLat = lat;
            lastLng = lng;
        }
        return result.toString();
    }

    /**
     * Folds the sign into the lowest bit so that negatives become odd and positives even, e.g. 1
     * becomes 2 and -1 becomes ~(-2) = 1.
     */
    private void encode(long v, StringBuffer result) {
        long value = v;
        if (value < 0) {
            value = ~(value << 1);
        } else {
            value = (value << 1);
        }
        // Emits 5-bit groups, lowest first, setting 0x20 on every group except the last and adding
        // 63 to land in printable ASCII; a folded value of 2 gives the single char 65, 'A'.
        while (value >= 0x20) {
            result.append(Character.toChars((int) ((0x20 | (value & 0x1f)) + 63)));
            value >>= 5;
        }
        result.append(Character.toChars((int) (value + 63)));
    }

    private String getUrlStaticMap() {
        String urlRequest = "https://maps.googleapis.com/maps/api/staticmap?";
        StringBuilder stringBuilder = new StringBuilder(urlRequest);
        // URL size : Defines the rectangular dimensions of the map image. This parameter takes a string of the form {horizontal_value}x{vertical_value}
        stringBuilder.append("size=" + width + "x" + height);

        // scale : Affects the number of pixels that are returned. The size of the returned map image is the
        // product of size and scale.
        stringBuilder.append("&scale=" + scale);

        // maptype : Defines the type of map to construct. There are several possible maptype values, including roadmap,
        // satellite, hybrid, and terrain
        stringBuilder.append("&maptype=" + mapType);

        // marker
        if (latLngStart != null) {
            stringBuilder.append("&markers=color:" + colorMarkerStart + "|" + latLngStart.latitude + "," + latLngStart.longitude);
        }
        if (latLngEnd != null) {
            stringBuilder.append("&markers=color:" + colorMarkerEnd + "|" + latLngEnd.latitude + "," + latLngEnd.longitude);
        }

        // Marker with custom icon
        if (!TextUtils.isEmpty(icon) && latLngIcon != null) {
            stringBuilder.append("&markers=icon:" + icon + "|" + latLngIcon.latitude + "," + latLngIcon.longitude);
        }

        // zoom
        if (zoom > 0) {
            stringBuilder.append("&zoom=" + zoom);
        }

        // path
        stringBuilder.append("&path=color:" + pathColor + "|weight:" + pathWeight + "|enc:" + polylineEnc);

        // key
        if (!TextUtils.isEmpty(key)) {
            stringBuilder.append("&key=" + key);
        }

        return stringBuilder.toString();
    }
    /**
     * Hand-written entry point returning the builder class that Lombok generates for this type.
     */
    public static GenerateStaticMapBuilder builder() {
        return new GenerateStaticMapBuilder();
    }


    /**
     * Lets the caller react once the map request has been issued after routing ends, for example
     * to stop a progress indicator.
     */
    public interface OnRoutingDoneListener {
        void onRoutingDone();
    }
}
