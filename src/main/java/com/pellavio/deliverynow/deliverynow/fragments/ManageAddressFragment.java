/*
 * Shows a one-column list of the user's delivery addresses, fetched through
 * GetListDeliveryAddressTask in pages keyed by nextItemId. Each response goes to the base class's
 * handelResponse, and onResponseSuccess appends its addresses to data. The list reloads on first
 * load, on empty or error taps, on pull to refresh and whenever an UpdateListAddressDeliveryEvent
 * arrives, which MapCreateAddressFragment publishes after a new address is saved.
 */
package com.pellavio.deliverynow.deliverynow.fragments;

import android.os.Bundle;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.ui.fragments.BaseListFragment;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.events.UpdateListAddressDeliveryEvent;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetListDeliveryAddressTask;
import com.pellavio.deliverynow.deliverynow.views.listaddresview.ItemAddressHolderFactory;
import com.pellavio.eventmanager.FoodyEvent;

@Deprecated
public class ManageAddressFragment extends BaseListFragment<DeliveryAddressResponse> {

    private GetListDeliveryAddressTask getListDeliveryAddressTask;


    public ManageAddressFragment() {
    }

    public static ManageAddressFragment newInstance() {
        Bundle args = new Bundle();
        ManageAddressFragment fragment = new ManageAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getNumberColumn() {
        return 1;
    }

    @Override
    protected BaseViewHolderFactory getBaseViewHolderFactory() {
        return new ItemAddressHolderFactory(getActivity());
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Other event types are ignored; an update shows the loading view and fetches again.
        if (UpdateListAddressDeliveryEvent.class.isInstance(ev)) {
            showLoadingView();
            refresh();
        }
    }

    @Override
    protected void loadData() {
        showLoadingView();
        refresh();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore(int currentPage) {
        super.onLoadMore(currentPage);
        // Another page is fetched only while the reported total exceeds the rows counted so far.
        if (totalCount > resultCount) {
            showLoadMore();
            getListDeliveryAddress(nextItemId);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // super.refresh runs first so any paging state it resets is in place before nextItemId is
        // passed.
        getListDeliveryAddress(nextItemId);
    }

    @Override
    public void onEmptyViewClicked() {
        showLoadingView();
        refresh();
    }

    @Override
    public void onErrorViewClicked() {
        showLoadingView();
        refresh();
    }

    @Override
    protected void onResponseSuccess(DeliveryAddressResponse deliveryAddressResponse) {
        // Addresses are appended, never replaced, so each page grows the list.
        data.addAll(deliveryAddressResponse.getDeliverAddresses());
    }

    private void getListDeliveryAddress(String nextItemId) {
        // A running request is cancelled so only the newest one delivers its response.
        DNUtilFuntions.checkAndCancelTasks(getListDeliveryAddressTask);
        getListDeliveryAddressTask = new GetListDeliveryAddressTask(getActivity(), nextItemId, new OnAsyncTaskCallBack<DeliveryAddressResponse>() {
            @Override
            public void onPostExecute(DeliveryAddressResponse response) {
                handelResponse(response);
            }
        });

        getListDeliveryAddressTask.execute();
    }


}
