/*
 * A screen that reads a restaurant id from its launch intent and hands it to a
 * DetailOfferTablePresenter.
 */
package com.pellavio.tablenow.functions.detailresbooking;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.tablenow.constants.Constants;

public class DetailOfferTableActivity extends BaseActivity<BaseViewPresenter> {
    public String TAG = DetailOfferTableActivity.class.getName();

    private String resId;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void setUpData() {
        // resId stays null when there is no intent or no such extra.
        if (getIntent() != null) {
            resId = getIntent().getStringExtra(Constants.EXTRA_RES_ID);
        }
    }

    @Override
    @NonNull
    public BaseViewPresenter createViewPresenter() {
        // Passes resId as it stands when this is called, so the presenter gets null if setUpData
        // has not set it.
        return new DetailOfferTablePresenter(this, resId);
    }
}
