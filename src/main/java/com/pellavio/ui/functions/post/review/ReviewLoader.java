/*
 * Loads review details in the background. Execute needs at least two string parameters, the first
 * two passed to getReviewDetail in order, or reading params[1] throws.
 */
package com.pellavio.ui.functions.post.review;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ReviewDetailResponse;

public class ReviewLoader extends BaseAsyncTask<String, Void, ReviewDetailResponse> {
    public ReviewLoader(Activity activity) {
        super(activity);
    }

    @Override
    protected ReviewDetailResponse doInBackgroundOverride(String[] params) {
        return CloudService.getReviewDetail(params[0], params[1]);
    }
}
