/*
 * Extends the photo editing screen for the review flow. When a restaurant is picked (request code
 * 210), it reloads the dish menu for that restaurant and asks the server for a draft review there.
 * If a draft is found, the user gets a two-choice alert: one choice opens the dish tagging menu,
 * and the other returns the photos, restaurant data and draft id to the caller and closes. With no
 * draft, the menu opens straight away. setIntentResult packs this state into the result intent,
 * with the photo list serialised to JSON.
 */
package com.pellavio.ui.functions.post.photoedit;

import android.content.Intent;
import android.text.TextUtils;

import com.pellavio.base.R;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.managers.cloudservice.response.ListUserReviewResponse;
import com.pellavio.common.model.UserReview;
import com.pellavio.ui.functions.post.review.loader.DraftReviewRestaurantLoader;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.google.gson.Gson;

import java.util.List;

public class PhotoReviewEditAcitivity extends PhotoEditActicvity {
    private DraftReviewRestaurantLoader draftReviewRestaurantLoader;
    private String reviewId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 210 is handled here; every other result goes to the
        // parent screen.
        if (resultCode == RESULT_OK && requestCode == 210) {
            initResInforExtras(data.getExtras());

            // The menu presenter gets resId after the returned extras have been applied.
            _suggestMenuPresenter.setResId(resId);
            // With a null callback, checkValidToShow only builds the menu view and starts its
            // first load, and only if the view does not exist yet.
            _suggestMenuPresenter.checkValidToShow(null);
            checkDraftReview();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void checkDraftReview() {
        // Cancels any draft lookup still running, so a result for an earlier restaurant cannot
        // overwrite reviewId.
        UtilFuntions.checkAndCancelTasks(draftReviewRestaurantLoader);
        draftReviewRestaurantLoader = new DraftReviewRestaurantLoader(this) {
            @Override
            protected void onPostExecuteOverride(ListUserReviewResponse listUserReviewResponse) {
                super.onPostExecuteOverride(listUserReviewResponse);
                reviewId = null;
                if (CloudUtils.isResponseValid(listUserReviewResponse)) {
                    List<UserReview> userReviews = listUserReviewResponse.getUserReviews();
                    if (!ValidUtil.isListEmpty(userReviews)) {
                        // Only the first returned review is used. reviewId is cleared above, so an
                        // empty response leaves no draft id from an earlier restaurant.
                        reviewId = userReviews.get(0).getId();
                    }
                }

                if (!TextUtils.isEmpty(reviewId)) {
                    AlertDialogUtils.showAlert(PhotoReviewEditAcitivity.this, FUtils.getString(R.string.TEXT_NOTICE),
                            FUtils.getString(com.pellavio.id.activity.R.string.MSG_LOAD_DRAFT_REVIEW), FUtils.getString(com.pellavio.payment.R.string.L_ACTION_NO),
                            FUtils.getString(com.pellavio.login.R.string.L_ACTION_YES), (dialog, which) -> {
                                dialog.dismiss();
                                // Preselects the dish already tagged on the photo that the pager
                                // is currently showing.
                                _suggestMenuPresenter.setDishId(reviewPhotoPosts.get(viewPager.getCurrentItem()).getDishId());
                                _suggestMenuPresenter.setResId(resId);
                                _suggestMenuPresenter.show(btnTagFood);
                            }, (dialog, which) -> {
                                dialog.dismiss();
                                // The result is set before finish() so the caller receives the
                                // draft reviewId with the photos.
                                setIntentResult();
                                finish();
                            });
                } else {
                    _suggestMenuPresenter.setDishId(reviewPhotoPosts.get(viewPager.getCurrentItem()).getDishId());
                    _suggestMenuPresenter.setResId(resId);
                    _suggestMenuPresenter.show(btnTagFood);
                }
            }
        };
        // The lookup is keyed by the restaurant id just chosen.
        draftReviewRestaurantLoader.execute(resId);
    }

    @Override
    public void setIntentResult() {
        Intent intent = new Intent();
        // Photos travel as one Gson JSON string; reviewId stays null when no draft was found.
        intent.putExtra("reviewphotoposts", new Gson().toJson(reviewPhotoPosts));
        intent.putExtra("resId", resId);
        intent.putExtra("resName", mResName);
        intent.putExtra("resAddress", mResAddress);
        intent.putExtra("resLoc", resLoc);
        intent.putExtra("reviewId", reviewId);
        setResult(RESULT_OK, intent);
    }
}
