/*
 * A one-column list of the user's saved addresses, fetched page by page with
 * GetListUserAddressTask using the nextItemId cursor. Each response goes to the base class through
 * handelResponse, and onResponseSuccess appends its addresses to data. Pull-to-refresh, taps on
 * the error or empty view, first load and UpdateListAddressDeliveryEvent from the create, edit and
 * delete screens all reload through refresh.
 */
package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.fragment;

import android.os.Bundle;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.UserAddressResponse;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.deliverynow.events.UpdateListAddressDeliveryEvent;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.ui.fragments.BaseListAddressUserFragment;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.hodel.ItemAddressUserHolderFactory;
import com.pellavio.ui.tasks.GetListUserAddressTask;
import com.pellavio.utils.UtilFuntions;

public class ManageAddressUserFragment extends BaseListAddressUserFragment<UserAddressResponse> {
    private GetListUserAddressTask getListUserAddressTask;


    public static ManageAddressUserFragment newInstance() {
        Bundle args = new Bundle();
        ManageAddressUserFragment fragment = new ManageAddressUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseViewHolderFactory getBaseViewHolderFactory() {
        return new ItemAddressUserHolderFactory(getActivity());
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Only this event type triggers a reload; other events are ignored.
        if (UpdateListAddressDeliveryEvent.class.isInstance(ev)) {
            showLoadingView();
            refresh();
        }
    }


    @Override
    protected int getNumberColumn() {
        return 1;
    }


    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onErrorViewClicked() {
        showLoadingView();
        refresh();
    }

    @Override
    public void onEmptyViewClicked() {
        showLoadingView();
        refresh();
    }

    @Override
    public void refresh() {
        // The base refresh runs first, then the request uses whatever nextItemId holds after it.
        super.refresh();

        getListDeliveryAddress(nextItemId);
    }

    @Override
    public void onLoadMore(int page) {
        // More is fetched only while the server total exceeds what has been loaded. With
        // totalCount 25 and resultCount 20 the next page is requested; at 20 and 20 nothing
        // happens.
        if (totalCount > resultCount) {
            showLoadMore();
            getListDeliveryAddress(nextItemId);
        }

    }

    @Override
    protected void onResponseSuccess(UserAddressResponse userAddressResponse) {
        // Appends rather than replaces, so pages build up in data.
        data.addAll(userAddressResponse.getLstAddress());
    }


    @Override
    protected void loadData() {
        showLoadingView();
        refresh();
    }

    private void getListDeliveryAddress(String nextItemId) {
        // Cancels any running fetch, so a refresh during a load-more does not mix two responses.
        UtilFuntions.checkAndCancelTasks(getListUserAddressTask);
        getListUserAddressTask = new GetListUserAddressTask(getActivity(), nextItemId, new OnAsyncTaskCallBack<UserAddressResponse>() {

            @Override
            public void onPostExecute(UserAddressResponse cloudResponse) {
                handelResponse(cloudResponse);
            }
        });
        getListUserAddressTask.execute();
    }
}
