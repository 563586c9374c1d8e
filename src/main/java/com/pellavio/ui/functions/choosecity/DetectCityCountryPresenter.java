/*
 * Extends the base detection flow to decide whether the user's city or country should change.
 * After a fix, the stored location is reverse-geocoded. If its country code equals the app's
 * current country code, a DetectCityLoader asks the server which city holds the coordinates;
 * otherwise the matching Country goes straight to onCountrySelected. A server city that differs
 * from the current one is offered in a confirm dialog. Accepting it either switches country or
 * reports the city to the callback, with compareCountryId from onActionDetect(String) as the
 * reference country.
 */
package com.pellavio.ui.functions.choosecity;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.CityDetectionResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.id.activity.R;
import com.pellavio.services.location.GpsListener;
import com.pellavio.ui.functions.search2.LocationDetectPresenter;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class DetectCityCountryPresenter extends DetectAndCheckPermissionLocationPresenter<IDetectCityCountryPresenter> implements LocationDetectPresenter.ILocationDetectSettingPresenterResult, GpsListener {

    private DetectCityLoader detectCityLoader;
    /**
     * Set only by onActionDetect(String); onCountrySelected treats any other country id as a
     * change.
     */
    private String compareCountryId;

    public DetectCityCountryPresenter(FragmentActivity activity, IDetectCityCountryPresenter callback) {
        super(activity, callback);
    }

    public void onActionDetect(String countryId) {
        compareCountryId = countryId;
        super.onActionDetect();
    }

    @Override
    public void onLocationChangedSuccess(Location location) {
        // The passed location is not read; detectDataServerByLocation takes the copy the base
        // class just stored in GlobalData.
        detectDataServerByLocation();
    }

    private void detectDataServerByLocation() {

        Location loc = GlobalData.getInstance().getMyLocation();

        if (loc != null) {
            Geocoder gcd = new Geocoder(activity, Locale.ENGLISH);
            List<Address> addresses = null;
            try {
                // One result is requested in the English locale; an IOException leaves addresses
                // null, so nothing further happens.
                addresses = gcd.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!ValidUtil.isListEmpty(addresses)) {
                Address address = addresses.get(0);
                String countryCode = address.getCountryCode();
                String compareCountryCode = CommonGlobalData.getInstance().getCurrentCountryCode();
                if (!TextUtils.isEmpty(countryCode) && UtilFuntions.isTextEquals(countryCode, compareCountryCode)) {
                    requestDetectCity(GlobalData.getInstance().getMyLocation());
                } else {
                    // If this lookup gives null, onCountrySelected does nothing, but the toast
                    // below still appears with the admin area.
                    Country countrySelected = CommonGlobalData.getInstance().getCountryByCountryCode(countryCode);
                    onCountrySelected(countrySelected);
                    Toast.makeText(activity, String.format("%s %s", FUtils.getString(R.string.LABEL_CARD_RES_NAME), address.getAdminArea()), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void requestDetectCity(Location loc) {
        // The previous loader goes to UtilFuntions.checkAndCancelTasks before the field is
        // replaced, and the new one runs with a loading indicator.
        UtilFuntions.checkAndCancelTasks(detectCityLoader);
        this.detectCityLoader = new DetectCityLoader(activity, loc.getLatitude(), loc.getLongitude());
        detectCityLoader.setCallBack(new OnAsyncTaskCallBack<CityDetectionResponse>() {
            @Override
            public void onPostExecute(CityDetectionResponse response) {
                detectCityResponse(response);
            }
        });
        detectCityLoader.setShowLoading(true);
        detectCityLoader.executeTaskMultiMode();
    }

    private void detectCityResponse(CityDetectionResponse response) {
        // Builds a label such as "Lyon - France" from the city and country names; with only a city
        // name it is "Lyon", with only a country "France". An invalid response leaves the label
        // empty and every id null.
        StringBuilder locateName = new StringBuilder();
        String cityWillChageId = null, cityWillChageNamne = null, countryWillChangeId = null;
        if (CloudUtils.isResponseValid(response)) {
            City city = response.getResponsedCityProp();
            Country country = response.getCountry();
            cityWillChageNamne = city.getName();
            String countryName = country.getName();
            countryWillChangeId = country.getId();
            cityWillChageId = city.getId();

            if (!TextUtils.isEmpty(cityWillChageNamne))
                locateName.append(cityWillChageNamne);
            if (!TextUtils.isEmpty(countryName)) {
                if (locateName.length() > 0)
                    locateName.append(" - ");
                locateName.append(countryName);
            }
        }
        String currentCityId = GlobalData.getInstance().getCurrentCity().getId();
        // For the same city as the current one there is only a toast, and only when the name is
        // known; otherwise the dialog needs both a label and a city id.
        if (UtilFuntions.isTextEquals(currentCityId, cityWillChageId)) {
            if (!TextUtils.isEmpty(cityWillChageNamne))
                Toast.makeText(activity, String.format("%s %s", FUtils.getString(R.string.LABEL_CARD_RES_NAME), cityWillChageNamne), Toast.LENGTH_SHORT).show();
        } else {
            if (locateName.length() > 0 && !TextUtils.isEmpty(cityWillChageId)) {
                String cityName = locateName.toString();
                showConfirmChangeCity(cityWillChageId, cityWillChageNamne, cityName, countryWillChangeId);
            }
        }
    }

    private void showConfirmChangeCity(String cityWillChageId, String cityWillChageNamne, String cityName, String countryWillChangeId) {
        String titleConfirm = FUtils.getString(R.string.L_TITLE_CHANGE_DEFAULT_CITY);
        String messsageConfirm = FUtils.getString(R.string.MSG_CHANGE_CURRENT_CITY, cityName);
        // The positive button is labelled with the city name itself; the negative one only
        // dismisses.
        AlertDialogUtils.showAlert(activity, titleConfirm, messsageConfirm, FUtils.getString(com.pellavio.payment.R.string.L_ACTION_NO),
                cityWillChageNamne,
                (dialogInterface, i) -> dialogInterface.dismiss(),
                (dialogInterface, i) -> {
                    City cityWillChage = GlobalData.getInstance().getCityById(cityWillChageId);
                    Country country = GlobalData.getInstance().getCountryById(countryWillChangeId);
                    // When the country differs, onCountrySelected takes over and the city callback
                    // is skipped, so a city is reported only within the same country.
                    boolean changeDifferenceCountry = onCountrySelected(country);
                    if (!changeDifferenceCountry) {
                        callback.onDetectChangeCity(cityWillChage);
                    }
                    dialogInterface.dismiss();
                });
    }

    boolean onCountrySelected(Country item) {
        // Returns true when the item's id differs from compareCountryId, and false for a null
        // item. A change that needs another server goes through a confirm dialog; otherwise the
        // callback gets the country directly.
        boolean changeDifferenceCountry = false;
        if (item != null) {
            changeDifferenceCountry = !UtilFuntions.isTextEquals(item.getId(), compareCountryId);
            if (changeDifferenceCountry) {
                if (CommonGlobalData.getInstance().isChangeServer(item.getCountryCode())) {
                    showDialogConfirmChangeCountry(item);
                } else{
                    callback.onDetectUpdateCountryAndCity(item);
                }
            }
        }
        return changeDifferenceCountry;
    }

    private void showDialogConfirmChangeCountry(Country item) {
        String titleConfirm = FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE);
        String messsageConfirm = FUtils.getString(R.string.MSG_CHANGE_CURRENT_COUNTRY, item.getName());
        AlertDialogUtils.showAlert(activity, titleConfirm, messsageConfirm, FUtils.getString(com.pellavio.payment.R.string.L_ACTION_NO),
                item.getName(),
                (dialogInterface, i) -> dialogInterface.dismiss(),
                (dialogInterface, i) -> {
                    // The server switch is handed to GlobalData with the country code and an exit
                    // message.
                    GlobalData.getInstance().changeServer(activity, item.getCountryCode(), null, FUtils.getString(R.string.TITLE_MSGEXITFORCOUNTRY), null);
                    dialogInterface.dismiss();
                });
    }

}
