/*
 * Schedules automatic review updates. Each delayAutoUpdateReview call hands
 * invalidateAutoUpdateReview to a TimeSeekDelay built with 20,000 ms, and that method ends in the
 * listener's invalidateUpdate. onDestroy passes teardown on to the TimeSeekDelay.
 */
package com.pellavio.ui.functions.post.review;

import android.app.Activity;
import android.os.Handler;

import com.pellavio.common.model.Review;
import com.pellavio.ui.functions.post.uploadtemplate.TimeSeekDelay;

public class InvalidateUpdatePresenter {
    private Activity activity;
    private IInvalidateUpdatePresenter iInvalidateUpdatePresenter;
    private final TimeSeekDelay timeSeekDelay;
    private String addressPointer = "";

    public InvalidateUpdatePresenter(Activity activity, IInvalidateUpdatePresenter invalidateUpdatePresenter) {
        this.activity = activity;
        this.iInvalidateUpdatePresenter = invalidateUpdatePresenter;
        final int TIMER_CLEAR_SESSION_SEARCH = 20 * 1000;
        timeSeekDelay = new TimeSeekDelay(TIMER_CLEAR_SESSION_SEARCH, new Handler());
        Review review = invalidateUpdatePresenter.getInvalidateModel();
        // addressPointer holds a string of the review's fields taken once, at construction. It
        // stays empty when the listener returns no model.
        if(review != null){
            addressPointer = review.getAllFieldToString();
        }

    }

    public void invalidateAutoUpdateReview(){
        iInvalidateUpdatePresenter.invalidateUpdate();
    }

    public void delayAutoUpdateReview() {

        timeSeekDelay.delay(this::invalidateAutoUpdateReview);
    }


    public interface IInvalidateUpdatePresenter {

        void invalidateUpdate();

        Review getInvalidateModel();
    }

    public void onDestroy() {
        timeSeekDelay.onDestroy();
    }
}
