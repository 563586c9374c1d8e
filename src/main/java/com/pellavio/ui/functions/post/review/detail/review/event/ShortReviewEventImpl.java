/*
 * Drives a short list of other reviews of one restaurant, leaving out the review being viewed.
 * onRequestData loads reviews for resId with the count "3" while excluding exceptReviewId, and
 * passes a non-empty list to iShortReviewView.onDataReviews. Opening a review is left to the view.
 * A translation updates the given model and then asks the view to redraw. Action-bar handling and
 * FoodyEvent delivery go to a UserActionActionBarHolerEventImpl built in the constructor with the
 * same view.
 */
package com.pellavio.ui.functions.post.review.detail.review.event;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantReviewResponse;
import com.pellavio.common.model.ListReview;
import com.pellavio.common.model.Review;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.ui.functions.post.review.detail.event.UserActionActionBarHolerEvent;
import com.pellavio.ui.functions.post.review.detail.event.UserActionActionBarHolerEventImpl;
import com.pellavio.ui.functions.post.review.detail.review.loader.ListReviewFromRestaurantLoader;
import com.pellavio.ui.functions.post.review.detail.review.model.ShortReviewModel;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.utils.translate.google.Tranlate;
import com.pellavio.utils.translate.google.Translations;

public class ShortReviewEventImpl implements ShortReviewEvent {

    private String resId;
    private String exceptReviewId;
    private IShortReviewView iShortReviewView;
    private Activity activity;
    private UserActionActionBarHolerEventImpl userActionActionBarHolerEvent;
    private ListReviewFromRestaurantLoader mListReviewFromRestaurantLoader;
    private Tranlate.Translator translator;

    public ShortReviewEventImpl(Activity activity, String resId, IShortReviewView iReviewListView, String exceptReviewId) {
        this.activity = activity;
        this.resId = resId;
        this.iShortReviewView = iReviewListView;
        this.exceptReviewId = exceptReviewId;
        // It is built once with the same view, so getReviewActionBarEvent and onFoodyEvent both
        // reach this single instance.
        userActionActionBarHolerEvent = new UserActionActionBarHolerEventImpl(activity, iReviewListView);
    }

    @Override
    public UserActionActionBarHolerEvent getReviewActionBarEvent() {
        return userActionActionBarHolerEvent;
    }

    @Override
    public void onRequestData() {
        UtilFuntions.checkAndCancelTasks(mListReviewFromRestaurantLoader);
        // The three nulls and "3" are positional loader arguments. The excluded review id is set
        // separately before the loader starts.
        mListReviewFromRestaurantLoader = new ListReviewFromRestaurantLoader(activity, resId, null, null, null, "3");
        mListReviewFromRestaurantLoader.setExceptId(exceptReviewId);
        mListReviewFromRestaurantLoader.setCallBack(callBack);
        mListReviewFromRestaurantLoader.executeTaskMultiMode();
    }

    @Override
    public void setExceptReviewId(String reviewId) {
        // New ids from setExceptReviewId or setResId take effect only on the next onRequestData.
        this.exceptReviewId = reviewId;
    }

    @Override
    public void setResId(String resId) {
        this.resId = resId;
    }

    @Override
    public void openReviewDetail(ShortReviewModel data) {
        // Passes the model's underlying Review to the view.
        iShortReviewView.openReview(data.getData());
    }

    @Override
    public void onTranslate(final ShortReviewModel data, String oldWord, String translateTo) {
        UtilFuntions.checkAndCancelTasks(translator);
        translator = new Tranlate.Translator(this.activity, oldWord, translateTo, null);
        translator.setCallBack(new OnAsyncTaskCallBack<Translations>() {
            @Override
            public void onPostExecute(Translations result) {
                // A failed translation still triggers onNotifyData, so the list redraws with the
                // original text.
                if (result != null && data != null) {
                    data.setTranslations(result);
                }
                iShortReviewView.onNotifyData();
            }
        });
        translator.executeTaskMultiMode();
    }

    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        userActionActionBarHolerEvent.onFoodyEvent(foodyEvent);
    }

    private OnAsyncTaskCallBack<ListRestaurantReviewResponse> callBack = new OnAsyncTaskCallBack<ListRestaurantReviewResponse>() {
        @Override
        public void onPostExecute(ListRestaurantReviewResponse response) {
            if (UtilFuntions.isValidResponse(response)) {
                ListReview<Review> restaurantReviews = response.getReviews();
                // An invalid response or an empty list leaves the view untouched: onDataReviews is
                // never called with an empty list, and no error is shown.
                if (!ValidUtil.isListEmpty(restaurantReviews)) {
                    iShortReviewView.onDataReviews(restaurantReviews);
                }
            }
        }
    };
}
