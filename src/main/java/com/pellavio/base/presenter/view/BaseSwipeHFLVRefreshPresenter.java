/*
 * Adds swipe-to-reveal row control to the header/footer refresh presenter. createAdapter builds a
 * BaseRVSwipeAdapter from the data and holder factory of the inner view-data presenter, and each
 * other method passes one swipe operation on to whatever getAdapter() returns. Each of these
 * methods first checks that the adapter is a BaseRVSwipeAdapter, so with a null or different
 * adapter the commands do nothing and the queries return null or false.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.adapter.BaseRVSwipeAdapter;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.cloudservice.CloudResponse;

import java.util.List;

public abstract class BaseSwipeHFLVRefreshPresenter<Response extends CloudResponse,VF extends BaseRvViewHolderFactory,DI extends BaseDataInteractor<Response>> extends BaseHFLVRefreshPresenter<Response,VF,DI> {

    protected static final String TAG = BaseSwipeHFLVRefreshPresenter.class.getName();

    public BaseSwipeHFLVRefreshPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseSwipeHFLVRefreshPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    public BaseRVSwipeAdapter<BaseRvViewModel> createAdapter() {
        // Both arguments are read from getViewDataPresenter(), so that presenter must already
        // exist when the adapter is built.
        return new BaseRVSwipeAdapter<BaseRvViewModel>(getViewDataPresenter().getData(), getViewDataPresenter().getHolderFactory());
    }


    public void openItem(int position) {
        // Class.isInstance returns false for null, so this guard also covers an adapter that has
        // not been created yet; the same guard repeats in every method below.
        if(BaseRVSwipeAdapter.class.isInstance(getAdapter())){
            BaseRVSwipeAdapter baseRVSwipeAdapter = (BaseRVSwipeAdapter) getAdapter();
            baseRVSwipeAdapter.openItem(position);
        }
    }

    public void closeItem(int position) {
        if(BaseRVSwipeAdapter.class.isInstance(getAdapter())){
            BaseRVSwipeAdapter baseRVSwipeAdapter = (BaseRVSwipeAdapter) getAdapter();
            baseRVSwipeAdapter.closeItem(position);
        }
    }

    public void closeAllExcept(SwipeLayout layout) {
        if(BaseRVSwipeAdapter.class.isInstance(getAdapter())){
            BaseRVSwipeAdapter baseRVSwipeAdapter = (BaseRVSwipeAdapter) getAdapter();
            baseRVSwipeAdapter.closeAllExcept(layout);
        }
    }

    public void closeAllItems() {
        if(BaseRVSwipeAdapter.class.isInstance(getAdapter())){
            BaseRVSwipeAdapter baseRVSwipeAdapter = (BaseRVSwipeAdapter) getAdapter();
            baseRVSwipeAdapter.closeAllItems();
        }
    }

    public List<Integer> getOpenItems() {

        // Stays null unless the adapter is a swipe adapter, so callers must handle a null result
        // as well as an empty list.
        List<Integer> openItems = null;
        if(BaseRVSwipeAdapter.class.isInstance(getAdapter())){
            BaseRVSwipeAdapter baseRVSwipeAdapter = (BaseRVSwipeAdapter) getAdapter();
            openItems =  baseRVSwipeAdapter.getOpenItems();
        }
        return openItems;
    }

    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> openLayouts = null;
        if(BaseRVSwipeAdapter.class.isInstance(getAdapter())){
            BaseRVSwipeAdapter baseRVSwipeAdapter = (BaseRVSwipeAdapter) getAdapter();
            openLayouts =  baseRVSwipeAdapter.getOpenLayouts();
        }
        return openLayouts;
    }

    public void removeShownLayouts(SwipeLayout layout){
        if(BaseRVSwipeAdapter.class.isInstance(getAdapter())){
            BaseRVSwipeAdapter baseRVSwipeAdapter = (BaseRVSwipeAdapter) getAdapter();
            baseRVSwipeAdapter.removeShownLayouts(layout);
        }
    }

    public boolean isOpen(int position){
        // Defaults to false, so without a swipe adapter every row reports as closed.
        boolean isOpen = false;
        if(BaseRVSwipeAdapter.class.isInstance(getAdapter())){
            BaseRVSwipeAdapter baseRVSwipeAdapter = (BaseRVSwipeAdapter) getAdapter();
            isOpen =  baseRVSwipeAdapter.isOpen(position);
        }
        return isOpen;
    }

    public Attributes.Mode getMode() {
        // Null here means there is no swipe adapter, not a mode of its own.
        Attributes.Mode mode = null;
        if(BaseRVSwipeAdapter.class.isInstance(getAdapter())){
            BaseRVSwipeAdapter baseRVSwipeAdapter = (BaseRVSwipeAdapter) getAdapter();
            mode =  baseRVSwipeAdapter.getMode();
        }
        return mode;
    }

    public void setMode(Attributes.Mode mode) {
        // A mode set before the adapter exists is dropped rather than kept for later, so call this
        // after the adapter is created.
        if(BaseRVSwipeAdapter.class.isInstance(getAdapter())){
            BaseRVSwipeAdapter baseRVSwipeAdapter = (BaseRVSwipeAdapter) getAdapter();
            baseRVSwipeAdapter.setMode(mode);
        }
    }

}
