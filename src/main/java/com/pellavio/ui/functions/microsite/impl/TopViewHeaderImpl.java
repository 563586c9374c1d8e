/*
 * Handles clicks from the microsite's top header: a rating popup and the restaurant's review list.
 * Both read the current Restaurant from the IMicrosite given at construction. The one-argument
 * review method stops with a toast when there is no restaurant or no reviews, then delegates to
 * the two-argument form with a null scope. That form packs the restaurant's id, name, city, photo
 * and per-level review counts into an Intent and starts ListRestaurantReviewActivity for a result.
 */
package com.pellavio.ui.functions.microsite.impl;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pellavio.common.model.City;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.activities.ListRestaurantReviewActivity;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.microsite.impl.face.ITopViewHeader;
import com.pellavio.ui.quickactions.QuickActionRating;
import com.pellavio.utils.UtilFuntions;

public class TopViewHeaderImpl implements ITopViewHeader {
	private IMicrosite iMicrosite;

    public TopViewHeaderImpl(IMicrosite iMicrosite){
        this.iMicrosite=iMicrosite;
    }
	@Override
	public void onClick_ShowRatingDetails(View v) {
        // The rating data is the restaurant's RatingModel, and the popup is anchored to the
        // clicked view v.
        Restaurant mRestaurant = this.iMicrosite.getRestaurant();
		RatingModel ratingModel = mRestaurant.getRatingModel();
		QuickActionRating.showRatingPopup(iMicrosite.getActivity(), v, ratingModel);
	}

	/**
	 * START LIST REVIEW ACTIVITY
	 * 
	 * @param filterOption
	 */
	@Override
	public void startListReviewActivityWithFilter(int filterOption) {
        // Stops early when there is no restaurant or the review count is zero or negative. For
        // example, a count of 0 calls ToastF.makeText with TEXT_EMPTY_MICRO and starts nothing.
        if(iMicrosite.getRestaurant() == null || iMicrosite.getRestaurant().getReviewCount() <=0){
        	ToastF.makeText(iMicrosite.getActivity(), iMicrosite.getActivity().getResources().getString(R.string.TEXT_EMPTY_MICRO), Toast.LENGTH_SHORT);
        	return;
        }
		// A null scope is put into the Intent as the "scope" extra.
		startListReviewActivityWithFilter(filterOption, null);
	}

    @Override
    public void startListReviewActivityWithFilter(int filterOption, String scope) {
        // Callers of this overload directly skip the empty-review check above. Only a non-null
        // restaurant id is required; otherwise nothing is started.
        Restaurant restaurant= iMicrosite.getRestaurant();
        if (restaurant.getId() != null) {
            // Stays an empty string when the restaurant has no city.
            String address = "";

            City city = restaurant.getCity();
            Intent intent = new Intent(iMicrosite.getActivity(), ListRestaurantReviewActivity.class);
            intent.putExtra("resId", restaurant.getId());
            intent.putExtra("resName", restaurant.getName());
            if (city != null) {
                // The city name comes from a metadata lookup by id, with the model's name also
                // passed in.
                address = UtilFuntions.getCityNameFromMetadata(city.getId(), city.getName());
            }
            intent.putExtra("resAddress", address);
            intent.putExtra("resAvatar", restaurant.getPhoto());
            // Sent as a String by concatenating with "", so a count of 12 becomes "12". The
            // per-level counts below keep their own types.
            intent.putExtra("totalReview", "" + restaurant.getReviewCount());

            intent.putExtra("exelReviewCount", restaurant.getExelReviewCount());
            intent.putExtra("exelReviewLevel", restaurant.getExelReviewLevel());

            intent.putExtra("goodReviewCount", restaurant.getGoodReviewCount());
            intent.putExtra("goodReviewLevel", restaurant.getGoodReviewLevel());

            intent.putExtra("avgReviewCount", restaurant.getAvgReviewCount());
            intent.putExtra("avgReviewLevel", restaurant.getAvgReviewLevel());

            intent.putExtra("badReviewCount", restaurant.getBadReviewCount());
            intent.putExtra("badReviewLevel", restaurant.getReviewLevel());

            intent.putExtra(Constants.EXTRA_REVIEW_LEVEL, restaurant.getReviewLevel());
            intent.putExtra(Constants.EXTRA_REVIEW_FILTER_OPTION, filterOption);
            intent.putExtra("scope", scope);
            intent.putExtra("caller", "microsite");
            // Request code 199 identifies this launch when the result returns to the activity's
            // onActivityResult.
            iMicrosite.getActivity().startActivityForResult(intent, 199);
        }
    }
}
