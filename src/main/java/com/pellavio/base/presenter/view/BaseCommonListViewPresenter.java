/*
 * List presenter fixed to plain CloudResponse data and a BaseDataInteractor of that type, leaving
 * only the view holder factory type open.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.cloudservice.CloudResponse;

public abstract class BaseCommonListViewPresenter<VF extends BaseRvViewHolderFactory> extends
        BaseListViewPresenter<CloudResponse, VF, BaseDataInteractor<CloudResponse>> {

    public BaseCommonListViewPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseCommonListViewPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    /**
     * Success responses are ignored by default; override to act on the received CloudResponse.
     */
    @Override
    protected void handleSuccessDataReceived(CloudResponse data) {

    }

}
