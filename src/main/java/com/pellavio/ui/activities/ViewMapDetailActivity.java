package com.pellavio.ui.activities;

import android.os.Bundle;

import com.google.gson.Gson;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.Restaurant;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.fragments.ViewMapDetailFragment;

/**
 * A place on the map, titled with its name. Extras: "restaurant" (the place as Gson JSON) and "viewonmap";
 * the map fragment reads the place from its Constants.EXTRA_RES argument.
 */
public class ViewMapDetailActivity extends BaseCompatActivity {

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        args.putString(Constants.EXTRA_RES, getIntent().getStringExtra("restaurant"));
        ViewMapDetailFragment fragment = new ViewMapDetailFragment();
        fragment.setArguments(args);
        replaceFragment(com.pellavio.tablenow.R.id.content, fragment);
        Restaurant restaurant = new Gson().fromJson(getIntent().getStringExtra("restaurant"), Restaurant.class);
        if (restaurant != null) {
            setTitle(restaurant.getName()); // the place's name, not the app's label
        }
    }

    @Override
    protected void setUpData() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String getScreenName() {
        return "View Map Detail";
    }
}
