package com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments;

import android.view.View;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.common.base.fragment.BaseHeaderFooterFragment;

/**
 * Told when a header or footer view added to a list screen has been inflated. It is handed to
 * addHeaderView of the header/footer fragments and presenters, whose initView it passes on here.
 */
public interface HeaderFooterListener extends BaseHeaderFooterFragment.InitViewInterface,
        BaseHFCommonPresenter.InitViewInterface {

    void onLoadUIFinish(View view);

    @Override
    default void initView(View view) {
        onLoadUIFinish(view);
    }
}
