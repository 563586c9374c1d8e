// Stand-in for Firebase Instance ID (only androidx-based versions are served): push tokens come from a Google service that this build does not have.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** Null, as the library answers before it has a token; with no messaging service none ever comes. */
    public String getToken() {
        return null;
    }
}
