/*
 * Supplies one home-feed row for a restaurant: its review and photo/video totals, its opening
 * status, and an overlay of friends who recently reviewed it. getView binds the counts and opening
 * text from the Restaurant and routes taps on the review and photo areas to
 * OnActionItemClickListener.onClick. It shows the friend overlay only while the request flag is
 * unset and a friend-review listener exists. itemWhenIdle asks the same listener to request friend
 * reviews for this row, and setRequestFriendReviewed sets the flag that switches the overlay off
 * in later getView calls.
 */
package com.pellavio.ui.functions.homescreen.action;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.ListReview;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.DelegateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.fragments.BaseListReviewFragment;
import com.pellavio.ui.functions.homescreen.HomeAdapter;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class ActionAdapter implements DelegateAdapter, View.OnClickListener {

    public Restaurant restaurant;
    Activity activity;
    /**
     * Half the screen height in pixels, computed once at construction; itemWhenIdle uses it to
     * tell whether the row sits near mid-screen.
     */
    int halfHeightScree;
    boolean isMyOwner;
    boolean isRequestFriendReviewed;
    private IFiendReviewListener iFiendReviewListener;
    OnActionItemClickListener mOnActionItemClickListener;

    /**
     * Leaves iFiendReviewListener null, so rows built this way always take the hidden-overlay
     * branch of getView.
     */
    public ActionAdapter(Restaurant restaurant, Activity activity, boolean isMyOwner, OnActionItemClickListener mOnActionItemClickListener) {
        this.activity = activity;
        this.restaurant = restaurant;
        this.isMyOwner = isMyOwner;
        this.mOnActionItemClickListener = mOnActionItemClickListener;
        halfHeightScree = DeviceUtil.getInstance(activity).getScreenSize().screenHeight / 2;
    }

    /**
     * The only constructor that sets the friend-review listener; it also forces isMyOwner to
     * false.
     */
    public ActionAdapter(Restaurant restaurant, IFiendReviewListener iFiendReviewListener, Activity activity, OnActionItemClickListener mOnActionItemClickListener) {
        this.iFiendReviewListener = iFiendReviewListener;
        this.activity = activity;
        this.restaurant = restaurant;
        this.isMyOwner = false;
        this.mOnActionItemClickListener = mOnActionItemClickListener;
        halfHeightScree = DeviceUtil.getInstance(activity).getScreenSize().screenHeight / 2;
    }

    @Override
    public View getView(int position, View convertView, LayoutInflater inflater, boolean isFlinging) {
        View v;
        ViewHolder holder;
        // Child views are inflated and cached only for a fresh row. A recycled convertView reuses
        // its ViewHolder tag, so every value below must be rebound on each call.
        if (convertView == null) {
            v = inflater.inflate(R.layout.home_new_ui_action_item, null);
            holder = new ViewHolder();
            holder.home_new_ui_action_button_review = (TextView) v.findViewById(R.id.text_total_review);
            holder.home_new_ui_action_button_photo = (TextView) v.findViewById(R.id.text_total_photo);
            holder.llActionReview = (LinearLayout) v.findViewById(R.id.ll_action_review);
            holder.llActionPhoto = (LinearLayout) v.findViewById(R.id.ll_action_photo);
            holder.operating = (TextView) v.findViewById(R.id.operating);
            holder.operatingColor = v.findViewById(R.id.operatingColor);
            holder.boxUserOverlayView = (BoxUserOverlayView) v.findViewById(R.id.box_user_overlay);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        ListReview<Review> rvs = (ListReview) restaurant.getReviews();
        int reviewCount = rvs.getTotalCount();
        int photoCount = restaurant.getPhotoCount();
        int videoCount = restaurant.getTotalVideo();
        UIUtil.showTotalPhotoVideoReview(holder.home_new_ui_action_button_review, holder.llActionReview, holder.home_new_ui_action_button_photo, holder.llActionPhoto, reviewCount, photoCount, videoCount);
        UtilFuntions.checkOperating(holder.operating, restaurant.getOpeningText(), holder.operatingColor, restaurant.getOpeningColor());
        // One listener serves both the photo and the review areas. The receiver tells them apart
        // by the View passed in, and the Restaurant it gets is this adapter's current field.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionItemClickListener != null) {
                    mOnActionItemClickListener.onClick(v, restaurant);
                }
            }
        };
        holder.llActionPhoto.setOnClickListener(onClickListener);
        holder.llActionReview.setOnClickListener(onClickListener);
        initEvents(holder);
        if (!isRequestFriendReviewed() && iFiendReviewListener != null) {
            // Friends are looked up by restaurant id. setUsers hides the overlay by itself when
            // the list is empty, so the click handler is attached only when there is someone to
            // show.
            List<User> listUser = iFiendReviewListener.getListFriendReviewFrom(restaurant.getId());
            holder.boxUserOverlayView.setUsers(listUser);
            if (!ValidUtil.isListEmpty(listUser)) {
                holder.boxUserOverlayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the review list for this restaurant, filtered to people the user
                        // follows.
                        FoodyAction.openListReview(activity, restaurant.getId(), BaseListReviewFragment.TypeListReview.FOLLOWING);
                    }
                });
            }
        } else {
            // Clears the click handler and empties the overlay so a recycled row does not keep
            // another restaurant's friends.
            holder.boxUserOverlayView.setOnClickListener(null);
            holder.boxUserOverlayView.hidden();
        }
        return v;
    }

    @Override
    public void onClick(View v) {

    }

    private void initEvents(ViewHolder holder) {

    }

    @Override
    public int getViewType() {
        return HomeAdapter.RowsType.ACTION.ordinal();
    }

    @Override
    public void itemWhenIdle(int position, View convertView) {
        // The window is halfHeightScree plus or minus 20 percent of it, with both ends excluded.
        // With a 1920 px screen, half is 960 and diff is 192, so a top from 769 to 1151 is logged.
        int topView = convertView.getTop();
        int diff = (int) (halfHeightScree * 0.2);
        //Vi tri cua item nam trong khoang giua man hinh
        if (topView < (halfHeightScree + diff) && topView > (halfHeightScree - diff)) {
            Log.i("ActionAdapter", "position: " + position + " - top: " + convertView.getTop());
        }
        // The friend-review request fires on every idle pass, whatever the row's position; only
        // the log depends on the mid-screen test.
        if (mOnActionItemClickListener != null) {
            mOnActionItemClickListener.onRequestFriendReview(convertView, restaurant, position);
        }
    }

    public boolean isRequestFriendReviewed() {
        return isRequestFriendReviewed;
    }

    public void setRequestFriendReviewed(boolean requestFriendReviewed) {
        isRequestFriendReviewed = requestFriendReviewed;
    }

    /**
     * Implemented by the screen hosting the feed. onClick receives the tapped area, and
     * onRequestFriendReview receives the row view and its adapter position.
     */
    public interface OnActionItemClickListener {
        void onClick(View button, Restaurant restaurant);

        void onRequestFriendReview(View view, Restaurant restaurant, int pos);
    }

    private static class ViewHolder {
        TextView home_new_ui_action_button_review;
        TextView home_new_ui_action_button_photo;
        TextView operating;
        View operatingColor;
        BoxUserOverlayView boxUserOverlayView;
        private LinearLayout llActionReview, llActionPhoto;
    }
}
