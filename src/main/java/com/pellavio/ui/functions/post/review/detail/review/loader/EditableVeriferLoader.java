/*
 * Asks the cloud service whether a review may be edited, sending the restaurant and review ids
 * held since construction, and returns the answer as a ReviewDetailResponse.
 */
package com.pellavio.ui.functions.post.review.detail.review.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ReviewDetailResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class EditableVeriferLoader extends BaseAsyncTaskResult<ReviewDetailResponse> {

    private String mRestaurantId;
    private String reviewId;

    public EditableVeriferLoader(Activity context, String restaurantId, String reviewId) {
        super(context);
        this.mRestaurantId = restaurantId;
        this.reviewId = reviewId;
    }

    @Override
    protected ReviewDetailResponse doInBackgroundOverride(Object... params) {
        // The restaurant id goes first and the review id second, and the ReviewDetailResponse is
        // returned unmodified. Callers read the result from that object.
        return CloudService.checkReviewEditable(mRestaurantId, reviewId);
    }

}
