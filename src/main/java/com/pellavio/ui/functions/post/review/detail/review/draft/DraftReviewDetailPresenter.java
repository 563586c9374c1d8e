/*
 * Presenter that fetches a draft review's detail through DraftReviewDetailLoader and reuses the
 * inherited id and reviewDetailCalback, so the result is handled exactly as in
 * ReviewDetailPresenter.
 */
package com.pellavio.ui.functions.post.review.detail.review.draft;

import android.os.Bundle;

import com.pellavio.ui.functions.post.review.detail.review.ReviewDetailPresenter;
import com.pellavio.ui.functions.post.review.detail.review.ReviewDetailView;
import com.pellavio.ui.functions.post.review.detail.review.draft.loader.DraftReviewDetailLoader;
import com.pellavio.utils.UtilFuntions;

public class DraftReviewDetailPresenter extends ReviewDetailPresenter {

    private DraftReviewDetailLoader mDrafReviewDetailLoader;

    public DraftReviewDetailPresenter(ReviewDetailView reviewDetailFragment, Bundle bundle) {
        super(reviewDetailFragment, bundle);
    }

    @Override
    public void onRequestData() {
        // The earlier loader goes to checkAndCancelTasks before the field is overwritten, because
        // a repeated request would otherwise leave it unreachable.
        UtilFuntions.checkAndCancelTasks(mDrafReviewDetailLoader);
        mDrafReviewDetailLoader = new DraftReviewDetailLoader(getActivity(), id);
        mDrafReviewDetailLoader.setCallBack(reviewDetailCalback);
        mDrafReviewDetailLoader.executeTaskMultiMode();
    }
}
