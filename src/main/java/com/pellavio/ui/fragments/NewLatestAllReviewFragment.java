package com.pellavio.ui.fragments;

/**
 * Latest reviews from all users; needs no login.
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
