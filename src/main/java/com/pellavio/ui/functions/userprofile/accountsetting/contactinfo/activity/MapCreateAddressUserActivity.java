package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.fragment.MapCreateAddressUserFragment;

/**
 * Hosts the map on which the user picks the place of a new address.
 */
public class MapCreateAddressUserActivity extends BaseActivity {

    private MapCreateAddressUserFragment fragment;

    @Override
    protected int layoutId() {
        return R.layout.dn_common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.dn_txt_input_your_address);
        fragment = MapCreateAddressUserFragment.newInstance();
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
        return "Map Create Address User Screen";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dn_menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_menu_done) {
            fragment.createAddress();
        }
        return super.onOptionsItemSelected(item);
    }
}
