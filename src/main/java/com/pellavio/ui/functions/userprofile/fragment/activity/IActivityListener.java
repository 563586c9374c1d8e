package com.pellavio.ui.functions.userprofile.fragment.activity;

import android.app.Activity;

import com.pellavio.common.model.Checkin;
import com.pellavio.common.model.UserReview;

/**
 * Told about the clicks on the rows of the profile's activity tab.
 */
public interface IActivityListener {

    void onOpenRestaurant(int position);

    void onOpenReview(int position);

    void onOpentPhotoOfReviewCheckin(UserReview userReview, int posPhotoOfReview);

    void onOpentPhotoOfCheckin(Checkin checkin, int posPhotoOfReview);

    void onOpenVideoOfReviewCheckin(UserReview userReview, int pos);

    void onClickLike(boolean likeStatus, int position);

    void onClickWriteComment(int position);

    void onClickShare(int position);

    Activity getActivity();
}
