// Stand-in for TheFinestArtist's ContextUtil (not served by a registry): Context calls on the application context.
package com.thefinestartist.utils.content;

import android.content.Intent;
import android.content.ServiceConnection;

import com.thefinestartist.Base;

public final class ContextUtil {

    private ContextUtil() {
    }

    public static boolean bindService(Intent service, ServiceConnection connection, int flags) {
        return Base.getContext().bindService(service, connection, flags);
    }
}
