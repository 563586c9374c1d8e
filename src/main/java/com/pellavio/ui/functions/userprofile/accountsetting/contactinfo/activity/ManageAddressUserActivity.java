package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.fragment.ManageAddressUserFragment;

/**
 * Hosts the list of the user's saved addresses; its create action picks a new one on the map.
 */
public class ManageAddressUserActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.dn_common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.dn_txt_manage_address);
        ManageAddressUserFragment fragment = ManageAddressUserFragment.newInstance();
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
        return "Manage Address User Screen";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dn_menu_create, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_menu_create) {
            FoodyAction.openMapCreateAddress(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
