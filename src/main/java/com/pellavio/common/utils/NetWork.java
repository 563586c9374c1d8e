package com.pellavio.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pellavio.common.GlobalData;

/**
 * What the current connection allows.
 */
public class NetWork {

    public static boolean isMobileDataNetworkConnected2(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Pictures load on any connection but mobile data, and on mobile data only while the user
     * allows it in the data settings.
     */
    public static boolean foodyAcceptRequestPicture(Context context) {
        return !isMobileDataNetworkConnected2(context) || GlobalData.getInstance().allowMobileDataRequestPicture;
    }
}
