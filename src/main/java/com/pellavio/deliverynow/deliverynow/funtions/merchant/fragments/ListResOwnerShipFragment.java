/*
 * Loads the user's restaurant ownerships through GetListResOwnerShipTask and shows them in the
 * base simple list, reporting a tapped row to an OnClickResMerchantListener. Loading starts in
 * loadData and again whenever the error or empty view is tapped. Each time, the previous task goes
 * through checkAndCancelTasks before a new one starts. The callback refills mData, chooses between
 * content, empty or error view, then refreshes the adapter. Pull-to-refresh is switched off, so
 * tapping those views is the only way to retry.
 */
package com.pellavio.deliverynow.deliverynow.funtions.merchant.fragments;

import android.os.Bundle;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.models.ResOwnerShip;
import com.pellavio.deliverynow.common.responses.ResOwnerShipResponse;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.views.BaseViewHolder;
import com.pellavio.deliverynow.deliverynow.fragments.BaseListSimpleResFragment;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.tasks.GetListResOwnerShipTask;
import com.pellavio.deliverynow.deliverynow.funtions.merchant.listeners.OnClickResMerchantListener;
import com.pellavio.deliverynow.deliverynow.views.ResSimpleHolder;

public class ListResOwnerShipFragment extends BaseListSimpleResFragment<ResOwnerShip> {
    private GetListResOwnerShipTask getListResOwnerShipTask;
    private OnClickResMerchantListener onClickResMerchantListener;

    public static ListResOwnerShipFragment newInstance() {
        Bundle args = new Bundle();
        ListResOwnerShipFragment fragment = new ListResOwnerShipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBaseBindViewHolder(BaseViewHolder baseHolder, int position) {
        super.onBaseBindViewHolder(baseHolder, position);
        ResSimpleHolder holder = (ResSimpleHolder) baseHolder;
        // Row taps do nothing until setOnClickResMerchantListener has been called. The tapped
        // row's position indexes into mData when the click happens.
        holder.itemView.setOnClickListener(view -> {
            if (onClickResMerchantListener != null) {
                onClickResMerchantListener.onClickResOwnerShip(mData.get(position));
            }
        });
    }

    @Override
    protected void loadData() {
        getListOwnerShip();
    }

    @Override
    protected boolean getEnabledRefresh() {
        return false;
    }

    @Override
    public void onErrorViewClicked() {
        // The loading view replaces the error view while the retried request runs.
        showLoadingView();
        getListOwnerShip();
    }

    @Override
    public void onEmptyViewClicked() {
        showLoadingView();
        getListOwnerShip();
    }

    public void setOnClickResMerchantListener(OnClickResMerchantListener onClickResMerchantListener) {
        this.onClickResMerchantListener = onClickResMerchantListener;
    }

    private void getListOwnerShip() {
        // Any earlier task is handed to checkAndCancelTasks first, so a retry tapped during a slow
        // load does not leave two callbacks writing to mData.
        DNUtilFuntions.checkAndCancelTasks(getListResOwnerShipTask);
        getListResOwnerShipTask = new GetListResOwnerShipTask(getActivity(), new OnAsyncTaskCallBack<ResOwnerShipResponse>() {
            @Override
            public void onPostExecute(ResOwnerShipResponse baseResponse) {
                // Cleared before the null check; a null response shows the error view so the user
                // can retry.
                mData.clear();
                if (baseResponse != null) {
                    if (baseResponse.isHttpStatusOK()) {
                        // Fills the just-cleared list. With three ownerships the list is shown via
                        // hidden(); with zero the empty view appears instead.
                        mData.addAll(baseResponse.getResOwnerShips());

                        if (!mData.isEmpty()) {
                            hidden();
                        } else {
                            showEmptyView();
                        }
                    } else {
                        // A non-OK status shows the server's error title and message rather than
                        // the generic error view used for a null response.
                        showErrorView(baseResponse.getErrorTitle(), baseResponse.getErrorMsg());
                    }
                } else {
                    showErrorView();
                }
                // Runs for every outcome, so an error or null response also clears the rows on
                // screen.
                mAdapter.notifyDataSetChanged();
            }
        });
        getListResOwnerShipTask.execute();
    }
}
