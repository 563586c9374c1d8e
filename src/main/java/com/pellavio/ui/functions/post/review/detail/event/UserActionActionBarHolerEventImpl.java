/*
 * Handles the like, comment and share buttons of a review's action bar. A like is applied to the
 * review and shown at once, then sent by a like loader, and an invalid response reverses it. A
 * like that needs login is tagged with this object's hash code and replayed from onFoodyEvent on
 * the stored review. Sharing runs only when the action has a restaurant and chooses an upload or
 * review share by the action's type.
 */
package com.pellavio.ui.functions.post.review.detail.event;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.UserAction;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.sharemanager.views.ShareChooserDialog;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.userprofile.fragment.activity.loader.UserprofileActivityLikeLoader;
import com.pellavio.utils.UtilFuntions;

public class UserActionActionBarHolerEventImpl implements UserActionActionBarHolerEvent {
    private Activity activity;
    private IActionBarView viewIMPL;
    /**
     * The review the latest like or comment tap targets; read by the like callback and by the
     * login replay.
     */
    private UserAction review;

    public UserActionActionBarHolerEventImpl(Activity activity, IActionBarView viewIMPL) {
        this.activity = activity;
        this.viewIMPL = viewIMPL;
    }

    /**
     * This object's hash code as request id ties login events back to this instance.
     */
    private boolean checkLogin(String what, Object data) {
        return FoodyAction.checkLogin(activity, what, data, String.valueOf(hashCode()));
    }

    private boolean checkLogin(String what) {
        return checkLogin(what, null);
    }

    public static interface IActionBarView {
        public void updateLike(UserAction review);
        public void showBoxInput(UserAction mUserReview);
    }

    @Override
    public void onClickLike(boolean like, UserAction userReview) {
        review = userReview;
        // The like flag is the login data, so the replay knows which value to apply.
        if (checkLogin(ActionLoginRequired.login_like.name(), like)) {
            updateLike(like);
            // Any earlier like loader is handed to checkAndCancelTasks before a new one replaces
            // it.
            UtilFuntions.checkAndCancelTasks(mLikeReviewLoader);
            mLikeReviewLoader = new UserprofileActivityLikeLoader(activity, userReview.getType(), userReview.getId(),
                    like, userReview.getResId());
            mLikeReviewLoader.setCallBack(callBack);
            mLikeReviewLoader.executeTaskMultiMode();
        }
    }

    private UserprofileActivityLikeLoader mLikeReviewLoader;
    private OnAsyncTaskCallBack<CloudResponse> callBack = new OnAsyncTaskCallBack<CloudResponse>() {
        @Override
        public void onPostExecute(CloudResponse cloudResponse) {
            // isUserLike now holds the value just set, so passing its negation reverses flag and
            // count; clearing review stops a second rollback on the same review.
            if(!UtilFuntions.isValidResponse(cloudResponse) && review != null) {
                updateLike(!review.isUserLike());
                review = null;
            }
            QuickDialogs.checkAndShowCloudErrorDialog(activity, cloudResponse);
        }
    };

    /**
     * The count moves with the flag: like true on 4 gives 5, like false on 5 gives 4.
     */
    private void updateLike(boolean like) {
        review.setUserLike(like);
        review.setLikeCount((like ? 1 : -1) + review.getLikeCount());
        viewIMPL.updateLike(review);
    }

    @Override
    public void onClickWriteComment(UserAction userReview) {
        review = userReview;
        viewIMPL.showBoxInput(userReview);
    }

    @Override
    public void onClickShare(UserAction userReview) {
        Restaurant restaurant = userReview.getRestaurant();
        if (restaurant != null) {
            final String mRestaurantName = restaurant.getName();
            Photo photo = restaurant.getPhoto();
            String resPhoto = null;
            if (photo != null) {
                resPhoto = photo.getLargeImage();
            }
            final String mRestaurantAddress = restaurant.getFullAddress();
            // Any type other than upload, ignoring case, is shared as a review.
            if (userReview.getType().equalsIgnoreCase("upload")) {
                ShareManager.shareUpload(activity, mRestaurantName, mRestaurantAddress, resPhoto, userReview, new ShareChooserDialog.OnShareItemClickedListener() {
                    @Override
                    public void onShareItemClicked(ShareItem item) {

                    }
                });
            } else {
                ShareManager.shareReview(activity, mRestaurantName, mRestaurantAddress, resPhoto, userReview, new ShareChooserDialog.OnShareItemClickedListener() {
                    @Override
                    public void onShareItemClicked(ShareItem item) {

                    }
                });
            }

        }
    }


    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        if (foodyEvent instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent eventLogin = (ActionLoginRequestEvent) foodyEvent;
            // Login events raised for other instances are ignored.
            if (eventLogin.getRequestId() != null && eventLogin.getRequestId().equals(String.valueOf(hashCode()))) {
                if(ActionLoginRequired.login_like.name().equalsIgnoreCase(eventLogin.getWhat())) {
                    Object data = eventLogin.getData();
                    Boolean like = (Boolean) data;
                    if(like != null && review != null) {
                        onClickLike(like, review);
                    }
                } else {
                    if(ActionLoginRequired.login_comment.name().equalsIgnoreCase(eventLogin.getWhat())) {

                    }
                }
            }
        }
    }
}
