/*
 * Wraps an inner data presenter SRV in a page that adds a loading, error, empty and require-login
 * overlay. setUpDefault creates the inner presenter and registers this object as its loading-state
 * view, view-state listener and data-result listener, so results reported through the inner
 * presenter come here and are handed straight back to it. initUI inflates the inner presenter's
 * view into the content container and builds a LoadDataStateViewPresenter over the state frame.
 * Lifecycle calls, scrolling, the task manager and the interactor are forwarded to the inner
 * presenter, and overlay changes are skipped while no state presenter exists.
 */
package com.pellavio.base.presenter.view;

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
import com.pellavio.utils.FUtils;

public abstract class BaseViewLoadDataStatePresenter<SRV extends BaseViewDIPresenter<D,DI>,D,DI extends BaseDataInteractor<D>>
        extends BaseCommonViewDIPresenter<D,DI>
        implements IBaseLoadingState, OnDataResultListener, OnLoadDataViewStateListener {
    /**
     * The log tag is BaseViewDIPresenter's class name, so log lines from here carry that tag.
     */
    protected static final String TAG = BaseViewDIPresenter.class.getName();


    /**
     * Null until initUI runs, and stays null if the layout has no state frame; every overlay call
     * checks it first.
     */
    protected LoadDataStateViewPresenter loadDataStateViewPresenter;
    protected ViewGroup llMainViewData;
    /**
     * Assigned in setUpDefault from createViewDataPresenter; initData and handleDataReceived use
     * it without a null check.
     */
    @NonNull
    protected SRV viewDataPresenter;

    public BaseViewLoadDataStatePresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseViewLoadDataStatePresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected void setUpDefault() {
        super.setUpDefault();
        // The three registrations must follow creation: they route the inner presenter's
        // showContentView and its data results to this object, and give it this object as its
        // view-state listener.
        viewDataPresenter = createViewDataPresenter();
        viewDataPresenter.setLoadingStateView(this);
        viewDataPresenter.setLoadDataViewStateListener(this);
        viewDataPresenter.addOnDataResultListener(this);
    }


    @Override
    protected void initDefault() {
        super.initDefault();

        // Only a non-null interactor from this presenter's own createDataInteractor replaces the
        // inner one; the default returns null, so normally the inner presenter keeps whatever
        // interactor it already holds.
        DI beansInteractor = createDataInteractor();

        if (beansInteractor != null) {
            viewDataPresenter.setDataInteractor(beansInteractor);
        }
    }

    @Override
    protected int layoutId() {
        // Layout type 1 picks the wrap-content variant; the default 0, or any other value, picks
        // the full layout.
        return getLayoutType() == 1 ?
                R.layout.base_view_data_loading_state_wrap_content_layout :
                R.layout.base_view_data_loading_state_layout;
    }

    @Override
    protected void initUI(View viewRoot) {
        llMainViewData = (ViewGroup) findViewById(viewRoot,R.id.llMainViewData);

        FrameLayout viewStateLayout = (FrameLayout) findViewById(viewRoot,R.id.ll_main_loading_view_state);
        // The state presenter is built only if the layout has this frame, and it starts hidden so
        // the content shows first.
        if (viewStateLayout != null) {
            loadDataStateViewPresenter = new LoadDataStateViewPresenter(getActivity(), viewStateLayout);
            loadDataStateViewPresenter.setOnDataViewStateListener(this);
            loadDataStateViewPresenter.hiddenViewState();
        }

        // Errors while creating or attaching the page view are logged and swallowed, so the login
        // check below still runs.
        try {
            View contentView = createPageView();
            if (contentView != null) {
                // Old children are removed first, so a second initUI shows one copy of the page;
                // initMainViewUI runs only when both the view and the container exist.
                if (llMainViewData != null) {
                    llMainViewData.removeAllViews();
                    llMainViewData.addView(contentView);

                    initMainViewUI(contentView);
                }
            }
        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }

        // Login state here comes from the main-activity interface in ApplicationConfigs, whereas
        // showRequireLoginViewIfNeed reads CommonGlobalData instead.
        if (isNeedLoginToSee() && !ApplicationConfigs.getInstance().getInterfaceMainActivity().isLogin()) {
            showRequireLoginView();
        }
    }

    protected View createPageView() {
        // The inner presenter builds the page, with llMainViewData passed as the last argument;
        // subclasses may override this to supply a different view.
        return viewDataPresenter.createView(getActivity(), null, llMainViewData);
    }

    protected void initMainViewUI(View view) {
    }

    @Override
    public void hiddenViewState() {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.hiddenViewState();
    }

    @Override
    public void initData() {
        viewDataPresenter.initData();

    }

    @Override
    public void loadData() {
        super.loadData();
        FLog.d(TAG, "loadData()");
        // Before the UI exists only the parent's loadData runs; after that the overlay switches to
        // loading, reset runs (it is empty here), and the inner presenter starts its request.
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

    @Override
    public void onDataReceived(D data) {
        // Data arrives here because setUpDefault registered this object as a result listener
        // through the inner presenter, and it goes straight back to the inner presenter to render.
        handleDataReceived(data);
    }

    @Override
    public void handleDataReceived(D data) {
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

        // Failures in the inner pause are printed and swallowed after super.pause() has run; stop
        // and destroy below follow the same pattern.
        try {
            if (viewDataPresenter != null) {
                viewDataPresenter.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void stop() {
        super.stop();
        try {
            if (viewDataPresenter != null) {
                viewDataPresenter.stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        try {
            if (viewDataPresenter != null) {
                viewDataPresenter.destroy();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // getTaskManager resolves to the inner presenter's task manager, or null when there is no
        // inner presenter.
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


    //    ErrorViewState:State when has error
    @Override
    public void onErrorViewClicked(int layoutType) {
        FLog.d(TAG, "onErrorViewClicked()");
        // refresh only calls super.refresh() here, so what a retry does is decided by the parent
        // class or a subclass override; the empty-view click below does the same.
        refresh();
    }

    //    EmptyViewState:State when has no data
    @Override
    public void onEmptyViewClicked(int layoutType) {
        FLog.d(TAG, "onEmptyViewClicked()");
        refresh();
    }

    @Override
    public void onRequiredLoginViewClicked(int layoutType) {
        FLog.d(TAG, "onRequiredLoginViewClicked()");
    }

    @Override
    public void onAddNewPlace(int layoutType) {
        FLog.d(TAG, "onAddNewPlace()");
    }

    @Override
    public void hideViewState() {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.hiddenViewState();
    }

    @Override
    public void showViewState() {
        // Calls the state presenter's showContentView, so it has the same effect as
        // showContentView below.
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
        // Only this two-argument error path resets the inner presenter's endless listener, and it
        // does so even when no state presenter exists; the no-argument form reaches it too, but
        // the three-argument form does not.
        viewDataPresenter.resetEndlessListener();
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.showErrorView(title,message);
    }

    @Override
    public void showErrorView(String title, String message, int errorCode) {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.showErrorView(title,message,errorCode);
    }

    @Override
    public void showEmptyView() {
        showEmptyView(null, null);
    }

    @Override
    public void showEmptyView(String title, String message) {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.showEmptyView(title,message);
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
    public void showMsgRequireLogin(boolean isSHow) {
        if (loadDataStateViewPresenter != null)
            loadDataStateViewPresenter.showMsgRequireLogin(isSHow);
    }

    @Override
    public void showRequireLoginViewIfNeed() {

        // Needs login and a user is stored: empty view; needs login and no user: require-login
        // view; no login needed: empty view.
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

    //about error title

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

    //about error message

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

    //about button retry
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
        return viewDataPresenter != null ? viewDataPresenter.getTaskManager() : null;
    }

    @Override
    public void setTaskManager(TaskManager taskManager) {
        if (viewDataPresenter != null) {
            viewDataPresenter.setTaskManager(taskManager);
        }

    }

    @Override
    public void reset() {

    }

    @Override
    public DI getDataInteractor() {
        return viewDataPresenter != null ? viewDataPresenter.getDataInteractor() : null;
    }

    @Override
    public void setDataInteractor(DI dataInteractor) {
        // A null interactor is ignored, so this cannot clear the inner presenter's interactor.
        if (dataInteractor != null && viewDataPresenter != null) {
            viewDataPresenter.setDataInteractor(dataInteractor);

        }
    }

    @Override
    public DI createDataInteractor() {
        return null;
    }

    public int[] getSwipeRefreshViewId() {
        return null;
    }

    public LoadDataStateViewPresenter getLoadDataStateViewPresenter() {
        return loadDataStateViewPresenter;
    }

    public void setLoadDataStateViewPresenter(LoadDataStateViewPresenter loadDataStateViewPresenter) {
        // A null argument keeps the current state presenter; a new one is hooked to this listener
        // and starts hidden, like the one built in initUI.
        if (loadDataStateViewPresenter != null) {
            this.loadDataStateViewPresenter = loadDataStateViewPresenter;
            this.loadDataStateViewPresenter.setOnDataViewStateListener(this);
            this.loadDataStateViewPresenter.hiddenViewState();
        }

    }

    public String getNotFoundContentMsg() {
        // Returns the shared empty-content string resource.
        return FUtils.getString(R.string.TEXT_EMPTY);
    }

    @NonNull
    public SRV getViewDataPresenter() {
        return viewDataPresenter;
    }

    /**
     * Overrides that return 1 switch layoutId to the wrap-content layout.
     */
    protected int getLayoutType() {
        return 0;
    }
    protected int getItemNormalType() {
        return 1;
    }

    /**
     * Called once from setUpDefault, which calls methods on the result straight away, so it must
     * not return null.
     */
    @NonNull
    protected abstract SRV createViewDataPresenter();
}
