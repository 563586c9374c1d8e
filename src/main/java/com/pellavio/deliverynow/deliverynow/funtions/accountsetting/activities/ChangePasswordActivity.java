package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.ChangePasswordFragment;

/**
 * Changes the user's password.
 */
public class ChangePasswordActivity extends BaseActivity {
    private ChangePasswordFragment fragment;

    @Override
    protected int layoutId() {
        return R.layout.dn_common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.dn_LABEL_PASSWORD);
        fragment = ChangePasswordFragment.newInstance();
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dn_menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save sends the form (nothing else called the fragment's changePassword).
        if (item.getItemId() == R.id.item_menu_save) {
            fragment.changePassword();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getScreenName() {
        return "Change Password Screen";
    }
}
