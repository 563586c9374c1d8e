/*
 * Review action bar presenter that, besides the shared media actions, opens the rating and
 * more-info screens for a result. It relays a rating average or a more-info change to the view.
 * Both screens can receive an existing review as Gson JSON plus the restaurant name and address,
 * and the request codes 212 and 213 tell their results apart.
 */
package com.pellavio.ui.functions.post.actionbar.review;

import android.app.Activity;
import android.content.Intent;

import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Review;
import com.pellavio.ui.functions.post.actionbar.PostActionPresenterImpl;
import com.pellavio.ui.functions.post.review.more.MoreInfoReviewCompatActivity;
import com.pellavio.ui.functions.post.review.rating.RatingReviewCompatActivity;
import com.google.gson.Gson;

public class PostReviewActionPresenterImpl extends PostActionPresenterImpl implements PostReviewActionPresenter{

	/**
	 * Same object as the base postActionView, kept with its review-specific type so setRatingCount
	 * can be called.
	 */
	private PostReviewActionView mPostReviewActionView;
	public PostReviewActionPresenterImpl(Activity activity,
			PostReviewActionView postActionView) {
		super(activity, postActionView);
		this.mPostReviewActionView = postActionView;
	}

	@Override
	public void showRating(String resName,String resAddress) {
		Intent intent = new Intent(activity, RatingReviewCompatActivity.class);
		// request code for the rating screen
		activity.startActivityForResult(intent, 212);
	}
	
	@Override
	public void showRating(Review review, String resName,String resAddress) {
		Intent intent = new Intent(activity, RatingReviewCompatActivity.class);
		// A null review leaves the extra absent; otherwise it is stored as JSON under the Review
		// class name.
		if(review!=null)
			intent.putExtra(Review.class.getName(), new Gson().toJson(review));
		intent.putExtra("resName", resName);
		intent.putExtra("resAddress", resAddress);
		activity.startActivityForResult(intent, 212);
	}

	@Override
	public void showMoreInfo(String resName,String resAddress) {
		Intent intent = new Intent(activity, MoreInfoReviewCompatActivity.class);
		// request code for the more-info screen
		activity.startActivityForResult(intent, 213);
	}
	
	@Override
	public void showMoreInfo(Review review, String resName,String resAddress) {
		Intent intent = new Intent(activity, MoreInfoReviewCompatActivity.class);
		if(review!=null)
			intent.putExtra(Review.class.getName(), new Gson().toJson(review));
		intent.putExtra("resName", resName);
		intent.putExtra("resAddress", resAddress);
		activity.startActivityForResult(intent, 213);
	}

	@Override
	public void updateRating(RatingModel ratingModel) {
		// ratingModel must be non-null, and only its average reaches the view.
		mPostReviewActionView.setRatingCount(ratingModel.getAverageRating());
	}
	
	@Override
	public void updateMoreSelected() {
		postActionView.updateMoreState();
	}
}
