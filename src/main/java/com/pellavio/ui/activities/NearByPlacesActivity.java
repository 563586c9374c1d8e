/*
 * Shows nearby places on a screen whose content is a NearByPlacesFragment, titled with the nearby
 * string and logged under its own screen name.
 */
package com.pellavio.ui.activities;

import android.os.Bundle;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;
import com.pellavio.ui.fragments.NearByPlacesFragment;

public class NearByPlacesActivity extends BaseCompatActivity {
    @Override
    protected int layoutId() {
        return R.layout.activity_near_by_places;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.NEAR_TXT_TITLE);

        NearByPlacesFragment nearByPlacesFragment = new NearByPlacesFragment();

        // The launching intent's extras become the fragment's arguments unchanged, so callers
        // configure the fragment through those extras.
        if (getIntent() != null)
            nearByPlacesFragment.setArguments(getIntent().getExtras());

        replaceFragment(com.pellavio.tablenow.R.id.content, nearByPlacesFragment);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "NearByPlacesScreen";
    }
}
