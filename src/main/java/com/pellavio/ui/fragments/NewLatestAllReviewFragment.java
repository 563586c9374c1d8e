package com.pellavio.ui.fragments;

/**
 * The latest reviews of everyone (the "all" tab of the latest reviews); no sign-in needed. It
 * loads the first time its tab is shown.
 */
public class NewLatestAllReviewFragment extends BaseLatestReviewFragment {

    @Override
    protected TypeListReview getTypeListReview() {
        return TypeListReview.ALL;
    }

    @Override
    public void onTabVisible() {
        if (mData.isEmpty()) {
            loadData();
        }
    }
}
