/*
 * Hosts UploadDetailFragment in the shared activity layout and passes the intent extras on as the
 * fragment's arguments, so the presenter can read uploadId and headerGroupId. The data setup,
 * loading and screen-name hooks do nothing here.
 */
package com.pellavio.ui.functions.post.review.detail.upload;

import android.os.Bundle;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;

public class UploadDetailScreen extends BaseCompatActivity {

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.TEXT_UPLOAD_PHOTO);
        UploadDetailFragment reviewDetailFragment = new UploadDetailFragment();
        reviewDetailFragment.setArguments(getIntent().getExtras());
        // The container id comes from the com.pellavio.tablenow R class, not the activity's own R.
        replaceFragment(com.pellavio.tablenow.R.id.content, reviewDetailFragment);

    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return null;
    }
}
