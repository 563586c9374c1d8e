/*
 * A screen that shows the user's saved restaurants in a paged list. onCreate restores an entry
 * from a JSON intent extra. createView then sets the layout, finds the views, shows the spinner,
 * requests the first page with a null cursor and attaches the scroll listener. Each response
 * replaces mRestaurantSavedEntry; bindData builds the adapter for the first page and appends each
 * later page. isLoading is set by showSpinner or lazyLoad and cleared in bindData, which stops
 * scrolling from starting a second request while one is pending.
 */
package com.pellavio.ui.functions.homescreen.reataurantsaved;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.vn.activity.BaseActivity;
import com.google.gson.Gson;

public class RestaurantsSavedFragment extends BaseActivity {
	ListView restaurant_saved_list_view_result;
	LinearLayout loadingLayout;
	RestaurantEntryResponse mRestaurantSavedEntry;
	RestaurantSavedAdapter restaurantSavedAdapter;

	boolean isLoading;

	public void setRestaurantSavedEntry(RestaurantEntryResponse restaurantSavedEntry) {
		this.mRestaurantSavedEntry = restaurantSavedEntry;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String mRestaurantSavedEntryString = this.getIntent().getStringExtra("mRestaurantSavedEntry");
		// Gson yields null for a null string, so a missing extra leaves the entry null until the
		// first response arrives.
		this.mRestaurantSavedEntry = new Gson().fromJson(mRestaurantSavedEntryString, RestaurantEntryResponse.class);
		this.createView();
	}


	@Override
	protected String getScreenName() {
		return "RestaurantsSavedScreen";
	}

	protected void createView() {
		setContentViewWithAction(R.layout.restaurants_saved_screen, 0);
		setTitle(R.string.TEXT_SAVED_PLACE);
		initView();
		initDefault();
		initEvent();
	}

	private void initEvent() {
		restaurant_saved_list_view_result.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads the next page when the last visible position passes half the loaded rows,
				// and only if the latest response reports fewer results than the total. For
				// example, with 20 rows, a first visible item of 8 and 5 visible items, 13 > 10
				// triggers a load.
				if (firstVisibleItem + visibleItemCount > totalItemCount / 2 && !isLoading && mRestaurantSavedEntry != null) {
					if (mRestaurantSavedEntry.getResultCount() < mRestaurantSavedEntry.getTotalCount())
						lazyLoad();
				}
			}
		});
	}

	private void lazyLoad() {
		if (mRestaurantSavedEntry != null) {
			isLoading = true;
			// The cursor comes from the latest response and is sent as a string.
			String nextItemId = "" + mRestaurantSavedEntry.nextItemId;
			loadRestaurantSaved(nextItemId);
		} else {
			isLoading = false;
		}
	}

	private void loadRestaurantSaved(final String nextItemId) {
		new BaseAsyncTask<Void, Void, RestaurantEntryResponse>(this) {
			@Override
			protected RestaurantEntryResponse doInBackgroundOverride(Void... params) {
				// Requests up to 20 items after the given cursor; a null cursor asks for the first
				// page.
				return CloudService.getRestaurantSaved(nextItemId, "20", true);
			}

			@Override
			protected void onPostExecuteOverride(RestaurantEntryResponse obj) {
				// The entry is replaced with just this page, so the counts and nextItemId read by
				// the scroll listener come from the latest response.
				mRestaurantSavedEntry = obj;
				bindData(nextItemId);
			}
		}.execute();
	}

	private void initDefault() {
		// showSpinner sets isLoading, which blocks scroll-triggered loads until the first page has
		// been bound.
		showSpinner();
		loadRestaurantSaved(null);
	}

	private void bindData(String nextItemId) {
		if (mRestaurantSavedEntry == null || mRestaurantSavedEntry.restaurants == null) {
			isLoading = false;
		} else {
			// A null cursor marks the first load, which builds and attaches the adapter; later
			// pages are added to that adapter.
			if (nextItemId == null) {
				restaurantSavedAdapter = new RestaurantSavedAdapter(this, mRestaurantSavedEntry.restaurants, new RestaurantSavedAdapter.OnRestaurantSavedItemClick() {
					@Override
					public void onClick(Restaurant restaurant) {
						FoodyAction.openMicrosite(restaurant.getId(), RestaurantsSavedFragment.this);
					}
				});
				restaurant_saved_list_view_result.setAdapter(restaurantSavedAdapter);
			} else {
				for (int i = 0; i < mRestaurantSavedEntry.restaurants.size(); i++) {
					restaurantSavedAdapter.add(mRestaurantSavedEntry.restaurants.get(i));
				}
				restaurantSavedAdapter.notifyDataSetChanged();
			}
		}
		// Runs on every response, including a null one, so the spinner hides and isLoading is
		// cleared in all cases.
		hideSpinner();
		if (mRestaurantSavedEntry != null && mRestaurantSavedEntry.restaurants != null && mRestaurantSavedEntry.restaurants.size() == 0) {
			isLoading = false;
		}
	}

	private void initView() {
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		restaurant_saved_list_view_result = (ListView) findViewById(R.id.restaurant_saved_list_view_result);
	}

	private void hideSpinner() {
		isLoading = false;
		loadingLayout.setVisibility(View.GONE);
	}

	private void showSpinner() {
		isLoading = true;
		loadingLayout.setVisibility(View.VISIBLE);
	}
}
