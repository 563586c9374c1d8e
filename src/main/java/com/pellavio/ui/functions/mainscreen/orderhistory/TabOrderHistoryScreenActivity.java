/*
 * Full-screen activity that shows the order history tabs, using UserOrderHistoryPresenter as its
 * view presenter, and reports no screen name.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseActivity;

public class TabOrderHistoryScreenActivity extends BaseActivity<UserOrderHistoryPresenter> {

    @NonNull
    @Override
    public UserOrderHistoryPresenter createViewPresenter() {
        return new UserOrderHistoryPresenter(this);
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}
