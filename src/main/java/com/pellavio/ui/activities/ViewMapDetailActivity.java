package com.pellavio.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.Restaurant;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.fragments.ViewMapDetailFragment;

/**
 * Shows one restaurant on the map. The restaurant comes as Gson JSON in the "restaurant" extra
 * and goes on to ViewMapDetailFragment under Constants.EXTRA_RES.
 */
public class ViewMapDetailActivity extends BaseCompatActivity {

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        String json = getIntent() != null ? getIntent().getStringExtra("restaurant") : null;
        if (!TextUtils.isEmpty(json)) {
            Restaurant restaurant = new Gson().fromJson(json, Restaurant.class);
            if (restaurant != null) {
                setTitle(restaurant.getName());
            }
        }

        ViewMapDetailFragment fragment = new ViewMapDetailFragment();
        Bundle args = getIntent() != null && getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        args.putString(Constants.EXTRA_RES, json);
        fragment.setArguments(args);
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
        return "ViewMapDetailScreen";
    }
}
