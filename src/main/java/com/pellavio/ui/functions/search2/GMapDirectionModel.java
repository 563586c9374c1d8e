/*
 * Gson target for a Google Directions API JSON response: routes made of legs and steps with start
 * and end locations, plus an overview polyline. decode expands that polyline's encoded points
 * string into LatLng values. Field names are snake_case because Gson maps JSON keys to fields by
 * exact name.
 */
package com.pellavio.ui.functions.search2;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class GMapDirectionModel {
    public List<Route> routes;
    public String status;

    public static final class Route {
        public List<Leg> legs;
        /**
         * Typed as the class nested in Leg, but filled from each route's overview_polyline object.
         */
        public Leg.OverviewPolyline overview_polyline;
    }

    public static final class Leg {
        public String end_address;
        public Location end_location;
        public String start_address;
        public Location start_location;
        public List<Step> steps;

        public static final class Location {
            public double lat, lng;
        }

        public static final class Step {
            public Location end_location, start_location;
            public String html_instructions;
            public String maneuver;
            public String travel_mode;
        }

        public static final class OverviewPolyline {
            public String points;

            /**
             * Decodes again on every call; a null points string makes decode throw
             * NullPointerException.
             */
            public List<LatLng> getPoints() {
                return decode(this.points);
            }
        }
    }

    /**
     * Decodes the encoded polyline format. Each value is a run of 5-bit chunks, one per character,
     * where the character code minus 63 gives the chunk plus a 0x20 continuation flag.
     */
    public static List<LatLng> decode(String encoded) {
        int len = encoded.length();
        List<LatLng> path = new ArrayList<LatLng>();
        int index = 0;
        int lat = 0;
        int lng = 0;

        // Latitude and longitude deltas alternate; a string that ends partway through a value
        // makes charAt throw StringIndexOutOfBoundsException.
        while (index < len) {
            int result = 1;
            int shift = 0;
            int b;
            do {
                // result starts at 1 and each character adds (code - 64) << shift. For a
                // continuation character the extra 0x20 becomes 1 << (shift + 5), which cancels
                // the -1 of the next chunk, and the starting 1 cancels the first chunk's -1.
                // result therefore ends as the plain sum of the chunk values. The loop stops at
                // the first b below 0x1f, which is a chunk without the flag.
                b = encoded.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while (b >= 0x1f);
            // The low bit marks a negative number: result 2 gives +1 and result 3 gives ~1 = -2.
            // The value is a delta added to the previous latitude.
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            result = 1;
            shift = 0;
            do {
                b = encoded.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while (b >= 0x1f);
            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            // Coordinates are stored in units of 1e-5 degrees, so a running total of 1234567
            // becomes 12.34567.
            path.add(new LatLng(lat * 1e-5, lng * 1e-5));
        }

        return path;
    }
}
