/*
 * Fills a restaurant's action row with review and photo counts, taps that open the review list or
 * the photo album, the opening text and colour, and an overlay of friends who reviewed the
 * restaurant. Friend data comes asynchronously. renderData calls requestFriendUser, which runs a
 * FriendReviewTask one second later. The task's callback stores the users and a ready flag, and
 * showFriendReviewed draws them once and then clears both. boundResId ties each response to the
 * restaurant currently bound, so results that arrive after the holder is recycled to another
 * restaurant are dropped.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder;

import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.ListReview;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.fragments.BaseListReviewFragment;
import com.pellavio.ui.functions.homescreen.FriendReviewResponse;
import com.pellavio.ui.functions.homescreen.FriendReviewTask;
import com.pellavio.ui.functions.homescreen.action.BoxUserOverlayView;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.HomeDiscoveryViewHolderFactory;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDResActionModel;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class HDResActionViewHolder extends BaseRvViewHolder<HDResActionModel, BaseViewListener, HomeDiscoveryViewHolderFactory> {

    private LinearLayout llActionReview;
    private TextView textTotalReview;
    private LinearLayout llActionPhoto;
    private TextView textTotalPhoto;
    private TextView operating;
    private View operatingColor;
    private BoxUserOverlayView boxUserOverlay;

    private List<User> listUser;
    private Handler handlerRequestFriendReviewed;
    private FriendReviewTask friendReviewTask;
    /**
     * This is true only between a valid friend response and the showFriendReviewed call that
     * consumes it.
     */
    private boolean isRequestFriendReviewed;
    /**
     * Holds the id of the restaurant this recycled holder currently shows, and is compared against
     * the id of each response.
     */
    private String boundResId;
    /**
     * Its check() gates the friend requests made from renderData, using the 3000L window passed
     * here.
     */
    private DoubleTouchPrevent touchPrevent = new DoubleTouchPrevent(3000L);

    public HDResActionViewHolder(ViewGroup parentView, @LayoutRes int resId, HomeDiscoveryViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        llActionReview = (LinearLayout) findViewById(R.id.ll_action_review);
        textTotalReview = (TextView) findViewById(R.id.text_total_review);
        llActionPhoto = (LinearLayout) findViewById(R.id.ll_action_photo);
        textTotalPhoto = (TextView) findViewById(R.id.text_total_photo);
        operating = (TextView) findViewById(R.id.operating);
        operatingColor = findViewById(R.id.operatingColor);
        boxUserOverlay = (BoxUserOverlayView) findViewById(R.id.box_user_overlay);
    }

    @Override
    protected void renderData(@NonNull HDResActionModel hdResActionModel, int position) {
        Restaurant restaurant = hdResActionModel.getData();
        ListReview<Review> rvs = (ListReview) restaurant.getReviews();
        int reviewCount = rvs.getTotalCount();
        int photoCount = restaurant.getPhotoCount();
        int videoCount = restaurant.getTotalVideo();

        UIUtil.showTotalPhotoVideoReview(textTotalReview, llActionReview, textTotalPhoto, llActionPhoto,
                reviewCount, photoCount, videoCount);

        UtilFuntions.checkOperating(operating, restaurant.getOpeningText(), operatingColor, restaurant.getOpeningColor());

        llActionReview.setOnClickListener(v -> FoodyAction.openListReview(getActivity(), restaurant.getId()));

        llActionPhoto.setOnClickListener(v -> FoodyAction.openResPhotoAlbum(getActivity(), restaurant.getId()));

        // On a new restaurant, the cached friends and the flag are cleared. With the flag false,
        // showFriendReviewed removes the overlay click and hides the overlay, so friends of the
        // earlier restaurant never show.
        if (!TextUtils.equals(boundResId, restaurant.getId())) {
            boundResId = restaurant.getId();
            listUser = null;
            isRequestFriendReviewed = false;
            showFriendReviewed(boundResId);
        }
        // listUser is non-empty here only when a response landed while the row was off screen,
        // because showFriendReviewed clears it after drawing; this bind then draws it.
        if (!ValidUtil.isListEmpty(listUser)) {
            showFriendReviewed(restaurant.getId());
        } else {
            isRequestFriendReviewed = false;
            if (touchPrevent.check()) {
                requestFriendUser(restaurant.getId());
            }
        }
    }

    /**
     * Does nothing for logged-out users or when a result is already waiting. Each call removes the
     * runnable posted earlier and posts a new one after 1000 ms, so several binds within one
     * second send a single request.
     */
    public void requestFriendUser(final String resId) {
        if (UserManager.getInstance().isLoggedIn()) {
            if (!isRequestFriendReviewed) {
                if (handlerRequestFriendReviewed != null) {
                    handlerRequestFriendReviewed.removeCallbacksAndMessages(null);
                    handlerRequestFriendReviewed = null;
                }

                handlerRequestFriendReviewed = new Handler();
                handlerRequestFriendReviewed.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UtilFuntions.checkAndCancelTasks(friendReviewTask);
                        friendReviewTask = new FriendReviewTask(getActivity(), resId) {
                            @Override
                            protected void onPostExecuteOverride(FriendReviewResponse response) {
                                super.onPostExecuteOverride(response);
                                // A response for resId is kept only if the holder is still bound
                                // to that restaurant. For example, if the holder was recycled from
                                // restaurant A to B, the answer for A is ignored.
                                if (CloudUtils.isResponseValid(response) && TextUtils.equals(resId, boundResId)) {
                                    listUser = response.getFriendReviews();
                                    isRequestFriendReviewed = true;
                                    // If the row is off screen, the users stay stored for the next
                                    // bind to show.
                                    if (itemView.isShown()) {
                                        showFriendReviewed(resId);
                                    }
                                }
                            }
                        };
                        getViewFactory().getTaskManager().executeTaskMultiMode(friendReviewTask);
                    }
                }, 1000L);
            }
        }
    }

    private void showFriendReviewed(String resId) {
        // With a stored result, the users go to the overlay even when the list is empty, but the
        // tap to the following reviews list is added only for a non-empty list.
        if (isRequestFriendReviewed) {
            boxUserOverlay.setUsers(listUser);

            if (!ValidUtil.isListEmpty(listUser)) {

                boxUserOverlay.setOnClickListener(view -> FoodyAction.openListReview(getActivity(), resId, BaseListReviewFragment.TypeListReview.FOLLOWING));
            }

            // Clearing both makes the result single-use, so a later bind of the same restaurant
            // requests again.
            listUser = null;
            isRequestFriendReviewed = false;

        } else {
            boxUserOverlay.setOnClickListener(null);
            boxUserOverlay.hidden();
        }
    }
}
