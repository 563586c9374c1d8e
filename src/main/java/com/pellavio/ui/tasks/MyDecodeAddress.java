/*
 * Geocodes either a free-text address or a "lat,lng" pair with the Google Geocoding web API and
 * returns the first match's formatted address and, unless onlyAddress is set, its country, state
 * and city. The work runs over an HttpURLConnection kept in a field so that onCancelled can
 * disconnect it. When a LocationListener was set, the match's coordinates are stored in fields
 * during the background step and reported in onPostExecuteOverride before the IWorker. A null
 * result, for a non-200 reply, an empty body, ZERO_RESULTS or no results, reaches IWorker.onFail.
 * Any other array, including the not-found message on a JSON or IO error, reaches
 * IWorker.onSuccess.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;
import android.content.Context;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IWorker;
import com.pellavio.utils.UtilFuntions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDecodeAddress extends BaseAsyncTask<Object, Void, String[]> {

    private String address;
    /**
     * Optional; when set, the geometry of the match is read and its coordinates are reported back.
     */
    private LocationListener locationListener;
    private IWorker iWorker;
    /**
     * Filled only when a listener is set and the match has a location; locationFound records that.
     */
    private double lat1, lng1;
    private boolean locationFound;
    private boolean onlyAddress;
    /**
     * Set only after a successful parse; it stays 0 for non-200 replies and failures.
     */
    private int httpCode;
    private Context context;
    /**
     * Kept as a field so onCancelled can disconnect a request still in progress.
     */
    HttpURLConnection urlConnection = null;

    /**
     * Must be called before the task runs, since doInBackgroundOverride checks the listener to
     * decide whether to read coordinates.
     */
    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public int getHttpCode() {
        return httpCode;
    }

    /**
     * Joins the pair into one query; for example "10.5" and "106.7" become "10.5,106.7".
     */
    public MyDecodeAddress(Activity activity, IWorker iWorker, String lat, String lng, boolean onlyAddress) {
        super(activity);
        this.onlyAddress = onlyAddress;
        this.address = lat + "," + lng;
        this.iWorker = iWorker;
    }

    public MyDecodeAddress(Activity activity, IWorker iWorker, String address, boolean onlyAddress) {
        super(activity);
        this.onlyAddress = onlyAddress;
        this.address = address;
        this.iWorker = iWorker;
    }


    @Override
    protected String[] doInBackgroundOverride(Object... objects) {
        // Returned for any JSONException or IOException, so these failures reach onSuccess with
        // this one-element array.
        final String[] errorMsg = new String[]{UtilFuntions.getString(R.string.TEXT_NOT_FOUND_YOUR_LOCATION)};
        try {
            // URL-encodes the query as UTF-8, so "10.5,106.7" is sent as "10.5%2C106.7".
            final String url = "https://maps.googleapis.com/maps/api/geocode/json?address=" + URLEncoder.encode(String.valueOf(address), "UTF-8") + "&sensor=false";
            final URL url2 = new URL(url);
            urlConnection = (HttpURLConnection) url2.openConnection();
            if (urlConnection != null) {
                urlConnection.connect();
            }
            // A local variable; the field of the same name is assigned only at the end of a
            // successful parse.
            int httpCode = urlConnection.getResponseCode();
            if (httpCode == HttpURLConnection.HTTP_OK) {
                final BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                final StringBuffer buffer = new StringBuffer();
                String inputline;
                while ((inputline = br.readLine()) != null) {
                    buffer.append(inputline);
                }
                br.close();

                // An empty body returns null without disconnecting.
                if (buffer == null || buffer.length() == 0) return null;
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

                final JSONObject object = new JSONObject(buffer.toString());
                // ZERO_RESULTS returns null, which sends the worker to onFail.
                if ("ZERO_RESULTS".equals(object.getString("status"))) {
                    return null;
                }
                final JSONArray array = object.getJSONArray("results");
                if (array == null || array.length() == 0) return null;

                // Only the first result is used; the others are ignored.
                final JSONObject GeocodeData = array.getJSONObject(0);

                String c_code = "";
                String country = "";
                String state = "";
                String city = "";
                // With onlyAddress these four values stay empty strings in the returned array.
                if (!onlyAddress) {
                    final JSONArray address_component_array = GeocodeData.getJSONArray("address_components");


                    if (address_component_array != null) {
                        for (int i = 0, l = address_component_array.length(); i < l; i++) {
                            final JSONObject address_componet_json = address_component_array.getJSONObject(i);

                            final JSONArray typeOfComponet = address_componet_json.getJSONArray("types");

                            if (typeOfComponet != null && typeOfComponet.length() > 0) {
                                // Only the first type of each component is checked; if two
                                // components share a type, the later one wins.
                                String stemp = typeOfComponet.getString(0);
                                if ("country".equals(stemp)) {
                                    country = address_componet_json.getString("long_name");
                                    c_code = address_componet_json.getString("short_name");
                                } else if ("administrative_area_level_1".equals(stemp)) {
                                    state = address_componet_json.getString("long_name");
                                } else if ("administrative_area_level_2".equals(stemp)) {
                                    city = address_componet_json.getString("long_name");
                                }
                            }

                        }
                    }
                }

                // getString throws JSONException when the key is missing, which leads to the error
                // message result.
                String formatted_address = GeocodeData.getString("formatted_address");

                if (locationListener != null) {
                    // getJSONObject throws when geometry or location is missing, so with a
                    // listener set such a reply also becomes the error message.
                    final JSONObject _geometry = GeocodeData.getJSONObject("geometry");
                    if (_geometry != null) {
                        final JSONObject location = _geometry.getJSONObject("location");
                        if (location != null) {
                            // get lat lng
                            lat1 = location.getDouble("lat");
                            lng1 = location.getDouble("lng");
                            locationFound = true;
                        }
                    }
                }
                this.httpCode = urlConnection.getResponseCode();
                if (formatted_address != null) {
                    // Array order is formatted address, country, state, city, then the country
                    // short name.
                    return new String[]{formatted_address, country, state, city, c_code};
                } else {
                    return new String[]{""};
                }
            }
            // Reached only for a non-200 reply, which gives null.
            urlConnection.disconnect();
            return null;
        } catch (JSONException | IOException e) {
            return errorMsg;
        }
    }

    @Override
    protected void onPostExecuteOverride(String[] s) {
        // Called before the worker, and only when coordinates were found.
        if (locationListener != null && locationFound) {
            locationListener.onLocationChanged(lat1, lng1);
        }
        if (s != null) {
            // The worker gets a success for any non-null array, so callers tell the error message
            // from an address by its length of one.
            iWorker.onSuccess(s, "ok");
        } else {
            iWorker.onFail("");
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        try {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the main thread with the coordinates of the first geocoding match.
     */
    public interface LocationListener {
        void onLocationChanged(double lat, double lng);
    }
}
