/*
 * View presenter tied to a data type D and its interactor, with empty data handlers so subclasses
 * override only the callbacks they use.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;

public abstract class BaseCommonViewDIPresenter<D, DI extends BaseDataInteractor<D>> extends BaseViewPresenter implements IBaseCommonViewPresenter<D, DI> {

    public BaseCommonViewDIPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseCommonViewDIPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    public void handleDataReceived(D data) {

    }

    /**
     * Empty by default; a separate hook for the first data received.
     */
    public void handleFirstDataReceived(D data) {

    }
}
