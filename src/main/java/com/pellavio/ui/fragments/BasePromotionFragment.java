/*
 * Base for promotion tabs. Its lifecycle hooks and performRefresh are all empty, so an extending
 * tab does nothing on create, result, destroy or refresh unless it overrides them.
 */
package com.pellavio.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * base promotion tab fragment
 */
public class BasePromotionFragment extends com.pellavio.vn.activity.BaseFragment {

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroyFragment() {

    }

    /**
     * listener when click refresh event
     */
    public void performRefresh() {

    }

}
