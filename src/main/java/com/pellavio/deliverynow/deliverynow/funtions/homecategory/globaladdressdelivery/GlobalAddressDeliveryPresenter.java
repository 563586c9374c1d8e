/*
 * Shows the delivery address on a home screen. It chooses between the signed-in user's first
 * suggested saved address and a reverse-geocoded address for the device's current location. Each
 * location fix starts a geocoding task, plus a saved-address fetch when logged in. Both callbacks
 * share topDeliverAddress and deliverAddressDetected to decide which result wins, then write the
 * winner to the text view and to GlobalAddressDeliveryManager. Login and logout events, a
 * 30-minute timer and the address-picker result in onActivityResult each restart or override that
 * choice, and destroy stops the timer and the event registration.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.globaladdressdelivery;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.GeoAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.tasks.GetAddressByLatLng;
import com.pellavio.deliverynow.common.tasks.GetAddressTask;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.LocationAndPermissionUtils;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.refactor.GetSuggestAddressTask;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.login.UserManager;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.model.LatLng;
import com.yayandroid.locationmanager.base.SimpleLocationListener;
import com.yayandroid.locationmanager.helper.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GlobalAddressDeliveryPresenter extends BaseViewPresenter implements View.OnClickListener, FoodyEventHandler {
    private View btnChangeAddress;
    private ProgressBar progressBar;
    private TextView txtAddress;
    private TextView labelTo;
    /**
     * Latest reverse-geocoding task. It is cancelled before a new one starts, and the
     * saved-address callback checks whether it is still running before showing the fallback
     * message.
     */
    private GetAddressByLatLng getAddressByLatLng;
    /**
     * Last address from geocoding or from the address picker. It is null when geocoding found
     * nothing, and it is reused after logout and in refreshGlobalAddressDelivery.
     */
    private DeliverAddress deliverAddressDetected;
    /**
     * Latest saved-address suggestion task. The geocoding callback checks whether it is still
     * running before showing the fallback message.
     */
    private GetSuggestAddressTask getGroupAddressTask;
    /**
     * First saved address returned for the user. While it is non-null, geocoding results are
     * stored but no longer displayed. Login-related events reset it to null.
     */
    private DeliverAddress topDeliverAddress;
    /**
     * Created in initEvents and cancelled in destroy.
     */
    private Timer timer;
    /**
     * Helper for the permission, GPS and location-fix flow. Its listener feeds fixes into the
     * geocoding and suggestion tasks below, and checkRequirePermission is the entry point every
     * detection path calls.
     */
    LocationAndPermissionUtils locationAndPermissionUtils = LocationAndPermissionUtils.init(getActivity(), new SimpleLocationListener() {

        @Override
        public void onProcessTypeChanged(int processType) {
            // Process types 2, 3 and 4 turn on the spinner. showAddress ignores the empty string,
            // so the previous text stays in place.
            if (processType == 2
                    || processType == 3
                    || processType == 4) {
                showProgressBar();
                showAddress("");
                LogUtils.logD(locationAndPermissionUtils.getProcessTypeChanged(processType));
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            // Storing the fix globally lets onFoodyEvent fetch suggestions after a later login
            // without detecting again.
            DNGlobalData.getInstance().setMyLocation(location);
            if (UserManager.getInstance().isLoggedIn()) {
                // When logged in, the suggestion fetch and the geocoding task run side by side,
                // and the callbacks below settle which address is shown.
                getListSuggestAddressOfUser();
            }
            getAddressByLatLng(location);

        }

        @Override
        public void onLocationFailed(int type) {
            // On failure, only the message is shown, with the "to" label hidden, because there is
            // no address to label.
            hideProgressBar();
            showAddress(FUtils.getString(R.string.dn_txt_msg_turn_on_location_to_detect_address));
            labelTo.setVisibility(View.GONE);
        }
    });

    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        // Any login, logout or login-request event clears the saved-address result so a stale
        // account's address cannot win. The choice is then rerun.
        if (LoginStatusEvent.class.isInstance(foodyEvent) || UserLogoutEvent.class.isInstance(foodyEvent)
                || ActionLoginRequestEvent.class.isInstance(foodyEvent)) {

            //reset data to null
            topDeliverAddress = null;
            //reset lai mac dinh de tranh truong hop bi nham lan
            showAddress("");

            // When logged in with a known location, the suggestions are fetched directly.
            // Otherwise detection starts if possible, which comes back through onLocationChanged.
            if (UserManager.getInstance().isLoggedIn()) {
                if (DNGlobalData.getInstance().getMyLocation() != null) {
                    getListSuggestAddressOfUser();
                } else {
                    boolean isCanDetect = isCanDetectLocation();
                    if (!isCanDetect) {
                        showAddress(FUtils.getString(R.string.dn_txt_msg_turn_on_location_to_detect_address));
                        labelTo.setVisibility(View.GONE);
                        hideProgressBar();
                    } else {
                        locationAndPermissionUtils.checkRequirePermission();
                    }
                }
            } else {
                // Logged out, the last geocoded address is reused without detecting again; the
                // contact name and phone copied from the account that just logged out are
                // dropped, as a geocoded address gets none while logged out.
                if (deliverAddressDetected != null) {
                    deliverAddressDetected.setContactName(null);
                    deliverAddressDetected.setPhone((Phone) null);
                    GlobalAddressDeliveryManager.getInstance().setDeliverAddress(deliverAddressDetected);
                    String strAddress = deliverAddressDetected.getAddress();
                    showAddress(strAddress);
                } else {
                    // Without permission or GPS, the message is shown instead of starting a
                    // request that cannot succeed.
                    boolean isCanDetect = isCanDetectLocation();
                    if (!isCanDetect) {
                        showAddress(FUtils.getString(R.string.dn_txt_msg_turn_on_location_to_detect_address));
                        labelTo.setVisibility(View.GONE);
                        hideProgressBar();
                    } else {
                        locationAndPermissionUtils.checkRequirePermission();
                    }
                }
            }

        }
    }

    public GlobalAddressDeliveryPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected int layoutId() {
        return R.layout.partial_delivering_to_address;
    }

    @Override
    protected void initUI(View view) {
        // The view ids come from the partial_delivering_to_address layout returned by layoutId.
        btnChangeAddress = view.findViewById(R.id.btn_change_address);
        progressBar = view.findViewById(R.id.progress_bar);
        txtAddress = view.findViewById(R.id.txt_address);
        labelTo = view.findViewById(R.id.label_to);
    }


    @Override
    protected void initEvents() {
        // This registration is undone in destroy. Keeping that pairing stops a destroyed presenter
        // from receiving events.
        DefaultEventManager.getInstance().register(this);
        btnChangeAddress.setOnClickListener(this);

        // periodically re-detect the location
        startJobSchedulerDetectLocation();
    }

    @Override
    public void initData() {
        // An address already held by the shared manager is shown as is, with no new detection.
        DeliverAddress mAddress = GlobalAddressDeliveryManager.getInstance().getDeliverAddress();
        if (mAddress != null) {
            showAddress(mAddress.getAddress());
        } else {
            showProgressBar();
            boolean isCanDetect = isCanDetectLocation();
            if (!isCanDetect) {
                showAddress(FUtils.getString(R.string.dn_txt_msg_turn_on_location_to_detect_address));
                hideProgressBar();
                labelTo.setVisibility(View.GONE);
            } else {
                // When no address is held yet, detection starts here only if permission and GPS
                // are both present.
                locationAndPermissionUtils.checkRequirePermission();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the address picker with data replaces the current address.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CODE_PICK_DESTINATION_DELIVER_ADDRESS && data != null) {

            deliverAddressDetected = (DeliverAddress) data.getSerializableExtra(Constants.EXTRA_DELIVERY_ADDRESS);
            if (deliverAddressDetected == null) {
                // A missing extra becomes an empty DeliverAddress, so the code below never
                // dereferences null.
                deliverAddressDetected = new DeliverAddress();
            }

            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            // The user's name and phone are filled in only when the picked address has neither. A
            // contact entered in the picker is kept.
            if (loginUser != null && TextUtils.isEmpty(deliverAddressDetected.getContactName())
                    && TextUtils.isEmpty(deliverAddressDetected.getStrPhone())) {
                deliverAddressDetected.setContactName(loginUser.getDisplayName());
                deliverAddressDetected.setPhone(loginUser.getPhone());
            }

            String strAddress = deliverAddressDetected.getAddress();
            showAddress(strAddress);

            GlobalAddressDeliveryManager.getInstance().setDeliverAddress(deliverAddressDetected);
        }

        // Every result is also forwarded, so the location helper can handle its own request codes,
        // such as a GPS settings prompt.
        locationAndPermissionUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the helper, which continues the detection flow it started.
        locationAndPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        if (v == btnChangeAddress) {
            // The picked address comes back through onActivityResult with
            // CODE_PICK_DESTINATION_DELIVER_ADDRESS.
            DNFoodyAction.openMapListAddress(getActivity(), null, null, null);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The timer is null if initEvents never ran.
        if (timer != null) timer.cancel();
        DefaultEventManager.getInstance().unregister(this);
    }

    /**
     * Re-publishes the last detected or picked address. Unlike onActivityResult, it always
     * overwrites the contact with the current user when one is logged in. With no address, it
     * clears the manager and shows the location message.
     */
    public void refreshGlobalAddressDelivery() {
        if (deliverAddressDetected != null) {
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null) {
                deliverAddressDetected.setContactName(loginUser.getDisplayName());
                deliverAddressDetected.setPhone(loginUser.getPhone());
            }

            String strAddress = deliverAddressDetected.getAddress();
            showAddress(strAddress);
            GlobalAddressDeliveryManager.getInstance().setDeliverAddress(deliverAddressDetected);
        } else {
            showAddress(FUtils.getString(R.string.dn_txt_msg_turn_on_location_to_detect_address));
            labelTo.setVisibility(View.GONE);
            GlobalAddressDeliveryManager.getInstance().setDeliverAddress(null);
        }
    }

    /**
     * Builds a DeliverAddress from formattedAddress and geometry.location. For example, a
     * GeoAddress without geometry still gets a Position, built from a null LatLng. A null input
     * gives null. When logged in, the contact name and phone come from the current user.
     */
    private DeliverAddress convertToDeliveryAddress(GeoAddress address) {
        DeliverAddress deliverAddress = null;
        if (address != null) {
            deliverAddress = new DeliverAddress();
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null) {
                deliverAddress.setContactName(loginUser.getDisplayName());
                deliverAddress.setPhone(loginUser.getPhone());
            }
            deliverAddress.setAddress(address.formattedAddress);
            deliverAddress.setPosition(new Position(address.geometry != null && address.geometry.location != null ? address.geometry.location.getLatLng() : null));
        }
        return deliverAddress;
    }

    /**
     * The "to" label is hidden while loading, because the text under it may be outdated.
     */
    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        labelTo.setVisibility(View.GONE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Null or empty input changes nothing, so the label becomes visible only together with real
     * text.
     */
    private void showAddress(String address) {
        if (!TextUtils.isEmpty(address)) {
            txtAddress.setText(address);
            labelTo.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Both location permission and GPS are required. Either one missing skips detection.
     */
    private boolean isCanDetectLocation() {
        return locationAndPermissionUtils.hasPermission() && locationAndPermissionUtils.hasTurnOnGps();
    }

    private void getAddressByLatLng(Location location) {
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Cancelling the previous task means only the latest fix's geocode can update the
            // address.
            DNUtilFuntions.checkAndCancelTasks(getAddressByLatLng);
            getAddressByLatLng = new GetAddressByLatLng(getActivity(), latLng, new GetAddressTask.OnGetAddressListener() {

                @Override
                public void onPreExecute() {
                    showProgressBar();
                }

                @Override
                public void onResponse(List<GeoAddress> result) {
                    // Only the first geocoding result is used.
                    GeoAddress geoAddress = !ValidUtil.isListEmpty(result) ? result.get(0) : null;
                    deliverAddressDetected = geoAddress != null ? convertToDeliveryAddress(geoAddress) : null;
                    // Once a saved address has arrived, the geocoded address is only remembered as
                    // a fallback, not shown.
                    if (topDeliverAddress == null) {//chua ket qua ve thi moi xu ly
                        if (deliverAddressDetected != null) {
                            String strAddress = deliverAddressDetected.getAddress();
                            showAddress(strAddress);
                            GlobalAddressDeliveryManager.getInstance().setDeliverAddress(deliverAddressDetected);
                            hideProgressBar();
                        } else {
                            // No geocode result. The message waits if the suggestion task is still
                            // running, because its callback will decide what to show.
                            if (!FUtils.checkTaskRunning(getGroupAddressTask)) {
                                showAddress(FUtils.getString(R.string.dn_txt_msg_turn_on_location_to_detect_address));
                                labelTo.setVisibility(View.GONE);
                                hideProgressBar();
                            }
                        }
                    }
                }
            });
            getAddressByLatLng.executeTaskMultiMode();
        }
    }

    private void getListSuggestAddressOfUser() {
        // Only the newest suggestion request is allowed to report back.
        DNUtilFuntions.checkAndCancelTasks(getGroupAddressTask);
        getGroupAddressTask = new GetSuggestAddressTask(getActivity(), new OnAsyncTaskCallBack<DeliveryAddressResponse>() {
            @Override
            public void onPostExecute(DeliveryAddressResponse result) {
                // An invalid response is treated the same as an empty list.
                ArrayList<DeliverAddress> listAddress = CloudUtils.isResponseValid(result) ? result.getDeliverAddresses() : null;
                topDeliverAddress = !ValidUtil.isListEmpty(listAddress) ? listAddress.get(0) : null;
                if (topDeliverAddress != null) {
                    String strAddress = topDeliverAddress.getAddress();
                    showAddress(strAddress);
                    GlobalAddressDeliveryManager.getInstance().setDeliverAddress(topDeliverAddress);
                    hideProgressBar();
                } else {//get from last data detect
                    // With no saved address, the last geocoded address is used as the fallback.
                    if (deliverAddressDetected != null) {
                        String strAddress = deliverAddressDetected.getAddress();
                        showAddress(strAddress);
                        GlobalAddressDeliveryManager.getInstance().setDeliverAddress(deliverAddressDetected);
                        hideProgressBar();
                    } else {
                        // Mirrors the geocoding callback: the message is shown only once no
                        // geocoding task is pending.
                        if (!FUtils.checkTaskRunning(getAddressByLatLng)) {
                            showAddress(FUtils.getString(R.string.dn_txt_msg_turn_on_location_to_detect_address));
                            labelTo.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }
                }
            }
        });
        getGroupAddressTask.executeTaskMultiMode();
    }

    /**
     * Public trigger for a new detection. Unlike initData, it does nothing visible when permission
     * or GPS is missing.
     */
    public void startDetectLocation() {
        boolean isCanDetect = isCanDetectLocation();
        if (isCanDetect) {
            locationAndPermissionUtils.checkRequirePermission();
        }
    }

    private void startJobSchedulerDetectLocation() {
        // 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes between runs.
        final long INTERVAL_MILLIS = 30 * 60 * 1000;
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Log.d("SchedulerDetectLocation", "Call....");
                // This check runs on the timer's background thread. Only the request is posted to
                // the UI thread.
                boolean isCanDetect = isCanDetectLocation();
                if (isCanDetect) {
                    // The request and the progress and address views it updates belong to the UI
                    // thread, so the timer thread only posts it there.
                    getActivity().runOnUiThread(() -> locationAndPermissionUtils.checkRequirePermission());
                }
            }
        }, INTERVAL_MILLIS, INTERVAL_MILLIS);
    }

}
