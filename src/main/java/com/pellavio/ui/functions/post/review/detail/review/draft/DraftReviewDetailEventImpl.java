/*
 * Draft-review variant of the review detail event handler: it passes construction straight through
 * to ReviewDetailEventImpl and overrides openVideo and openPhoto with empty bodies, so tapping
 * media in a draft opens nothing.
 */
package com.pellavio.ui.functions.post.review.detail.review.draft;

import android.app.Activity;

import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Video;
import com.pellavio.ui.functions.post.review.detail.review.ReviewDetailView;
import com.pellavio.ui.functions.post.review.detail.review.event.ReviewDetailEventImpl;

public class DraftReviewDetailEventImpl extends ReviewDetailEventImpl {

    public DraftReviewDetailEventImpl(String id, ReviewDetailView iMPL,Activity activity) {
        super(id, iMPL,activity);
    }

    @Override
    public void openVideo(Video video) {
    }

    @Override
    public void openPhoto(Photo photo) {
    }
}
