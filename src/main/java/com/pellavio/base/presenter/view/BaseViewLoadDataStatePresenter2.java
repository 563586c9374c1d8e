/*
 * Combines a child data presenter with a loading-state view: the child builds the page view, loads
 * data and handles results, while this class shows loading, error, empty or login-required states
 * over it. initUI creates the child, registers this object as the child's loading-state view,
 * view-state listener and data-result listener, then wires the state view and the page view.
 * Lifecycle, scrolling, reset and task-manager calls are forwarded to the child. Clicks on the
 * state view can trigger a refresh and are then passed on to an optional external listener.
 * initDefault hands the child a data interactor, so it needs the child to exist already.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.R;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.data.interactor.DataResult;
import com.pellavio.base.data.interactor.OnDataResultListener;
import com.pellavio.base.task.TaskManager;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.view.loaddataviewstate.IBaseLoadingState;
import com.pellavio.common.view.loaddataviewstate.LoadDataStateViewPresenter;
import com.pellavio.common.view.loaddataviewstate.OnLoadDataViewStateListener;
import com.pellavio.utils.FLog;

/**
 * SRV is the child presenter and shares this class's data type D and interactor type DI, so
 * interactors and data pass between them unchanged.
 */
public abstract class BaseViewLoadDataStatePresenter2<SRV extends BaseViewDIPresenter<D, DI>, D, DI extends BaseDataInteractor<D>>
        extends BaseCommonViewDIPresenter<D, DI> implements IBaseLoadingState, OnDataResultListener, OnLoadDataViewStateListener {

    protected static final String TAG = BaseViewDIPresenter.class.getName();

    /**
     * Container from the inflated layout that can hold the page view; it is null if the layout
     * lacks that id.
     */
    protected ViewGroup llMainViewData;
    /**
     * Stays null when the layout has no loading-state frame, and every state method below then
     * does nothing.
     */
    private LoadDataStateViewPresenter loadDataStateViewPresenter;

    /**
     * Assigned only in initUI, so the NonNull contract holds only after the UI has been created.
     */
    @NonNull
    protected SRV viewDataPresenter;


    public OnLoadDataViewStateListener getOnLoadDataViewStateListener() {
        return onLoadDataViewStateListener;
    }

    public void setOnLoadDataViewStateListener(OnLoadDataViewStateListener onLoadDataViewStateListener) {
        this.onLoadDataViewStateListener = onLoadDataViewStateListener;
    }

    /**
     * Optional external listener, notified after this presenter has handled a state-view click.
     */
    private OnLoadDataViewStateListener onLoadDataViewStateListener;


    public BaseViewLoadDataStatePresenter2(FragmentActivity activity) {
        super(activity);
    }

    public BaseViewLoadDataStatePresenter2(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        // The default createDataInteractor returns null, which leaves the child's own interactor
        // in place; a non-null one is set on the child, so viewDataPresenter must already exist
        // here.
        DI di = createDataInteractor();
        if (di != null) {
            viewDataPresenter.setDataInteractor(di);
        }
    }

    @Override
    protected int layoutId() {
        // layout type 1 uses the wrap-content variant
        if (getLayoutType() == 1) {
            return R.layout.base_view_data_loading_state_wrap_content_layout;
        }
        // Any other layout type, including the default 0, uses the full-size layout.
        return R.layout.base_view_data_loading_state_layout;
    }

    /**
     * Khởi tạo các thành phần cho activity
     */
    @CallSuper
    @Override
    protected void initUI(View viewRoot) {
        // The child is created and wired first because createPageView below delegates to it, and
        // its loading and result callbacks must already reach this object.
        viewDataPresenter = createViewDataPresenter();
        viewDataPresenter.setLoadingStateView(this);
        viewDataPresenter.setLoadDataViewStateListener(this);
        viewDataPresenter.addOnDataResultListener(this);

        llMainViewData = (ViewGroup) findViewById(viewRoot, R.id.llMainViewData);
        FrameLayout ffLoadingState = (FrameLayout) findViewById(viewRoot, R.id.ll_main_loading_view_state);
        if (ffLoadingState != null) {
            // The state view starts hidden, leaving the content area visible until a load or error
            // changes it.
            loadDataStateViewPresenter = new LoadDataStateViewPresenter(getActivity(), ffLoadingState);
            loadDataStateViewPresenter.setOnDataViewStateListener(this);
            //ẩn các view trạng thái hiện
            loadDataStateViewPresenter.hiddenViewState();
        }

        // A failure while building or attaching the page view is only logged, so initUI still
        // reaches the login check below.
        try {
            View pageView = createPageView();
            // isNeedAddViewData returns false by default, so the page view is built but attached
            // only when a subclass overrides it; the container is cleared first so a repeated call
            // does not stack views.
            if (llMainViewData != null && pageView != null && isNeedAddViewData()) {
                llMainViewData.removeAllViews();
                llMainViewData.addView(pageView);
                initMainViewUI(pageView);
            }
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }

        // Pages that need login show the login-required state straight away when no user is logged
        // in.
        if (isNeedLoginToSee() && !ApplicationConfigs.getInstance().getInterfaceMainActivity().isLogin()) {
            showRequireLoginView();
        }
    }

    protected View createPageView() {
        // The child inflates its view against llMainViewData, which may be null if the layout
        // lacks it.
        return viewDataPresenter.createView(getActivity(), null, llMainViewData);
    }

    /**
     * Hook that runs only when the page view was actually attached in initUI.
     */
    protected void initMainViewUI(View viewRoot) {
    }

    protected boolean isNeedAddViewData() {
        return false;
    }

    /**
     * Ẩn các viewState: message, button try again
     */
    @Override
    public void hiddenViewState() {
        if (loadDataStateViewPresenter != null) {
            loadDataStateViewPresenter.hiddenViewState();
        }
    }

    @Override
    public void initData() {
        viewDataPresenter.initData();
    }

    @Override
    public void loadData() {
        super.loadData();
        FLog.d(TAG, "loadData()");
        // Before the UI exists only the parent's loadData runs; afterwards the loading state is
        // shown, the interactor and child are reset, and the child starts loading.
        if (isUICreated()) {
            showLoadingView();
            reset();
            if (viewDataPresenter != null) {
                viewDataPresenter.loadData();
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void resetEndlessListener() {
    }

    /**
     * Đã nhận đc dữ liệu
     */
    @Override
    public void onDataReceived(D data) {
        //Điều hướng dữ liệu cho view data presenter xử lý
        handleDataReceived(data);
    }

    /**
     * Xử lý dữ liệu nhận được
     */
    @Override
    public void handleDataReceived(D data) {
        // Data arriving through onDataReceived ends here and is handled entirely by the child.
        viewDataPresenter.handleDataReceived(data);
    }

    @Override
    public void handeCallBackDataResult(DataResult dataResult) {
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void pause() {
        super.pause();
        // Each forwarded lifecycle call is wrapped so that a failure in the child is printed and
        // does not escape from this method.
        try {
            if (viewDataPresenter != null) {
                viewDataPresenter.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        super.stop();
        try {
            if (viewDataPresenter != null) {
                viewDataPresenter.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        try {
            if (viewDataPresenter != null) {
                viewDataPresenter.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The task manager belongs to the child, so it is destroyed after the child has been told
        // to destroy.
        try {
            if (getTaskManager() != null) {
                getTaskManager().destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scrollToTop() {
        if (viewDataPresenter != null) {
            viewDataPresenter.scrollToTop();
        }
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        if (viewDataPresenter != null) {
            viewDataPresenter.scrollToPositionWithOffset(position, offset);
        }
    }

    @Override
    public void onErrorViewClicked(int retryTime) {
        FLog.d(TAG, "onErrorViewClicked()");
        // An error-state click first reloads through refresh, then passes retryTime on unchanged
        // to the external listener.
        refresh();

        if (onLoadDataViewStateListener != null) {
            onLoadDataViewStateListener.onErrorViewClicked(retryTime);
        }
    }

    @Override
    public void onEmptyViewClicked(int retryTime) {
        FLog.d(TAG, "onEmptyViewClicked()");
        // Handled like the error click: refresh first, then notify the external listener.
        refresh();

        if (onLoadDataViewStateListener != null) {
            onLoadDataViewStateListener.onEmptyViewClicked(retryTime);
        }
    }

    @Override
    public void onRequiredLoginViewClicked(int retryTime) {
        FLog.d(TAG, "onRequiredLoginViewClicked()");
        // Unlike error and empty clicks, this does not refresh; the click is only forwarded.
        if (onLoadDataViewStateListener != null) {
            onLoadDataViewStateListener.onRequiredLoginViewClicked(retryTime);
        }
    }

    @Override
    public void onAddNewPlace(int retryTime) {
        FLog.d(TAG, "onAddNewPlace()");
        if (onLoadDataViewStateListener != null) {
            onLoadDataViewStateListener.onAddNewPlace(retryTime);
        }
    }

    @Override
    public void hideViewState() {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.hiddenViewState();
    }

    @Override
    public void showViewState() {
        // Showing the view state means switching the state view to the content view, the same as
        // showContentView.
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.showContentView();
    }

    @Override
    public void showContentView() {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.showContentView();
    }

    @Override
    public void showErrorView() {
        showErrorView(null, null);
    }

    @Override
    public void showErrorView(String title, String message) {
        // Only this two-argument variant resets the child's endless listener; the variant with an
        // HTTP code does not.
        viewDataPresenter.resetEndlessListener();
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.showErrorView(title, message);
    }

    @Override
    public void showErrorView(String title, String message, int httpErrCode) {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.showErrorView(title, message, httpErrCode);
    }

    @Override
    public void showEmptyView() {
        showEmptyView(null, null);
    }

    @Override
    public void showEmptyView(String title, String message) {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.showEmptyView(title, message);
    }

    @Override
    public void showLoadingView() {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.showLoadingView();
    }

    @Override
    public void showAddNewPlaceView() {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.showEmptyAddNewPlaceView();
    }

    @Override
    public void showRequireLoginView() {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.showRequireLoginView();
    }

    @Override
    public void showMsgRequireLogin(boolean isShow) {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.showMsgRequireLogin(isShow);
    }

    @Override
    public void showRequireLoginViewIfNeed() {
        // Example: a page that needs login shows the empty state when a user is logged in and the
        // login-required state when none is; pages not needing login always show the empty state.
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
    public void setErrorTitle(String title) {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.setErrorTitle(title);
    }

    @Override
    public void hiddenErrorTitle() {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.hiddenErrorTitle();
    }

    @Override
    public void setErrorMessage(String message) {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.setErrorMessage(message);
    }

    @Override
    public void hiddenErrorMessage() {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.hiddenErrorMessage();
    }

    @Override
    public void setEmptyTitle(String title) {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.setEmptyTitle(title);
    }

    @Override
    public void hiddenEmptyTitle() {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.hiddenEmptyTitle();
    }

    @Override
    public void setEmptyMessage(String message) {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.setEmptyMessage(message);
    }

    @Override
    public void hiddenEmptyMessage() {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.hiddenEmptyMessage();
    }

    @Override
    public void hiddenButtonRetry() {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.hiddenButtonRetry();
    }

    @Override
    public void showButtonRetry() {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.showButtonRetry();
    }

    @Override
    public TaskManager getTaskManager() {
        // Returns null before initUI has created the child.
        return viewDataPresenter != null ? viewDataPresenter.getTaskManager() : null;
    }

    @Override
    public void setTaskManager(TaskManager taskManager) {
        if (viewDataPresenter != null)
            viewDataPresenter.setTaskManager(taskManager);
    }

    @Override
    public void reset() {
        // The interactor is reset before the child, so the child resets after its data source has
        // already been cleared.
        if (viewDataPresenter.getDataInteractor() != null) {
            viewDataPresenter.getDataInteractor().reset();
        }
        if (viewDataPresenter != null) {
            viewDataPresenter.reset();
        }
    }

    @Override
    public DI getDataInteractor() {
        return viewDataPresenter != null ? viewDataPresenter.getDataInteractor() : null;
    }

    @Override
    public void setDataInteractor(DI dataInteractor) {
        // A null interactor is ignored, keeping whatever the child already holds.
        if (dataInteractor != null && viewDataPresenter != null) {
            viewDataPresenter.setDataInteractor(dataInteractor);
        }
    }

    @Override
    public DI createDataInteractor() {
        // Subclasses return an interactor here to have initDefault install it on the child.
        return null;
    }

    public int[] getSwipeRefreshViewId() {
        // Null by default, meaning no swipe-refresh view ids are given.
        return null;
    }

    public LoadDataStateViewPresenter getLoadDataStateViewPresenter() {
        return loadDataStateViewPresenter;
    }

    @NonNull
    public SRV getViewDataPresenter() {
        return viewDataPresenter;
    }

    @NonNull
    protected abstract SRV createViewDataPresenter();

    protected int getLayoutType() {
        // Returning 1 selects the wrap-content layout in layoutId.
        return 0;
    }

    protected int getItemNormalType() {
        // Default item type value of 1; subclasses may override it.
        return 1;
    }
}
