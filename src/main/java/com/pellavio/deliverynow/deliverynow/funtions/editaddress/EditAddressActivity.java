package com.pellavio.deliverynow.deliverynow.funtions.editaddress;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;

/**
 * Edits a delivery address; the address and the edit flag come as extras and go to the fragment,
 * and SAVE sends the edit.
 */
public class EditAddressActivity extends BaseActivity {

    private EditAddressFragment fragment;

    @Override
    protected int layoutId() {
        return R.layout.dn_common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.dn_txt_address);
        fragment = EditAddressFragment.newInstance();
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
        return "Edit Address Screen";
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
