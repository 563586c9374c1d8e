/*
 * Shows a paged list of places related to one restaurant id and hands a tapped item to an optional
 * listener. loadData reads the id and the from-restaurant flag from the arguments set by
 * newInstance, then refresh and onLoadMore both go through getGetRelatedPlaces. That method
 * cancels any running task and sends one shared request object whose nextItemId cursor comes from
 * the last successful page. The callback clears the old rows only when a refresh response arrives,
 * then appends the new page and counts it.
 */
package com.pellavio.deliverynow.deliverynow.fragments;

import android.os.Bundle;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.views.BaseViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.RequestRelatedPlacesParam;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetRelatedPlacesTask;
import com.pellavio.deliverynow.deliverynow.views.ResSimpleHolder;

public class ListRelatedPlacesFragment extends BaseListSimpleResFragment<ResDelivery> {


    private RequestRelatedPlacesParam param;
    private GetRelatedPlacesTask getRelatedPlacesTask;
    private String resId;
    private boolean isFromRes;
    private OnClickItemRelatedListener onClickItemRelatedListener;

    /**
     * Use this factory: loadData reads resId and the flag only from these arguments, so without
     * them the request goes out with a null id and false.
     */
    public static ListRelatedPlacesFragment newInstance(String resId, boolean isFromRestaurant) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.EXTRA_RES_ID, resId);
        bundle.putBoolean(Constants.EXTRA_OPEN_MENU_FROM_RES, isFromRestaurant);
        ListRelatedPlacesFragment fragment = new ListRelatedPlacesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBaseBindViewHolder(BaseViewHolder baseHolder, int position) {
        super.onBaseBindViewHolder(baseHolder, position);
        ResSimpleHolder holder = (ResSimpleHolder) baseHolder;
        // The position is captured at bind time and looked up in mData only on click; with no
        // listener set the click does nothing.
        holder.itemView.setOnClickListener(view -> {
            if (onClickItemRelatedListener != null) {
                onClickItemRelatedListener.onClickItemRelated(mData.get(position));
            }
        });
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            resId = getArguments().getString(Constants.EXTRA_RES_ID);
            isFromRes = getArguments().getBoolean(Constants.EXTRA_OPEN_MENU_FROM_RES);
        }
        refresh();
    }

    @Override
    protected boolean getEnabledRefresh() {
        return false;
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore(int currentPage) {
        super.onLoadMore(currentPage);
        // Pages are requested only while the first page's total exceeds the rows counted so far,
        // e.g. total 25 with 20 loaded asks again, and 25 loaded stops.
        if (mTotalCount > mResultCount) {
            showLoadMore();
            // false skips the task's own loading display, since showLoadMore already shows
            // progress in the list.
            getGetRelatedPlaces(resId, false);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // super.refresh runs first so any paging state it resets is in place before getParam reads
        // mNextItemId.
        getGetRelatedPlaces(resId, false);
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

    protected void getGetRelatedPlaces(String resId,boolean showLoading) {
        // Cancelling first keeps an earlier, slower request from appending its page after a newer
        // one.
        DNUtilFuntions.checkAndCancelTasks(getRelatedPlacesTask);
        getRelatedPlacesTask = new GetRelatedPlacesTask(getActivity(), getParam(resId,isFromRes),showLoading, new OnAsyncTaskCallBack<ListResDeliveryResponse>() {
            @Override
            public void onPostExecute(ListResDeliveryResponse response) {
                hiddenLoadMore();
                // Old rows stay on screen until the refreshed data arrives; scrolling and the
                // endless listener restart so paging begins again from the top.
                if (isRefresh) {
                    isRefresh = false;
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    mSwipeRefresh.setRefreshing(false);
                    mRecyclerView.scrollToPosition(0);
                    mEndlessListener.reset();
                }
                if(response != null){
                    if(response.isHttpStatusOK()){
                        mNextItemId = response.getNextItemId();
                        // The total is taken only while still zero, so later pages cannot change
                        // it, while the result count adds up each page, e.g. 10 + 10 = 20.
                        if (mTotalCount == 0) mTotalCount = response.getTotalCount();
                        mResultCount = mResultCount + response.getResultCount();
                        mData.addAll(response.getResDeliveries());
                        mAdapter.notifyDataSetChanged();
                        if (!mData.isEmpty()) {
                            hidden();
                        } else {
                            showEmptyView();
                        }
                    }else {
                        showErrorView(response.getErrorTitle(), response.getErrorMsg());
                        // Resetting the endless listener lets a later scroll try the failed page
                        // again.
                        mEndlessListener.reset();
                    }
                }else {
                    // A null response gets the generic error view, with no title or message.
                    showErrorView();
                    reset();
                }
            }
        });
        getRelatedPlacesTask.execute();
    }

    private RequestRelatedPlacesParam getParam(String deliverId,boolean isFromRes) {
        // One request object is created lazily and reused; each call overwrites all three fields
        // before the task gets it.
        if (param == null) {
            param = new RequestRelatedPlacesParam();
        }
        param.deliveryId = deliverId;
        param.isFromRes = isFromRes;
        // The cursor from the last successful response selects which page comes next.
        param.nextItemId = mNextItemId;
        return param;
    }

    public void setOnClickItemRelatedListener(OnClickItemRelatedListener onClickItemRelatedListener) {
        this.onClickItemRelatedListener = onClickItemRelatedListener;
    }

    /**
     * Implemented by the host to receive the ResDelivery behind a tapped row.
     */
    public interface OnClickItemRelatedListener {
        void onClickItemRelated(ResDelivery res);
    }
}
