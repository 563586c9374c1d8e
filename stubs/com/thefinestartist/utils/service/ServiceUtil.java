// Stand-in for TheFinestArtist's ServiceUtil (not served by a registry): system services of the application context.
package com.thefinestartist.utils.service;

import android.content.Context;
import android.view.WindowManager;

import com.thefinestartist.Base;

public final class ServiceUtil {

    private ServiceUtil() {
    }

    public static WindowManager getWindowManager() {
        return (WindowManager) Base.getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
