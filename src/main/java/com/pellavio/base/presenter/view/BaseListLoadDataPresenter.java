/*
 * Fixes the generic data-loading presenter to a BaseListViewPresenter and an adapter of
 * BaseRvViewModel items, leaving only the response, holder-factory and interactor types open. It
 * adds no behaviour beyond passing its constructor arguments up.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.cloudservice.CloudResponse;

public abstract class BaseListLoadDataPresenter<Response extends CloudResponse, VF extends BaseRvViewHolderFactory, DI extends BaseDataInteractor<Response>>
        extends BaseRLVLoadDataPresenter<BaseListViewPresenter<Response, VF, DI>, Response, VF, BaseRvAdapter<BaseRvViewModel>, DI> {
    /**
     * Fully qualified class name, visible to subclasses.
     */
    protected static final String TAG = BaseListLoadDataPresenter.class.getName();

    public BaseListLoadDataPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseListLoadDataPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

}
