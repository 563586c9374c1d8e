/*
 * Handles the actions on the microsite's short review list: loading the top reviews, and liking,
 * commenting on, sharing and translating a review. loadTopReview fills the reviews list that
 * onLike later searches. Translation and top-review results always end in notifyData(200) to
 * redraw. A like is applied to the review at once and then sent by a loader whose ILikeAction
 * undoes the change if the request fails. Each loader kind keeps a single task, and the previous
 * one is cancelled before a new one starts.
 */
package com.pellavio.ui.functions.microsite.impl;

import android.app.Activity;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantReviewResponse;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.Review;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.microsite.adapter.microseparate.ShortReview;
import com.pellavio.ui.functions.microsite.impl.face.IShortReview;
import com.pellavio.ui.functions.userprofile.fragment.ActivityFragment;
import com.pellavio.ui.functions.userprofile.fragment.activity.loader.UserprofileActivityLikeLoader;
import com.pellavio.ui.tasks.TopReviewLoader;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.translate.google.Tranlate;
import com.pellavio.utils.translate.google.Translations;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.List;

public class ShortReviewImpl implements IShortReview {
    public ShortReviewImpl(MicrositeImpl microsite) {
        this.imicrosite = microsite;
    }

    private MicrositeImpl imicrosite;

    @Override
    public void onLike(Review mReview) {
        if (FoodyAction.checkLogin(imicrosite.getActivity())) {
            // An unfinished like request is cancelled first, so only the latest tap is sent and
            // can be reverted.
            UtilFuntions.checkAndCancelTasks(mUserprofileActivityLikeLoader);
            // Optimistic toggle: the flag flips and the count follows it before the server
            // answers. For example, an unliked review with 5 likes becomes liked with 6.
            mReview.setUserLike(mReview.isUserLike() ? false : true);
            if (mReview.isUserLike()) {
                mReview.setLikeCount(mReview.getLikeCount() + 1);
            } else {
                mReview.setLikeCount(mReview.getLikeCount() - 1);
            }

            // Redraw now so the toggle shows without waiting for the request.
            imicrosite.notifyData(200);

            // The loader is given the new like state, so the server receives the state the user
            // now sees.
            mUserprofileActivityLikeLoader = new UserprofileActivityLikeLoader(imicrosite.getActivity(),
                    "review", mReview.getId(), mReview.isUserLike(), imicrosite.getResId());
            // The position is looked up in the loaded list; the revert uses the tapped review itself.
            // This needs loadTopReview to have filled reviews.
            likedReview = mReview;
            iLikeAction.setPos(reviews.indexOf(mReview));
            mUserprofileActivityLikeLoader.setiLikeAction(iLikeAction);

            mUserprofileActivityLikeLoader.execute();
        }
    }

    @Override
    public void onComnent(Review mReview) {
        // The review is marked with type review before it opens, as loadTopReview does for every
        // loaded review.
        mReview.setType("review");
        FoodyAction.openReviewCheckIn(imicrosite.getActivity(), mReview, true);
    }

    @Override
    public void onShare(Review mReview) {
        if (mReview != null) {
            String mRestaurantName = "";
            // The review's own restaurant name is preferred; the microsite's restaurant is the
            // fallback when the review carries none.
            if (mReview.getRestaurant() != null) {
                mRestaurantName = mReview.getRestaurant().getName();
            } else {
                mRestaurantName = imicrosite.getRestaurant().getName();
            }
            // Once the user picks a share target, the callback sends that target's name to
            // analytics.
            ShareManager.shareReview(imicrosite.getActivity(), mRestaurantName, null, null, mReview, shareItem -> {
                ApplicationConfigs.getInstance().getBaseApplication()
                        .sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(),
                                "ShareOrder",
                                shareItem.name,
                                false);
            });
        }
    }

    @Override
    public void onTranslate(ShortReview shortReview, String content, String target) {
        // Only one translation runs at a time: a new request cancels the previous one, so only the
        // latest request's result is applied.
        UtilFuntions.checkAndCancelTasks(translator);
        translator = new Tranlate.Translator(imicrosite.getActivity(), content, target, null);
        translator.setCallBack(new OnAsyncTaskCallBack<Translations>() {
            @Override
            public void onPostExecute(Translations translations) {
                // Null translations leave the item as it was, but the screen is still redrawn.
                if (translations != null) {
                    if (shortReview != null) {
                        shortReview.setTranslations(translations);
                    }
                }
                imicrosite.notifyData(200);
            }
        });
        translator.executeTaskMultiMode();
    }

    List<Review> reviews;

    @Override
    public void loadTopReview(Activity activity) {
        UtilFuntions.checkAndCancelTasks(topReviewLoader);
        topReviewLoader = new TopReviewLoader(activity, imicrosite.getResId(), new OnAsyncTaskCallBack<ListRestaurantReviewResponse>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(ListRestaurantReviewResponse result) {
                if (result != null && result.isHttpStatusOK()) {
                    // The list is kept as a field so onLike can look up positions. Each successful
                    // load replaces it, even with an empty or null list.
                    reviews = result.getReviews();
                    if (reviews != null && reviews.size() > 0) {
                        // Each review is tagged review before it is pushed, matching what
                        // onComnent sets.
                        for (int i = 0; i < reviews.size(); i++) {
                            reviews.get(i).setType("review");
                        }
                        imicrosite.getPusher().pushReviews(reviews);
                    }
                }
                // The state update and redraw run for every result, null and failed ones included.
                imicrosite.getPusher().updateStateShortReview(result);
                imicrosite.notifyData(200);
            }
        });
        topReviewLoader.execute();
    }

    private Tranlate.Translator translator;

    private TopReviewLoader topReviewLoader;
    private UserprofileActivityLikeLoader mUserprofileActivityLikeLoader;
    /**
     * Set by every onLike before its request starts and read by the failure handler below.
     */
    private Review likedReview;
    // Reverts the optimistic like toggle when the request fails
    private ActivityFragment.ILikeAction iLikeAction = new ActivityFragment.ILikeAction() {
        int pos;

        @Override
        public void onReady(CloudResponse cloudResponse) {
            if (cloudResponse == null || !cloudResponse.isHttpStatusOK()) {
                // The tapped review is reverted directly, even if the list was reloaded.
                Review userReview = likedReview;
                // Flipping again undoes the tap: a review made liked with 6 goes back to unliked
                // with 5.
                userReview.setUserLike(userReview.isUserLike() ? false : true);
                if (userReview.isUserLike()) {
                    userReview.setLikeCount(userReview.getLikeCount() + 1);
                } else {
                    userReview.setLikeCount(userReview.getLikeCount() - 1);
                }

                imicrosite.notifyData(200);
            }
        }

        @Override
        public void setPos(int pos) {
            this.pos = pos;
        }
    };

}
