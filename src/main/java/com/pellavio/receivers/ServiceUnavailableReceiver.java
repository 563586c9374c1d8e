/*
 * Turns any broadcast it receives into a call to the listener supplied at construction, without
 * looking at the intent. A null listener makes it a no-op.
 */
package com.pellavio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceUnavailableReceiver extends BroadcastReceiver {
    public IServiceUnavailableListener mOnNetworkChangeListener;

    public interface IServiceUnavailableListener {
        public void onSeviceUnavailable();
    }

    public ServiceUnavailableReceiver(IServiceUnavailableListener onNetworkChangeListener) {
        super();
        mOnNetworkChangeListener = onNetworkChangeListener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // The field is public and can be reassigned, so it is checked on every receive.
        if (this.mOnNetworkChangeListener != null) {
            this.mOnNetworkChangeListener.onSeviceUnavailable();
        }
    }


}
