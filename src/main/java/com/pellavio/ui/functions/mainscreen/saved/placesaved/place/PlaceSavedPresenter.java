/*
 * Shows the user's saved places in a single-column refreshable list that requires login, and
 * reports the total count to the parent IUserPlaceSavedPresenter on each valid reload. The sort
 * type chosen in the parent drives every request. Choosing sort type 2 starts a chain: a
 * permission check, a location-setting check through LocationDetectPresenter, GPS detection
 * through GpsTracker and, if no fix arrives, a fallback that geocodes the current city's name. The
 * sort switches to 2 and the list refreshes only once a location reaches onLocationChanged; a
 * refused permission or setting makes the parent reselect a stored tab position. The anonymous
 * data interactor passes sortType, the location (only for sort 2), the current city id and the
 * paging cursor to GetUserPlaceSavedTask.
 */
package com.pellavio.ui.functions.mainscreen.saved.placesaved.place;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.permission.PermissionRequestActivity;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IWorker;
import com.pellavio.login.LoginUtils;
import com.pellavio.services.location.GpsListener;
import com.pellavio.services.location.GpsTracker;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.saved.placesaved.IUserPlaceSavedPresenter;
import com.pellavio.ui.functions.search2.LocationDetectPresenter;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.RestaurantSaved;
import com.pellavio.ui.tasks.MyDecodeAddress;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class PlaceSavedPresenter extends BaseLVRefreshPresenter<RestaurantEntryResponse, PlaceSavedViewHolderFactory, BaseDataInteractor<RestaurantEntryResponse>> implements IPlaceSavedPresenter, GpsListener, LocationDetectPresenter.ILocationDetectSettingPresenterResult {
    /**
     * The sort sent to the server; it starts at 1 and becomes 2 only after a location is known.
     */
    private int sortType = 1;
    /**
     * Set while a switch to sort 2 waits for a location; cleared when the switch happens or is
     * refused.
     */
    private boolean hasChooseSortType;
    private IUserPlaceSavedPresenter userPlaceSavedPresenter;

    private GpsTracker gpsTracker;
    private Location location;
    private LocationDetectPresenter locationDetectPresenter;
    /**
     * Zero-based tab position (sortType - 1) handed back to the parent through reSelectType when
     * getting a location fails.
     */
    private int latestPositonSortType;

    public PlaceSavedPresenter(FragmentActivity activity, @NonNull IUserPlaceSavedPresenter userPlaceSavedPresenter) {
        super(activity);
        this.userPlaceSavedPresenter = userPlaceSavedPresenter;

    }

    @Override
    protected void initUI(View viewRoot) {
        super.initUI(viewRoot);
        // The location helpers are created here, so onSortTypeChanged, onActivityResult and
        // onLocDectecSetting depend on initUI having run.
        locationDetectPresenter = new LocationDetectPresenter(activity, this);
        locationDetectPresenter.onCreate();
        gpsTracker = new GpsTracker(getActivity());
    }

    @Override
    public String getNotFoundContentMsg() {
        return FUtils.getString(R.string.save_place_tab_place_empty_msg);
    }

    @Override
    @NonNull
    protected PlaceSavedViewHolderFactory createHolderFactory() {
        return new PlaceSavedViewHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }


    @Override
    public void loadData() {
        // Without a login nothing is fetched, and the login prompt is shown instead.
        if(LoginUtils.isLogin()){
            super.loadData();
        }else{
            showRequireLoginView();
        }
    }

    @Override
    public void showRequireLoginView() {
        // The rows are cleared first so no earlier places stay under the login prompt.
        setData(new ArrayList<>());
        getLoadDataStateViewPresenter().setBackgroundColor(FUtils.getColor(com.pellavio.utils.R.color.white));
        super.showRequireLoginView();
    }

    @Override
    public boolean isNeedLoginToSee() {
        return true;
    }

    @Override
    public void onRequiredLoginViewClicked(int pos) {
        // A user who has logged in since the prompt appeared gets a fresh load; otherwise a login
        // check starts, tagged with this presenter's hash code.
        if(LoginUtils.isLogin()){
            super.refresh();
        }else{
            FoodyAction.checkLogin(getActivity(), String.valueOf(hashCode()));
        }
    }

    @Override
    public void beginDataReceived(RestaurantEntryResponse response, boolean isRefresh) {
        // The counter changes only on reloads with a valid response; load-more pages leave it
        // alone.
        if(getDataInteractor().isReload()){
            if(CloudUtils.isResponseValid(response)){
                userPlaceSavedPresenter.onUpdatePlaceSavedCounter(response.getTotalCount());
            }
        }
        super.beginDataReceived(response, isRefresh);
    }

    @Override
    protected void handleSuccessDataReceived(RestaurantEntryResponse response) {
        // Each RestaurantSaved becomes one row; a null or empty list adds none.
        if(!ValidUtil.isListEmpty(response.restaurants)){
            for (RestaurantSaved restaurantSaved : response.restaurants) {
                addData(new PlaceSavedViewModel(restaurantSaved));
            }
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
        // Items that are not a PlaceSavedViewModel are ignored; the others open the place page for
        // their id.
        if (PlaceSavedViewModel.class.isInstance(item)){
            PlaceSavedViewModel model = (PlaceSavedViewModel) item;
            FoodyAction.openMicrosite(model.getData().getId(), getActivity());
        }
    }

    @Override
    public void onSortTypeChanged(int sortType) {
        // Choosing the sort already in use does nothing.
        if(this.sortType != sortType ){
            // sort type 2 (by distance) needs the current location first
            if(sortType == 2){
                hasChooseSortType = true;
                performPermissionAndCheckConditionLoc();
            }else{
                // Other sorts apply at once; for example, choosing 3 stores position 2, sets
                // sortType to 3 and reloads.
                latestPositonSortType = sortType-1;
                this.sortType = sortType;
                refresh();
            }
        }
    }

    @Override
    public void onLocationChanged(Location loc) {
        // For a null fix, LocationDetectPresenter is first asked to improve detection; the
        // city-name fallback runs only when it returns false.
        if(loc==null) {
            boolean improve = locationDetectPresenter.improve();
            if (!improve) {
                detectLocationByAddress();
            }
        }else{
            this.location = loc;
            if(hasChooseSortType){
                // Only a pending sort-2 request switches the sort; otherwise the fix is just
                // stored. Here the position of the sort being left is saved (leaving sort 1 stores
                // 0) before sortType becomes 2 and the list reloads.
                hasChooseSortType = false;
                latestPositonSortType = this.sortType-1;
                this.sortType = 2;
                refresh();
            }
        }

    }


    private void performPermissionAndCheckConditionLoc() {
        // With GPS permission the location setting is checked, and its result arrives in
        // onLocDectecSetting; without permission the permission screen opens with request code
        // 219, which is handled in onActivityResult.
        if (PermissionUtils.isGPSPremission(activity)) {
            locationDetectPresenter.check();
        } else {
            PermissionRequestActivity.checkPermissionLocation(activity, 219);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to the location helper, whatever its request code.
        locationDetectPresenter.onActivityResult(requestCode, resultCode, data);
        // For the permission request, a true "status" extra goes on to the setting check; false
        // drops the pending switch and has the parent reselect the stored position.
        if (resultCode == Activity.RESULT_OK && 219 == requestCode) {
            boolean state = data.getBooleanExtra("status", false);
            if (state) {
                locationDetectPresenter.check();
            } else {
                hasChooseSortType = false;
                userPlaceSavedPresenter.reSelectType(latestPositonSortType);
            }
        }

    }

    private void detectLocationByAddress() {
        // With no current city, no fallback runs and the pending sort switch keeps waiting.
        City currentCity = GlobalData.getInstance().getCurrentCity();
        if (currentCity != null) {
            // The decoded coordinates become a Location that is stored globally, where the place
            // rows read it for distances, and is fed back into onLocationChanged to finish the
            // switch.
            detectLocationName((lat, lng) -> {
                Location myloc = new Location("myloc");
                myloc.setLatitude(lat);
                myloc.setLongitude(lng);
                GlobalData.getInstance().setMyLocation(myloc);
                onLocationChanged(myloc);
            }, UtilFuntions.encodeUrl(currentCity.getName()));
        }
    }

    private void detectLocationName(MyDecodeAddress.LocationListener locationListener, String address) {
        // Cancels an earlier address lookup first; the coordinates come back only through the
        // LocationListener, since the IWorker callbacks have empty bodies.
        UtilFuntions.checkAndCancelTasks(mRequestAddressAsync);
        mRequestAddressAsync = new MyDecodeAddress(activity, new IWorker<String[]>() {
            @Override
            public void onSuccess(String[] obj, String msg) {
            }

            @Override
            public void onFail(String errorMesage) {

            }
        }, address, true);
        mRequestAddressAsync.setLocationListener(locationListener);
        mRequestAddressAsync.executeTaskMultiMode();
    }

    /**
     * The current address-lookup task, kept so that a new lookup can cancel it.
     */
    private MyDecodeAddress mRequestAddressAsync;
    @Override
    @Nullable
    public BaseDataInteractor<RestaurantEntryResponse> createDataInteractor() {
        return new BaseDataInteractor<RestaurantEntryResponse>(this, getTaskManager()){

            private GetUserPlaceSavedTask getUserPlaceSavedTask;

            @Override
            public void onRequestData() {
                getUserSaved();
            }

            @Override
            public void onRequestLoadMore() {
                getUserSaved();
            }

            private void getUserSaved(){
                // Cancels any earlier page request, so only the latest response goes on to be
                // delivered.
                FUtils.checkAndCancelTasks(getUserPlaceSavedTask);
                // cityId stays null when no current city is set.
                String cityId = null ;
                if(GlobalData.getInstance().getCurrentCity()!=null) {
                    cityId = GlobalData.getInstance().getCurrentCity().getId();
                }
                // The location is sent only for sort 2, and other sorts pass null. Both values are
                // read each time a page is requested, so a change takes effect on the next
                // refresh.
                getUserPlaceSavedTask = new GetUserPlaceSavedTask(getActivity(), PlaceSavedPresenter.this.sortType, PlaceSavedPresenter.this.sortType == 2 ?
                        PlaceSavedPresenter.this.location : null, cityId, nextItemId) {
                    @Override
                    protected void onPostExecuteOverride(RestaurantEntryResponse restaurantEntryResponse) {
                        super.onPostExecuteOverride(restaurantEntryResponse);
                        PlaceSavedPresenter.this.onDataReceived(restaurantEntryResponse);
                    }
                };

                getUserPlaceSavedTask.executeTaskMultiMode();
            }
        };
    }

    @Override
    public void onErrorViewClicked(int pos) {
        super.onErrorViewClicked(pos);
        // After the base error handling runs, a login check also starts, tagged the same way as
        // for the login view.
        FoodyAction.checkLogin(getActivity(), String.valueOf(hashCode()));
    }


    @Override
    public void destroy() {
        super.destroy();
        // Stopping detection is guarded, so an exception there is logged and does not stop
        // teardown.
        try {
            if (gpsTracker != null) {
                gpsTracker.stopDetectLocation();
            }
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onLocDectecSetting(boolean isSuccessed) {
        // When the setting is available, GPS detection starts and reports to onLocationChanged;
        // otherwise the pending switch is dropped and the parent reselects the stored position.
        if (isSuccessed) {
            gpsTracker.startDetectLocation(this);
        } else {
            hasChooseSortType = false;
            userPlaceSavedPresenter.reSelectType(latestPositonSortType);
        }
    }

    @Override
    public boolean isNeedCheckLocationPermission() {
        return true;
    }
}
