/*
 * Computes and caches a driving distance per caller id, between a given point and the user's
 * location stored when the singleton was built. add creates a job and requests the Google
 * Directions API asynchronously through OkHttp. The response callback parses the JSON and records
 * the first route's first-leg distance. If anything fails, the job keeps a straight-line estimate,
 * or 0 on a network failure. Callers read results with getDistance, can attach a TextView per id,
 * and can cancel every in-flight call with cancelAll or reset.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.getdrivingdistance;

import android.location.Location;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.directions.route.AbstractRouting;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDrivingDistanceManager {
    private static final String TAG = "GetDrivingDistance";
    private static final String OK = "OK";
    private static final String DISTANCE = "distance";
    private static final String VALUE = "value";
    /**
     * Jobs keyed by caller id. A distance of 0 or less means it is not known yet or the request
     * failed, which makes the job eligible for another request in add.
     */
    private HashMap<String, DrivingDistance> jobs;
    private Location myLocation;
    private static GetDrivingDistanceManager instance;
    /**
     * Holds the latest call per id, so a retry replaces the earlier entry.
     */
    private Map<String, Call> calls = new HashMap<String, Call>();
    private Handler handler;
    // Directions API
    private final static String DIRECTIONS_API_URL = "https://maps.googleapis.com/maps/api/directions/json?";
    private OkHttpClient client = new OkHttpClient();

    /**
     * Created on first call. Later calls share the same jobs, calls and stored location.
     */
    public static GetDrivingDistanceManager getInstance() {
        if (instance == null) {
            instance = new GetDrivingDistanceManager();
        }
        return instance;
    }

    /**
     * The user's location is read once here. Later changes to the global location are not seen,
     * even after reset.
     */
    public GetDrivingDistanceManager() {
        this.calls = new HashMap<>();
        this.jobs = new HashMap<>();
        this.myLocation = DNGlobalData.getInstance().getMyLocation();
        this.handler = new Handler();
    }

    /**
     * Returns without creating a job if there is no stored location or no origin. A new id gets a
     * job and a request. An existing id is requested again only when its distance is still 0 or
     * less, for example after onFailure set it to 0.
     */
    public void add(String id, LatLng origin) {
        if (this.myLocation == null || origin == null) {
            return;
        }
        if (!this.jobs.containsKey(id)) {
            // The user's location is sent as the API destination and the given point as the
            // origin.
            LatLng destination = new LatLng(this.myLocation.getLatitude(), this.myLocation.getLongitude());
            String url = constructURL(origin, destination);
            final DrivingDistance job = new DrivingDistance(id, origin, destination, url);
            this.jobs.put(id, job);
            startGetDistance(job);
        } else {
            DrivingDistance job = this.jobs.get(id);
            if (job.distance <= 0) {
                startGetDistance(job);
            }
        }
    }

    /**
     * Returns -1 for an unknown id and 0 after a network failure; otherwise it returns the
     * straight-line estimate or the route distance.
     */
    public float getDistance(String id) {
        float distance = -1;
        if (this.jobs.containsKey(id)) {
            DrivingDistance job = this.jobs.get(id);
            distance = job.distance;
        }
        return distance;
    }

    /**
     * Dropping the jobs means later add calls create new jobs and send new requests.
     */
    public void reset() {
        this.jobs.clear();
        cancelAll();
    }

    public void cancelAll() {
        Iterator it = calls.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Call> pairs = (Map.Entry<String, Call>) it.next();
            pairs.getValue().cancel();
        }
        calls.clear();
    }

    /**
     * Has an effect only for an id already added, so add must come first.
     */
    public void setTxtViewDistance(String id, TextView txtDistance) {
        if (this.jobs.containsKey(id)) {
            DrivingDistance job = this.jobs.get(id);
            job.txtDistance = txtDistance;
        }
    }

    private void showDistance(String id, float distance) {
        if (this.jobs.containsKey(id)) {
            DrivingDistance job = this.jobs.get(id);
            if (job.txtDistance != null) {
                job.txtDistance.setVisibility(View.VISIBLE);
                job.txtDistance.setText(UIUtil.convertDistanceToKm(distance));
            }
        }
    }


    /**
     * The request is tagged with the job id, and the call is stored under the same id so cancelAll
     * can reach it.
     */
    private void startGetDistance(final DrivingDistance job) {
        Request request = new Request.Builder().tag(job.id).url(job.url).get().build();

        Call call = this.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Setting 0 marks the job for a retry on its next add.
                setDistance(job.id, 0);
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                parse(job, response);
            }
        });
        this.calls.put(job.id, call);
    }

    private synchronized void parse(DrivingDistance job, Response response) {
        String id = job.id;
        // The straight-line estimate is stored before the body is read, so every failure path
        // below leaves this value instead of 0.
        float distance = DNUtilFuntions.getDistance(job.origin, job.destination);
        job.distance = distance;
        if (response != null && response.isSuccessful()) {
            try {
                InputStream in = response.body().byteStream();
                String content = convertStreamToString(in);
                JSONObject jObject = new JSONObject(content);
                String status = jObject.getString("status");
                // Only status OK replaces the estimate, using routes[0].legs[0].distance.value,
                // which the Directions API gives in meters.
                if (status.equals(OK)) {
                    JSONArray jRoutes = jObject.getJSONArray("routes");
                    JSONObject jLeg = jRoutes.getJSONObject(0);
                    JSONObject jLeg2 = jLeg.getJSONArray("legs").getJSONObject(0);
                    JSONObject jDistance = jLeg2.getJSONObject(DISTANCE);
                    distance = jDistance.getInt(VALUE);
                    job.distance = distance;
                    Log.i(TAG, "Success !!!!\n" + job.toString());
                    setDistance(id, distance);
                } else {
                    setDistance(id, distance);
                    Log.i(TAG, "Fail status: " + status + " ####\n" + job.toString());
                }
            } catch (JSONException e) {
                setDistance(id, distance);
                Log.i(TAG, "Fail JSONException ####\n" + job.toString());
                e.printStackTrace();
            }
        } else {
            setDistance(id, distance);
            Log.i(TAG, "Fail response ####\n" + job.toString());
        }
    }

    private synchronized void setDistance(final String id, final float distance) {
        if (this.jobs.containsKey(id)) {
            DrivingDistance job = this.jobs.get(id);
            job.distance = distance;
        }
    }


    /**
     * Lines are joined without separators, which JSON parsing does not mind. On a read error the
     * text read so far is returned.
     */
    private static synchronized String convertStreamToString(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sBuf = new StringBuilder();
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                sBuf.append(line);
            }
        } catch (IOException e) {
            Log.e("Routing Error", e.getMessage());
        } finally {
            try {
                inputStream.close();
                reader.close();
            } catch (IOException e) {
                Log.e("Routing Error", e.getMessage());
            }
        }
        return sBuf.toString();
    }

    /**
     * Builds origin and destination as "lat,lng" pairs. For example, start (10.5, 106.7) gives
     * "origin=10.5,106.7", and the mode comes from the enum name, DRIVING.
     */
    private String constructURL(LatLng start, LatLng dest) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(DIRECTIONS_API_URL);

        if (start != null && dest != null) {
            stringBuilder.append("origin=").append(start.latitude).append(',').append(start.longitude);
            stringBuilder.append("&destination=").append(dest.latitude).append(',').append(dest.longitude);
        }

        stringBuilder.append("&mode=").append(AbstractRouting.TravelMode.DRIVING.name());
        stringBuilder.append("&sensor=true");

        return stringBuilder.toString();
    }

}
