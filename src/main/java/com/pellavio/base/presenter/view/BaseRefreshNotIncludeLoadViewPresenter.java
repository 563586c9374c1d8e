/*
 * Hosts a child view-data presenter inside a MultiSwipeRefreshLayout and turns each
 * pull-to-refresh gesture into a reload of its data. initUI resolves the swipe layout, registers
 * this presenter as its listener and places the child's view in it. onRefresh stops running tasks
 * and calls refresh(), which asks the child's data interactor to reload unless it is already busy.
 * The show*View overrides switch the gesture on for content and off for error, empty and loading
 * states before handing over to the superclass.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.R;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.view.loaddataviewstate.IBaseLoadingState;
import com.pellavio.utils.FLog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshNotIncludeLoadViewPresenter
        <SRV extends BaseViewDIPresenter<Response, DI>, Response extends CloudResponse, DI extends BaseDataInteractor<Response>>
        extends BaseViewLoadDataStatePresenter<SRV ,Response, DI>
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read only in initUI, so setSwipeRefreshId must be called before initUI runs to take effect.
     */
    protected int swipeRefreshId = R.id.swipe_refresh;

    /**
     * Extra listeners run after this presenter's own handling in onRefresh, in the order they were
     * added; a listener added twice runs twice.
     */
    protected List<SwipeRefreshLayout.OnRefreshListener> refreshListeners;

    /**
     * Set by constructor or setter, or else looked up in initUI; while null, every swipe-related
     * call in this class does nothing.
     */
    protected MultiSwipeRefreshLayout multiSwipeRefreshLayout;

    public BaseRefreshNotIncludeLoadViewPresenter(FragmentActivity activity) {
        super(activity);
        refreshListeners = new ArrayList<>();
    }

    public BaseRefreshNotIncludeLoadViewPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
        refreshListeners = new ArrayList<>();
    }

    public BaseRefreshNotIncludeLoadViewPresenter(@NonNull FragmentActivity activity, View viewRoot, MultiSwipeRefreshLayout multiSwipeRefreshLayout) {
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
    protected int layoutId() {
        // A layout type of 1 selects the wrap-content variant; any other value selects the default
        // layout.
        return getLayoutType() == 1 ? R.layout.simple_multi_swiperefresh_wrapcontent_layout : R.layout.simple_multi_swiperefresh_layout;
    }

    @Override
    protected void initUI(View viewRoot) {
        // Lookup order is: the layout already set, then the viewRoot argument, then the
        // presenter's own view root.
        if (multiSwipeRefreshLayout == null)
            multiSwipeRefreshLayout = (MultiSwipeRefreshLayout) viewRoot.findViewById(swipeRefreshId);
        if (multiSwipeRefreshLayout == null)
            multiSwipeRefreshLayout = (MultiSwipeRefreshLayout) getViewRoot().findViewById(swipeRefreshId);

        // If no layout is found, the child presenter's view is neither added nor created here.
        if (multiSwipeRefreshLayout != null) {
            multiSwipeRefreshLayout.setEnabled(getEnabledRefresh());
            multiSwipeRefreshLayout.setOnRefreshListener(this);
            if (needAddViewDataPresenterView()) {
                multiSwipeRefreshLayout.addView(viewDataPresenter.createView(getContext(), null, multiSwipeRefreshLayout));
            } else {
                // The isUICreated check keeps the child's view from being built a second time.
                if (!viewDataPresenter.isUICreated())
                    viewDataPresenter.createView();
            }
            if (viewDataPresenter.getSwipeRefreshViewId() != null)
                multiSwipeRefreshLayout.setSwipeableChildren(viewDataPresenter.getSwipeRefreshViewId());
        }


        // The login gate runs whether or not a swipe layout was found.
        if(isNeedLoginToSee() && !ApplicationConfigs.getInstance().getInterfaceMainActivity().isLogin()){
            showRequireLoginView();
        }
    }


    @Override
    public void onRefresh() {
        FLog.d(TAG, "onRefresh()");
        // An invisible presenter only records that a refresh is needed; visible ones destroy the
        // task manager first so old tasks are dropped before the new load, and any exception there
        // is logged so refresh() still runs.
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
        // Extra listeners are notified in both the visible and the deferred case.
        if (refreshListeners != null) {
            for (android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener r : refreshListeners) {
                r.onRefresh();
            }
        }
        // The spinner is hidden straight away rather than when the load finishes.
        if (multiSwipeRefreshLayout != null)
            multiSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showContentView() {
        if (multiSwipeRefreshLayout != null) {
            // Content is the only state shown here that re-enables the gesture, using
            // getEnabledRefresh.
            multiSwipeRefreshLayout.setEnabled(getEnabledRefresh());
            multiSwipeRefreshLayout.setRefreshing(false);
        }
        super.showContentView();
    }

    @Override
    public void showErrorView(String title, String message) {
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
     * Override to return false to keep the gesture off even while content is shown.
     */
    public boolean getEnabledRefresh() {
        return true;
    }

    @Override
    public void refresh() {
        // Loads only once the UI exists; the interactor is flagged as a refresh even when the load
        // is then skipped, e.g. a pull during a load-more sets the flag but starts no second
        // request.
        super.refresh();
        FLog.d(TAG, "refresh()");
        if (isUICreated()) {
            if (viewDataPresenter.getDataInteractor() != null)
                viewDataPresenter.getDataInteractor().setRefresh(true);

            // With no interactor, loadData is still called.
            if (viewDataPresenter.getDataInteractor() != null && (viewDataPresenter.getDataInteractor().isLoading() || viewDataPresenter.getDataInteractor().isLoadMore()))
                return;
            else
                loadData();
        }
    }

    @CallSuper
    @Override
    public void reset() {
        FLog.d(TAG, "reset()");
        // The interactor is reset before the child presenter.
        if (viewDataPresenter.getDataInteractor() != null)
            viewDataPresenter.getDataInteractor().reset();
        if (viewDataPresenter != null) {
            viewDataPresenter.reset();
        }
    }

    public void addOnRefreshListener(android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener listener) {
        if (listener != null)
            refreshListeners.add(listener);

    }

    public void addListOnRefreshListener(List<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener> listener) {
        if (listener != null)
            refreshListeners.addAll(listener);

    }

    /**
     * Later show*View calls overwrite whatever is set here.
     */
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

    public boolean hasSwipeRefreshLayout() {
        return true;
    }

    /**
     * When true, initUI adds the child's view to the swipe layout; otherwise the child builds its
     * view on its own.
     */
    public boolean needAddViewDataPresenterView() {
        return true;
    }

    /**
     * Delegates to the child presenter's loading-state view.
     */
    public IBaseLoadingState getLoadingStateView() {
        return getViewDataPresenter().getLoadingStateView();
    }

}
