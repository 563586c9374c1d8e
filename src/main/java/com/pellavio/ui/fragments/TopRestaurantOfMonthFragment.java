/*
 * Shows a paged, pull-to-refresh list of the month's top restaurants in the current city. A loader
 * task fetches one page per run, using the nextItemId cursor. It turns each Restaurant into a
 * key-value row in the shared data list, and the SimpleAdapter binds those keys to row views.
 * Loads start from createView, from a swipe refresh, from a tap on the error view, and from
 * scrolling to the last row while totalCount exceeds resultCount. Each new loader is kept in
 * topResOfMonthLoader, which onDestroy cancels if it is still running, and the four show methods
 * switch among content, error, loading and empty views.
 */
package com.pellavio.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.quickactions.QuickActionMenuForRestaurantItem;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopRestaurantOfMonthFragment extends com.pellavio.vn.activity.BaseFragment implements AdapterView.OnItemClickListener{
	
	/**
	 * Set by the swipe listener so that the next successful response clears the old rows and stops
	 * the swipe spinner; showViewLoading also reads it to keep the loading bar hidden during a
	 * refresh.
	 */
	private boolean isRefresh = false;
	private SwipeRefreshLayout swipeLayout;
	private ListView lvRestaurant;
	private SimpleAdapter adapter;
	/**
	 * Compared with resultCount in onScroll to decide whether another page exists; nextItemId is
	 * the cursor taken from the last response and sent with the next request.
	 */
	private int totalCount;
	private int resultCount;
	private String nextItemId;
	/**
	 * Shared by the adapter, the loader and the like callback, and changed only on the UI thread;
	 * each row maps the binding keys listed in createView's from array to their values.
	 */
	private List<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();
	private TopRestaurantOfMonthLoader topResOfMonthLoader;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// The position counts list header views, so subtracting them gives the index into data.
		int i = position - lvRestaurant.getHeaderViewsCount();
		// Rows whose "title" value equals "title", ignoring case, are header rows and do nothing;
		// other rows open the microsite only when they carry a resId.
		if(data.get(i).get("title")==null||!"title".equalsIgnoreCase(data.get(i).get("title").toString())){
			if(data.get(i).get("resId")!=null){
				String resId = data.get(i).get("resId").toString();
				FoodyAction.openMicrosite(resId, getActivity());
			}
		}
	}
	
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		
		@Override
		public void onRefresh() {
			// Only one loader runs at a time, so a pull made while a load is pending starts
			// nothing.
			if(topResOfMonthLoader==null||topResOfMonthLoader.getStatus()==AsyncTask.Status.FINISHED){
				// The counters restart at zero, the page cursor goes back to the first page, and data
				// is cleared only when the first page arrives, so the old rows stay on screen until
				// then.
				totalCount = 0;
				resultCount = 0;
				nextItemId = null;
				isRefresh = true;
				topResOfMonthLoader = new TopRestaurantOfMonthLoader(getActivity());
				topResOfMonthLoader.execute();				
			}
		}
	};

	private void showViewContent() {
		findViewById(R.id.contentView).setVisibility(View.VISIBLE);
		findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
	}
	
	private void showViewError(String title, String msg) {
		// The content view is hidden only when nothing is loaded, so rows loaded earlier stay
		// visible behind the alert.
		if (data.isEmpty()) {
			findViewById(R.id.contentView).setVisibility(View.GONE);
			findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.VISIBLE);
			((TextView) findViewById(com.pellavio.login.R.id.txtErrorTitle)).setText(title);
			((TextView) findViewById(com.pellavio.login.R.id.txtErrorMessage)).setText(msg);
			// Retries with the current cursor and counters; this listener is set only when the
			// list is empty and the full-screen error view is showing.
			findViewById(com.pellavio.login.R.id.genericErrorView).setOnClickListener(
					new View.OnClickListener() {
		
						@Override
						public void onClick(View v) {
							topResOfMonthLoader = new TopRestaurantOfMonthLoader(getActivity());
							topResOfMonthLoader.execute();
						}
					});
		}else{
			showAlert(title, msg);
		}
		findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
	}
	
	private void showViewLoading() {
		findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
		// With no rows, the full-screen loading bar replaces the content; with rows, the content
		// stays and the bar shows for paging but not during a pull refresh, where the swipe
		// spinner already shows progress.
		if (data.isEmpty()) {
			findViewById(R.id.contentView).setVisibility(View.GONE);
			findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.contentView).setVisibility(View.VISIBLE);
			if (isRefresh) {
				findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
			} else {
				findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void showViewEmpty() {
		findViewById(R.id.contentView).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Reads and writes the fragment's nextItemId, counters, isRefresh and data directly; an
	 * AsyncTask runs only once, so every load creates a new instance.
	 */
	class TopRestaurantOfMonthLoader extends
			BaseAsyncTask<Void, Void, ListRestaurantResponse> {

		public TopRestaurantOfMonthLoader(Activity activity) {
			super(activity);
		}

		@Override
		protected ListRestaurantResponse doInBackgroundOverride(Void... params) {
			// The request uses whatever cursor nextItemId holds when the background work runs.
			City currentCity = GlobalData.getInstance().getCurrentCity();
			ListRestaurantResponse listResponse = CloudService
					.getTopRestaurantOfMonthInCity(currentCity.getId(), nextItemId);
			return listResponse;
		}

		@Override
		protected void onPreExecuteOverride() {
			showViewLoading();
		}

		@Override
		protected void onPostExecuteOverride(
				final ListRestaurantResponse result) {
			runOnUiThread(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					// Any other code leaves data, the counters, the cursor and isRefresh as they
					// were and shows the error instead.
					if (result.getHttpCode() == 200) {
						if(isRefresh){
							isRefresh = false;
							data.clear();
							swipeLayout.setRefreshing(false);
						}
						// totalCount comes from the server and resultCount adds up page sizes;
						// more pages are requested while totalCount > resultCount, for example 50
						// > 20 after the first page of 20, each from the cursor of the page before.
						totalCount = result.getTotalCount();
						resultCount += result.getResultCount();
						nextItemId = result.getNextItemId();
						LoginUser loginUser = UserManager.getInstance().getLoginUser();
						for (final Restaurant restaurant : result.getListRestaurant()) {
							final HashMap<String, Object> resItem = new HashMap<String, Object>();
							resItem.put("resName", restaurant.getName());
							resItem.put("resId", restaurant.getId());
							// The adapter binds this listener to the row's quickOptionMenu view;
							// the menu's like callback finds rows by resId and moves their
							// like-count string by one, for example "12" to "13" on a like, then
							// redraws the list.
							resItem.put("quickMenuAction", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									new QuickActionMenuForRestaurantItem(TopRestaurantOfMonthFragment.this.getActivity(), restaurant) {
										@Override
										public void onClickButtonUpload() {
										}
										@Override
										public void OnClickButtonLike(
												boolean isLike, String resId) {
											for (HashMap<String, Object> resItem : data) {
												if(resItem != null && resItem.get("resId") != null){
													String id = resItem.get("resId").toString();
													if(resId.equals(id)){
														String resLikeCount = resItem.get("resLikeCount").toString();
														int intresLikeCount = Integer.parseInt(resLikeCount);
														if(isLike)
															intresLikeCount++;
														else
															intresLikeCount--;
														resItem.put("resLikeCount", "" + intresLikeCount);
													}
												}
											}
											adapter.notifyDataSetChanged();
										}
									}.show(v);
								}
							});
							// Logged-in users whose card has a discount see the discount text with
							// the highlight and an invisible promo card; otherwise an "E-Card"
							// label shows for restaurants with a member card, and card and
							// highlight show when there is a promotion or a member card.
							MemberCard memCard = restaurant.getMemberCard();
							if (loginUser != null && loginUser.isLoggedIn()
									&& memCard != null && memCard.Discount != null) {
								resItem.put("saleOffVisible", new SimpleAdapter.ViewVisibility(View.VISIBLE));
								resItem.put("saleOffForMembership", memCard.Discount);
								resItem.put("resHighlight", new SimpleAdapter.ViewVisibility(View.VISIBLE));
								resItem.put("resCard", new SimpleAdapter.ViewVisibility(View.INVISIBLE));
							} else {
								if (restaurant.hasMemCard()) {
									resItem.put("saleOffVisible", new SimpleAdapter.ViewVisibility(View.VISIBLE));
									resItem.put("saleOffForMembership", "E-Card");
								} else {
									resItem.put("saleOffVisible", new SimpleAdapter.ViewVisibility(View.GONE));
								}
								if (restaurant.hasPromotion() || restaurant.hasMemCard()) {
									resItem.put("resCard", new SimpleAdapter.ViewVisibility(View.VISIBLE));
									resItem.put("resHighlight", new SimpleAdapter.ViewVisibility(View.VISIBLE));
								} else {
									resItem.put("resCard", new SimpleAdapter.ViewVisibility(View.INVISIBLE));
									resItem.put("resHighlight", new SimpleAdapter.ViewVisibility(View.GONE));
								}
							}
							resItem.put("resAddress",
									restaurant.getAddress());
							String url = restaurant.getPhoto()
									.getBestResourceURLForSize(200);
							resItem.put("resAvatar", url);
							int resLikeCount = restaurant.getLikeCount();
							int resReviewCount = restaurant.getReviewCount();
							resItem.put("resLikeCount", resLikeCount + "");
							resItem.put("resReviewCount", resReviewCount + "");
							resItem.put("resCategories", restaurant.getCategories());
							resItem.put("resPhotoCount", restaurant.getPhotoCount());
							String ratingPoint = restaurant.getRatingModel()
									.getAverageRating();
							resItem.put(
									"resAvgRatingPoint",
									"0.0".equalsIgnoreCase(ratingPoint) ? "_._"
											: ratingPoint);
							// The test uses the raw rating, so "0.0" is parsed and turns red
							// because 0 < 6; likewise "5.8" gives red and "7.2" gives green.
							if(!"_._".equalsIgnoreCase(ratingPoint)){
								resItem.put("colorReviewAvgRating", NumberParseUtils
										.newInstance().parseFloat(ratingPoint) < 6 ? Color.RED
										: Color.parseColor("#1da41a"));
							}
							else{
								resItem.put("colorReviewAvgRating", Color.parseColor("#1da41a"));
							}
							data.add(resItem);
						}
						adapter.notifyDataSetChanged();
						// The empty view appears only when no page has yielded any row.
						if(data.size()>0)					
							showViewContent();
						else
							showViewEmpty();
					} else {
						showViewError(result.getErrorTitle(), result.getErrorMsg());
					}
				}
			});
		}
	}

	
	@Override
	public void onDestroy() {
		// Cancelling stops a pending load from touching the views after the fragment is gone.
		if(topResOfMonthLoader != null && topResOfMonthLoader.getStatus() != AsyncTask.Status.FINISHED){
			topResOfMonthLoader.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyFragment() {
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.top_restaurant_of_month_layout);
		// The title joins a string resource with the current city's name.
		String title = getActivity().getString(R.string.TEXT_SEARCH_SUGGEST_ITEM_TITLE5) + " - " + GlobalData.getInstance().getCurrentCity().getName();
		((TextView) findViewById(R.id.textViewTitle)).setText(title);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(onRefreshListener);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		lvRestaurant = (ListView) findViewById(R.id.lvRestaurant);		
		// The from and to arrays pair up by index: saleOffForMembership and saleOffVisible both go
		// to txtSaleOff as text and visibility, and resAvgRatingPoint and colorReviewAvgRating
		// both go to home_restaurant_mark_button.
		String[] from = { "resName", "resAvatar", "resAddress", "resLikeCount",
				"resReviewCount", "resAvgRatingPoint", "resCard",
				"saleOffForMembership", "saleOffVisible", "quickMenuAction","resHighlight","colorReviewAvgRating","resCategories","resPhotoCount" };

		int[] to = { R.id.resName, R.id.resImage, com.pellavio.tablenow.R.id.resAddr,
				R.id.txtLikeCount, R.id.txtReviewCount,
				R.id.home_restaurant_mark_button, R.id.imgPromotion,
				R.id.txtSaleOff, R.id.txtSaleOff, R.id.quickOptionMenu,R.id.resHighlight, R.id.home_restaurant_mark_button,
				R.id.resCategories,R.id.txtPhotoCount};
		
		// Header rows use a separate layout that binds the "title" key to list_header_title.
		adapter = new SimpleAdapter(getActivity(), data, R.layout.restaurant_item, from,
				to,R.layout.list_header,
				new String[] {"title"},
				new int[] {R.id.list_header_title});
		lvRestaurant.setAdapter(adapter);
		lvRestaurant.setOnItemClickListener(this);
		lvRestaurant.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// A page is requested when the last visible row is the last item, more results
				// remain and the previous loader has finished; for example, with 20 of 50 loaded,
				// scrolling so that 12 + 8 reaches 20 items starts page two.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if ((lastInScreen == totalItemCount) && totalCount > resultCount
						&& topResOfMonthLoader.getStatus() == AsyncTask.Status.FINISHED) {
					topResOfMonthLoader = new TopRestaurantOfMonthLoader(getActivity());
					topResOfMonthLoader.execute();
				}
			}
		});
		
		// When the view is rebuilt while rows are still held in data, the content is shown again
		// without reloading.
		if(data == null || data.isEmpty()){
			showViewLoading();
			topResOfMonthLoader = new TopRestaurantOfMonthLoader(getActivity());
			topResOfMonthLoader.execute();
		} else {
			showViewContent();
		}
	}
}
