/*
 * Fixes two of BaseListPresenter's type slots, so subclasses choose only the item type OJ, the
 * holder factory VF and the view model VM. The adapter is always a BaseRvAdapter of VM and the
 * data interactor a BaseDataInteractor of OJ, and both constructors only forward their arguments.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public abstract class BaseSimpleListPresenter<OJ,VF extends BaseRvViewHolderFactory,VM extends BaseRvViewModel> extends BaseListPresenter<OJ,VF,VM, BaseRvAdapter<VM>, BaseDataInteractor<OJ>> {

    public BaseSimpleListPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseSimpleListPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity,viewRoot);
    }

}
