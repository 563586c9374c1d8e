/*
 * Reacts to location broadcasts inside a FragmentActivity by comparing the detected country and
 * city with those stored in GlobalData, then applying, proposing or ignoring a change. register
 * must run first, since it stores the activity that hosts every dialog. Each handled broadcast
 * records the detection time. It then branches on whether a country was detected, whether first
 * setup or first detection is in progress, and whether a default city exists. Most paths end in
 * the subclass's nextAction; where a dialog is shown, its buttons call nextAction instead, so the
 * subclass continues only after the user answers.
 */
package com.pellavio.services.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pellavio.base.R;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.dialog.CustomAlertDialog;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.ui.activities.LoadingActivity;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UtilFuntions;

public abstract class DetectLocationReceiver extends BroadcastReceiver {

    private FragmentActivity activity;
    /**
     * Continuation supplied by the subclass. It is called from most outcomes, including the
     * exception fallback, and from the buttons of the dialogs built in onReceive.
     */
    public abstract void nextAction();
    private static final String TAG = DetectLocationReceiver.class.getName();
    /**
     * The one dialog onReceive keeps a handle on; it is dismissed before a new one replaces it,
     * and by hiddenPopup.
     */
    private CustomAlertDialog dialogSettingDefaultCity;
	@Override
	public void onReceive(Context context, Intent intent) {
		FLog.d(TAG,"onReceive()");
		if (intent != null) {
			if (DetectLocationManager.ACTION_LOCATION_CHANGED.equals(intent.getAction())) {
                try {
				GlobalData globalData = GlobalData.getInstance();
				Country currentCountry = globalData.getCurrentCountry();
				City currentCity = globalData.getCurrentCity();
				City currentCityDefault = globalData.getDefaultCity();
				// Either extra may be missing. The manager omits the city id when the server and
				// the Geocoder disagree on the country, and omits both ids when no location or
				// server response was obtained.
				Country currentCountryDetected = GlobalData.getInstance().getCountryById(intent.getStringExtra(DetectLocationManager.BROADCAST_RESULT_COUNTRY_ID));
				City currentCityDetected = GlobalData.getInstance().getCityById(intent.getStringExtra(DetectLocationManager.BROADCAST_RESULT_CITY_ID),currentCountryDetected);
                // Defaults to true when absent, so only a request the manager marked as manual
                // counts as manual here.
                boolean isAutoDetectLocation = intent.getBooleanExtra(DetectLocationManager.BROADCAST_RESULT_IS_AUTO_DETECT_LOCATION,true);

				// Stamped on every matching broadcast, whether anything was found or not;
				// DetectLocationManager reads it to skip runs until more than three hours have
				// passed.
				GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_last_time_detect_location.name(), System.currentTimeMillis() + "");

                //set current city correct if not found
                boolean isCurrentCityDetected = true;
                // A placeholder, so that later getId and getName calls have an object;
                // isCurrentCityDetected records that no real city came in.
                if (currentCityDetected == null) {
                    isCurrentCityDetected = false;
                    currentCityDetected = new City();
                }

                // No country was resolved. A dialog is shown only for a manual request with a live
                // activity and completed first setup; otherwise the flow continues directly.
                if(currentCountryDetected == null){
                    if(!isAutoDetectLocation && !UtilFuntions.checkActivityFinished(activity) && !FoodySettings.getInstance().isFirstSetup()){
                        try {
                            String title = context.getResources().getString(R.string.txt_location_not_found);
                            String msg ="";
                            int mode = InternetOptions.getLocationMode(context);
                            // Unless getLocationMode returns 3, the not-found title and empty
                            // message are replaced with the GPS title and message.
                            if(3 != mode){
                                title = context.getResources().getString(com.pellavio.id.activity.R.string.txt_title_using_gps);
                                msg = context.getResources().getString(com.pellavio.id.activity.R.string.txt_message_using_gps);
                            }
                            // Dismiss the previous dialog so only one is on screen and the field
                            // points at the new one.
                            if(dialogSettingDefaultCity!=null && dialogSettingDefaultCity.isShowing()){
                                dialogSettingDefaultCity.dismiss();
                            }
                            dialogSettingDefaultCity = AlertDialogUtils.showAlert(activity, title, msg, FUtils.getString(com.pellavio.id.activity.R.string.L_ACTION_CLOSE), (dialog, which) -> {
                                    dialog.dismiss();
                                    nextAction();
                                },false);
                        }catch (Exception e){
                            nextAction();
                        }
                    }else {
                        nextAction();
                    }
                }else if (!FoodySettings.getInstance().isFirstSetup() && (!GlobalData.getInstance().isFirstDetectLocation() || GlobalData.getInstance().isUserManualChangedCity())) {
                    if (currentCountry != null) {
                        if (!UtilFuntions.checkActivityFinished(activity)) {
                            String cityName;
                            boolean isChangeCountry = false;

                            if (!currentCountry.getId().equals(currentCountryDetected.getId())) {
                                isChangeCountry = true;
                            }
                            // Java's && binds tighter than ||, so "default city equals detected
                            // city and current city equals detected city" is a single alternative.
                            // When a default city exists and any alternative holds, the user is
                            // asked; otherwise the change is applied directly below.
                            if (currentCityDefault != null
                                    && (currentCountryDetected == null
                                    || GlobalData.getInstance().isUserManualChangedCity()
                                    || CommonGlobalData.getInstance().isChangeServer(currentCountryDetected.getCountryCode())
                                    || currentCityDefault.getId().equals(currentCityDetected.getId()) && currentCity.getId().equals(currentCityDetected.getId()) || !isAutoDetectLocation)) {
                                // Same country, and either the same city or no city detected:
                                // there is nothing to propose.
                                if (currentCountry.getId().equals(currentCountryDetected.getId()) && (currentCity.getId().equals(currentCityDetected.getId()) || isCurrentCityDetected == false)) {
                                    nextAction();
                                } else {
                                    // A country change blanks cityName, which selects
                                    // MSG_CHANGE_CURRENT_COUNTRY below; otherwise
                                    // MSG_CHANGE_CURRENT_CITY is formatted with "city - country".
                                    if (isChangeCountry)
                                        cityName = "";
                                    else
                                        cityName = currentCityDetected.getName();

                                    String countryName = currentCountryDetected.getName();
                                    String msg = context.getResources().getString(com.pellavio.id.activity.R.string.MSG_CHANGE_CURRENT_CITY);
                                    if (!TextUtils.isEmpty(cityName)) {
                                        msg = String.format(msg, cityName + " - " + countryName);
                                    } else {
                                        msg = context.getResources().getString(com.pellavio.id.activity.R.string.MSG_CHANGE_CURRENT_COUNTRY);
                                        msg = String.format(msg, countryName);
                                    }
                                    String cityDetectTitle = context.getResources().getString(com.pellavio.id.activity.R.string.L_TITLE_CHANGE_DEFAULT_CITY);
                                    // Label for the accept button: the detected country name on a
                                    // country change, else the city name. An empty label means no
                                    // dialog is shown and the flow continues.
                                    String cityChange = cityName;
                                    if (!currentCountry.getId().equals(currentCountryDetected.getId())) {
                                        cityChange = countryName;
                                    }
                                    if (!TextUtils.isEmpty(cityChange)) {
                                        // An effectively final copy is needed because
                                        // currentCityDetected is reassigned earlier and the lambda
                                        // must capture a final value.
                                        City finalCurrentCityDetected = currentCityDetected;
                                        try {
                                            if (dialogSettingDefaultCity != null && dialogSettingDefaultCity.isShowing()) {
                                                dialogSettingDefaultCity.dismiss();
                                            }
                                            dialogSettingDefaultCity = AlertDialogUtils.showAlert(activity, cityDetectTitle, msg, FUtils.getString(com.pellavio.payment.R.string.L_ACTION_NO), cityChange, (dialog, which) -> {
                                                dialog.dismiss();
                                                nextAction();
                                            }, (dialog, which) -> {
                                                // Accepting takes the first matching path. A country
                                                // served by a different server restarts through
                                                // LoadingActivity with the detected ids. Otherwise a
                                                // country change is applied if GlobalData allows it,
                                                // or, within the same country, only the default city
                                                // changes.
                                                if (CommonGlobalData.getInstance().isChangeServer(currentCountryDetected.getCountryCode())) {
                                                    Intent intentExitApp = new Intent(context, LoadingActivity.class);
                                                    intentExitApp.putExtra("currentCountryDetected", currentCountryDetected.getCountryCode());
                                                    intentExitApp.putExtra("idCurrentCountryDetected", currentCountryDetected.getId());
                                                    intentExitApp.putExtra("currentCityDetected", finalCurrentCityDetected.getId());
                                                    intentExitApp.putExtra("msgReason", context.getResources().getString(com.pellavio.id.activity.R.string.TITLE_MSGEXITFORCOUNTRY));
                                                    context.startActivity(intentExitApp);
                                                } else if (GlobalData.getInstance().canChangeCountry(currentCountryDetected)) {
                                                    GlobalData.getInstance().changeCountry(currentCountryDetected, finalCurrentCityDetected);
                                                } else if (currentCountry != null && currentCountry.getId().equals(currentCountryDetected.getId())) {
                                                    GlobalData.getInstance().changeDefaultCity(finalCurrentCityDetected);
                                                }
                                                dialog.dismiss();
                                                nextAction();

                                            },false);
                                        } catch (Exception e) {
                                            nextAction();
                                        }
                                    } else {
                                        nextAction();
                                    }
                                }
                            } else {
                                // Applied without asking: a country change switches country and
                                // city at once, and a detected city in the same country goes to
                                // showConfirmChangeCity. nextAction runs immediately, not after
                                // that dialog is answered.
                                if (isChangeCountry) {
                                    globalData.changeCountry(currentCountryDetected, currentCityDetected);
                                } else if (isCurrentCityDetected) {
                                    showConfirmChangeCity(currentCityDetected);
                                }
                                nextAction();
                            }
                        } else {
                            // While the activity is finishing, nextAction is skipped if a dialog
                            // is showing, since that dialog's buttons call it.
                            if (dialogSettingDefaultCity == null || !dialogSettingDefaultCity.isShowing()) {
                                nextAction();
                            }
                        }
                    } else {
                        // With no current country, the detected one is adopted, and the detected
                        // city (possibly the placeholder) becomes the default without asking.
                        if (currentCountry == null)
                            GlobalData.getInstance().setCurrentCountry(currentCountryDetected);
                        GlobalData.getInstance().changeDefaultCity(currentCityDetected);
                        nextAction();
                    }
                }else {
                    if(currentCountry == null) {
                        GlobalData.getInstance().setCurrentCountry(currentCountryDetected);
                    }
                    GlobalData.getInstance().changeDefaultCity(currentCityDetected);
                    nextAction();
                }
            } catch (Exception e) {
                // Any failure still calls nextAction so the subclass's flow is not left waiting.
                nextAction();
                e.printStackTrace();
            }
			}
		}
	}

    /**
     * Asks whether to make the city the default; accepting calls changeDefaultCity. Neither button
     * calls nextAction, and the dialog is not stored, so hiddenPopup cannot dismiss it.
     */
    private void showConfirmChangeCity(City city) {
        String msg = FUtils.getString(com.pellavio.id.activity.R.string.L_TITLE_CHANGE_DEFAULT_CITY);

        String locateName = city.getName();
        String cityName = city.getName();
        AlertDialogUtils.showAlert(activity, msg, FUtils.getString(com.pellavio.id.activity.R.string.MSG_CHANGE_CURRENT_CITY, locateName),
                FUtils.getString(com.pellavio.payment.R.string.L_ACTION_NO), cityName, (dialog, which) -> {
                    dialog.dismiss();
                }, (dialog, which) -> {
                    GlobalData.getInstance().changeDefaultCity(city);
                    dialog.dismiss();
                });
    }
	
	/**
	 * Must be called before broadcasts arrive, because the activity saved here hosts all dialogs.
	 * Always returns true.
	 */
	public boolean register(FragmentActivity context){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DetectLocationManager.ACTION_LOCATION_CHANGED);
		context.registerReceiver(this, intentFilter);
		activity = context;
		return true;
	}
	
	/**
	 * Exceptions, such as those from unregistering a receiver that is not registered, are printed
	 * and ignored.
	 */
	public void unregister(Context context){
		try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Dismisses only the tracked dialog; nextAction is not called.
     */
    public void hiddenPopup() {
        try {
            if (dialogSettingDefaultCity != null && dialogSettingDefaultCity.isShowing()) {
                dialogSettingDefaultCity.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
}
