/*
 * A header-and-footer page whose main area is a BaseRefreshViewPresenter, built here as an
 * anonymous subclass. That inner presenter gets its data presenter, refresh flags, layout type and
 * click callbacks by calling back into this outer presenter, so subclasses override methods here
 * instead of subclassing the inner one. setUpDefault registers this presenter as the inner
 * presenter's refresh listener, and refresh() forwards to the inner presenter once the UI exists.
 * Empty-view and error-view clicks both trigger refresh(), while login and add-place clicks only
 * log.
 */
package com.pellavio.base.presenter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseRefreshViewPresenter;
import com.pellavio.base.presenter.view.BaseViewDIPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.view.loaddataviewstate.IBaseLoadingState;
import com.pellavio.common.view.loaddataviewstate.LoadDataStateViewPresenter;
import com.pellavio.utils.FLog;

/**
 * 带有Header和Footer的页面。
 */
public abstract class BaseHFRefreshPresenter<SRV extends BaseViewDIPresenter<Response, DI>,
        Response extends CloudResponse, DI extends BaseDataInteractor<Response>>
        extends BaseHFPresenter<BaseRefreshViewPresenter<SRV, Response, DI>, Response, DI>
        implements SwipeRefreshLayout.OnRefreshListener {

    public BaseHFRefreshPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseHFRefreshPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected void setUpDefault() {
        super.setUpDefault();

        // Routes the inner presenter's refresh events to onRefresh here. mainViewPresenter must
        // already exist at this point, because it is dereferenced without a check.
        mainViewPresenter.addOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void refresh() {
        super.refresh();
        // Calls made before the UI is built run only the parent's refresh.
        if (isUICreated() && mainViewPresenter != null) {
            mainViewPresenter.refresh();
        }
    }

    /**
     * Defaults to true. The inner presenter reads this through its getEnabledRefresh override
     * below.
     */
    public boolean getEnabledRefresh() {
        return true;
    }

    public boolean hasSwipeRefreshLayout() {
        return true;
    }

    @Override
    @NonNull
    protected BaseRefreshViewPresenter<SRV, Response, DI> createMainViewPresenter() {
        // Each override forwards to the outer method of the same name. For example, an empty-view
        // click in the inner presenter reaches onEmptyViewClicked here, which logs and calls
        // refresh(), which in turn calls mainViewPresenter.refresh().
        return new BaseRefreshViewPresenter<SRV, Response, DI>(getActivity()) {
            @Override
            @NonNull
            protected SRV createViewDataPresenter() {
                return BaseHFRefreshPresenter.this.createViewDataPresenter();
            }

            @Override
            public boolean getEnabledRefresh() {
                return BaseHFRefreshPresenter.this.getEnabledRefresh();
            }

            @Override
            public boolean hasSwipeRefreshLayout() {
                return BaseHFRefreshPresenter.this.hasSwipeRefreshLayout();
            }

            @Override
            protected int getLayoutType() {
                return BaseHFRefreshPresenter.this.getLayoutType();
            }

            @Override
            public void onDataReceived(Response res) {
                // Goes to BaseHFPresenter.onDataReceived, which hands the response back to
                // mainViewPresenter.handleDataReceived. The data path is therefore inner, outer,
                // then inner again.
                BaseHFRefreshPresenter.this.onDataReceived(res);
            }

            @Override
            public void onRequiredLoginViewClicked(int state) {
                BaseHFRefreshPresenter.this.onRequiredLoginViewClicked(state);
            }

            @Override
            public void onEmptyViewClicked(int empty) {
                BaseHFRefreshPresenter.this.onEmptyViewClicked(empty);
            }

            @Override
            public void onAddNewPlace(int empty) {
                BaseHFRefreshPresenter.this.onAddNewPlace(empty);
            }

            @Override
            public boolean isNeedLoginToSee() {
                return BaseHFRefreshPresenter.this.isNeedLoginToSee();
            }

            @Override
            public void showRequireLoginView() {
                BaseHFRefreshPresenter.this.showRequireLoginView();
            }

            @Override
            public void onErrorViewClicked(int fail) {
                BaseHFRefreshPresenter.this.onErrorViewClicked(fail);
            }
        };
    }

    public LoadDataStateViewPresenter getLoadDataStateViewPresenter() {
        // Returns null when there is no main view presenter.
        return getMainViewPresenter() != null ? getMainViewPresenter().getLoadDataStateViewPresenter() : null;
    }

    public void showRequireLoginView() {
        if (getLoadDataStateViewPresenter() != null) {
            getLoadDataStateViewPresenter().showRequireLoginView();
        }
    }

    /**
     * Lets the user retry after an error by reloading through refresh().
     */
    public void onErrorViewClicked(int fail) {
        FLog.d(TAG, "onEmptyViewClicked()");
        refresh();
    }

    public void onEmptyViewClicked(int state) {
        FLog.d(TAG, "onEmptyViewClicked()");
        refresh();
    }

    public void onRequiredLoginViewClicked(int state) {
        FLog.d(TAG, "onRequiredLoginViewClicked()");
    }

    public void onAddNewPlace(int state) {
        FLog.d(TAG, "onAddNewPlace()");
    }

    @NonNull
    protected abstract SRV createViewDataPresenter();

    public SRV getViewDataPresenter() {
        // Has no null check, so it may only be called once mainViewPresenter exists.
        return mainViewPresenter.getViewDataPresenter();
    }

    public IBaseLoadingState getLoadingStateView() {
        // Goes through getViewDataPresenter, so the same precondition applies.
        return getViewDataPresenter().getLoadingStateView();
    }
}
