package com.pellavio.base;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.view.BaseViewPresenter;

/**
 * Base method for view supports by extending BaseFragment
 */
public interface IBaseView<V extends BaseViewPresenter> {

    /**
     * - Create view presenter
     */
    @NonNull
    V createViewPresenter();
}
