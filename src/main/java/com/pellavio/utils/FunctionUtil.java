/*
 * Static helpers that start restaurant-related screens from an activity: each packs restaurant
 * fields, mostly turned into strings, into Intent extras and launches the review detail, review
 * list, photo album, photo slider or microsite screen. Review posting is handed to FoodyAction,
 * and two of the launches ask for a result with request code 199. A set of fixed flags reports
 * which regional server the build targets.
 */
package com.pellavio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pellavio.common.model.City;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.constants.Constants;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.ListRestaurantReviewActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.fragments.BaseListReviewFragment;
import com.pellavio.ui.functions.albumrestaurant.RestaurantAlbumScreen;
import com.pellavio.ui.functions.microsite.MicrositeScreen;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.post.review.detail.review.ReviewDetailScreen;
import com.pellavio.vn.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FunctionUtil {

	/**
	 * With a restaurant, posting starts for that restaurant; with null, the three-argument
	 * overload is called with two nulls instead.
	 */
	public static void onActionReviewItemClick(BaseFragment baseFragment, Activity activity, Restaurant item) {
		if(item != null)
			FoodyAction.actionPostReviewTest(activity, item);
		else
			FoodyAction.actionPostReviewTest(activity, null, null);
	}
	
	/**
	 * Opens one review of the restaurant, chosen by its index in getReviews(); when that list is
	 * null or the index is outside 0..size-1, nothing is started.
	 */
	public static void viewReviewDetail(Restaurant item, int indexSelected, Activity activity) {
		Intent data = new Intent();
		// The logged-in user's id is added only when someone is logged in; the review screen still
		// opens for guests.
		if (UserManager.getInstance().getLoginUser() != null) {
			data.putExtra("userId", UserManager.getInstance().getLoginUser().getId());
		}
		if (item.getReviews() != null && indexSelected > -1
				&& indexSelected < item.getReviews().size()) {
			List<Review> reviewItems = item.getReviews();
			Review reviewItem = reviewItems.get(indexSelected);

			// Ids are sent as strings by concatenating them with an empty string, so the receiving
			// screen must read them as String extras. getPhoto() must return a photo here for the
			// avatar extra.
			data.putExtra("idUserReview", "" + reviewItem.getUser().getId());
			data.putExtra("resId", "" + item.getId());
			data.putExtra("resName", item.getName());
			data.putExtra("resAddress", item.getAddress());
			data.putExtra("resAvatar", item.getPhoto().getSmallImage());
			data.putExtra("reviewId", "" + reviewItem.getId());

			data.setClass(activity, ReviewDetailScreen.class);
			activity.startActivity(data);
		}
	}
	
	/**
	 * Opens the full review list with the restaurant's rating breakdown: the total, then a count
	 * and a level for each of the excellent, good, average and bad bands (all as strings), plus
	 * the overall level and the ALL scope.
	 */
	public static void viewMoreReviews(Restaurant item, Activity activity) {	
		City city = item.getCity();
		Intent data = new Intent(activity, ListRestaurantReviewActivity.class);
		data.putExtra("resId", "" + item.getId());
		data.putExtra("resName", item.getName());
		// The city name fills the address extra, falling back to an empty string when the
		// restaurant has no city.
		data.putExtra("resAddress", city != null ? city.getName() : "");		
		
		data.putExtra("totalReview", "" + item.getReviewCount());
		data.putExtra("exelReviewCount", "" + item.getExelReviewCount());
		data.putExtra("exelReviewLevel", "" + item.getExelReviewLevel());
		
		data.putExtra("goodReviewCount", "" + item.getGoodReviewCount());
		data.putExtra("goodReviewLevel", "" + item.getGoodReviewLevel());

		data.putExtra("avgReviewCount", "" + item.getAvgReviewCount());
		data.putExtra("avgReviewLevel", "" + item.getAvgReviewLevel());

		data.putExtra("badReviewCount", "" + item.getBadReviewCount());
		data.putExtra("badReviewLevel", "" + item.getBadReviewLevel());
		
		data.putExtra(Constants.EXTRA_REVIEW_LEVEL, item.getReviewLevel());
		data.putExtra("scope", BaseListReviewFragment.TypeListReview.ALL.value);		
		data.putExtra("caller", "microsite");		
		
		// Request code 199 is the same code the album screen below is launched with.
		activity.startActivityForResult(data, 199);
	}

	/**
	 * Position -1 stands for the album entry and opens the whole album screen; any other position
	 * opens the photo slider at that photo, and positions at or beyond the list size do nothing.
	 */
	public static void onImageAdapterItemAlbumClick(Restaurant item, int position, Activity activity, BaseFragment baseFragment) {		
		if (position == -1) {
			Intent intent = new Intent(activity, RestaurantAlbumScreen.class);
			intent.putExtra("resId", "" + item.getId());
			intent.putExtra("resName", item.getName());
			intent.putExtra("resAddress", item.getAddress());
			intent.putExtra("resLoc", item.getResLocation());
			activity.startActivityForResult(intent, 199);
		} else {
			ArrayList<Photo> photos = item.getListPhoto();
			if (position < photos.size()) {
				Photo p = photos.get(position);
				// indexOf returns the first equal photo, so the start index equals position unless
				// an equal photo appears earlier in the list.
				PhotoSlideDetailActivity.openPhotos(activity, photos, photos.indexOf(p));
			}
		}
	}
	
	public static void openMicroSite(String id, Context context) {
		Intent data = new Intent(context, MicrositeScreen.class);
		data.putExtra("resId", id);
		context.startActivity(data);
	}
	
	/**
	 * VN build server
	 */
	public static boolean isBuildVNServer(){
		return false;
	}
	
	/**
	 * The build flags are fixed constants: of the four, only this ID server check returns true, so
	 * any code branching on them takes the ID path.
	 */
	public static boolean isBuildIDServer(){
		return true;
	}
	
	public static boolean isBuildTHAIServer(){
		return false;
	}
	
	public static boolean isBuildTaiwanServer(){
		return false;
	}
	
}
