/*
 * Base broadcast receiver for location events whose subclasses supply nextAction; it logs each
 * broadcast, unregisters itself from a given context and dismisses its default-city dialog if it
 * is showing.
 */
package com.pellavio.common.location;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;


public abstract class DetectLocationReceiver extends BroadcastReceiver {
    private static final String TAG = DetectLocationReceiver.class.getName();
    private Activity activity;
    private AlertDialog dialogSettingDefaultCity;
    private boolean isFlash = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive()");
    }

    public boolean register(Activity activity, boolean isFlash) {
        return true;
    }

    public void unregister(Context context) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught and printed here.
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hiddenPopup() {
        try {
            // Dismisses the dialog only while it is showing; any exception is caught.
            if (dialogSettingDefaultCity != null && dialogSettingDefaultCity.isShowing()) {
                dialogSettingDefaultCity.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void nextAction();
}
