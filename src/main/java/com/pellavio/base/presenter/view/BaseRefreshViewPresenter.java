/*
 * Builds a page whose main area is either a MultiSwipeRefreshLayout holding a child view-data
 * presenter's view or that view on its own. createPageView picks the layout, then initMainViewUI
 * finds the swipe layout, listens to it and inserts the child's view. A pull runs onRefresh, which
 * drops running tasks and calls refresh(); refresh reloads through the child's data interactor
 * unless it is already loading. The show*View overrides enable the gesture only for content.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;

import com.pellavio.base.R;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.view.loaddataviewstate.IBaseLoadingState;
import com.pellavio.utils.FLog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshViewPresenter
        <SRV extends BaseViewDIPresenter<Response, DI>, Response extends CloudResponse, DI extends BaseDataInteractor<Response>>
        extends BaseViewLoadDataStatePresenter<SRV, Response, DI>
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Only initMainViewUI reads this id, so change it before that method runs.
     */
    protected int swipeRefreshId = R.id.swipe_refresh;

    /**
     * Notified in insertion order after this presenter handles a refresh; duplicates are kept.
     */
    protected List<SwipeRefreshLayout.OnRefreshListener> refreshListeners ;

    /**
     * Public, so outside code can replace it; a null value makes the swipe calls here no-ops.
     */
    public MultiSwipeRefreshLayout multiSwipeRefreshLayout;

    public BaseRefreshViewPresenter(FragmentActivity activity) {
        super(activity);
        refreshListeners = new ArrayList<>();
    }

    public BaseRefreshViewPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
        refreshListeners = new ArrayList<>();
    }

    public BaseRefreshViewPresenter(@NonNull FragmentActivity activity, View viewRoot, MultiSwipeRefreshLayout multiSwipeRefreshLayout) {
        super(activity, viewRoot);
        refreshListeners = new ArrayList<>();
        this.multiSwipeRefreshLayout = multiSwipeRefreshLayout;
    }

    public MultiSwipeRefreshLayout getMultiSwipeRefreshLayout() {
        return multiSwipeRefreshLayout;
    }

    public void setMultiSwipeRefreshLayout(MultiSwipeRefreshLayout multiSwipeRefreshLayout) {
        this.multiSwipeRefreshLayout = multiSwipeRefreshLayout;
    }

    @Override
    protected View createPageView() {
        // Layout type 0 selects the default layout and any other value the wrap-content one. The
        // view is inflated without attaching it to llMainViewData.
        if (hasSwipeRefreshLayout()) {
            if (getLayoutType() == 0) {
                return inflaterView(R.layout.simple_multi_swiperefresh_layout, llMainViewData, false);
            } else {
                return inflaterView(R.layout.simple_multi_swiperefresh_wrapcontent_layout, llMainViewData, false);
            }
        } else {
            // Without a swipe layout the child's view becomes the page itself, and initMainViewUI
            // finds a swipe layout only if that view contains one with swipeRefreshId.
            return viewDataPresenter.createView(getContext(), null, llMainViewData);
        }
    }

    @Override
    protected void initMainViewUI(View viewRoot) {
        // Lookup order is: the layout already set, then viewRoot, then the presenter's view root.
        if (multiSwipeRefreshLayout == null)
            multiSwipeRefreshLayout = (MultiSwipeRefreshLayout) viewRoot.findViewById(swipeRefreshId);
        if (multiSwipeRefreshLayout == null)
            multiSwipeRefreshLayout = (MultiSwipeRefreshLayout) getViewRoot().findViewById(swipeRefreshId);

        if (multiSwipeRefreshLayout != null) {
            multiSwipeRefreshLayout.setEnabled(getEnabledRefresh());
            multiSwipeRefreshLayout.setOnRefreshListener(this);
            if (needAddViewDataPresenterView()) {
                // Adds the child's view into the swipe layout, which is what lets the gesture
                // scroll that content.
                multiSwipeRefreshLayout.addView(viewDataPresenter.createView(getContext(), null, multiSwipeRefreshLayout));
            } else {
                if (!viewDataPresenter.isUICreated())
                    viewDataPresenter.createView();
            }
            // Passes the child's swipeable view ids to the layout when it supplies any.
            if (viewDataPresenter.getSwipeRefreshViewId() != null)
                multiSwipeRefreshLayout.setSwipeableChildren(viewDataPresenter.getSwipeRefreshViewId());
        }
    }

    @Override
    public void onRefresh() {
        FLog.d(TAG, "onRefresh()");
        // When hidden, the reload is only recorded; when visible, task-manager errors are logged
        // and do not stop refresh().
        if (isVisible()) {
            if (getTaskManager() != null) {
                try {
                    getTaskManager().destroy();
                } catch (Exception ex) {
                    FLog.e(Log.getStackTraceString(ex));
                }
            }
            refresh();
        } else {
            setNeedRefresh(true);
        }
        // Listeners run even when the reload was deferred.
        if (refreshListeners != null) {
            for (android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener r : refreshListeners) {
                r.onRefresh();
            }
        }
        // Hides the spinner at once instead of waiting for the load.
        if (multiSwipeRefreshLayout != null)
            multiSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showContentView() {
        if (multiSwipeRefreshLayout != null) {
            multiSwipeRefreshLayout.setEnabled(getEnabledRefresh());
            multiSwipeRefreshLayout.setRefreshing(false);
        }
        super.showContentView();
    }

    @Override
    public void showErrorView(String title, String message) {
        // Error clears the spinner and blocks the gesture; empty and loading only block it.
        if (multiSwipeRefreshLayout != null) {
            multiSwipeRefreshLayout.setEnabled(false);
            multiSwipeRefreshLayout.setRefreshing(false);
        }
        super.showErrorView(title, message);
    }

    @Override
    public void showEmptyView(String title, String message) {
        if (multiSwipeRefreshLayout != null) {
            multiSwipeRefreshLayout.setEnabled(false);
        }
        super.showEmptyView(title, message);
    }

    @Override
    public void showLoadingView() {
        if (multiSwipeRefreshLayout != null) {
            multiSwipeRefreshLayout.setEnabled(false);
        }
        super.showLoadingView();
    }

    /**
     * Returning false keeps pull-to-refresh off for the content state too.
     */
    public boolean getEnabledRefresh() {
        return true;
    }

    @Override
    public void refresh() {
        // Nothing loads until the UI exists, and a busy interactor, loading or loading more, only
        // gets its refresh flag set.
        super.refresh();
        FLog.d(TAG, "refresh()");
        if (isUICreated()) {
            if (viewDataPresenter.getDataInteractor() != null) {
                viewDataPresenter.getDataInteractor().setRefresh(true);
            }
            if (viewDataPresenter.getDataInteractor() != null &&
                    (viewDataPresenter.getDataInteractor().isLoading() || viewDataPresenter.getDataInteractor().isLoadMore())) {
                return;
            } else {
                // Also reached when there is no interactor.
                loadData();
            }
        }
    }

    @CallSuper
    @Override
    public void reset() {
        FLog.d(TAG, "reset()");
        // The interactor is reset first, then the child presenter.
        if (viewDataPresenter.getDataInteractor() != null)
            viewDataPresenter.getDataInteractor().reset();
        if (viewDataPresenter != null) {
            viewDataPresenter.reset();
        }
    }

    public void addOnRefreshListener(android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener listener) {
        // A null listener is ignored.
        if (listener != null)
            refreshListeners.add(listener);

    }

    public void addListOnRefreshListener(List<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener> listener) {
        // A null list is ignored; its elements are added as given.
        if (listener != null)
            refreshListeners.addAll(listener);

    }

    public void setEnabledRefresh(boolean enabled) {
        if (multiSwipeRefreshLayout != null)
            multiSwipeRefreshLayout.setEnabled(enabled);
    }

    public void setRefreshing(boolean refreshing) {
        if (multiSwipeRefreshLayout != null)
            multiSwipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setSwipeRefreshId(int swipeRefreshId) {
        this.swipeRefreshId = swipeRefreshId;
    }

    /**
     * createPageView reads this to decide whether to wrap the child's view.
     */
    public boolean hasSwipeRefreshLayout() {
        return true;
    }

    /**
     * False makes initMainViewUI let the child build its own view instead of adding it.
     */
    public boolean needAddViewDataPresenterView() {
        return true;
    }

    public IBaseLoadingState getLoadingStateView() {
        return getViewDataPresenter().getLoadingStateView();
    }

}
