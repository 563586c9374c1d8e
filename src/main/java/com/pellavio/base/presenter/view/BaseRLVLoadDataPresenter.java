/*
 * Wraps a list presenter, viewDataPresenter of type SRV, inside a load-state presenter. The page
 * view is the inner presenter's view created inside llMainViewData. refresh and reset are passed
 * on to the inner presenter and its data interactor, and the loading-state view is taken from it.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.view.loaddataviewstate.IBaseLoadingState;
import com.pellavio.utils.FLog;

public abstract class BaseRLVLoadDataPresenter<SRV extends BaseRLVPresenter<Response, VF, AD, DI>, Response extends CloudResponse, VF extends BaseRvViewHolderFactory,
        AD extends BaseRvAdapter<BaseRvViewModel>, DI extends BaseDataInteractor<Response>>
        extends BaseViewLoadDataStatePresenter<SRV, Response, DI> {

    public BaseRLVLoadDataPresenter(FragmentActivity mActivity) {
        super(mActivity);
    }

    public BaseRLVLoadDataPresenter(@NonNull FragmentActivity mActivity, View layoutRoot) {
        super(mActivity, layoutRoot);
    }

    @Override
    protected View createPageView() {
        return viewDataPresenter.createView(getContext(), null, llMainViewData);
    }

    @Override
    protected void initMainViewUI(View mainView) {

    }

    @Override
    public void refresh() {
        super.refresh();
        FLog.d(TAG, "refresh()");
        if (isUICreated()) {
            if (viewDataPresenter.getDataInteractor() != null)
                viewDataPresenter.getDataInteractor().setRefresh(true);
            if (viewDataPresenter.getDataInteractor() == null || (!viewDataPresenter.getDataInteractor().isLoading() && !viewDataPresenter.getDataInteractor().isLoadMore())) {
                loadData();
            }
        }
    }

    @Override
    @CallSuper
    public void reset() {
        // The interactor is reset before the list presenter, whose own reset does nothing when its
        // list is empty.
        FLog.d(TAG, "reset()");
        if (viewDataPresenter.getDataInteractor() != null) {
            viewDataPresenter.getDataInteractor().reset();
        }
        if (viewDataPresenter != null) {
            viewDataPresenter.reset();
        }
    }

    /**
     * The loading state comes from the inner presenter, so it is the same object its
     * showContentView uses.
     */
    public IBaseLoadingState getLoadingStateView() {
        return getViewDataPresenter().getLoadingStateView();
    }
}
