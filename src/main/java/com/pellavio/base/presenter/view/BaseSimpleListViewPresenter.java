/*
 * Narrows BaseListViewPresenter so its data interactor is always a plain BaseDataInteractor over
 * the same Response type, leaving subclasses to pick only the response and holder factory types;
 * the constructors only forward their arguments.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.cloudservice.CloudResponse;

public abstract class BaseSimpleListViewPresenter<Response extends CloudResponse,
        VF extends BaseRvViewHolderFactory>
        extends BaseListViewPresenter<Response,VF, BaseDataInteractor<Response> >{

    public BaseSimpleListViewPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseSimpleListViewPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }
}
