/*
 * Handles the ACTION_LOCATION_CHANGED broadcast and then switches the current city, asks the user
 * to change the default city, or reports that no location was found. Paths end in nextAction,
 * which subclasses implement, either at once or when a dialog button is pressed. The exceptions
 * are an unrelated intent, and a detected city that is already current while a prompt is still
 * open. A single dialog field holds whichever prompt is showing, so a new prompt dismisses the old
 * one. register ties the receiver to an activity that is checked before showing dialogs.
 */
package com.pellavio.tablenow.locations;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.pellavio.base.network.InternetOptions;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.utils.FUtils;

/**
 * 定位接受者
 */

public abstract class DetectLocationReceiver extends BroadcastReceiver {

    private static final String TAG = DetectLocationReceiver.class.getName();


    private boolean isRegister = false;
    private Activity activity;
    private AlertDialog dialogSettingDefaultCity;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive()");
        // Broadcasts with any other action return without calling nextAction.
        if (intent == null || !DetectLocationManager.ACTION_LOCATION_CHANGED.equals(intent.getAction()))
            return;

        try {
            Country currentCountry = TNGlobalData.getInstance().getCurrentCountry();
            City currentCity = TNGlobalData.getInstance().getCurrentCity();
            City defaultCity = TNGlobalData.getInstance().getDefaultCity();

            String countryId = intent.getStringExtra(DetectLocationManager.BROADCAST_RESULT_COUNTRY_ID);
            Country countryDetected = TNGlobalData.getInstance().getCountryById(countryId);
            String cityId = intent.getStringExtra(DetectLocationManager.BROADCAST_RESULT_CITY_ID);
            City cityDetected = TNGlobalData.getInstance().getCityById(cityId, countryDetected);
            boolean isAutoDetectLocation = intent.getBooleanExtra(DetectLocationManager.BROADCAST_RESULT_IS_AUTO_DETECT_LOCATION, true);
            // The detection time is stored as epoch milliseconds text before any decision, so it
            // is recorded even when nothing was detected.
            TNGlobalData.getInstance().setValue(TNGlobalData.LocalDbFields.tn_str_last_time_detect_location.name(), String.valueOf(System.currentTimeMillis()));
            // Both ids from the broadcast must resolve to known objects; a missing or unknown id
            // leads to the not-found branch below.
            if (cityDetected != null && countryDetected != null) {
                // The detected city is already the default and lies in the current country, so no
                // prompt is needed.
                if (currentCountry != null && defaultCity != null
                        && cityDetected.getId().equals(defaultCity.getId())
                        && currentCountry.getId().equals(countryDetected.getId())) {
                    // If currentCity is null this call throws, and the outer catch calls
                    // nextAction.
                    if (!cityDetected.getId().equals(currentCity.getId())) {
                        // This repeats the country match already required above, so within this
                        // branch the city change always happens.
                        if (currentCountry.getId().equals(countryDetected.getId())) {
                            TNGlobalData.getInstance().changeCurrentCity(cityDetected);
                        }
                        nextAction();
                    } else if (dialogSettingDefaultCity == null || !dialogSettingDefaultCity.isShowing()) {
                        nextAction();
                    }
                } else if (!FUtils.checkActivityFinished(activity)) {
                    //Show choose city & country default
                    String cityName = cityDetected == null ? "" : cityDetected.getName();
                    String countryName = countryDetected == null ? "" : countryDetected.getName();

                    String dialogMsg = String.format(context.getResources().getString(R.string.tn_msg_change_default_city), cityName + " - " + countryName);
                    String dialogTitle = context.getResources().getString(R.string.tn_txt_alert);

                    String positiveText = cityName;
                    // The button shows the city name when the country stays the same and the
                    // country name when it changes; for example, current country A and detected B
                    // give B's name.
                    if (!currentCountry.getId().equals(countryDetected.getId())) {
                        positiveText = countryName;
                    }

                    try {
                        // Only one prompt is kept: an open one is dismissed before the field is
                        // replaced.
                        if (dialogSettingDefaultCity != null && dialogSettingDefaultCity.isShowing()) {
                            dialogSettingDefaultCity.dismiss();
                        }

                        // The dialog can't be cancelled, so the user must press a button, and each
                        // button calls nextAction.
                        dialogSettingDefaultCity = new AlertDialog.Builder(context).setTitle(dialogTitle).setMessage(dialogMsg)
                                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Both the default city and its country are changed before
                                        // the flow continues.
                                        TNGlobalData.getInstance().changeDefaultCity(cityDetected, countryDetected);
                                        nextAction();
                                    }
                                })
                                .setNegativeButton(R.string.L_ACTION_NO, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        nextAction();
                                        dialog.dismiss();
                                    }
                                })
                                .setCancelable(false).show();

                    } catch (Exception e) {
                        // If building or showing the dialog fails, the flow still continues.
                        nextAction();
                    }
                } else {
                    nextAction();
                }
            } else if (!isAutoDetectLocation && !FUtils.checkActivityFinished(activity)) {
                // The not-found message is shown only for manual requests; automatic runs with no
                // result go straight to nextAction.
                try {
                    //Show message location not found
                    String dialogTitle = context.getString(R.string.tn_txt_location_not_found);
                    String dialogMsg = "";
                    int locationMode = InternetOptions.getLocationMode(context);
                    // When the mode from InternetOptions.getLocationMode isn't 3, the lower-mode
                    // warning becomes the message; otherwise the dialog shows only its title.
                    if (3 != locationMode) {
                        dialogMsg = context.getResources().getString(R.string.tn_txt_warning_lower_mode_location_service);
                    }

                    if (dialogSettingDefaultCity != null && dialogSettingDefaultCity.isShowing()) {
                        dialogSettingDefaultCity.dismiss();
                    }

                    dialogSettingDefaultCity = new AlertDialog.Builder(context).setTitle(dialogTitle).setMessage(dialogMsg)
                            .setPositiveButton(R.string.tn_action_close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    nextAction();
                                }
                            }).setCancelable(false).show();
                } catch (Exception e) {
                    nextAction();
                }


            } else {
                nextAction();
            }

        } catch (
                Exception ex)

        {
            // Any error in handling the result still lets the caller's flow continue.
            nextAction();
            ex.printStackTrace();
        }

    }


    public void register(Activity context) {
        // The flag stops a second register call from registering the receiver again or replacing
        // the stored activity.
        if (!isRegister) {
            isRegister = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DetectLocationManager.ACTION_LOCATION_CHANGED);
            context.registerReceiver(this, intentFilter);
            activity = context;
        }
    }

    /**
     * 取消注册
     *
     * @param context 上下文
     */
    public void unregister(Context context) {
        try {
            // Android throws IllegalArgumentException for a receiver that isn't registered. That
            // exception is caught here, so a second call only prints the trace and leaves the flag
            // unchanged.
            context.unregisterReceiver(this);
            isRegister = false;
        } catch (
                Exception e)

        {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses continue their own flow here once the location result has been handled; it is
     * called from onReceive or from a dialog button.
     */
    public abstract void nextAction();
}
