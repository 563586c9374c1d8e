/*
 * Hosts a GridPhotoFragment in the content container and hands it the launching intent's extras as
 * its arguments. The data hooks are left empty.
 */
package com.pellavio.ui.functions.post.review.activities;

import android.os.Bundle;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.fragments.GridPhotoFragment;

public class GridPhotoActivity extends BaseCompatActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_grid_photo;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(getString(R.string.TEXT_REVIEWS));
        GridPhotoFragment fragment = new GridPhotoFragment();
        // Arguments are only set when the intent carries extras, so a launch without extras leaves
        // the fragment with none.
        if (getIntent() != null && getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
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
        return "List Photos of Review Screen";
    }
}
