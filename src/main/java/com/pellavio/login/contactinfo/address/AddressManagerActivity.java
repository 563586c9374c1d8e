package com.pellavio.login.contactinfo.address;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.base.BaseActivity;
import com.pellavio.login.R;
import com.pellavio.utils.FUtils;

/**
 * Full list of the user's contact entries, opened from the "show more" row of the short list.
 */
public class AddressManagerActivity extends BaseActivity<AddressManagerPresenter> {

    @Override
    @NonNull
    public AddressManagerPresenter createViewPresenter() {
        return new AddressManagerPresenter(this, this);
    }

    @Override
    protected String getScreenName() {
        return "Address Manager Screen";
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.txt_phone_manager);
    }

    /**
     * Open to the presenter, which sets up the app bar it adds as its header.
     */
    @Override
    public void initActivityHeaderUI(View view) {
        super.initActivityHeaderUI(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reloads after returning from the detail screen, where an entry may have changed
        viewPresenter.refresh();
    }
}
