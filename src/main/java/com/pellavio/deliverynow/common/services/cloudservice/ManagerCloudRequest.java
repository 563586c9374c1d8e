/*
 * Keeps one shared table of open HTTP connections keyed by request id, so that a request can be
 * cancelled from elsewhere. Callers register a connection with add. When the request is done they
 * either remove it, or cancel it, which closes its input stream, disconnects it and drops the
 * entry.
 */
package com.pellavio.deliverynow.common.services.cloudservice;

import android.os.Handler;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class ManagerCloudRequest {
    public static final String TAG = "ManagerCloudRequest";
    private static ManagerCloudRequest instance;

    public static ManagerCloudRequest getInstance() {
        if (instance == null) {
            instance = new ManagerCloudRequest();
        }

        return instance;
    }

    ManagerCloudRequest() {
    }

    private Map<Integer, HttpURLConnection> connections = new HashMap<>();

    /**
     * Id -1 is never stored, and a repeated id replaces the earlier connection.
     */
    public void add(int requestId, HttpURLConnection conn) {
        if (requestId != -1) {
            Log.i(TAG, "Add request: " + requestId);
            connections.put(requestId, conn);
        }
    }

    public void cancel(int requestId) {
        HttpURLConnection conn = getConnection(requestId);
        if (conn != null) {
            // new Handler() binds to the calling thread's Looper, so cancel must run on a thread
            // that has one, and the close happens later on that thread.
            Handler handler = new Handler();
            handler.post(() -> {
                try {
                    Log.i(TAG, "Cancel request: " + requestId);
                    conn.getInputStream().close();
                    conn.disconnect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // The entry is dropped even when closing or disconnecting throws.
                    connections.remove(requestId);
                }
            });
        }
    }

    public void remove(int requestId) {
        if (connections != null && connections.containsKey(requestId)) {
            connections.remove(requestId);
            Log.i(TAG, "Remove request: " + requestId);
        }
    }

    /**
     * Returns null for an id that was never added or was already removed.
     */
    public HttpURLConnection getConnection(int requestId) {
        if (connections != null && connections.containsKey(requestId)) {
            return connections.get(requestId);
        }

        return null;
    }
}
