package com.pellavio.ui.activities;

import android.os.Bundle;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;

/**
 * The list of e-card offers as a screen of its own: it hosts ListECardOfferActivity2 (the list
 * fragment that the home screen also shows in a tab).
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
        fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        replaceFragment(com.pellavio.tablenow.R.id.content, fragment);
    }

    @Override
    protected void setUpData() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String getScreenName() {
        return "List ECard Offer";
    }
}
