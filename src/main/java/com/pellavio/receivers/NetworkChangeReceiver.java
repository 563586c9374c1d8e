/*
 * On each broadcast, checks current connectivity through InternetOptions and reports the boolean
 * two ways: first to the optional listener given at construction, then as a
 * NetWorkStatusChangedEvent on the shared DefaultEventManager.
 */
package com.pellavio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.NetWorkStatusChangedEvent;
import com.pellavio.utils.InternetOptions;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public OnNetworkChangeListener mOnNetworkChangeListener;

    public interface OnNetworkChangeListener {
        void onNetworkChange(boolean isOnline);
    }

    public NetworkChangeReceiver(OnNetworkChangeListener onNetworkChangeListener) {
        super();
        mOnNetworkChangeListener = onNetworkChangeListener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Connectivity is read fresh every time and the intent is never inspected, so any action
        // this receiver is registered for triggers a check.
        boolean isConnectivity = (new InternetOptions(context)).isConnected();

        if (this.mOnNetworkChangeListener != null) {
            this.mOnNetworkChangeListener.onNetworkChange(isConnectivity);
        }
        DefaultEventManager.getInstance().publishEvent(new NetWorkStatusChangedEvent(isConnectivity));
    }
}
