package com.pellavio.common.plugins.uber.tasks;

import android.os.AsyncTask;

import com.pellavio.common.plugins.uber.model.GeoAddress;

import java.util.List;

/**
 * Looks addresses up in the background and hands them to its listener on the main thread.
 */
public abstract class GetAddressTask extends AsyncTask<Void, Void, List<GeoAddress>> {

    /**
     * Told when the lookup starts and what it found; the list is null when it failed.
     */
    public interface OnGetAddressListener {
        void onPreExecute();

        void onResponse(List<GeoAddress> result);
    }

    private final OnGetAddressListener listener;

    protected GetAddressTask(OnGetAddressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected void onPostExecute(List<GeoAddress> result) {
        if (listener != null) {
            listener.onResponse(result);
        }
    }
}
