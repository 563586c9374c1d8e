package com.pellavio.base.view.checklist;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.presenter.view.BaseSimpleListPresenter;
import com.pellavio.cloudservice.CloudResponse;

/**
 * List presenter whose rows are check list items; subclasses decide how a click changes the
 * checked rows, and the look of the rows through the factory hooks.
 */
public abstract class BaseCheckListPresenter<Response extends CloudResponse, D, F extends BaseCheckListFactory>
        extends BaseSimpleListPresenter<Response, F, ItemCheckListModel<D>> {

    public BaseCheckListPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseCheckListPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected BaseRvAdapter<ItemCheckListModel<D>> createAdapter() {
        return new BaseRvAdapter<>(getData(), getHolderFactory());
    }

    /**
     * Rows show a switch instead of a check icon.
     */
    protected abstract boolean isSwitchItem();

    /**
     * The check icon; -1 keeps the layout's.
     */
    @DrawableRes
    protected abstract int getIcCheckresourceId();

    protected abstract boolean isShowAvatar();
}
