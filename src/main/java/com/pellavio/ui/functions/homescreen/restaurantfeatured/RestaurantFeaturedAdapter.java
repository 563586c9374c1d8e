/*
 * Builds one home-feed row that lists up to five featured restaurants from a
 * RestaurantEntryResponse, each as a RestaurantChild inside a LinearLayout. A tap on the header
 * forwards to the listener's onViewMoreClick, and a tap on a child sends a Click analytics event
 * before forwarding that restaurant. trackBoxShowing sends Show events for the same first five
 * restaurants, and the tracked flag lets this happen once per adapter. trackBoxShowing and
 * trackAds are synchronized on the adapter, so they read and write that flag under one lock.
 */
package com.pellavio.ui.functions.homescreen.restaurantfeatured;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.DelegateAdapter;
import com.pellavio.ui.functions.homescreen.HomeAdapter;
import com.pellavio.ui.functions.homescreen.reataurantsaved.RestaurantChild;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.RestaurantSaved;
import com.pellavio.vn.activity.CustomApplication;

import java.util.List;

public class RestaurantFeaturedAdapter implements DelegateAdapter  {

	public static final String TAG = RestaurantFeaturedAdapter.class.getName();

	/**
	 * Must be non-null before getView runs, since getView reads its restaurants list without a
	 * check; trackBoxShowing does check it.
	 */
	public RestaurantEntryResponse mRestaurantFeaturedEntry;
	Context mContext;
	OnRestaurantFeaturedItemListener mOnRestaurantFeaturedItemListener;

	/**
	 * Set by the first trackBoxShowing call that has a non-null entry; from then on trackAds drops
	 * Show events, while Click events are still sent.
	 */
	private boolean tracked = false;

	/**
	 * Screen label passed with every Show and Click analytics event.
	 */
	private String screenName = "Home Place Feed";

	public interface OnRestaurantFeaturedItemListener {

		void onClick(Restaurant restaurantSavedItem);
		void onViewMoreClick();
	}

	public RestaurantFeaturedAdapter(Context context, RestaurantEntryResponse restaurantEntryResponse, OnRestaurantFeaturedItemListener l) {
		mContext = context;
		mOnRestaurantFeaturedItemListener = l;
		mRestaurantFeaturedEntry = restaurantEntryResponse;
	}

	@Override
	public View getView(int position, View convertView, LayoutInflater mInflater, boolean isFlinging) {
		ViewHolder vHolder;
		// The holder and header listener are set up only when a new view is inflated; a recycled
		// view brings its holder back through its tag.
		if(convertView == null){
			vHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.home_new_ui_restaurant_saved_item, null);

			vHolder.home_new_restaurant_saved_more = (TextView) convertView.findViewById(R.id.home_new_restaurant_saved_more);
			vHolder.linear_layout_home_new_ui_restaurant_saved_list = (LinearLayout) convertView.findViewById(R.id.linear_layout_home_new_ui_restaurant_saved_list);
			vHolder.home_new_restaurant_saved_header = (LinearLayout) convertView.findViewById(R.id.home_new_restaurant_saved_header);
			vHolder.home_new_restaurant_saved_title = (TextView) convertView.findViewById(R.id.home_new_restaurant_saved_title);

			// View more here
			vHolder.ll_view_more = (LinearLayout) convertView.findViewById(R.id.ll_view_more);
			// Hidden at creation, so the header tap is the only view-more path in this row.
			vHolder.ll_view_more.setVisibility(View.GONE);

			vHolder.home_new_restaurant_saved_header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnRestaurantFeaturedItemListener.onViewMoreClick();
				}
			});

			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.home_new_restaurant_saved_title.setText(mContext.getString(R.string.TEXT_RESTAURANT_FEATURED));
		List<RestaurantSaved> restaurantSavedItems = mRestaurantFeaturedEntry.restaurants;

		// A recycled row still holds the children from its last bind, so without this clear the
		// restaurants would pile up on every getView.
		vHolder.linear_layout_home_new_ui_restaurant_saved_list.removeAllViews();
		if (restaurantSavedItems != null) {
			// Caps the row at five children: 8 restaurants give 5 children, 3 give 3, and an empty
			// list gives none.
			int listSize = Math.min(restaurantSavedItems.size(), 5);
			for (int i = 0; i < listSize; i++) {
				RestaurantChild item = new RestaurantChild(mContext, restaurantSavedItems.get(i), new RestaurantChild.OnRestaurantSavedItemListener() {
					@Override
					public void onClick(Restaurant item) {
						// The Click event is sent first; the click is then passed on to the outer
						// listener.
						trackAds(item,true);
						mOnRestaurantFeaturedItemListener.onClick(item);
					}

					@Override
					public void onViewMore() {

					}
				});
				vHolder.linear_layout_home_new_ui_restaurant_saved_list.addView(item);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView home_new_restaurant_saved_more;
		LinearLayout linear_layout_home_new_ui_restaurant_saved_list;
		TextView home_new_restaurant_saved_title;
		LinearLayout home_new_restaurant_saved_header;

		// View more
		LinearLayout ll_view_more;
	}

	@Override
	public int getViewType() {
		// The RowsType ordinal acts as the view type, so a recycled view is only handed back to a
		// row of the same type.
		return HomeAdapter.RowsType.RESTAURANT_FEATURED.ordinal();
	}

	@Override
	public void itemWhenIdle(int position, View view) {

	}

	/**
	 * The first call with a non-null entry sends a Show event for each of the first five
	 * restaurants and then sets tracked, so later calls send nothing. If the entry is null, it
	 * does nothing and tracked stays false.
	 */
	public synchronized void trackBoxShowing() {
		if (mRestaurantFeaturedEntry != null) {
			List<RestaurantSaved> restaurantSavedItems = mRestaurantFeaturedEntry.restaurants;
			if (restaurantSavedItems != null) {
				int listSize = Math.min(restaurantSavedItems.size(), 5);
				for (int i = 0; i < listSize; i++) {
					trackAds(restaurantSavedItems.get(i),false);
				}
			}
			tracked = true;
		}
	}

	/**
	 * The action label is built from the restaurant's type id, e.g. type id 3 gives
	 * "Home_CatGroup3_Place". A null item sends no event.
	 */
	private synchronized void trackAds(Restaurant item, boolean clicked){
		if(item != null) {
			String cateAction = String.format("Home_CatGroup%s_Place", item.getResTypeId());
			if(!clicked){
				if (!tracked) {
					Log.d(TAG, "Track Ads Show " + cateAction+" _ "+item.getId());
					CustomApplication.getInstance().sendEventGoogleAnalytics(cateAction, "Show", item.getId(), screenName);
				}
			}else {
				Log.d(TAG, "Track Ads Click " + cateAction);
				CustomApplication.getInstance().sendEventGoogleAnalytics(cateAction, "Click",  item.getId(), screenName);
			}
		}
	}
}
