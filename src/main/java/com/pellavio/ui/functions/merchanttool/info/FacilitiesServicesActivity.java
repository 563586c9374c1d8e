/*
 * Hosts the facilities editing screen. buildActivityIntent puts the restaurant id into the intent,
 * and setUpUI reads it back and places a FacilitiesServicesFragment for that id in the content
 * container. The Done menu item asks that fragment to save its selection. The fragment does all
 * data loading, so loadData here is empty.
 */
package com.pellavio.ui.functions.merchanttool.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.utils.UtilFuntions;

public class FacilitiesServicesActivity extends BaseCompatActivity {
    FacilitiesServicesFragment facilitiesServicesFragment;

    /**
     * Callers should start this screen through this intent, because setUpUI reads the restaurant
     * id only from the EXTRA_RES_ID extra set here.
     */
    public static Intent buildActivityIntent(Activity activity, String resId) {
        Intent in = new Intent(activity, FacilitiesServicesActivity.class);
        in.putExtra(Constants.EXTRA_RES_ID, resId);
        return in;
    }

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity_merchant_tool;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        String resId = getIntent().getStringExtra(Constants.EXTRA_RES_ID);
        facilitiesServicesFragment = FacilitiesServicesFragment.newInstance(resId);
        replaceFragment(com.pellavio.tablenow.R.id.content, facilitiesServicesFragment);
    }

    @Override
    protected int menuId() {
        return com.pellavio.base.R.menu.menu_done;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The null check covers a Done click that arrives before setUpUI has created the fragment,
        // and the event is still passed to the superclass afterward.
        if (item.getItemId() == com.pellavio.base.R.id.item_menu_done && facilitiesServicesFragment != null) {
            facilitiesServicesFragment.requestSave();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setUpData() {
        setTitle(UtilFuntions.getString(R.string.TITLE_FACILITIES_FRAGMENT));
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "Facilities Services";
    }
}
