/*
 * Activity host for the saved screen. It builds a UserSavedScreenPresenter bound to itself and
 * reports no screen name by returning null.
 */
package com.pellavio.ui.functions.mainscreen.saved;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseActivity;

public class SavedScreenActivity extends BaseActivity<UserSavedScreenPresenter> {

    @Override
    @NonNull
    public UserSavedScreenPresenter createViewPresenter() {
        UserSavedScreenPresenter presenter = new UserSavedScreenPresenter(this);
        return presenter;
    }


    @Override
    protected String getScreenName() {
        return null;
    }
}
