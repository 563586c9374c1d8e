package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.fragment.EditAddressUserFragment;

/**
 * Hosts the editing of one saved address, given under Constants.EXTRA_DELIVERY_ADDRESS.
 */
public class EditAddressUserActivity extends BaseActivity {

    private EditAddressUserFragment fragment;

    @Override
    protected int layoutId() {
        return R.layout.dn_common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.dn_txt_address);
        fragment = EditAddressUserFragment.newInstance();
        // The caller's extras are the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(R.id.content, fragment);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "Edit Address User Screen";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dn_menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_menu_save) {
            fragment.editAddress();
        }
        return super.onOptionsItemSelected(item);
    }
}
