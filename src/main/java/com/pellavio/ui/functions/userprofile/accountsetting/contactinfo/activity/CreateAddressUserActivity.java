package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.fragment.CreateAddressUserFragment;

/**
 * Hosts the creation of an address; the map snapshot path comes under Constants.EXTRA_PATH and
 * the result goes back with the new address.
 */
public class CreateAddressUserActivity extends BaseActivity {

    private CreateAddressUserFragment fragment;

    @Override
    protected int layoutId() {
        return R.layout.dn_common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.dn_txt_input_your_address);
        fragment = CreateAddressUserFragment.newInstance();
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
        return "Create Address User Screen";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dn_menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_menu_save) {
            fragment.createAddress();
        }
        return super.onOptionsItemSelected(item);
    }
}
