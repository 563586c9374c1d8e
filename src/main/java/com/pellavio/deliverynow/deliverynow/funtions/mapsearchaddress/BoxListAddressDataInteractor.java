/*
 * Runs the background tasks behind the address list: a saved-address fetch, a bookmark post and
 * place autocompletion. Each kind of task has its own field, and every entry point passes the
 * previous instance to FUtils.checkAndCancelTasks before it creates and starts a new one, so each
 * field holds at most one task at a time. Only the address fetch reports back through the
 * view-data presenter; the other two hand their results to callbacks supplied by the caller.
 */
package com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.tasks.AutoSuggestAddressByGeoCoderTask;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;
import com.pellavio.deliverynow.deliverynow.tasks.PostFavouriteAddressTask;
import com.pellavio.utils.FUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLngBounds;

public class BoxListAddressDataInteractor extends BaseDataInteractor<DeliveryAddressResponse> {
    private GetGroupAddressTask getGroupAddressTask;
    private AutoSuggestAddressByGeoCoderTask autoSuggestAddressByGeoCoderTask;
    /**
     * Fixed at construction and passed unchanged, together with resId, to every
     * GetGroupAddressTask this interactor creates.
     */
    private int modeGetAddress = 0;
    private String resId;
    private PostFavouriteAddressTask postFavouriteAddressTask;

    public BoxListAddressDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, int modeGetAddress, String resId) {
        super(viewDataPresenter, taskManager);
        this.modeGetAddress = modeGetAddress;
        this.resId = resId;
    }

    @Override
    public void onRequestData() {
        getListAddress();
    }

    public void postBookMark(String isBookmark, String addressId, OnAsyncTaskCallBack<CloudResponse> callBack) {
        FUtils.checkAndCancelTasks(postFavouriteAddressTask);
        postFavouriteAddressTask = new PostFavouriteAddressTask(getActivity(), isBookmark, addressId, callBack);
        postFavouriteAddressTask.execute();
    }

    /**
     * A new query replaces the pending one, so suggestions are requested only for the latest text;
     * cancelSearch stops the query without starting another.
     */
    public void autoCompleteSuggestPlaces(String text, GoogleApiClient mGoogleApiClient, LatLngBounds BOUNDS,AutoSuggestAddressByGeoCoderTask.AutoCompletePlacesListener callBack) {
        FUtils.checkAndCancelTasks(autoSuggestAddressByGeoCoderTask);
        autoSuggestAddressByGeoCoderTask = new AutoSuggestAddressByGeoCoderTask(getActivity(), text,mGoogleApiClient,BOUNDS,callBack);
        autoSuggestAddressByGeoCoderTask.executeTaskMultiMode();
    }

    private void getListAddress(){
        FUtils.checkAndCancelTasks(getGroupAddressTask);
        // The fetched response goes straight to the view-data presenter's onDataReceived, with no
        // filtering here.
        getGroupAddressTask = new GetGroupAddressTask(getActivity(), modeGetAddress, resId, new OnAsyncTaskCallBack<DeliveryAddressResponse>(){
            @Override
            public void onPostExecute(DeliveryAddressResponse deliveryAddressResponse) {
                getViewDataPresenter().onDataReceived(deliveryAddressResponse);
            }
        });
        getGroupAddressTask.execute();
    }

    /**
     * Touches only the suggestion task; an address fetch or a bookmark post in progress keeps
     * running.
     */
    public void cancelSearch() {
        FUtils.checkAndCancelTasks(autoSuggestAddressByGeoCoderTask);
    }
}
