/*
 * Shows a paged, pull-to-refresh list of promotions that come from one of two cloud queries: a
 * browse by the current city and domain, or the promotions of the logged-in user. Both background
 * tasks pass the shared nextItemId cursor with a page size of 10 and hand their response to
 * showResult. showResult turns each PromotionItem into a row map in data, the list that backs the
 * adapter, and then shows the list, empty, loading or error view. Scrolling to the last row loads
 * the next page while the server's total exceeds the rows counted so far. Refreshing resets the
 * cursor and flags the next successful response to clear the list first.
 */
package com.pellavio.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.BrowsingUserPromotionsResponse;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.NewPromotionDetailActivity;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Only one of the two task fields is used at a time, chosen by isBrowingUserPromotion; both tasks
 * read and the response writes the same nextItemId cursor.
 */
public class NewListPromotionFragment extends BasePromotionFragment implements View.OnClickListener {

	public static String TAG = NewListPromotionFragment.class.getSimpleName();

	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listViewPromotion;
	private LinearLayout llEmpty, genericErrorView, genericLoadingBar;
	private SimpleAdapter adapter;
	/**
	 * totalCount comes from the latest response and resultCount sums the pages loaded since the
	 * last refresh; more pages load only while totalCount is greater than resultCount.
	 */
	private int totalCount, resultCount;
	/**
	 * A swipe gesture reloads from the first page through refresh.
	 */
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			refresh();
		}
	};
	/**
	 * Row maps keyed by the adapter's from-names plus "promotionId"; the adapter is built on this
	 * same list, so rows change only after notifyDataSetChanged.
	 */
	private List<HashMap<String, Object>> data = new ArrayList<>();
	private BrowsingUserPromotionsAsyncTask mBrowsingUserPromotionsAsyncTask;
	private GetPromotionsByUserAsyncTask mGetPromotionsByUserAsyncTask;
	/**
	 * Paging cursor sent with each request; "0" asks for the first page and each successful
	 * response replaces it.
	 */
	private String nextItemId = "0";
	/**
	 * isRefresh or isPerformRefresh clears the list on a refresh, and the adapter is then notified
	 * even when the reloaded result is empty, so stale rows disappear.
	 */
	private boolean isRefresh = false, isPerformRefresh = false;
	/**
	 * Read by initData, onScroll and refresh to pick the query; the setter must run before
	 * createView to affect the first load, and setting it later does not reload on its own.
	 */
	private boolean isBrowingUserPromotion = true;

	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews must run first, because initData attaches the adapter to listViewPromotion and
		// intitEvents registers listeners on the views it finds.
		setContentView(R.layout.new_list_promotion_activity);
		initViews();
		initData();
		intitEvents();
	}

	protected void initViews() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		listViewPromotion = (ListView) findViewById(R.id.listViewPromotion);
		genericErrorView = (LinearLayout) findViewById(com.pellavio.login.R.id.genericErrorView);
		llEmpty = (LinearLayout) findViewById(com.pellavio.login.R.id.llEmpty);
		genericLoadingBar = (LinearLayout) findViewById(com.pellavio.login.R.id.genericLoadingBar);
	}

	protected void initData() {
		// Each key maps by position to the view id in the next array, e.g. "txtDate" fills
		// R.id.txtDate.
		String[] from = {"resImage", "txtTitlePromotion", "txtAddress", "txtDuration", "txtDate", "txtShareBy",
				"txtValuePromotion"};
		adapter = new SimpleAdapter(getActivity(), data, R.layout.new_promotion_item, from, new int[]{R.id.resImage,
				R.id.txtTitlePromotion, R.id.txtAddress, R.id.txtDuration, R.id.txtDate, R.id.txtShareBy, R.id.txtValuePromotion});
		listViewPromotion.setAdapter(adapter);
		if (isBrowingUserPromotion) {
			// Cancels any earlier task of the same kind before starting, so only one request of
			// that kind is in flight.
			UtilFuntions.checkAndCancelTasks(mBrowsingUserPromotionsAsyncTask);
			mBrowsingUserPromotionsAsyncTask = new BrowsingUserPromotionsAsyncTask(getActivity());
			mBrowsingUserPromotionsAsyncTask.execute();
		} else {
			UtilFuntions.checkAndCancelTasks(mGetPromotionsByUserAsyncTask);
			mGetPromotionsByUserAsyncTask = new GetPromotionsByUserAsyncTask(getActivity());
			mGetPromotionsByUserAsyncTask.execute();
		}
	}

	protected void intitEvents() {
		swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
		listViewPromotion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Here data is still the row list field, because the Intent local of the same name
				// is declared only on the following line.
				String promotionId = data.get(position).get("promotionId").toString();
				Intent data = new Intent(getActivity(), NewPromotionDetailActivity.class);
				data.putExtra("promotionId", promotionId);
				startActivity(data);
			}
		});
		listViewPromotion.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, with firstVisibleItem 5, visibleItemCount 5 and totalItemCount 10,
				// lastInScreen is 10 and the last row is on screen.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if (isBrowingUserPromotion) {
					// A new page starts only when the bottom is reached, the server reports more
					// items than have been counted and the previous task has FINISHED, so repeated
					// scroll callbacks start at most one request.
					if ((lastInScreen == totalItemCount) && totalCount > resultCount && mBrowsingUserPromotionsAsyncTask
							.getStatus() == AsyncTask.Status.FINISHED) {
						mBrowsingUserPromotionsAsyncTask = new BrowsingUserPromotionsAsyncTask(getActivity());
						mBrowsingUserPromotionsAsyncTask.execute();
					}
				} else {
					if ((lastInScreen == totalItemCount) && totalCount > resultCount && mGetPromotionsByUserAsyncTask
							.getStatus() == AsyncTask.Status.FINISHED) {
						mGetPromotionsByUserAsyncTask = new GetPromotionsByUserAsyncTask(getActivity());
						mGetPromotionsByUserAsyncTask.execute();
					}
				}
			}
		});
	}

	public void setIsBrowingUserPromotion(boolean isBrowingUserPromotion) {
		this.isBrowingUserPromotion = isBrowingUserPromotion;
	}

	protected void showResult(final BrowsingUserPromotionsResponse result) {
		// Stops the swipe spinner at once; the list update is posted to the UI thread below.
		swipeRefreshLayout.setRefreshing(false);
		Calendar.getInstance();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (result != null && result.getHttpCode() == 200) {
					// The list is cleared only on the first successful response after refresh or
					// performRefresh; after an error isRefresh stays set, so a later success still
					// clears.
					boolean cleared = isRefresh || isPerformRefresh;
					if (cleared)
						data.clear();
					isRefresh = false;
					totalCount = result.getTotalCount();
					// For example, totalCount 25: pages of 10 and 10 give resultCount 20,
					// scrolling loads 5 more for 25, and paging stops; on a refresh the count
					// restarts from 0.
					resultCount = (cleared ? 0 : resultCount) + result.getResultCount();
					nextItemId = result.getNextItemId();
					ArrayList<PromotionItem> listPromotionItem = result.getListPromotionItems();
					if (listPromotionItem.size() > 0) {
						for (PromotionItem promotionItem : listPromotionItem) {
							// A failing item, such as one whose restaurant is null or whose dates
							// do not parse, is logged and skipped while the rest of the page is
							// still added.
							try {
								HashMap<String, Object> item = new HashMap<>();
								item.put("promotionId", promotionItem.getPromotionId());
								String urlResImage = "";
								// Uses the first photo only, at the resource size that best fits
								// 50dp converted to pixels; with no photos the image key holds an
								// empty string.
								if (promotionItem.getListPhoto() != null && promotionItem.getListPhoto().size() > 0)
									urlResImage = promotionItem.getListPhoto().get(0).getBestResourceURLForSize(
											UtilFuntions.convertDipToPixels(getActivity(), 50));
								item.put("resImage", urlResImage);
								item.put("txtTitlePromotion", promotionItem.getTitle());
								String resName;
								if (promotionItem.getRestaurant().getName() != null)
									resName = promotionItem.getRestaurant().getName();
								else resName = "";
								item.put("txtAddress", resName);
								String strStartDate = promotionItem.getPromotionStartDate();
								String strEndDate = promotionItem.getPromotionEndDate();
								// If either date is missing the duration label is formatted with
								// an empty value and no end date is shown.
								if (strStartDate == null || "".equals(strStartDate) || strEndDate == null || "".equals
										(strEndDate)) {
									item.put("txtDuration", String.format(getResources().getString(R.string
											.L_REMAINING_DATE), ""));
									item.put("txtDate", "");
								} else {
									Date startDate = UtilFuntions.convertStrToDateTime(strStartDate);
									Date endDate = UtilFuntions.convertStrToDateTime(strEndDate);
									// One is added to the value from getDurationDayOfYear, so a
									// result of 0 is shown as 1; the date column shows the end
									// date as dd-MM-yyyy.
									long duration = UtilFuntions.getDurationDayOfYear(startDate.getTime(), endDate
											.getTime()) + 1;
									item.put("txtDuration", String.format(getResources().getString(R.string
											.L_REMAINING_DATE), String.valueOf(duration)));
									item.put("txtDate", UtilFuntions.formatDate(endDate.getTime(), "dd-MM-yyyy"));
								}
								// A null user throws here and the item is skipped by the catch
								// below.
								item.put("txtShareBy", String.format(getResources().getString(R.string.L_SHARE_BY),

										promotionItem.getUser().getDisplayName()));
								String valuePromotion = "";
								if (promotionItem.getPromotionTypes() != null && promotionItem.getPromotionTypes()
										.getName() != null)
									valuePromotion = promotionItem.getPromotionTypes().getName();
								item.put("txtValuePromotion", valuePromotion);
								data.add(item);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						// data also holds rows from earlier pages, so the list stays visible when
						// it has any rows even if every item on this page failed.
						if (data.size() > 0) {
							showListView();
							adapter.notifyDataSetChanged();
						} else {
							if (cleared)
								adapter.notifyDataSetChanged();
							showEmptyView();
						}
					} else {
						// The page had no items; the adapter is notified only when the list was
						// cleared, and the empty view is shown.
						if (cleared)
							adapter.notifyDataSetChanged();
						showEmptyView();
					}
				} else {
					// A null response or any HTTP code other than 200 shows the error view;
					// default texts come from resources and are replaced by non-empty error fields
					// from the server.
					String title = getResources().getString(R.string.TITLE_NOTIFICATION_FROM_SYSTEM);
					String mess = getResources().getString(com.pellavio.base.R.string.MSG_CONNECTION_LOST);
					if (result != null) {
						if (result.getErrorTitle() != null && !"".equals(result.getErrorTitle())) {
							title = result.getErrorTitle();
						}
						if (result.getErrorMsg() != null && !"".equals(result.getErrorMsg())) {
							mess = result.getErrorMsg();
						}
					}
					showErrorView(title, mess);
				}
				// Cleared after any response, success or error.
				isPerformRefresh = false;
			}
		});
	}

	@Override
	public void performRefresh() {
		// Sets the flag that clears the list on the next response, then reloads like a swipe;
		// called after a matching activity result.
		isPerformRefresh = true;
		refresh();
	}

	protected void refresh() {
		// Resets the cursor so the request fetches the first page, and marks the list to be
		// cleared when it succeeds.
		nextItemId = "0";
		isRefresh = true;
		if (isBrowingUserPromotion) {
			UtilFuntions.checkAndCancelTasks(mBrowsingUserPromotionsAsyncTask);
			mBrowsingUserPromotionsAsyncTask = new BrowsingUserPromotionsAsyncTask(getActivity());
			mBrowsingUserPromotionsAsyncTask.execute();
		} else {
			UtilFuntions.checkAndCancelTasks(mGetPromotionsByUserAsyncTask);
			mGetPromotionsByUserAsyncTask = new GetPromotionsByUserAsyncTask(getActivity());
			mGetPromotionsByUserAsyncTask.execute();
		}
	}

	/**
	 * Called from both tasks before they run; it hides the error and empty views but leaves the
	 * list's own visibility unchanged.
	 */
	protected void showLoadingView() {
		genericErrorView.setVisibility(View.GONE);
		llEmpty.setVisibility(View.GONE);
		genericLoadingBar.setVisibility(View.VISIBLE);
	}

	protected void showErrorView(String title, String mgs) {
		genericErrorView.setVisibility(View.VISIBLE);
		((TextView) findViewById(com.pellavio.login.R.id.txtErrorTitle)).setText(title);
		((TextView) findViewById(com.pellavio.login.R.id.txtErrorMessage)).setText(mgs);
		// Tapping the error view retries through onClick.
		findViewById(com.pellavio.login.R.id.genericErrorView).setOnClickListener(this);
		llEmpty.setVisibility(View.GONE);
		genericLoadingBar.setVisibility(View.GONE);
	}

	protected void showEmptyView() {
		genericErrorView.setVisibility(View.GONE);
		llEmpty.setVisibility(View.VISIBLE);
		((TextView) findViewById(com.pellavio.login.R.id.txvEmpty)).setText(R.string.TEXT_EMPTY_TAB_PROMOTION);
		// Tapping the empty view also reloads through onClick.
		findViewById(com.pellavio.login.R.id.llEmpty).setOnClickListener(this);
		genericLoadingBar.setVisibility(View.GONE);
	}

	protected void showListView() {
		genericErrorView.setVisibility(View.GONE);
		llEmpty.setVisibility(View.GONE);
		genericLoadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Both the empty view and the error view lead to the same first-page reload.
		switch (v.getId()) {
			case com.pellavio.login.R.id.llEmpty:
				refresh();
				break;
			case com.pellavio.login.R.id.genericErrorView:
				refresh();
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroyFragment() {
		// Both tasks are cancelled, because either kind may still be running when the fragment is
		// destroyed.
		UtilFuntions.checkAndCancelTasks(mBrowsingUserPromotionsAsyncTask);
		UtilFuntions.checkAndCancelTasks(mGetPromotionsByUserAsyncTask);
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for a RESULT_OK with non-null data from one of the two request codes; any
		// other result is ignored.
		if (resultCode == Activity.RESULT_OK && (requestCode == 185 || requestCode
				== 202) && data != null) {
			performRefresh();
		}
	}

	private class BrowsingUserPromotionsAsyncTask extends BaseAsyncTask<Void, Void,
			BrowsingUserPromotionsResponse> {
		public BrowsingUserPromotionsAsyncTask(Activity activity) {
			super(activity);
		}

		@Override
		protected void onPreExecuteOverride() {
			showLoadingView();
		}

		@Override
		protected BrowsingUserPromotionsResponse doInBackgroundOverride(Void... params) {
			String cityId = null;
			if (GlobalData.getInstance().getCurrentCity() != null)
				cityId = GlobalData.getInstance().getCurrentCity().getId();
			String categoryGroup = null;
			if (GlobalData.getInstance().getCurrentDomain() != null)
				categoryGroup = GlobalData.getInstance().getCurrentDomain().getId();
			// City and domain ids are sent as null when none is selected; "10" is the page size.
			return CloudService.browsingUserPromotions(cityId, categoryGroup, "10", nextItemId);
		}

		@Override
		protected void onPostExecuteOverride(BrowsingUserPromotionsResponse result) {
			showResult(result);
		}
	}

	private class GetPromotionsByUserAsyncTask extends BaseAsyncTask<Void, Void,
			BrowsingUserPromotionsResponse> {
		public GetPromotionsByUserAsyncTask(Activity activity) {
			super(activity);
		}

		@Override
		protected void onPreExecuteOverride() {
			showLoadingView();
		}

		@Override
		protected BrowsingUserPromotionsResponse doInBackgroundOverride(Void... params) {
			// Without a logged-in user or user id, the request is sent with an empty user id.
			String userId = "";
			if (UserManager.getInstance().getLoginUser() != null && UserManager.getInstance().getLoginUser().getId() !=
					null)
				userId = UserManager.getInstance().getLoginUser().getId();
			return CloudService.getPromotionsByUser(userId, "10", nextItemId);
		}

		@Override
		protected void onPostExecuteOverride(BrowsingUserPromotionsResponse result) {
			showResult(result);
		}
	}
}
