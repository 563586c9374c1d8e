/*
 * Recycler list presenter backed by a BaseExpandableRvAdapter. It builds the adapter over the
 * shared data and holder factory with itself as the expand callback, opens the first group after a
 * reload, and toggles groups by position.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.expandable.BaseExpandableRvAdapter;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.cloudservice.CloudResponse;

public abstract class BaseExpandableLVPresenter<Response extends CloudResponse, VF extends BaseRvViewHolderFactory, DI extends BaseDataInteractor<Response>>
        extends BaseRLVPresenter<Response, VF, BaseExpandableRvAdapter<BaseRvViewModel>, DI> implements
        BaseExpandableRvAdapter.IExpand {

    protected static final String TAG = BaseListViewPresenter.class.getName();

    public BaseExpandableLVPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseExpandableLVPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    public BaseExpandableLVPresenter(@NonNull FragmentActivity activity, View viewRoot, RecyclerView recyclerView) {
        super(activity, viewRoot, recyclerView);
    }

    @Override
    protected BaseExpandableRvAdapter<BaseRvViewModel> createAdapter() {
        // The adapter takes this presenter as its IExpand callback and takes its mode from
        // getAdapterMode, which subclasses can override.
        final BaseExpandableRvAdapter<BaseRvViewModel> adapter = new BaseExpandableRvAdapter<>(data, holderFactory, this);
        adapter.setMode(getAdapterMode());
        return adapter;
    }

    @Override
    protected void finishDataReceived(Response response) {
        // With no data interactor nothing runs, not even the superclass finish step; on a reload
        // the first group is expanded before that step.
        if (getDataInteractor() != null) {
            if (getDataInteractor().isReload()) {
                adapter.expandFirstGroup();
            }
            super.finishDataReceived(response);
        }
    }

    public int getAdapterMode() {
        return 1;
    }

    /**
     * Synchronized on this presenter, so concurrent toggles of the adapter's expanded state run
     * one at a time; returns the adapter's result.
     */
    public synchronized boolean toggleExpandedItems(int itemPosition) {
        return adapter.toggleExpandedItems(itemPosition);
    }
}
