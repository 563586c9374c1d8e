// Stand-in for Firebase's FirebaseInstanceIdService (not in any served firebase-iid): the service that hears of new push tokens.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's token service. No token is ever issued in this build, so onTokenRefresh is
 * never called.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
