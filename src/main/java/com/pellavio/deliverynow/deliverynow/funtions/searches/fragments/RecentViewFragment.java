package com.pellavio.deliverynow.deliverynow.funtions.searches.fragments;

import android.os.Bundle;
import android.view.ViewGroup;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.manager.cacherecentview.WrapperPaging;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.ui.fragments.BaseListFragmentOld;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.views.BaseViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.searches.tasks.GetRecentViewTask;
import com.pellavio.deliverynow.deliverynow.views.ItemResHolder;

/**
 * Tab of the delivery places the user opened lately, newest first, ten at a time from the local
 * cache; a tap opens the place's menu.
 */
public class RecentViewFragment extends BaseListFragmentOld<ResDelivery> {

    private GetRecentViewTask getRecentViewTask;
    private int currentPage = 0;

    public static RecentViewFragment newInstance() {
        Bundle args = new Bundle();
        RecentViewFragment fragment = new RecentViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemResHolder(parent, R.layout.dn_item_res_order_delivery, getActivity(),
                (resDelivery, position) -> DNFoodyAction.openMenuDeliveryNow(getActivity(), resDelivery));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBaseBindViewHolder(BaseViewHolder holder, int position) {
        ((ItemResHolder) holder).bindData(mData.get(position), position);
    }

    @Override
    protected void loadData() {
        loadPage(1);
    }

    @Override
    public void onTabVisible() {
        // The cache changes while other tabs are used, so it is read again each time.
        refresh();
        loadPage(1);
    }

    @Override
    public void onRefresh() {
        refresh();
        loadPage(1);
    }

    @Override
    public void onLoadMore(int currentPage) {
        super.onLoadMore(currentPage);
        if (mData.size() < mTotalCount) {
            loadPage(this.currentPage + 1);
        }
    }

    private void loadPage(final int page) {
        DNUtilFuntions.checkAndCancelTasks(getRecentViewTask);
        getRecentViewTask = new GetRecentViewTask(getActivity(), page, new OnAsyncTaskCallBack<WrapperPaging>() {
            @Override
            public void onPostExecute(WrapperPaging paging) {
                onPageLoaded(paging);
            }
        });
        getRecentViewTask.executeTaskMultiMode();
        currentPage = page;
    }

    private void onPageLoaded(WrapperPaging paging) {
        isRefresh = false;
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (currentPage == 1) {
            mData.clear();
        }
        if (paging != null && paging.getData() != null) {
            mData.addAll(paging.getData());
            mTotalCount = paging.getTotalCount();
        }
        mAdapter.notifyDataSetChanged();
        if (mData.isEmpty()) {
            showEmptyView();
        } else {
            hidden();
        }
    }
}
