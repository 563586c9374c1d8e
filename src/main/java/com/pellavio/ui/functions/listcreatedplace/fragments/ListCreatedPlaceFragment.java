/*
 * Loads a paged list of Restaurant items for the logged-in user's id, approved or pending
 * depending on the type passed to newInstance. It builds on BaseListFragment's refresh and
 * load-more hooks. loadData cancels any earlier task and starts the task for this type with the
 * user id and the next-item cursor. The shared callback shows the loading view first and later
 * hands the response to renderResult. renderResult clears old rows when a refresh is pending,
 * appends the page, updates the counters that onLoadMore checks, and chooses between the list and
 * the empty view.
 */
package com.pellavio.ui.functions.listcreatedplace.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.SuggestPlaceListResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.fragments.BaseListFragment;
import com.pellavio.ui.functions.listcreatedplace.tasks.SuggestPlaceApprovedTask;
import com.pellavio.ui.functions.listcreatedplace.tasks.SuggestPlacePendingTask;
import com.pellavio.ui.functions.listcreatedplace.viewholder.CreatedPlaceViewHolder;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

public class ListCreatedPlaceFragment extends BaseListFragment<Restaurant> implements AdapterView.OnItemClickListener {

    public static final int TYPE_APPROVED = 1;
    public static final int TYPE_PENDING = 2;
    private static final String EXTRA_TYPE = "extra_type";

    /**
     * One field holds the task for either type, so loadData can cancel whichever one is still
     * running.
     */
    private BaseAsyncTask<Void, Void, SuggestPlaceListResponse> suggestListLoaderApprovedTask;


    /**
     * Shared by every task this fragment starts: it shows the loading view on start and sends each
     * result through renderResult.
     */
    final OnAsyncTaskCallBack<SuggestPlaceListResponse> callBack = new OnAsyncTaskCallBack<SuggestPlaceListResponse>() {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoadingView();
        }

        @Override
        public void onPostExecute(SuggestPlaceListResponse result) {
            renderResult(result);
        }
    };

    private int type = TYPE_APPROVED;

    /**
     * Left at its default when no user is logged in when setUpUI runs.
     */
    private String userId = "";

    public static ListCreatedPlaceFragment newInstance(int type) {
        ListCreatedPlaceFragment fragment = new ListCreatedPlaceFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private void renderResult(SuggestPlaceListResponse response) {
        // When a refresh is pending, old rows are cleared only once its response arrives, so the
        // previous list stays visible while the reload runs.
        if (isRefresh) {
            isRefresh = false;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mSwipeRefresh.setRefreshing(false);
        }
        // A null response leaves the counters and cursor untouched and only picks which view to
        // show.
        if (response == null) {
            if (ValidUtil.isListEmpty(mData)) {
                showEmptyView();
            } else {
                hidden();
            }
        } else if (response.isHttpStatusOK()) {
            // The total is taken from the first successful page only. For example, with a total of
            // 45 and pages of 20, mResultCount goes to 20, then 40, then 45, and after that
            // onLoadMore stops loading.
            if (mTotalCount == 0) {
                mTotalCount = response.getTotalCount();
            }
            mResultCount += response.getResultCount();
            // Stored so the next loadData call asks for the page that follows this one.
            mNextItemId = response.getNextItemId();
            mData.addAll(response.getListSuggestPlace());
            mAdapter.notifyDataSetChanged();
            // The empty view shows only when nothing at all has loaded, so a failed later page
            // keeps the rows already loaded visible.
            if (!ValidUtil.isListEmpty(mData)) {
                hidden();
            } else {
                showEmptyView();
            }
        } else {
            if (ValidUtil.isListEmpty(mData)) {
                showEmptyView();
            } else {
                hidden();
            }
        }
    }


    @Override
    protected void setUpUI() {
        super.setUpUI();
        Bundle args = getArguments();
        if (args != null) {
            // If the arguments or the key are missing, the type falls back to TYPE_APPROVED.
            type = args.getInt(EXTRA_TYPE, TYPE_APPROVED);
        }
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null) {
            userId = loginUser.getId();
        }
    }

    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_item, parent, false);
        CreatedPlaceViewHolder viewHolder = new CreatedPlaceViewHolder(this, view);
        // Rows in the approved list open a detail view. Rows in the pending list do not.
        if (type == TYPE_APPROVED) {
            viewHolder.setOpenDetail(true);
        } else if (type == TYPE_PENDING) {
            viewHolder.setOpenDetail(false);
        }
        return viewHolder;
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder baseHolder, int position) {
        final Restaurant res = mData.get(position);
        CreatedPlaceViewHolder holder = (CreatedPlaceViewHolder) baseHolder;
        holder.bindViewHolder(res);
    }

    @Override
    protected void loadData() {
        // The earlier task is passed for cancellation before the field is replaced, so its
        // callback does not compete with the new request.
        UtilFuntions.checkAndCancelTasks(suggestListLoaderApprovedTask);
        if (type == TYPE_APPROVED) {
            suggestListLoaderApprovedTask = new SuggestPlaceApprovedTask(getActivity(), callBack, userId, mNextItemId);
        } else if (type == TYPE_PENDING) {
            suggestListLoaderApprovedTask = new SuggestPlacePendingTask(getActivity(), callBack, userId, mNextItemId);
        }
        suggestListLoaderApprovedTask.execute();
    }


    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore(int currentPage) {
        // Loads more only while fewer items have arrived than the reported total. Before any
        // successful page both counters are 0, so load-more does nothing.
        if (mTotalCount > mResultCount) {
            loadData();
        }
    }

    @Override
    public void refresh() {
        // The base refresh runs before the new request starts.
        super.refresh();
        loadData();
    }

    @Override
    public void onEmptyViewClicked() {
        // Shows the loading view at once, then reloads from the start, the same as the error view
        // does.
        showLoadingView();
        refresh();
    }

    @Override
    public void onErrorViewClicked() {
        showLoadingView();
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
