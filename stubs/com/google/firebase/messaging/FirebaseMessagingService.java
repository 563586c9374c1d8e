// Stand-in for Firebase's FirebaseMessagingService (only androidx-based versions are served): push messaging is a Google service that this build does not have.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push service. It never receives: no message arrives, so onMessageReceived is
 * never called.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
