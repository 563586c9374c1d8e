/*
 * Extends the base list screen with a layout that adds a header container above the list and two
 * bottom containers, one docked and one floating. setUpUI runs the parent first, so the list,
 * adapter and state view are ready before the containers are looked up. Each add call inflates a
 * fresh copy of the layout into its container, so repeated calls stack views rather than replace
 * them.
 */
package com.pellavio.ui.fragments;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.common.views.LoadingDataStateView;
import com.pellavio.id.activity.R;

public abstract class BaseListHeaderAndFooterFragment<D> extends BaseListFragment<D> {
    protected LoadingDataStateView loadingDataStateView;
    protected ViewGroup llHeader;
    protected ViewGroup llBottomHolder;
    protected ViewGroup llBottomFloatHolder;

    @Override
    protected int layoutId() {
        return R.layout.base_list_header_and_footer_fragment;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        llHeader = (ViewGroup) findViewId(R.id.llHeader);
        llBottomHolder = (ViewGroup) findViewId(R.id.ll_bottom_holder);
        llBottomFloatHolder = (ViewGroup) findViewId(R.id.ll_bottom_float_holder);
        // Looks up the same id the parent stored in mLoadingDataStateView and registers this
        // fragment as its listener again.
        loadingDataStateView = (LoadingDataStateView) findViewId(R.id.loadingDataStateView);
        loadingDataStateView.setOnDataViewStateListener(this);
    }

    protected void hideHeaderView(){
        llHeader.setVisibility(View.GONE);
    }

    protected void showHeaderView(){
        llHeader.setVisibility(View.VISIBLE);
    }

    protected void addHeaderView(@LayoutRes int layoutId){
        LayoutInflater.from(getContext()).inflate(layoutId, llHeader, true);
    }

    public void addBottomView(@LayoutRes int layoutId){
        LayoutInflater.from(getContext()).inflate(layoutId, llBottomHolder, true);
    }

    public void addBottomFloatView(@LayoutRes int layoutId){
        LayoutInflater.from(getContext()).inflate(layoutId, llBottomFloatHolder, true);
    }
}
