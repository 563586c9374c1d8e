package com.pellavio.ui.activities;

import android.os.Bundle;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;

/**
 * The e-card offer list (sort, type and location tabs of ListECardOfferActivity2) as a screen of
 * its own.
 */
public class ListECardOfferActivity extends BaseCompatActivity {

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.TEXT_ECARD);
        ListECardOfferActivity2 fragment = new ListECardOfferActivity2();
        if (getIntent() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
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
        return "ListECardOfferScreen";
    }
}
