/*
 * Sets up the review detail screen for a draft by overriding the factory methods that
 * ReviewDetailFragment calls. The presenter, upload helper and event handler it returns are draft
 * variants, each built from baseIMPL's ids and this fragment's activity, and the latest-comment
 * load is switched off.
 */
package com.pellavio.ui.functions.post.review.detail.review.draft;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pellavio.ui.functions.post.review.detail.review.ReviewDetailFragment;
import com.pellavio.ui.functions.post.review.detail.review.ReviewDetailPresenter;
import com.pellavio.ui.functions.post.review.detail.review.event.ReviewDetailEventImpl;
import com.pellavio.ui.functions.post.uploadtemplate.draftreviewupload.DraftReviewUploadImpl;
import com.pellavio.ui.functions.post.uploadtemplate.reviewupload.ReviewUploadImpl;

public class DraftReviewDetailFragment extends ReviewDetailFragment {

    @NonNull
    @Override
    public ReviewDetailPresenter getReviewDetailPresenter(Bundle bundle) {
        return new DraftReviewDetailPresenter(this,bundle);
    }

    @Override
    @NonNull
    public ReviewUploadImpl getReviewUpload() {
        // The fragment passes itself as the last argument and null for the two middle values.
        return new DraftReviewUploadImpl(baseIMPL.getResId(), null, null, baseIMPL.getId(), getActivity(),DraftReviewDetailFragment.this);
    }

    @NonNull
    @Override
    public ReviewDetailEventImpl getReviewDetailEvent() {
        return new DraftReviewDetailEventImpl(baseIMPL.getId(),this,getActivity());
    }

    /**
     * This override is empty, so no latest-comment request is ever made for a draft.
     */
    @Override
    protected void loadLatestComment(String restaurantID, String reviewID){}
}
