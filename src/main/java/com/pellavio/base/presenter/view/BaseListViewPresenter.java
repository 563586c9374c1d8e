/*
 * Fixes the list presenter chain to CloudResponse data and a plain BaseRvAdapter of
 * BaseRvViewModel items, so subclasses supply only the holder factory and the data interactor.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.cloudservice.CloudResponse;

public abstract class BaseListViewPresenter<Response extends CloudResponse, VF extends BaseRvViewHolderFactory, DI extends BaseDataInteractor<Response>>
        extends BaseRLVPresenter<Response, VF, BaseRvAdapter<BaseRvViewModel>, DI> {
    protected static final String TAG = BaseListViewPresenter.class.getName();

    public BaseListViewPresenter(FragmentActivity context) {
        super(context);
    }

    public BaseListViewPresenter(@NonNull FragmentActivity context, View rootView) {
        super(context, rootView);
    }

    public BaseListViewPresenter(@NonNull FragmentActivity context, View rootView, RecyclerView recyclerResourceView) {
        super(context, rootView, recyclerResourceView);
    }

    @Override
    protected BaseRvAdapter<BaseRvViewModel> createAdapter() {
        return new BaseRvAdapter<>(data, holderFactory);
    }
}
