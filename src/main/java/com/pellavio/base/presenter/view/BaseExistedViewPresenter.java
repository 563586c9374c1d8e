/*
 * Presenter over a view root passed in at construction: layoutId returns 0 and initEvents does
 * nothing, so subclasses work on that existing view.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public abstract class BaseExistedViewPresenter extends BaseViewPresenter {

    public BaseExistedViewPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected int layoutId() {
        return 0;
    }

    @Override
    protected void initEvents() {

    }

}
