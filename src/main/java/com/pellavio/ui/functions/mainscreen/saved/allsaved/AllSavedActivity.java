/*
 * Hosts the all-saved list screen as an activity, building an AllSavedPresenter bound to itself
 * and reporting no screen name.
 */
package com.pellavio.ui.functions.mainscreen.saved.allsaved;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseActivity;

public class AllSavedActivity extends BaseActivity<AllSavedPresenter> {

    @Override
    protected String getScreenName() {
        return null;
    }

    @NonNull
    @Override
    public AllSavedPresenter createViewPresenter() {
        return new AllSavedPresenter(this);
    }
}
