/*
 * Adds a header container and two bottom containers, one fixed and one floating, to the list
 * screen using its own layout. setUpUI lets the parent build the list first and then looks the
 * containers up. The add methods inflate a layout resource straight into one container, so they
 * must run after setUpUI.
 */
package com.pellavio.deliverynow.common.ui.fragments;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;

@Deprecated
public abstract class BaseListHeaderAndFooterFragment<Response extends DNBaseResponse>
        extends BaseListFragment<Response> {

    protected ViewGroup llHeader;
    protected ViewGroup llBottomHolder;
    protected ViewGroup llBottomFloatHolder;

    @Override
    protected int layoutId() {
        return R.layout.dn_base_list_header_and_footer_fragment;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        super.setUpUI(savedInstanceState);
        llHeader = (ViewGroup) findViewId(R.id.llHeader);
        llBottomHolder = (ViewGroup) findViewId(R.id.ll_bottom_holder);
        llBottomFloatHolder = (ViewGroup) findViewId(R.id.ll_bottom_float_holder);
    }

    protected void addHeaderView(@LayoutRes int layoutId) {
        // attachToRoot is true, so each call appends another inflated view; calling it twice adds
        // two headers.
        LayoutInflater.from(getContext()).inflate(layoutId, llHeader, true);
    }

    public void addBottomView(@LayoutRes int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, llBottomHolder, true);
    }

    public void addBottomFloatView(@LayoutRes int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, llBottomFloatHolder, true);
    }
}
