package com.pellavio.common.base.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

/**
 * Base of the presenters behind the list fragments. The fragment hands over itself and its
 * activity when it attaches the presenter.
 */
public abstract class BaseFragmentPresenter implements IBaseFragmentPresenter {
    protected FragmentActivity activity;
    protected IBaseFragmentView baseView;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public IBaseFragmentView getBaseFragmentView() {
        return baseView;
    }

    public void setBaseFragmentView(IBaseFragmentView baseFragmentView) {
        this.baseView = baseFragmentView;
    }

    /**
     * Items need no extra request unless a presenter says otherwise.
     */
    @Override
    public void mappingSpecialRequestData(BaseRvViewModel item) {
    }
}
