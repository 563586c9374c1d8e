// Stand-in for Firebase App Indexing (firebase-appindexing is not served): the search index is a Google service; pages are kept in memory.
package com.google.firebase.appindexing;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the latest entry per url for the life of the process; nothing is sent anywhere.
 */
public class FirebaseAppIndex {

    private static FirebaseAppIndex instance;

    private final Map<String, Indexable> index = new LinkedHashMap<>();

    private FirebaseAppIndex() {
    }

    public static synchronized FirebaseAppIndex getInstance() {
        if (instance == null) {
            instance = new FirebaseAppIndex();
        }
        return instance;
    }

    public synchronized void update(Indexable... indexables) {
        for (Indexable indexable : indexables) {
            index.put(indexable.getUrl(), indexable);
            Log.d("FirebaseAppIndex", "update " + indexable);
        }
    }
}
