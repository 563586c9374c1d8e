package com.pellavio.ui.functions.collection.detailcollection;

import android.os.Bundle;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;

/**
 * Shows one collection of places. The caller's extras (Constants.EXTRA_COLLECTION_ID, and
 * Constants.EXTRA_COLLECTION_POSITION when opened from a list) are the arguments of the detail
 * fragment.
 */
public class DetailCollectionActivity extends BaseCompatActivity {

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.TITLE_COLLECTION);
        WrapperDetailCollectionFragment fragment = WrapperDetailCollectionFragment.newInstance();
        fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        // The container id comes from a different module's R class, so it must match the id in
        // common_layout_activity.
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
        return "Collection Detail";
    }
}
