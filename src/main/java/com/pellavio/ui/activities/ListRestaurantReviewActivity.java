package com.pellavio.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;
import com.pellavio.ui.fragments.BaseListReviewFragment;
import com.pellavio.ui.fragments.ListAllReviewFragment;
import com.pellavio.ui.fragments.ListFollowingReviewFragment;
import com.pellavio.ui.fragments.ListMyReviewFragment;

/**
 * Reviews of one restaurant ("resId"). The "scope" extra (a TypeListReview value) picks the list:
 * following, the user's own, or all reviews with the level tabs. All extras go on to the list as
 * its arguments.
 */
public class ListRestaurantReviewActivity extends BaseCompatActivity {

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        String resName = getIntent() != null ? getIntent().getStringExtra("resName") : null;
        if (!TextUtils.isEmpty(resName)) {
            setTitle(resName);
        } else {
            setTitle(R.string.TEXT_REVIEWS);
        }

        String scope = getIntent() != null ? getIntent().getStringExtra("scope") : null;
        BaseListReviewFragment fragment;
        switch (BaseListReviewFragment.TypeListReview.find(scope)) {
            case FOLLOWING:
            case FRIEND:
                fragment = new ListFollowingReviewFragment();
                break;
            case MY_REVIEW:
                fragment = new ListMyReviewFragment();
                break;
            default:
                fragment = new ListAllReviewFragment();
                break;
        }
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
        return "ListRestaurantReviewScreen";
    }
}
