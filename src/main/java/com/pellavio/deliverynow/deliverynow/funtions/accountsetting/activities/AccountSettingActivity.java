package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.activities;

import android.os.Bundle;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.AccountSettingFragment;

/**
 * The user's account settings.
 */
public class AccountSettingActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.dn_common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.dn_TEXT_ACCOUNT_SETTING);
        AccountSettingFragment fragment = AccountSettingFragment.newInstance();
        if (getIntent() != null && getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "Account Setting Screen";
    }
}
