/*
 * Base for single-type lists that show SimpleViewModel items with the shared item layout.
 * Subclasses supply the data and list behavior through BaseSimpleListPresenter. This class only
 * fixes which adapter, holder factory and row layout are used.
 */
package com.pellavio.common.presenter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.R;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.viewfactory.SimpleHolderFactory;
import com.pellavio.base.listview.viewmodel.SimpleViewModel;
import com.pellavio.base.presenter.view.BaseSimpleListPresenter;

public abstract class SimpleListPresenter<D> extends
        BaseSimpleListPresenter<Object, SimpleHolderFactory, SimpleViewModel<D>> {

    public SimpleListPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    @NonNull
    protected BaseRvAdapter<SimpleViewModel<D>> createAdapter() {
        // The adapter gets the presenter's data list and holder factory, so the factory has to be
        // available through getHolderFactory before the adapter is created.
        return new BaseRvAdapter<SimpleViewModel<D>>(getData(), getHolderFactory());
    }

    @Override
    @NonNull
    protected SimpleHolderFactory createHolderFactory() {
        // The factory takes its orientation and row layout from the presenter hooks, so overriding
        // getItemLayoutResource also changes the rows that are created here.
        return new SimpleHolderFactory(getActivity(), isLayoutHorizontal(), getItemLayoutResource());
    }

    @Override
    protected int getItemLayoutResource() {
        // Default row layout, which subclasses can override to change how each item looks.
        return R.layout.simple_common_listview_item_layout;
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

}
