/*
 * Holds the paging state for a data source tied to a view presenter and a task manager, and passes
 * results to registered listeners. handleDataReceived takes the next-item cursor and counts from a
 * successful cloud response. The first such response, seen while totalCount is 0, also fixes
 * totalCount and goes to handleFirstDataReceived. canLoad compares the latest total with the
 * result count, and reset restores the cursor and counters so the next response counts as first
 * again.
 */
package com.pellavio.base.data.interactor;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.R;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataInteractor<D> implements IBaseDataInteractor {

    protected @NonNull
    BaseCommonViewDIPresenter viewDataPresenter;
    protected ITaskManager taskManager;
    protected boolean isLoadMore;
    protected boolean isRefresh;
    /**
     * Starts true; setRefresh(true) sets it back to true, but setRefresh(false) leaves it as it
     * is.
     */
    protected boolean isReload = true;
    protected boolean isLoading;
    protected int totalCount = 0;

    protected int currentTotalCount = 0;
    protected int resultCount = 0;

    protected String nextItemId = "0";  // should have default value
    /**
     * Default empty-content message taken from a string resource.
     */
    protected String notFoundContentMsg = FUtils.getString(R.string.TEXT_EMPTY);

    /**
     * Duplicates are allowed, and listeners are notified in the order they were added.
     */
    protected List<OnDataResultListener> dataResultListeners = new ArrayList<>();

    /**
     * - Constructor
     *
     * @param viewDataPresenter viewPresenter
     */
    public BaseDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        this.viewDataPresenter = viewDataPresenter;
        this.taskManager = taskManager;
    }

    /**
     * Overrides must call super to restore the cursor and counters. The loading flags and the
     * listener list are not touched here.
     */
    @CallSuper
    @Override
    public void reset() {
        this.nextItemId = "0";
        this.resultCount = 0;
        this.totalCount = 0;
        this.currentTotalCount = 0;
    }

    @Override
    public void addOnDataResultListener(OnDataResultListener listener) {
        this.dataResultListeners.add(listener);
    }

    @Override
    public void addListOnDataResultListener(List<OnDataResultListener> listeners) {
        this.dataResultListeners.addAll(listeners);
    }

    @Override
    public void broadCastDataResultListeners(DataResult dataResult) {
        if (dataResultListeners != null) {
            // Each listener gets the same DataResult in turn; an exception from one stops the ones
            // after it.
            for (OnDataResultListener dataResultListener : dataResultListeners) {
                dataResultListener.handeCallBackDataResult(dataResult);
            }
        }
    }

    @Override
    public void onRequestData(int viewType, int pos) {
    }

    @Override
    public void onRequestLoadMore() {

    }

    @Override
    public void onRequestLoadMore(int viewType, int pos) {
    }

    public boolean canLoad() {
        // Example: a current total of 50 with 20 results gives true, while 20 and 20 gives false.
        // After reset both are 0, so this is false.
        return getCurrentTotalCount() > getResultCount();
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
        if (refresh) {
            this.isReload = refresh;
        }
    }

    public boolean isReload() {
        return isReload;
    }

    public void setReload(boolean reload) {
        this.isReload = reload;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCurrentTotalCount() {
        return currentTotalCount;
    }

    public void setCurrentTotalCount(int currentTotalCount) {
        this.currentTotalCount = currentTotalCount;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public String getNextItemId() {
        return nextItemId;
    }

    public void setNextItemId(String nextItemId) {
        this.nextItemId = nextItemId;
    }

    public String getNotFoundContentMsg() {
        return notFoundContentMsg;
    }

    public void setNotFoundContentMsg(String notFoundContentMsg) {
        this.notFoundContentMsg = notFoundContentMsg;
    }

    public void handleDataReceived(CloudResponse response) {
        // A null response or one without an OK HTTP status changes no state.
        if (response != null && response.isHttpStatusOK()) {
            nextItemId = response.getNextItemId();
            // A totalCount of 0 marks the first response. If the server's total is itself 0, every
            // later response is also handled as first and sent to handleFirstDataReceived.
            if (totalCount == 0) {
                totalCount = response.getTotalCount();
                if (viewDataPresenter != null) {
                    viewDataPresenter.handleFirstDataReceived(response);
                }
            }
            // Updated on every successful response, while totalCount keeps the value from the
            // first one.
            currentTotalCount = response.getTotalCount();
            resultCount = response.getResultCount();
        }
    }

    /**
     * - Set mapping with UI controller
     *
     * @param viewDataPresenter View data presenter
     */
    public void setViewDataPresenter(@NonNull BaseCommonViewDIPresenter viewDataPresenter) {
        this.viewDataPresenter = viewDataPresenter;
    }

    /**
     * - Get view presenter
     *
     * @return generic {@link #viewDataPresenter}
     */
    @NonNull
    public <P extends BaseCommonViewDIPresenter> P getViewDataPresenter() {
        // An unchecked cast: a caller that asks for the wrong presenter type gets a
        // ClassCastException where the result is used.
        return (P) viewDataPresenter;
    }

    /**
     * - Get activity by view presenter extra activity object
     *
     * @return fragment activity object
     */
    public FragmentActivity getActivity() {
        // Needs viewDataPresenter to be set, or this call throws a NullPointerException.
        return viewDataPresenter.getActivity();
    }

    public void setTaskManager(ITaskManager taskManager) {
        this.taskManager = taskManager;
    }
}
