/*
 * Holds the data interactor for a presenter that loads one kind of data D, and lets an outer
 * presenter plug in a loading-state view and a view-state listener. setUpDefault asks
 * createDataInteractor for the interactor, loadData then calls onRequestData on it, and result
 * listeners are attached to it through addOnDataResultListener. Many view-state and list hooks are
 * left empty here, and showContentView reaches the screen only once setLoadingStateView has
 * supplied a target.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.data.interactor.OnDataResultListener;
import com.pellavio.common.view.loaddataviewstate.IBaseLoadingState;
import com.pellavio.common.view.loaddataviewstate.OnLoadDataViewStateListener;
import com.pellavio.utils.FLog;

public abstract class BaseViewDIPresenter<D, DI extends BaseDataInteractor<D>>  extends BaseCommonViewDIPresenter<D,DI>
{
    /**
     * Set only through setLoadingStateView; while it is null, showContentView does nothing.
     */
    private IBaseLoadingState loadingStateView;
    private OnLoadDataViewStateListener loadDataViewStateListener;
    /**
     * Still null after setUpDefault unless createDataInteractor is overridden or setDataInteractor
     * is called.
     */
    @Nullable
    protected DI dataInteractor;
    protected boolean showItemLoadingDataViewState;

    public BaseViewDIPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseViewDIPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }
    public boolean isShowItemLoadingDataViewState() {
        return showItemLoadingDataViewState;
    }

    public void setShowItemLoadingDataViewState(boolean showItemLoadingDataViewState) {
        this.showItemLoadingDataViewState = showItemLoadingDataViewState;
    }

    @Override
    protected void setUpDefault() {
        super.setUpDefault();

        // Replaces any interactor already stored, including one given to setDataInteractor before
        // this ran.
        dataInteractor = createDataInteractor();
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void loadData() {
        super.loadData();
        FLog.d(TAG, "loadData()");
        // Without an interactor, loadData runs only the parent's work and requests nothing.
        if(dataInteractor != null) {
            dataInteractor.onRequestData();
        }
    }


    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void reset() {
    }

    @Override
    public void resetEndlessListener() {

    }


    @Override
    public void scrollToTop() {
    }

    /**
     * Null means this presenter declares no swipe-refresh views.
     */
    public int[] getSwipeRefreshViewId(){
        return null;
    }

    // delegates to the loading state view, if one is set
    @Override
    public void showContentView() {
        if (loadingStateView != null) {
            loadingStateView.showContentView();
        }
    }


    @Override
    public void hideViewState() {

    }

    @Override
    public void showViewState() {
    }


    @Override
    public void destroy() {
        super.destroy();
        // Teardown errors are printed and swallowed, so a failure in the task manager does not
        // escape destroy.
        try {
            if (getTaskManager() != null) {
                getTaskManager().destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public IBaseLoadingState getLoadingStateView() {
        return loadingStateView;
    }

    public void setLoadingStateView(IBaseLoadingState loadingStateView) {
        this.loadingStateView = loadingStateView;
    }

    public OnLoadDataViewStateListener getLoadDataViewStateListener() {
        return loadDataViewStateListener;
    }

    public void setLoadDataViewStateListener(OnLoadDataViewStateListener loadDataViewStateListener) {
        this.loadDataViewStateListener = loadDataViewStateListener;
    }

    public void addOnDataResultListener(OnDataResultListener onDataResultListener) {
        // The listener goes to the interactor held right now; if there is none it is dropped, and
        // a later setDataInteractor does not carry it over.
        if (dataInteractor != null) {
            dataInteractor.addOnDataResultListener(onDataResultListener);
        }
    }

    @Override
    @Nullable
    public DI getDataInteractor() {
        return dataInteractor;
    }

    @Override
    public void setDataInteractor(DI dataInteractor) {
        this.dataInteractor = dataInteractor;
    }

    @Override
    @Nullable
    public DI createDataInteractor() {
        return null;
    }
}
