// Stand-in for Firebase App Indexing's FirebaseUserActions (firebase-appindexing is not served): user actions are kept in memory.
package com.google.firebase.appindexing;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the actions that are started and not yet ended; nothing is sent anywhere.
 */
public class FirebaseUserActions {

    private static FirebaseUserActions instance;

    private final Set<Action> running = new HashSet<>();

    private FirebaseUserActions() {
    }

    public static synchronized FirebaseUserActions getInstance() {
        if (instance == null) {
            instance = new FirebaseUserActions();
        }
        return instance;
    }

    public synchronized void start(Action action) {
        running.add(action);
        Log.d("FirebaseUserActions", "start " + action);
    }

    public synchronized void end(Action action) {
        running.remove(action);
        Log.d("FirebaseUserActions", "end " + action);
    }
}
