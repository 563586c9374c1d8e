/*
 * Gives the RecyclerView list presenter a swipe-capable adapter, still typed as BaseRvAdapter,
 * built from the inherited data and holderFactory fields.
 */
package com.pellavio.base.presenter.view;

import android.support.v4.app.FragmentActivity;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.adapter.BaseRVSwipeAdapter;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.cloudservice.CloudResponse;

public abstract class BaseSwipeListViewPresenter<Response extends CloudResponse,VF extends BaseRvViewHolderFactory,DI extends BaseDataInteractor<Response>>
        extends BaseRLVPresenter<Response,VF,BaseRvAdapter<BaseRvViewModel>,DI> {

    protected static final String TAG = BaseSwipeListViewPresenter.class.getName();

    public BaseSwipeListViewPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected BaseRvAdapter<BaseRvViewModel> createAdapter() {
        return new BaseRVSwipeAdapter<BaseRvViewModel>(data, holderFactory);
    }

    /**
     * Casts the adapter field without a type check, so createAdapter must already have run and
     * returned a BaseRVSwipeAdapter; a subclass that overrides createAdapter with another adapter
     * type gets a ClassCastException here.
     */
    public void closeAllSwipeOpenItems()
    {
        ((BaseRVSwipeAdapter<BaseRvViewModel>)adapter).closeAllItems();
    }

}
