/*
 * Reacts to location-change broadcasts by comparing the detected country and city, looked up from
 * the intent's id extras, with the current country, current city and default city held in the
 * DNGlobalData singleton. Depending on the match, it switches the current city silently, sets the
 * default city during first setup, or asks the user in a non-cancelable dialog whether the
 * detected city should become the default. When nothing is detected and detection was requested by
 * the user, it shows a location-not-found dialog instead. Each path calls the subclass's
 * nextAction(), either directly or from a dialog button. register() stores the activity that is
 * checked before any dialog is shown.
 */
package com.pellavio.deliverynow.common.location;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.InternetOptions;
import com.pellavio.utils.FoodySettings;

public abstract class DetectLocationReceiver extends BroadcastReceiver {
    private static final String TAG = DetectLocationReceiver.class.getName();
    /**
     * Set only by register(), so it stays null until the receiver is registered; it is checked
     * with checkActivityFinished before any dialog is built.
     */
    private Activity activity;
    /**
     * Holds the last dialog shown, either the change-default prompt or the not-found notice. It is
     * dismissed before a new one is built, so at most one is on screen.
     */
    private AlertDialog dialogSettingDefaultCity;
    /**
     * Guards against registering the same receiver twice. Only a successful unregister() resets
     * it.
     */
    private boolean isRegister = false;

    @Override
    public void onReceive(Context context, Intent data) {
        Log.d(TAG, "onReceive()");
        if (data != null) {
            if (DetectLocationManager.ACTION_LOCATION_CHANGED.equals(data.getAction())) {
                try {
                    Country currentCountry = DNGlobalData.getInstance().getCurrentCountry();
                    City currentCity = DNGlobalData.getInstance().getCurrentCity();
                    City defaultCity = DNGlobalData.getInstance().getDefaultCity();

                    // The city is looked up within the detected country, so an unknown country id
                    // or a city id from another country gives null and leads to the not-found
                    // branch.
                    final Country currentCountryDetected = DNGlobalData.getInstance().getCountryById(data.getStringExtra("countryId"));
                    final City currentCityDetected = DNGlobalData.getInstance().getCityById(data.getStringExtra("cityId"), currentCountryDetected);
                    // A missing extra counts as automatic detection, which suppresses the
                    // not-found dialog.
                    boolean isAutoDetectLocation = data.getBooleanExtra("isAutoDetectLocation", true);
                    // The detection time is stored as epoch milliseconds in string form before any
                    // branch runs, even when nothing was detected.
                    DNGlobalData.getInstance().setValue(DNGlobalData.LocalDbFields.dn_str_last_time_detect_location.name(), String.valueOf(System.currentTimeMillis()));

                    if (currentCityDetected != null && currentCountryDetected != null) {
                        // Taken when the detected city is the stored default and the country has
                        // not changed. For example, default city id 5 detected again in the same
                        // country leads here with no prompt.
                        if (currentCountry != null && defaultCity != null && currentCityDetected.getId().equals(defaultCity.getId())
                                && currentCountry.getId().equals(currentCountryDetected.getId())) {
                            // The current city is switched to the detected default only when it
                            // differs from it.
                            if (!currentCityDetected.getId().equals(currentCity.getId())) {
                                if (currentCountry.getId().equals(currentCountryDetected.getId())) {
                                    DNGlobalData.getInstance().changeCurrentCity(currentCityDetected);
                                }
                                nextAction();
                            } else {
                                // When the current city already matches, a dialog that is still
                                // showing is left to call nextAction() from its own button, so the
                                // flow is not continued twice.
                                if (dialogSettingDefaultCity == null || !dialogSettingDefaultCity.isShowing()) {
                                    nextAction();
                                }
                            }
                        } else {
                            // On first setup the detected city becomes the default with no prompt,
                            // but only inside the current country. With no current country stored
                            // yet, the detected city is taken as the default.
                            if (FoodySettings.getInstance().isFirstSetup()) {
                                // Outside first setup, the user is asked instead; during first
                                // setup, a detection in a different country leaves the default
                                // unchanged.
                                if (currentCountry == null || currentCountry.getId().equals(currentCountryDetected.getId())) {
                                    DNGlobalData.getInstance().changeDefaultCity(currentCityDetected, currentCountryDetected);
                                }
                                nextAction();
                            } else {

                                // The detected city differs from the default, or the country
                                // changed, outside first setup, so the user is prompted.
                                if (!DNUtilFuntions.checkActivityFinished(activity)) {
                                    // Each label falls back to an empty string; a city name gets a
                                    // " - " separator, so the old and new values read like "City -
                                    // Country" when passed as the two format arguments.
                                    String cityName = defaultCity == null ? "" : defaultCity.getName() + " - ";
                                    String coutryName = currentCountry == null ? "" : currentCountry.getName();
                                    String cityNameDetect = currentCityDetected == null ? "" : currentCityDetected.getName() + " - ";
                                    String coutryNameDetect = currentCountryDetected == null ? "" : currentCountryDetected.getName();

                                    String msg = context.getResources().getString(R.string.dn_MSG_CHANGE_DEFAULT_CITY);
                                    msg = String.format(msg, cityName + coutryName, cityNameDetect + coutryNameDetect);
                                    String title = context.getResources().getString(R.string.dn_L_TITLE_CHANGE_DEFAULT_CITY);
                                    try {
                                        // The earlier dialog is closed so the new prompt replaces
                                        // it rather than stacking.
                                        if (dialogSettingDefaultCity != null && dialogSettingDefaultCity.isShowing()) {
                                            dialogSettingDefaultCity.dismiss();
                                        }
                                        dialogSettingDefaultCity = new AlertDialog.Builder(context)
                                                .setTitle(title)
                                                .setMessage(msg)
                                                .setPositiveButton(R.string.dn_L_ACTION_YES, new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // "Yes" makes the detected city the default, then continues the flow.
                                                        DNGlobalData.getInstance().changeDefaultCity(currentCityDetected, currentCountryDetected);
                                                        nextAction();
                                                    }
                                                })
                                                .setNegativeButton(R.string.dn_L_ACTION_NO, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        nextAction();
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setCancelable(false)
                                                .show();
                                    } catch (Exception ex) {
                                        // If building or showing the dialog throws, the flow still
                                        // continues.
                                        nextAction();
                                    }

                                } else {
                                    // A finished activity cannot host a dialog, so the prompt is
                                    // skipped.
                                    nextAction();
                                }
                            }
                        }
                    } else {
                        // The not-found dialog appears only for detection the user asked for, and
                        // only while the activity is alive.
                        if (!isAutoDetectLocation && !DNUtilFuntions.checkActivityFinished(activity)) {
                            try {
                                String title = context.getResources().getString(R.string.dn_txt_location_not_found);
                                String msg = "";
                                // The extra warning is added only when the location mode is not 3;
                                // in mode 3 the message stays empty.
                                int gpsType = InternetOptions.getLocationMode(context);
                                // 3 = high accuracy location mode
                                if (3 != gpsType) {
                                    msg = context.getResources().getString(R.string.dn_txt_warning_lower_mode_location_service);
                                }
                                if (dialogSettingDefaultCity != null && dialogSettingDefaultCity.isShowing()) {
                                    dialogSettingDefaultCity.dismiss();
                                }
                                dialogSettingDefaultCity = new AlertDialog.Builder(context)
                                        .setTitle(title)
                                        .setMessage(msg)
                                        .setPositiveButton(R.string.dn_L_ACTION_CLOSE, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                nextAction();
                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                            } catch (Exception ex) {
                                nextAction();
                            }

                        } else {
                            nextAction();
                        }

                    }
                } catch (Exception ex) {
                    // Any failure while handling the broadcast still lets the caller's flow
                    // continue before the trace is printed.
                    nextAction();
                    ex.printStackTrace();
                }
            } else {
                // Intents with other actions also continue the flow unchanged.
                nextAction();
            }
        } else {
            nextAction();
        }
    }

    /**
     * Implemented by subclasses to continue after a broadcast has been handled; it runs either
     * during onReceive or later from a dialog button.
     */
    public abstract void nextAction();

    /**
     * Registers for ACTION_LOCATION_CHANGED only on the first call; repeated calls keep the
     * activity stored the first time.
     */
    public void register(Activity context) {
        if (!isRegister) {
            isRegister = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DetectLocationManager.ACTION_LOCATION_CHANGED);
            context.registerReceiver(this, intentFilter);
            activity = context;
        }
    }

    /**
     * If the receiver was not registered, the exception is caught and printed, and isRegister
     * keeps its value. The stored activity is not cleared.
     */
    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
            isRegister = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
