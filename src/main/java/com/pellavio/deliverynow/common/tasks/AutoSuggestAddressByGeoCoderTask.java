package com.pellavio.deliverynow.common.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;
import com.pellavio.base.task.BaseAsyncTask;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Suggests places for a text within the given bounds: the place ids of the autocomplete
 * predictions are looked up, and the caller gets that pending lookup (null when nothing matched).
 */
public class AutoSuggestAddressByGeoCoderTask extends BaseAsyncTask<Void, Void, PendingResult<PlaceBuffer>> {

    private static final long PREDICTION_TIMEOUT_SECONDS = 30;

    public interface AutoCompletePlacesListener {
        void onPreExecute();

        void onResult(PendingResult<PlaceBuffer> results);
    }

    private String text;
    private GoogleApiClient googleApiClient;
    private LatLngBounds bounds;
    private AutoCompletePlacesListener listener;

    public AutoSuggestAddressByGeoCoderTask(Activity activity, String text, GoogleApiClient googleApiClient,
                                            LatLngBounds bounds, AutoCompletePlacesListener listener) {
        super(activity);
        this.text = text;
        this.googleApiClient = googleApiClient;
        this.bounds = bounds;
        this.listener = listener;
    }

    @Override
    protected void onPreExecuteOverride() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected PendingResult<PlaceBuffer> doInBackgroundOverride(Void... voids) {
        if (TextUtils.isEmpty(text) || googleApiClient == null || !googleApiClient.isConnected()) {
            return null;
        }
        AutocompletePredictionBuffer predictions = Places.GeoDataApi
                .getAutocompletePredictions(googleApiClient, text, bounds, null)
                .await(PREDICTION_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        ArrayList<String> placeIds = new ArrayList<>();
        try {
            if (predictions.getStatus().isSuccess()) {
                for (AutocompletePrediction prediction : predictions) {
                    placeIds.add(prediction.getPlaceId());
                }
            }
        } finally {
            predictions.release();
        }
        if (placeIds.isEmpty()) {
            return null;
        }
        return Places.GeoDataApi.getPlaceById(googleApiClient, placeIds.toArray(new String[0]));
    }

    @Override
    protected void onPostExecuteOverride(PendingResult<PlaceBuffer> result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
