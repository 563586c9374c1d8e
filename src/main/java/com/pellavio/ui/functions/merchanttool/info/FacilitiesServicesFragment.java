/*
 * Lets a merchant choose which facilities a restaurant offers. initData builds one view model per
 * facility known to the current domain, keyed by id, and then calls loadData. onRequestData runs
 * LoadFacilitiesTask and passes its response to onDataReceived. handleDataReceived then checks the
 * restaurant's facilities in that shared map and shows all of the map's entries as rows. A tap
 * toggles a row's check in place, and requestSave sends every checked facility through
 * SaveFacilitiesTask and refreshes the list on success.
 */
package com.pellavio.ui.functions.merchanttool.info;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.fragment.BaseCommonListFragment;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.managers.cloudservice.response.RestaurantFacilitiesResponse;
import com.pellavio.common.model.Facility;
import com.pellavio.common.model.Property;
import com.pellavio.constants.Constants;
import com.pellavio.payment.R;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacilitiesServicesFragment extends BaseCommonListFragment<RestaurantFacilitiesResponse> implements IFacilitiesFragmentView {
    private LoadFacilitiesTask loadFacilitiesTask;
    private SaveFacilitiesTask saveFacilitiesTask;
    private String resId;
    /**
     * Built in initData and reused across reloads. Its values are both the rows shown and the
     * objects whose check flags get saved.
     */
    Map<String, FacilityViewModel> facilityMap = new HashMap<>();
    /**
     * A live view of facilityMap's values, set on the first load whose facility list is non-null.
     * requestSave does nothing while it is still null.
     */
    Collection<FacilityViewModel> facilities;

    public static FacilitiesServicesFragment newInstance(@NonNull String resId) {
        FacilitiesServicesFragment fragment = new FacilitiesServicesFragment();
        Bundle args = new Bundle();
        args.putString(Constants.EXTRA_RES_ID, resId);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected BaseRvViewHolderFactory createHolderFactory() {
        return new FacilitiesViewHolderFactory(getActivity());
    }

    @NonNull
    @Override
    protected BaseFragmentPresenter createPresenter() {
        return new FacilitiesFragmentPresenter(this);
    }

    @Override
    protected int getNumberColumn() {
        return 1;
    }

    @Override
    public void onRequestData() {
        // Any earlier load task goes through checkAndCancelTasks before the new one replaces it,
        // so only the latest task is kept in the field.
        UtilFuntions.checkAndCancelTasks(loadFacilitiesTask);
        loadFacilitiesTask = new LoadFacilitiesTask(getActivity(), resId);
        loadFacilitiesTask.setCallBack(new OnAsyncTaskCallBack<RestaurantFacilitiesResponse>() {
            @Override
            public void onPostExecute(RestaurantFacilitiesResponse mostPopularRestaurantsResponse) {
                onDataReceived(mostPopularRestaurantsResponse, 1);
            }
        });
        loadFacilitiesTask.executeTaskMultiMode();
    }

    @Override
    public void handleDataReceived(final RestaurantFacilitiesResponse response) {
        // The list is reset first, so a response with a null facility list leaves an empty list
        // and a count of 0.
        totalCount = 0;
        data.clear();

        List<FacilityViewModel> listFacilities = response.getListFacilities();
        if (listFacilities != null) {
            // Every check is cleared before the server list is applied, because the same view
            // models survive from the previous load; without this step, a facility no longer
            // returned would stay checked.
            for (Map.Entry<String, FacilityViewModel> entry : facilityMap.entrySet()) {
                entry.getValue().getData().setCheck(false);
            }
            // Example: the domain knows ids 1, 2 and 3 and the server returns 2 and 5. Only 2 ends
            // up checked, 5 is ignored, and all three rows are shown.
            for (FacilityViewModel facility : listFacilities) {
                FacilityViewModel facilityFound = facilityMap.get(facility.getData().getId());
                // skip facilities the current domain does not know about
                if (facilityFound != null) {
                    facilityFound.getData().setCheck(true);
                }
            }
            facilities = facilityMap.values();
            // Rows follow the HashMap's iteration order, which is neither the server's order nor
            // the domain's.
            data.addAll(facilities);
            totalCount = data.size();
        }
    }

    @Override
    public void handleSpecialDataReceived(int requestType, final CloudResponse response) {
    }

    @Override
    protected void onItemClicked(View view, int position) {
        BaseRvViewModel baseRvViewModel = data.get(position);
        if (baseRvViewModel instanceof FacilityViewModel) {
            FacilityViewModel facility = (FacilityViewModel) baseRvViewModel;
            // The toggle changes the shared model directly, so requestSave sends exactly what is
            // shown. Nothing reaches the server until Done is pressed.
            facility.getData().setCheck(!facility.getData().isCheck());
            notifyItemChange(position);
        }
    }

    @Override
    protected void initData() {
        // The fragment expects to be created through newInstance, which supplies the arguments
        // bundle holding the restaurant id.
        resId = getArguments().getString(Constants.EXTRA_RES_ID);
        // With no current domain, no rows are built here, and a first load then shows an empty
        // list.
        if (GlobalData.getInstance().getCurrentDomain() != null) {
            ArrayList<Property> resFacilities = GlobalData.getInstance().getCurrentDomain().getResFacilities();
            facilityMap.clear();
            for (Property facilityProperty : resFacilities) {
                Facility facility = new Facility();
                facility.setId(facilityProperty.getId());
                facility.setValue(facilityProperty.getName());
                FacilityViewModel viewModel = new FacilityViewModel();
                viewModel.setData(facility);
                facilityMap.put(facilityProperty.getId(), viewModel);
            }
        }
        loadData();
    }

    public void requestSave() {
        // Nothing is saved until a load has set facilities.
        if (facilities != null) {
            // Only checked facilities are collected, and an empty list is still sent when nothing
            // is checked.
            List<Facility> facilitiesNeedSaved = new ArrayList<>();
            for (FacilityViewModel facility : facilities) {
                if (facility.getData().isCheck()) {
                    facilitiesNeedSaved.add(facility.getData());
                }
            }

            UtilFuntions.checkAndCancelTasks(saveFacilitiesTask);
            saveFacilitiesTask = new SaveFacilitiesTask(getActivity(), resId, facilitiesNeedSaved);
            saveFacilitiesTask.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    // A null response and a non-OK HTTP status both show the cloud error dialog
                    // and skip the refresh.
                    if (cloudResponse == null || !cloudResponse.isHttpStatusOK()) {
                        QuickDialogs.showAlertCloudDialog(getActivity(), cloudResponse);
                        return;
                    }

                    QuickDialogs.showAlert(getActivity(), R.string.TEXT_UPDATE_USER_INFO_SUCCESS);
                    // After a successful save, the list is reloaded so the checks reflect what the
                    // server now returns.
                    showLoadingView();
                    refresh();
                }
            });
            saveFacilitiesTask.executeTaskMultiMode();
        }
    }
}
