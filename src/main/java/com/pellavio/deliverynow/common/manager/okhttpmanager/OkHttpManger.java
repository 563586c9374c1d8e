/*
 * Holds one OkHttpClient and tracks asynchronous calls that are still in flight by request id, so
 * they can be cancelled one at a time or all together. enqueue registers a call under its id after
 * starting it, and either callback unregisters it; enqueueCheckCancel first cancels any call
 * already stored under that id, so only the latest request per id stays live. Requests without an
 * id are never tracked. destroy cancels everything and drops the client, the map and the shared
 * instance, so the next getInstance builds a fresh manager.
 */
package com.pellavio.deliverynow.common.manager.okhttpmanager;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpManger {

    public static final String TAG = "OkHttpManger";
    private static OkHttpManger instance;
    private OkHttpClient client;
    /**
     * Plain HashMap that is written from both the caller thread and OkHttp callback threads, so
     * every access holds this manager's lock.
     */
    private Map<String, Call> calls = new HashMap<>();

    public static OkHttpManger getInstance() {
        if (instance == null) {
            instance = new OkHttpManger();
        }
        return instance;
    }

    public OkHttpManger() {
        client = getOkHttpClientTrustCertificate();
    }

    /**
     * Runs on the calling thread and is not tracked, so cancel and cancelAll cannot stop it.
     */
    public Response execute(final OkHttpRequest request) throws Exception {
        Call call = client.newCall(request.build());
        return call.execute();
    }

    public void enqueue(final OkHttpRequest request, final Callback callback) throws Exception {
        Call call = client.newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                removeRequest(request.getId());
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                removeRequest(request.getId());
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }
        });
        // Only requests with a non-empty id are tracked; put replaces any call already stored
        // under that id without cancelling it.
        if (!TextUtils.isEmpty(request.getId())) {
            synchronized (this) {
                calls.put(request.getId(), call);
            }
        }
    }

    public void enqueueCheckCancel(final OkHttpRequest request, final Callback callback) throws Exception {
        Call call = client.newCall(request.build());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Removes the entry only if it still maps to this exact call, so a superseded call
                // that finishes late does not unregister the newer request now stored under the
                // same id.
                removeRequest(request.getId(), call);
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                removeRequest(request.getId(), call);
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }
        });

        if (!TextUtils.isEmpty(request.getId())) {
            synchronized (this) {
                // Cancel and put run under one lock, so no other thread can touch the id between
                // them; e.g. two requests with id "s" in a row leave the first cancelled and only
                // the second in the map. The lock is reentrant, so the synchronized cancel does
                // not block here.
                cancel(request.getId());
                calls.put(request.getId(), call);
            }
        }
    }

    public synchronized void cancel(String id) {
        // An unknown id does nothing.
        if (calls.containsKey(id)) {
            calls.get(id).cancel();
            calls.remove(id);
        }
    }

    public synchronized void cancelAll(){
        // All calls are cancelled during iteration and the map is cleared only afterwards, so the
        // loop never changes the map while walking it.
        for (Map.Entry<String, Call> entry : calls.entrySet()) {
            entry.getValue().cancel();
        }
        calls.clear();
    }

    private synchronized void removeRequest(String id) {
        // The null check covers callbacks that arrive after destroy has set the map to null.
        if (calls != null && calls.containsKey(id)) {
            calls.remove(id);
        }
    }

    private synchronized void removeRequest(String id, Call call) {
        if (calls != null && calls.get(id) == call) {
            calls.remove(id);
        }
    }

    public synchronized void destroy() {
        cancelAll();
        calls = null;
        client = null;
        // Clearing the static reference makes the next getInstance build a new manager with a new
        // client.
        instance = null;
    }

    private OkHttpClient getOkHttpClientTrustCertificate() {
        // Uses the platform's default certificate and hostname verification
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        return okHttpClient.build();
    }
}
