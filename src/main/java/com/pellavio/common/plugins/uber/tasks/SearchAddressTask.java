package com.pellavio.common.plugins.uber.tasks;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

/**
 * Finds the addresses that match a typed text with the device's geocoder.
 */
public class SearchAddressTask extends AsyncTask<Void, Void, List<Address>> {
    private static final int MAX_RESULTS = 10;

    /**
     * Told when the search starts and what it found; the list is null when it failed.
     */
    public interface SearchAddressListener {
        void onPreExecute();

        void onResult(List<Address> listAddress);
    }

    private final Context context;
    private final String text;
    private final SearchAddressListener listener;

    public SearchAddressTask(Activity activity, String text, SearchAddressListener listener) {
        this.context = activity.getApplicationContext();
        this.text = text;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected List<Address> doInBackground(Void... params) {
        if (text == null || text.trim().isEmpty() || !Geocoder.isPresent()) {
            return null;
        }
        try {
            return new Geocoder(context).getFromLocationName(text, MAX_RESULTS);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Address> result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
