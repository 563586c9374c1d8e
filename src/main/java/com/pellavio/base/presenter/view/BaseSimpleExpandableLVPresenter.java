/*
 * Base for expandable list presenters that fixes the data interactor to a plain BaseDataInteractor
 * over the response type. Subclasses choose the response and view-holder factory and implement the
 * expand callbacks of BaseExpandableRvAdapter.IExpand.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.expandable.BaseExpandableRvAdapter;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.cloudservice.CloudResponse;

@SuppressWarnings("ALL")
public abstract class BaseSimpleExpandableLVPresenter<Response extends CloudResponse, VF extends BaseRvViewHolderFactory>
        extends BaseExpandableLVPresenter<Response, VF, BaseDataInteractor<Response>>
        implements BaseExpandableRvAdapter.IExpand {

    public BaseSimpleExpandableLVPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseSimpleExpandableLVPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    /**
     * Logging tag that uses the fully qualified class name.
     */
    protected static final String TAG = BaseSimpleExpandableLVPresenter.class.getName();
}
