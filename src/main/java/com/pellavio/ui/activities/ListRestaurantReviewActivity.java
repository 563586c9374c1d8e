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
 * The reviews of one place. Extras: "resId" (required), "resName", "resAddress", "totalReview"
 * and "scope" (a BaseListReviewFragment.TypeListReview value: "following", "me", otherwise all
 * reviews); they are handed to the list fragment as its arguments.
 */
public class ListRestaurantReviewActivity extends BaseCompatActivity {

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String resName = extras.getString("resName");
        if (!TextUtils.isEmpty(resName)) {
            setTitle(resName);
        } else {
            setTitle(R.string.REVIEW);
        }
        BaseListReviewFragment fragment;
        switch (BaseListReviewFragment.TypeListReview.find(extras.getString("scope"))) {
            case FOLLOWING:
                fragment = new ListFollowingReviewFragment();
                break;
            case MY_REVIEW:
                fragment = new ListMyReviewFragment();
                break;
            default:
                fragment = new ListAllReviewFragment();
                break;
        }
        fragment.setArguments(extras);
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
        return "List Restaurant Review";
    }
}
