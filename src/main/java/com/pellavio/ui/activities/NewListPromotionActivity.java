/*
 * Shows a paged, pull-to-refresh list of promotions, loaded either for the current city and domain
 * or for the logged-in user, chosen by an intent extra. Each page is fetched by one of two
 * background tasks that read nextItemId as the cursor. Both tasks pass their response to
 * showResult, which turns every PromotionItem into a map of display values for the adapter and
 * switches between the list, empty and error views. A refresh resets the cursor and sets a flag so
 * that the next successful result clears the accumulated rows first. Scrolling to the last row
 * fetches the next page while the server's total exceeds the count received and the previous task
 * has finished.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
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
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewListPromotionActivity extends BaseActivity implements View.OnClickListener{

	public static String TAG = "NewListPromotionFragment";

	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listViewPromotion;
	private LinearLayout genericErrorView;
	private LinearLayout llEmpty;
	private LinearLayout genericLoadingBar;
	private TextView tevTabToRefresh;
	/**
	 * A swipe goes to refresh(), the same first-page reload used when the empty or error view is
	 * tapped.
	 */
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			refresh();
		}
	};

	/**
	 * Rows backing the adapter. Each map holds promotionId plus one value per key in the adapter's
	 * from array. Rows accumulate across pages until a successful refresh result clears them.
	 */
	private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Total item count reported by the server; onScroll compares it with resultCount to decide
	 * whether another page exists.
	 */
	private int totalCount;
	private int resultCount;
	/**
	 * Paging cursor sent with each request. "0" asks for the first page, and each successful
	 * response replaces it with the server's next id.
	 */
	private String nextItemId = "0";
	/**
	 * Set by refresh() and cleared by the next successful result, which clears data when this flag
	 * or isPerformRefresh is set.
	 */
	private boolean isRefresh =  false;
	/**
	 * Set only by performRefresh and reset after every result, including errors.
	 */
	private boolean isPerformRefresh = false;
	/**
	 * Chooses which task type loads pages. onCreate overwrites it from the intent extra, which
	 * defaults to true, so the setter only affects calls made after that.
	 */
	private boolean isBrowingUserPromotion = true;
	private BrowsingUserPromotionsAsyncTask mBrowsingUserPromotionsAsyncTask;
	private GetPromotionsByUserAsyncTask  mGetPromotionsByUserAsyncTask;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The current city is read without a null check, so one must be set before this screen
		// opens.
		String cityName = GlobalData.getInstance().getCurrentCity().getName();
		setContentViewWithAction(R.layout.new_list_promotion_activity, 0);
		setTitle(R.string.TITLE_LIST_PROMOTION);
		setSubTitle(cityName);
		// This must run before initData, which picks the task type from this flag.
		isBrowingUserPromotion = getIntent().getBooleanExtra("isBrowingUserPromotion", true);
		initViews();
		initData();
		intitEvents();
	}

	@Override
	protected String getScreenName() {
		return "ListPromotionScreen";
	}

	protected void initViews() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		listViewPromotion = (ListView) findViewById(R.id.listViewPromotion);
		genericErrorView = (LinearLayout) findViewById(com.pellavio.login.R.id.genericErrorView);
		llEmpty = (LinearLayout) findViewById(com.pellavio.login.R.id.llEmpty);
		genericLoadingBar = (LinearLayout) findViewById(com.pellavio.login.R.id.genericLoadingBar);
		tevTabToRefresh = (TextView) findViewById(R.id.tevTabToRefresh);
	}
	private SimpleAdapter adapter;
	/**
	 * The i-th key in from fills the i-th view id, so the two arrays must stay in the same order.
	 * After binding the adapter, a first-page load starts, and any existing task of the same kind
	 * is first passed to checkAndCancelTasks.
	 */
	protected void initData() {

		//define adapter
		String[] from = { "resImage","txtTitlePromotion", "txtAddress", "txtDuration", "txtDate", "txtShareBy","txtValuePromotion"};
		adapter = new SimpleAdapter(this, data,R.layout.new_promotion_item,from,
				new int[] { R.id.resImage, R.id.txtTitlePromotion, R.id.txtAddress, R.id.txtDuration,R.id.txtDate,R.id.txtShareBy,R.id.txtValuePromotion });
		listViewPromotion.setAdapter(adapter);

		//call service
		if(isBrowingUserPromotion)
		{
			UtilFuntions.checkAndCancelTasks(mBrowsingUserPromotionsAsyncTask);
			mBrowsingUserPromotionsAsyncTask = new BrowsingUserPromotionsAsyncTask(this);
			mBrowsingUserPromotionsAsyncTask.execute();
		}
		else
		{
			UtilFuntions.checkAndCancelTasks(mGetPromotionsByUserAsyncTask);
			mGetPromotionsByUserAsyncTask = new GetPromotionsByUserAsyncTask(this);
			mGetPromotionsByUserAsyncTask.execute();
		}
		
		//set default value
		tevTabToRefresh.setVisibility(View.GONE);

	}

	protected void intitEvents() {

		//set on refresh
		swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

		//set on click listener for listview item
		listViewPromotion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes data directly. The local Intent named data shadows the field
				// from here on.
				String promotionId = data.get(position).get("promotionId").toString();
				Intent data = new Intent(NewListPromotionActivity.this, NewPromotionDetailActivity.class);
				data.putExtra("promotionId", promotionId);
				startActivity(data);
			}
		});
		
		//set and event for list view
		listViewPromotion.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// do nothing
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// lastInScreen equals totalItemCount only when the last row is on screen. For
				// example, first 5 plus 5 visible out of 10 rows gives 10 == 10, so the next page
				// loads. Requiring a FINISHED task keeps repeated scroll callbacks from starting a
				// second request with the same cursor.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if(isBrowingUserPromotion)
				{
					if ((lastInScreen == totalItemCount) && (totalCount > resultCount) &&  (mBrowsingUserPromotionsAsyncTask.getStatus() == AsyncTask.Status.FINISHED)) {
						mBrowsingUserPromotionsAsyncTask = new BrowsingUserPromotionsAsyncTask(NewListPromotionActivity.this);
						mBrowsingUserPromotionsAsyncTask.execute();
					}
				}
				else
				{
					if ((lastInScreen == totalItemCount) && (totalCount > resultCount) &&  (mGetPromotionsByUserAsyncTask.getStatus() == AsyncTask.Status.FINISHED)) {
						mGetPromotionsByUserAsyncTask = new GetPromotionsByUserAsyncTask(NewListPromotionActivity.this);
						mGetPromotionsByUserAsyncTask.execute();
					}
				}
			}
		});
	}
	
	public void setIsBrowingUserPromotion(boolean isBrowingUserPromotion)
	{
		this.isBrowingUserPromotion = isBrowingUserPromotion;
	}

	/**
	 * Handles the responses of both task types on the UI thread. A non-null result with HTTP code
	 * 200 updates the rows. Anything else shows the error view, using the server's title and
	 * message when they are non-empty and the default strings otherwise.
	 */
	protected void showResult(final BrowsingUserPromotionsResponse result) {
		swipeRefreshLayout.setRefreshing(false);
		@SuppressWarnings("unused")
		Calendar c = Calendar.getInstance();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(result != null && result.getHttpCode() == 200)
				{
					// Captured before isRefresh is reset, so the all-items-failed branch below
					// still knows the rows were wiped.
					boolean cleared = isRefresh || isPerformRefresh;
					if (cleared) {
						data.clear();
						resultCount = 0;
					}
					isRefresh = false;
					//update total count, result count, nextItemId
					totalCount = result.getTotalCount();
					// Page sizes add up after each reset. For example, two pages of 10 give 20;
					// with totalCount 25, scrolling still fetches a third page.
					resultCount += result.getResultCount();
					nextItemId = result.getNextItemId();

					//update promotion list data
					ArrayList<PromotionItem> listPromotionItem = result.getListPromotionItems();

					//if result list has one item or more, inflate success view
					// otherwise displaying empty view
					if (listPromotionItem.size() > 0) {

						//parse data into list view
						for (PromotionItem promotionItem :listPromotionItem ) {
							// An exception while building one row, such as a null restaurant or
							// user or an unparsable date, is printed and that item is skipped. The
							// rest of the page is still added.
							try {
								//item data
								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("promotionId", promotionItem.getPromotionId());

								String urlResImage = "";
								if(promotionItem.getListPhoto() != null && promotionItem.getListPhoto().size() > 0){
									// Uses the first photo, with a URL picked for 50dp converted
									// to pixels for the screen density. The value is an empty
									// string when there is no photo.
									urlResImage = promotionItem.getListPhoto().get(0).getBestResourceURLForSize(UtilFuntions.convertDipToPixels(NewListPromotionActivity.this, 50));
								}
								
								item.put("resImage", urlResImage);
								item.put("txtTitlePromotion", promotionItem.getTitle());
								
								String resName;
								if(promotionItem.getRestaurant().getName() != null)
								{
									resName = promotionItem.getRestaurant().getName();
								}
								else
								{
									resName = "";
								}
								item.put("txtAddress", resName);
								
								String strStartDate = promotionItem.getPromotionStartDate();
								String strEndDate = promotionItem.getPromotionEndDate();						
								
								if(strStartDate != null && !"".equals(strStartDate) && strEndDate != null && !"".equals(strEndDate))
								{
									Date startDate = UtilFuntions.convertStrToDateTime(strStartDate);
									Date endDate = UtilFuntions.convertStrToDateTime(strEndDate);	
									
									// The label shows one more than getDurationDayOfYear returns,
									// so a result of 0 shows as 1.
									long duration = UtilFuntions.getDurationDayOfYear(startDate.getTime(), endDate.getTime());
									
									item.put("txtDuration", String.format(getResources()
											.getString(R.string.L_REMAINING_DATE),String.valueOf(duration+1)));
									
									item.put("txtDate", UtilFuntions.formatDate(endDate.getTime(), "dd-MM-yyyy"));
								}
								else
								{
									// If either date is missing or empty, the label template is
									// filled with an empty count and the end date is left blank.
									item.put("txtDuration", String.format(getResources()
									.getString(R.string.L_REMAINING_DATE),""));
									item.put("txtDate", "");
								}
								
							
								
								item.put("txtShareBy", String.format(getResources()
										.getString(R.string.L_SHARE_BY),promotionItem.getUser().getDisplayName()));
						
								//promotion type
								String valuePromotion ="";
								if(promotionItem.getPromotionTypes() != null && promotionItem.getPromotionTypes().getName() != null){
									valuePromotion = promotionItem.getPromotionTypes().getName();
								}
								item.put("txtValuePromotion", valuePromotion);
								
								//set to data
								data.add(item);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// If every item on the page failed, the empty view is shown. The adapter
						// is notified only when the rows were cleared, so removed rows disappear
						// from the list.
						if (data.size () > 0) {
							showListView();
							adapter.notifyDataSetChanged();
						}
						else
						{
							if (cleared) {
								adapter.notifyDataSetChanged();
							}
							showEmptyView();
						}
						

					} else {

						// A page with no items notifies the adapter only after a performRefresh or
						// when data is empty. It then shows the empty view even if earlier pages
						// are still in data.
						if (isPerformRefresh || data.isEmpty()) {
							adapter.notifyDataSetChanged();
						}

						showEmptyView();
					}

				}
				else
				{
					String title = getResources().getString(R.string.TITLE_NOTIFICATION_FROM_SYSTEM);
					String mess = getResources().getString(com.pellavio.base.R.string.MSG_CONNECTION_LOST);
					if(result != null)
					{
						if(result.getErrorTitle() != null && !"".equals(result.getErrorTitle()))
						{
							title = result.getErrorTitle();
						}

						if(result.getErrorMsg()!= null && !"".equals(result.getErrorMsg()))
						{
							mess = result.getErrorMsg();
						}
					}

					showErrorView(title,mess);
				}

				// Reset after success and failure alike, so a later plain refresh does not inherit
				// it.
				isPerformRefresh = false;

			}
		});
	}


	/**
	 * Used by onActivityResult. The extra flag makes showResult notify the adapter even when the
	 * reloaded page comes back with no items.
	 */
	public void performRefresh() {
		isPerformRefresh = true;
		refresh();
	}

	/**
	 * Rows are not cleared here. The old list stays until the first-page response arrives and
	 * showResult clears it. The current task of the active kind goes to checkAndCancelTasks before
	 * being replaced.
	 */
	protected void refresh() {
		nextItemId="0";
		isRefresh = true;
		if(isBrowingUserPromotion)
		{
			UtilFuntions.checkAndCancelTasks(mBrowsingUserPromotionsAsyncTask);
			mBrowsingUserPromotionsAsyncTask = new BrowsingUserPromotionsAsyncTask(this);
			mBrowsingUserPromotionsAsyncTask.execute();
		}
		else
		{
			UtilFuntions.checkAndCancelTasks(mGetPromotionsByUserAsyncTask);
			mGetPromotionsByUserAsyncTask = new GetPromotionsByUserAsyncTask(this);
			mGetPromotionsByUserAsyncTask.execute();
		}
	}

	protected void showLoadingView() {
		genericErrorView.setVisibility(View.GONE);
		llEmpty.setVisibility(View.GONE);
		genericLoadingBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Registers this activity as the click listener, so tapping the error view retries through
	 * onClick and refresh.
	 */
	protected void showErrorView(String title,String mgs) {
		genericErrorView.setVisibility(View.VISIBLE);
		((TextView) findViewById(com.pellavio.login.R.id.txtErrorTitle)).setText(title);
		((TextView) findViewById(com.pellavio.login.R.id.txtErrorMessage)).setText(mgs);
		findViewById(com.pellavio.login.R.id.genericErrorView).setOnClickListener(this);
		
		llEmpty.setVisibility(View.GONE);
		genericLoadingBar.setVisibility(View.GONE);
	}

	/**
	 * Tapping the empty view also reloads through onClick.
	 */
	protected void showEmptyView() {
		genericErrorView.setVisibility(View.GONE);
		llEmpty.setVisibility(View.VISIBLE);
		((TextView) findViewById(com.pellavio.login.R.id.txvEmpty)).setText(R.string.TEXT_EMPTY_TAB_PROMOTION);
		findViewById(com.pellavio.login.R.id.llEmpty).setOnClickListener(this);
		genericLoadingBar.setVisibility(View.GONE);
	}

	/**
	 * Hides the three overlays. None of these view methods changes the ListView's own visibility.
	 */
	protected void showListView() {
		genericErrorView.setVisibility(View.GONE);
		llEmpty.setVisibility(View.GONE);
		genericLoadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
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
    protected void onDestroy()
    {
        super.onDestroy();
        UtilFuntions.checkAndCancelTasks(mBrowsingUserPromotionsAsyncTask);
        UtilFuntions.checkAndCancelTasks(mGetPromotionsByUserAsyncTask);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) 
		{
				// A reload that clears the list happens only for RESULT_OK with request code 185
				// or 202 and non-null data.
				if(requestCode == 185 || requestCode == 202)
				{
					if(data != null)
					{
						performRefresh();
					}
				}
		}
	}
	
	/**
	 * Fetches one page for the current city and domain. Either id stays null when GlobalData has
	 * none. nextItemId is read when the background step runs, not when the task is created.
	 */
	private class BrowsingUserPromotionsAsyncTask extends BaseAsyncTask<Void, Void, BrowsingUserPromotionsResponse>
	{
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
			if(GlobalData.getInstance().getCurrentCity() != null)
			{
				cityId = GlobalData.getInstance().getCurrentCity().getId();
			}
			String categoryGroup = null;
			if(GlobalData.getInstance().getCurrentDomain() != null)
			{
				categoryGroup = GlobalData.getInstance().getCurrentDomain().getId();
			}
			BrowsingUserPromotionsResponse response = CloudService.browsingUserPromotions(
					cityId,categoryGroup, "10", nextItemId);
			return response;
		}

		@Override
		protected void onPostExecuteOverride(BrowsingUserPromotionsResponse result) {
			showResult(result);
		}
	}
	
	/**
	 * Fetches one page of the logged-in user's promotions. When no user or id is available, the
	 * user id sent is an empty string.
	 */
	private class GetPromotionsByUserAsyncTask extends BaseAsyncTask<Void, Void, BrowsingUserPromotionsResponse>
	{
		public GetPromotionsByUserAsyncTask(Activity activity) {
			super(activity);
		}
		@Override
		protected void onPreExecuteOverride() {
			showLoadingView();
		}

		@Override
		protected BrowsingUserPromotionsResponse doInBackgroundOverride(Void... params) {
			String userId = "";
			if(UserManager.getInstance().getLoginUser() != null && UserManager.getInstance().getLoginUser().getId() != null){
				userId = UserManager.getInstance().getLoginUser().getId();
			}
			BrowsingUserPromotionsResponse response = CloudService.getPromotionsByUser(
					userId, "10", nextItemId);
			return response;
		}

		@Override
		protected void onPostExecuteOverride(BrowsingUserPromotionsResponse result) {
			showResult(result);
		}
	}
}
