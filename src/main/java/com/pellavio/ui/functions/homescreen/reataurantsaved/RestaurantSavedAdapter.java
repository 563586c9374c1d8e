/*
 * Lists saved restaurants through an ArrayAdapter, one row per restaurant, showing name, address,
 * categories, average rating and a photo. getView inflates each row once with a ViewHolder cache,
 * then rebinds text, image and click listener on every call. A row tap forwards that row's
 * restaurant to the OnRestaurantSavedItemClick given at construction. The same list is handed to
 * ArrayAdapter, so items appended through add() are reached by position through values.
 */
package com.pellavio.ui.functions.homescreen.reataurantsaved;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.RestaurantSaved;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class RestaurantSavedAdapter extends ArrayAdapter<RestaurantSaved> {
	List<RestaurantSaved> values;
	OnRestaurantSavedItemClick mOnRestaurantSavedItemClick;
	public RestaurantSavedAdapter(Context context, List<RestaurantSaved> values, OnRestaurantSavedItemClick onRestaurantSavedItemClick) {
		super(context, R.layout.restaurant_item_search, values);
		this.values = values;
		this.mOnRestaurantSavedItemClick = onRestaurantSavedItemClick;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder; // view lookup cache stored in tag
		// Each RestaurantSaved is read as a Restaurant. It is final so the click listener below
		// captures this row's item.
		final Restaurant restaurant = values.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.restaurant_item_search, parent, false);
			viewHolder.linear_layout_restaurant_item = (LinearLayout) convertView.findViewById(R.id.linear_layout_restaurant_item);
			viewHolder.resAddr = (TextView) convertView.findViewById(com.pellavio.tablenow.R.id.resAddr);
			viewHolder.resName = (TextView) convertView.findViewById(R.id.resName);
			viewHolder.resCategories = (TextView) convertView.findViewById(R.id.resCategories);
			viewHolder.resImage = (ImageView) convertView.findViewById(R.id.resImage);
			viewHolder.txtSaleOff = (TextView) convertView.findViewById(R.id.txtSaleOff);
			viewHolder.imgPromotion = (ImageView) convertView.findViewById(R.id.imgPromotion);
			viewHolder.home_restaurant_mark_button = (TextView) convertView.findViewById(R.id.home_restaurant_mark_button);
			viewHolder.text_view_review_count = (TextView) convertView.findViewById(R.id.text_view_review_count);
			viewHolder.text_view_photo_count = (TextView) convertView.findViewById(R.id.text_view_photo_count);
			viewHolder.quickOptionMenu = (ImageView)convertView.findViewById(R.id.quickOptionMenu);
			// These three views are hidden only when the row is created, and nothing in this
			// adapter shows them again, so reused rows keep them hidden.
			viewHolder.quickOptionMenu.setVisibility(View.GONE);
			viewHolder.txtSaleOff.setVisibility(View.GONE);
			viewHolder.imgPromotion.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.resName.setText(restaurant.getName());
		viewHolder.resAddr.setText(restaurant.getAddress());
		viewHolder.resCategories.setText(restaurant.getCategories());
		// The rating becomes text through string concatenation: 4.5 shows as "4.5", while zero
		// prints as "0.0" and is replaced by the placeholder "_._".
		String avgPoint = restaurant.getRatingModel().getAverageRating() + "";
		if ("0.0".equalsIgnoreCase(avgPoint))
			avgPoint = "_._";

		viewHolder.home_restaurant_mark_button.setText(avgPoint);
		// Requests the image variant best suited to 200 dp converted to pixels.
		int size = UtilFuntions.convertDipToPixels(getContext(), 200);
		ImageResource imagePhoto = restaurant.getPhoto().getBestImageForSize(size);
		ImageLoader.getInstance().load(viewHolder.resImage.getContext(), viewHolder.resImage, imagePhoto.getURL());
		// A new listener is set on each bind so a recycled row forwards its current restaurant,
		// not the one it was first built for.
		viewHolder.linear_layout_restaurant_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnRestaurantSavedItemClick.onClick(restaurant);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so rebinding skips findViewById; it is stored in the row's tag.
	 */
	private static class ViewHolder {
		LinearLayout linear_layout_restaurant_item;
		TextView resName;
		TextView resAddr;
		TextView resCategories;
		ImageView resImage;
		TextView txtSaleOff;
		ImageView imgPromotion;
		ImageView quickOptionMenu;
		TextView home_restaurant_mark_button;
		TextView text_view_review_count;
		TextView text_view_photo_count;
	}

	public interface OnRestaurantSavedItemClick{
		public void onClick(Restaurant restaurant);
	}
}
