/*
 * Base presenter for a screen whose content sits inside a pull-to-refresh layout and is drawn by a
 * delegate presenter. The delegate also handles the loading, empty, error and login-required
 * states. setUpDefault builds the delegate through createViewDataPresenter and registers this
 * presenter as its state listener. initUI then finds the swipe layout and adds the delegate's view
 * to it. Swipes go through onRefresh to refresh and loadData, which forward to the delegate, and
 * data callbacks are handed to the delegate as well. The state methods turn swiping off for the
 * loading, empty and two-argument error views, and showContentView turns it back on.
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
import com.pellavio.base.data.interactor.DataResult;
import com.pellavio.base.data.interactor.OnDataResultListener;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.view.loaddataviewstate.IBaseLoadingState;
import com.pellavio.common.view.loaddataviewstate.LoadDataStateViewPresenter;
import com.pellavio.common.view.loaddataviewstate.OnLoadDataViewStateListener;
import com.pellavio.utils.FLog;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "RedundantIfStatement"})
public abstract class BaseRefreshViewPresenter2<SRV extends BaseViewDIPresenter<Response, DI>, Response extends CloudResponse, DI extends BaseDataInteractor<Response>>
        extends BaseCommonViewDIPresenter<Response, DI>
        implements SwipeRefreshLayout.OnRefreshListener,
        IBaseLoadingState, OnDataResultListener, OnLoadDataViewStateListener {

    // Delegate that owns the data interactor and the state views. It is created in setUpDefault,
    // and initUI, showContentView, refresh, initData and handleDataReceived use it without a null
    // check, so they need setUpDefault to have run first.
    protected BaseViewLoadDataStatePresenter2<SRV, Response, DI> viewDataPresenter;
    // Swipe layout, supplied by the constructor or the setter, or else looked up by swipeRefreshId
    // in initUI. Every use is null-checked, but without a layout initUI never adds the delegate's
    // view.
    protected MultiSwipeRefreshLayout multiSwipeRefreshLayout;
    // Id looked up in initUI. Changing it through setSwipeRefreshId only has an effect before
    // initUI runs, and only when no layout was supplied earlier.
    protected int swipeRefreshId = R.id.swipe_refresh;
    // Extra listeners told about each swipe after this presenter has started its own refresh.
    // Duplicates are accepted, so a listener added twice is called twice.
    protected List<SwipeRefreshLayout.OnRefreshListener> refreshListeners = new ArrayList<>();

    public MultiSwipeRefreshLayout getMultiSwipeRefreshLayout() {
        return multiSwipeRefreshLayout;
    }

    public void setMultiSwipeRefreshLayout(MultiSwipeRefreshLayout multiSwipeRefreshLayout) {
        this.multiSwipeRefreshLayout = multiSwipeRefreshLayout;
    }

    public BaseRefreshViewPresenter2(FragmentActivity activity) {
        super(activity);
    }

    public BaseRefreshViewPresenter2(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    public BaseRefreshViewPresenter2(@NonNull FragmentActivity activity, View viewRoot, MultiSwipeRefreshLayout multiSwipeRefreshLayout) {
        super(activity, viewRoot);
        this.multiSwipeRefreshLayout = multiSwipeRefreshLayout;
    }

    @Override
    protected int layoutId() {
        // Layout type 0 gives the full-size swipe layout and any other value gives the
        // wrap-content variant; for example, getLayoutType() returning 1 selects
        // simple_multi_swiperefresh_wrapcontent_layout.
        return getLayoutType() == 0 ? R.layout.simple_multi_swiperefresh_layout : R.layout.simple_multi_swiperefresh_wrapcontent_layout;
    }

    @Override
    protected void setUpDefault() {
        super.setUpDefault();
        // createViewDataPresenter must return a non-null delegate, because the next line and most
        // forwarding methods dereference it directly.
        viewDataPresenter = createViewDataPresenter();
        // Makes this presenter receive the delegate's OnLoadDataViewStateListener callbacks, such
        // as onErrorViewClicked and onEmptyViewClicked below.
        viewDataPresenter.setOnLoadDataViewStateListener(this);
    }

    @Override
    protected void initUI(View view) {
        // Lookup order: a layout already set through the constructor or setter, then
        // getMultiSwipeRefreshLayout (which returns the same field unless overridden), then a
        // search of the inflated view for swipeRefreshId.
        if (multiSwipeRefreshLayout == null) {
            multiSwipeRefreshLayout = getMultiSwipeRefreshLayout();
        }
        if (multiSwipeRefreshLayout == null) {
            multiSwipeRefreshLayout = (MultiSwipeRefreshLayout) view.findViewById(swipeRefreshId);
        }
        // Without a swipe layout nothing below runs, including adding the delegate's view.
        if (multiSwipeRefreshLayout != null) {
            multiSwipeRefreshLayout.setEnabled(getEnabledRefresh());
            multiSwipeRefreshLayout.setOnRefreshListener(this);
            // The delegate's view is created with the swipe layout as its parent and becomes a
            // child of it.
            multiSwipeRefreshLayout.addView(viewDataPresenter.createView(getContext(), null, multiSwipeRefreshLayout));
            // Null ids leave the swipeable-children setting of the layout untouched.
            if (viewDataPresenter.getSwipeRefreshViewId() != null) {
                multiSwipeRefreshLayout.setSwipeableChildren(viewDataPresenter.getSwipeRefreshViewId());
            }
        }
    }

    @Override
    protected void initEvents() {

    }


    @Override
    public void onRefresh() {
        FLog.d(TAG, "onRefresh()");
        // While visible, pending tasks are torn down before reloading, and a failure while
        // destroying them is only logged, so the refresh still happens. While hidden, only
        // setNeedRefresh(true) is called.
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
        // Extra listeners run in both cases, so they hear about the swipe even when this presenter
        // only flagged a pending refresh.
        if (refreshListeners != null) {
            for (SwipeRefreshLayout.OnRefreshListener refreshListener : refreshListeners) {
                refreshListener.onRefresh();
            }
        }
        if (multiSwipeRefreshLayout != null) {
            // The spinner is stopped as soon as the swipe is handled, not when the reload
            // finishes.
            multiSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void handeCallBackDataResult(DataResult dataResult) {

    }

    @Override
    public void hiddenViewState() {
        if (viewDataPresenter != null) {
            viewDataPresenter.hiddenViewState();
        }
    }

    @Override
    public void showContentView() {
        // Content is the only state here that turns swiping back on, using getEnabledRefresh().
        // This also undoes any earlier setEnabledRefresh call.
        if (multiSwipeRefreshLayout != null) {
            multiSwipeRefreshLayout.setEnabled(getEnabledRefresh());
            multiSwipeRefreshLayout.setRefreshing(false);
        }
        viewDataPresenter.showContentView();
    }

    @Override
    public void showErrorView(String titleErr, String msgErr) {
        if (multiSwipeRefreshLayout != null) {
            // Swiping is off while the error view shows; retrying goes through onErrorViewClicked
            // instead.
            multiSwipeRefreshLayout.setEnabled(false);
            multiSwipeRefreshLayout.setRefreshing(false);
        }
        viewDataPresenter.showErrorView(titleErr, msgErr);
    }

    @Override
    public void showEmptyView(String titleErr, String msgErr) {
        if (multiSwipeRefreshLayout != null) {
            // Swiping is off while empty; a tap on the empty view reloads through
            // onEmptyViewClicked.
            multiSwipeRefreshLayout.setEnabled(false);
        }
        viewDataPresenter.showEmptyView(titleErr, msgErr);
    }

    @Override
    public void showLoadingView() {
        if (multiSwipeRefreshLayout != null) {
            // Swiping stays off until showContentView turns it back on.
            multiSwipeRefreshLayout.setEnabled(false);
        }
        viewDataPresenter.showLoadingView();
    }

    @Override
    public void onErrorViewClicked(int errorType) {
        FLog.d(TAG,"onErrorViewClicked()");
        // Both the error and empty views retry through refresh(), which skips loading while the
        // interactor is still busy.
        refresh();
    }

    @Override
    public void onEmptyViewClicked(int emptyType) {
        FLog.d(TAG,"onEmptyViewClicked()");
        refresh();
    }

    @Override
    public void onRequiredLoginViewClicked(int emptyType) {
        FLog.d(TAG,"onRequiredLoginViewClicked()");
    }

    @Override
    public void onAddNewPlace(int emptyType) {
        FLog.d(TAG,"onAddNewPlace()");
    }

    //IBaseLoadingState
    @Override
    public void showErrorView() {
        // Goes through the two-argument overload with a null title and message, so swiping is
        // disabled as well.
        showErrorView(null, null);
    }

    @Override
    public void showErrorView(String titleErr, String msgErr, int errorType) {
        if (viewDataPresenter != null) {
            // Unlike the two-argument overload, this one leaves the swipe layout's enabled state
            // unchanged.
            viewDataPresenter.showErrorView(titleErr, msgErr, errorType);
        }
    }

    @Override
    public void showEmptyView() {
        showEmptyView(null, null);
    }

    @Override
    public void showAddNewPlaceView() {
        if (viewDataPresenter != null) {
            viewDataPresenter.showAddNewPlaceView();
        }
    }

    @Override
    public void showRequireLoginView() {
        if (viewDataPresenter != null) {
            viewDataPresenter.showRequireLoginView();
        }
    }

    @Override
    public void showMsgRequireLogin(boolean required) {
        if (viewDataPresenter != null) {
            viewDataPresenter.showMsgRequireLogin(required);
        }
    }

    @Override
    public void showRequireLoginViewIfNeed() {
        // Login-protected screens show the login prompt only when no user is logged in; with a
        // user, or when login is not needed, the plain empty view is shown. For example,
        // isNeedLoginToSee() true and getLoginUser() null give showRequireLoginView().
        if (isNeedLoginToSee()) {
            if (CommonGlobalData.getInstance().getLoginUser() != null) {
                showEmptyView();
            } else {
                showRequireLoginView();
            }
        } else {
            showEmptyView();
        }
    }

    @Override
    public void setErrorTitle(String strErrorTitle) {
        if (viewDataPresenter != null) {
            viewDataPresenter.setErrorTitle(strErrorTitle);
        }
    }

    @Override
    public void hiddenErrorTitle() {
        if (viewDataPresenter != null) {
            viewDataPresenter.hiddenErrorTitle();
        }
    }

    @Override
    public void setErrorMessage(String strErrorMessage) {
        if (viewDataPresenter != null) {
            viewDataPresenter.setErrorMessage(strErrorMessage);
        }
    }

    @Override
    public void hiddenErrorMessage() {
        if (viewDataPresenter != null) {
            viewDataPresenter.hiddenErrorMessage();
        }
    }

    @Override
    public void setEmptyTitle(String strEmptyTitle) {
        if (viewDataPresenter != null) {
            viewDataPresenter.setEmptyTitle(strEmptyTitle);
        }
    }

    @Override
    public void hiddenEmptyTitle() {
        if (viewDataPresenter != null) {
            viewDataPresenter.hiddenEmptyTitle();
        }
    }

    @Override
    public void setEmptyMessage(String strEmptyMessage) {
        if (viewDataPresenter != null) {
            viewDataPresenter.setEmptyMessage(strEmptyMessage);
        }
    }

    @Override
    public void hiddenEmptyMessage() {
        if (viewDataPresenter != null) {
            viewDataPresenter.hiddenEmptyMessage();
        }
    }

    @Override
    public void hiddenButtonRetry() {
        if (viewDataPresenter != null) {
            viewDataPresenter.hiddenButtonRetry();
        }
    }

    @Override
    public void showButtonRetry() {
        if (viewDataPresenter != null) {
            viewDataPresenter.showButtonRetry();
        }
    }
    // end IBaseLoadingState

    public boolean getEnabledRefresh() {
        // Default that allows swipes. It is read by initUI and showContentView, so an override
        // decides whether content can be pulled.
        return true;
    }

    // Called from setUpDefault; the result is kept in viewDataPresenter.
    protected abstract BaseViewLoadDataStatePresenter2<SRV, Response, DI> createViewDataPresenter();

    @Override
    public void initData() {
        // Data setup is left entirely to the delegate.
        viewDataPresenter.initData();
    }

    @Override
    public void refresh() {
        super.refresh();
        FLog.d(TAG,"refresh()");
        // Before the UI exists nothing is loaded; only super.refresh() has run.
        if (isUICreated()) {
            if (viewDataPresenter.getDataInteractor() != null) {
                // Marks the next result as a refresh, whether or not a load starts below.
                viewDataPresenter.getDataInteractor().setRefresh(true);
            }
            // Loads only when there is no interactor or it is idle. For example, while a load-more
            // request is running the refresh flag is set but no second request starts.
            if ((viewDataPresenter.getDataInteractor() == null) || (!viewDataPresenter.getDataInteractor().isLoading() && !viewDataPresenter.getDataInteractor().isLoadMore())) {
                loadData();
            }
        }
    }

    @Override
    public void loadData() {
        // super.loadData() runs first, then the delegate's loadData.
        super.loadData();
        if (viewDataPresenter != null) {
            viewDataPresenter.loadData();
        }
    }

    @Override
    @CallSuper
    public void reset() {
        FLog.d(TAG,"reset()");
        // The interactor is reset before the delegate. Overrides must call this method because of
        // @CallSuper.
        if (viewDataPresenter.getDataInteractor() != null) {
            viewDataPresenter.getDataInteractor().reset();
        }
        if (viewDataPresenter != null) {
            viewDataPresenter.reset();
        }
    }

    @Override
    public void resetEndlessListener() {

    }

    @Override
    public void onDataReceived(Response response) {
        // Received data is passed straight to the delegate through handleDataReceived.
        handleDataReceived(response);
    }

    @Override
    public void handleDataReceived(Response response) {
        viewDataPresenter.handleDataReceived(response);
    }

    @Override
    public void hideViewState() {
        if (viewDataPresenter != null) {
            // Same effect as hiddenViewState.
            viewDataPresenter.hiddenViewState();
        }
    }

    @Override
    public void showViewState() {
        if (viewDataPresenter != null) {
            // Shows content on the delegate directly, without re-enabling the swipe layout as
            // showContentView does.
            viewDataPresenter.showContentView();
        }
    }

    @Override
    public DI getDataInteractor() {
        // The interactor lives in the delegate, so this returns null before setUpDefault has
        // created it.
        return viewDataPresenter != null ? viewDataPresenter.getDataInteractor() : null;
    }

    @Override
    public void setDataInteractor(DI dataInteractor) {
        // Null interactors are ignored, as are calls made before the delegate exists.
        if ((dataInteractor != null) && (viewDataPresenter != null)) {
            viewDataPresenter.setDataInteractor(dataInteractor);
        }
    }

    @Override
    public DI createDataInteractor() {
        // Returns null because the interactor is kept by the delegate rather than created here.
        return null;
    }


    public SRV getViewDataPresenter() {
        // Returns the delegate's own inner presenter, typed as SRV.
        return viewDataPresenter.getViewDataPresenter();
    }

    public LoadDataStateViewPresenter getLoadDataStateViewPresenter() {
        return viewDataPresenter.getLoadDataStateViewPresenter();
    }

    public void addOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        // Null listeners are skipped.
        if (refreshListener != null) {
            refreshListeners.add(refreshListener);
        }
    }

    public void addListOnRefreshListener(List<SwipeRefreshLayout.OnRefreshListener> refreshListener2s) {
        if (refreshListener2s != null) {
            refreshListeners.addAll(refreshListener2s);
        }
    }

    public void setEnabledRefresh(boolean isEnabledRefresh) {
        if (multiSwipeRefreshLayout != null) {
            // Only affects the current layout; the next showContentView, two-argument
            // showErrorView, showEmptyView or showLoadingView sets the state again.
            multiSwipeRefreshLayout.setEnabled(isEnabledRefresh);
        }
    }

    public void setRefreshing(boolean isRefreshing) {
        if (multiSwipeRefreshLayout != null) {
            multiSwipeRefreshLayout.setRefreshing(isRefreshing);
        }
    }

    protected int getLayoutType() {
        // 0 selects the full-size layout in layoutId; an override can pick the wrap-content one.
        return 0;
    }

    public void setSwipeRefreshId(int resId) {
        this.swipeRefreshId = resId;
    }

    public boolean hasSwipeRefreshLayout() {
        return true;
    }

    public boolean needAddViewDataPresenterView() {
        return true;
    }
}
