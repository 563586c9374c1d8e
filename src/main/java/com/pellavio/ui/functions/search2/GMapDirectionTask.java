/*
 * Fetches a route between two points from the Google Directions API on a background thread.
 * doInBackgroundOverride builds the request URL from the stored origin and destination, and
 * downloadUrl streams the JSON response straight into a GMapDirectionModel with Gson. Any failure
 * is logged and turned into a null result.
 */
package com.pellavio.ui.functions.search2;

import android.app.Activity;
import android.util.Log;

import com.pellavio.base.task.BaseAsyncTask;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class GMapDirectionTask extends BaseAsyncTask<Void, Void, GMapDirectionModel> {
    private LatLng ori, des;

    public GMapDirectionTask(LatLng ori, LatLng des, Activity activity) {
        super(activity);
        this.ori = ori;
        this.des = des;
    }

    /**
     * Coordinates are appended in Double's default string form, so an origin of 10.5, 106.7
     * becomes origin=10.5,106.7; the request asks for JSON output.
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {
        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        // Sensor parameter
        String sensor = "sensor=false";
        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor;
        // Output format
        String output = "json";
        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;
        return url;
    }

    private GMapDirectionModel downloadUrl(String strUrl) throws IOException {
        // Stays null if opening, reading or parsing fails, since the catch below only logs.
        GMapDirectionModel data = null;
        InputStreamReader in = null;
        try {
            URL url = new URL(strUrl);
            in = new InputStreamReader(url.openStream(), "UTF-8");
            // The reader decodes the stream as UTF-8, and Gson parses straight from it without
            // first reading the whole body into a String.
            data = new Gson().fromJson(in, GMapDirectionModel.class);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            if (in != null) {
                // Closing the reader also closes the URL stream; an IOException here escapes this
                // method and is caught in doInBackgroundOverride.
                in.close();
            }
        }
        return data;
    }

    @Override
    protected GMapDirectionModel doInBackgroundOverride(Void... params) {
        GMapDirectionModel data = null;
        try {
            // Fetching the data from web service
            String url = getDirectionsUrl(ori, des);
            data = downloadUrl(url);
        } catch (Exception e) {
            // Any failure, including one from closing the stream, gives a null result instead of
            // an exception.
            Log.d("Background Task", e.toString());
        }
        return data;
    }

}
