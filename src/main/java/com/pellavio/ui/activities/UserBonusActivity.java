/*
 * Shows the logged-in user's bonus point summary above a paged list of point activities, loading
 * both from the cloud service on a background task. A loader fetches the summary (on its first
 * successful run only) and one page of activities, then on the UI thread stores the paging cursor
 * and counts, fills the summary header once, appends rows to the shared list and refreshes the
 * adapter. A scroll listener starts a new loader when the list bottom is reached, more items
 * remain and the previous loader has finished. The flag bonusSummaryLoaded, the cursor and
 * listActivity are shared between the loader and the view-state helpers.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.UserBonusSummaryResponse;
import com.pellavio.common.managers.cloudservice.response.UserPointActivitiesResponse;
import com.pellavio.common.model.AwardPoint;
import com.pellavio.common.model.UserActivity;
import com.pellavio.common.model.UserLevel;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.FUtils;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserBonusActivity extends BaseActivity implements View.OnClickListener {
	private View userBonusSummaryHeaderView;
	private View userActivityHeaderView;
	
	/**
	 * Copy of the activity header placed in the screen layout outside the list, shown only once
	 * the scrolling header has moved off the top.
	 */
	private View userActivityHeaderViewFix;
	private ListView listView;
	
	private List<HashMap<String, Object>> listActivity = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter adapterUserActivity;
	
	/**
	 * Counts from the latest successful page; more pages are requested only while totalCount is
	 * greater than resultCount.
	 */
	private int totalCount;
	private int resultCount;
	/**
	 * Paging cursor sent with each activity request, starting at "0" and replaced by the server's
	 * next id after every successful page.
	 */
	private String nextItemId = "0";
	private BonusSummaryLoader bonusSummaryLoader;
	/**
	 * Becomes true on the first successful load; from then on the summary is neither fetched nor
	 * redrawn, and loading no longer hides the list.
	 */
	private boolean bonusSummaryLoaded = false;
	View bonus_policy;
	
	/**
	 * Each run does one page of work; a finished instance is never reused, and a new instance is
	 * created for every load.
	 */
	private class BonusSummaryLoader extends BaseAsyncTask<Void, Void, Void>{
		private boolean error = false;
		private UserBonusSummaryResponse bonusResponse; 
		private UserPointActivitiesResponse activityResponse;
		private String errorTitle, errorMessage;
		
		public BonusSummaryLoader(Activity activity) {
			super(activity);			
		}

		@Override
		protected Void doInBackgroundOverride(Void... voids) {
			// With no logged-in user the requests are still sent with an empty user id.
			String userId = "";
			if(UserManager.getInstance().getLoginUser() != null){
				userId = UserManager.getInstance().getLoginUser().getId();
			}

			// A failed summary request returns before fetching activities, so no page is loaded
			// until the summary succeeds.
			if(!bonusSummaryLoaded){
				bonusResponse = CloudService.getUserBonusSummary(userId);
				if(bonusResponse.getHttpCode() != 200){
					error = true;
					errorTitle = bonusResponse.getErrorTitle();
					errorMessage = bonusResponse.getErrorMsg();
					return null;
				}
			}

			activityResponse = CloudService.getUserPointActivities(userId, nextItemId);
			if(activityResponse.getHttpCode() != 200){
				error = true;
				errorTitle = activityResponse.getErrorTitle();
				errorMessage = activityResponse.getErrorMsg();
			}else{
				// Cleared explicitly so that onPostExecuteOverride only sees the outcome of this
				// activity request.
				error = false;
			}
						
			return null;
		}

		@Override
		protected void onPreExecuteOverride() {
			showViewLoading();
		}
		
		private void updateUserBonusSummary(){
			if(UserManager.getInstance().getLoginUser() != null){
				((TextView)userBonusSummaryHeaderView.findViewById(com.pellavio.id.activity.R.id.txtUserName)).setText(UserManager.getInstance().getLoginUser().getDisplayName());
			}
			((TextView)userBonusSummaryHeaderView.findViewById(com.pellavio.id.activity.R.id.txtUserMoney)).setText(bonusResponse.getMoney());
			((TextView)userBonusSummaryHeaderView.findViewById(com.pellavio.id.activity.R.id.txtUsedPoint)).setText(bonusResponse.getUsedPoint());
			((TextView)userBonusSummaryHeaderView.findViewById(com.pellavio.id.activity.R.id.txtExpireDate)).setText(bonusResponse.getExpireDate());

			// When the expire date equals this literal, the server text is replaced by a localized
			// string resource.
			if("Kh\u00f4ng".equals(bonusResponse.getExpireDate())){
				((TextView)userBonusSummaryHeaderView.findViewById(com.pellavio.id.activity.R.id.txtExpireDate)).setText(getResources().getString(com.pellavio.id.activity.R.string.BONOUS_DETAIL_EXPIRE_DATE));
			}

			((TextView)userBonusSummaryHeaderView.findViewById(com.pellavio.id.activity.R.id.txtPendingPoint)).setText(bonusResponse.getPendingPoint());
			((TextView)userBonusSummaryHeaderView.findViewById(com.pellavio.id.activity.R.id.txtTotalPoint)).setText(bonusResponse.getTotalPoint());
			LinearLayout userLevelViewHolder = (LinearLayout)userBonusSummaryHeaderView.findViewById(com.pellavio.id.activity.R.id.llUserLevelHolder);
			// Each level row is inserted at index 0, so the order is reversed on screen: with
			// three levels, i=2 ends on top and is the one labeled current level.
			int size = bonusResponse.getListUserLevel().size();
			for(int i=0; i<size; i++){
				UserLevel levelItem = bonusResponse.getListUserLevel().get(i);
				LinearLayout viewItem = (LinearLayout) getLayoutInflater().inflate(com.pellavio.id.activity.R.layout.user_level_item, null);
				userLevelViewHolder.addView(viewItem,0);
				LinearLayout.LayoutParams itemParam = (LinearLayout.LayoutParams) viewItem.getLayoutParams();
				// The layout params exist only after addView, because the row was inflated without
				// a parent; the height is then forced to 30dp.
				itemParam.height = convertDipToPixels(30);
				// Even indexes get the grey background, odd ones white, counted in response order
				// rather than screen order.
				if(i%2 == 0){
					viewItem.setBackgroundColor(Color.parseColor("#f8f8f8"));
				}else{
					viewItem.setBackgroundColor(Color.parseColor("#ffffff"));
				}
				// Award points are read by the same index as levels, pairing the nth level with
				// the nth award entry.
				String point = bonusResponse.getListAwardPoint().get(i).getPoint();
				if(i == size-1){
					((TextView)viewItem.findViewById(com.pellavio.id.activity.R.id.labelLevel)).setText(getString(com.pellavio.id.activity.R.string.TEXT_CURRENT_LEVEL));
				}else{
					((TextView)viewItem.findViewById(com.pellavio.id.activity.R.id.labelLevel)).setText(getString(com.pellavio.id.activity.R.string.TEXT_OLD_LEVEL));
				}
				((TextView)viewItem.findViewById(com.pellavio.id.activity.R.id.txtUserLevel)).setText(levelItem.getYear() + " - " + point +" - " + levelItem.getLevel());
				
			}
			
		}
		
		private void updateUserActivities(){
			// The stripe index restarts for each page, so every appended page begins with a grey
			// row.
			int index = 0;
			for(UserActivity activityItem: activityResponse.getListActivities()){
				HashMap<String, Object> dataItem = new HashMap<String, Object>();
				dataItem.put("resName", activityItem.getResName());
				dataItem.put("activityName", activityItem.getActionName());
				dataItem.put("bonusValue", activityItem.getPoint());
				// Status is matched case-insensitively; any other value, null included, gets the
				// denied icon.
				if("Approve".equalsIgnoreCase(activityItem.getStatus())){
					dataItem.put("approveStatus", com.pellavio.id.activity.R.drawable.ic_user_active_approved);
				}else if("Unapprove".equalsIgnoreCase(activityItem.getStatus())){
					dataItem.put("approveStatus", com.pellavio.id.activity.R.drawable.ic_user_active_unapproved);
				}else{
					dataItem.put("approveStatus", com.pellavio.id.activity.R.drawable.ic_user_active_denied);
				}
				// The colour is stored as a string under the key the adapter binds to the row
				// layout.
				dataItem.put("itemBgColor", index%2 == 0 ? "#f8f8f8" : "#ffffff");
				index++;
				listActivity.add(dataItem);
			}
		}

		@Override
		protected void onPostExecuteOverride(Void result) {
			// Paging state is left untouched on error, so a retry asks for the same page again.
			if(error){
				showViewError(errorTitle, errorMessage);
			}else{
				showViewContent();
				totalCount = activityResponse.getTotalCount();
				resultCount = activityResponse.getResultCount();
				nextItemId = activityResponse.getNextItemId();
				if(!bonusSummaryLoaded){
					bonusSummaryLoaded = true;
					updateUserBonusSummary();
				}
				updateUserActivities();
				// Rows are appended to listActivity, the adapter's backing list, so it must be
				// notified to redraw.
				adapterUserActivity.notifyDataSetChanged();
			}
		}
	}
	
	private void showViewLoading(){
		findViewById(R.id.genericLoadingBar).setVisibility(View.VISIBLE);
		findViewById(R.id.genericErrorView).setVisibility(View.GONE);
		// Before the first success the list is hidden behind the spinner; afterwards existing rows
		// stay visible while the next page loads.
		if(!bonusSummaryLoaded){
			listView.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	private void showViewError(String title, String msg){
		findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
		// The full-screen error appears only when no rows exist yet; otherwise the rows stay and
		// an alert shows the message.
		if(listActivity.isEmpty()){
			listView.setVisibility(View.GONE);
			findViewById(R.id.genericErrorView).setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.VISIBLE);
			findViewById(R.id.genericErrorView).setVisibility(View.GONE);
			showAlert(msg);
		}
		
		((TextView)findViewById(R.id.txtErrorTitle)).setText(title);
		((TextView)findViewById(R.id.txtErrorMessage)).setText(msg);
		
		// Tapping the error view starts a fresh loader from the current cursor, again requesting
		// the summary if it has not loaded yet.
		findViewById(R.id.genericErrorView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showViewLoading();
				new BonusSummaryLoader(UserBonusActivity.this).execute();
			}
		});
	}
	
	private void showViewContent(){
		findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(R.id.genericErrorView).setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}
	
	private void initAdapter(){
		// Keys map by position to the view ids in the next argument, for example "approveStatus"
		// to the status image.
		String[] from = {"resName", "activityName", "bonusValue", "approveStatus", "itemBgColor"};
		adapterUserActivity = new SimpleAdapter(this, listActivity, com.pellavio.id.activity.R.layout.user_activity_item, from, 
				new int[]{com.pellavio.id.activity.R.id.txtResName, com.pellavio.id.activity.R.id.txtActivityName,com.pellavio.id.activity.R.id.txtBonusValue, com.pellavio.id.activity.R.id.imgApproveStatus, com.pellavio.id.activity.R.id.llActivityItem});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentViewWithAction(com.pellavio.id.activity.R.layout.user_bonus_screen, 0);
		setTitle(com.pellavio.id.activity.R.string.BONOUS_DETAIL_POINT);
		userBonusSummaryHeaderView = LayoutInflater.from(this).inflate(com.pellavio.id.activity.R.layout.user_bonus_summary, null);
		userActivityHeaderView = LayoutInflater.from(this).inflate(com.pellavio.id.activity.R.layout.user_activity_header, null);

		// Both the scrolling header and its fixed copy carry a policy button, and both are handled
		// by this activity's onClick.
		userActivityHeaderView.findViewById(com.pellavio.id.activity.R.id.bonus_policy).setOnClickListener(this);

		bonus_policy=findViewById(com.pellavio.id.activity.R.id.bonus_policy);
		bonus_policy.setOnClickListener(this);
		userActivityHeaderViewFix = findViewById(com.pellavio.id.activity.R.id.listActiveHeader);
		userActivityHeaderViewFix.setVisibility(View.GONE);
		listView = (ListView) findViewById(com.pellavio.id.activity.R.id.listView);
		// Header order gives the summary position 0 and the activity header position 1, which the
		// scroll listener relies on.
		listView.addHeaderView(userBonusSummaryHeaderView);
		listView.addHeaderView(userActivityHeaderView);
		
		initAdapter();
		listView.setAdapter(adapterUserActivity);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//detect header view
				if(firstVisibleItem == 0){
					userActivityHeaderViewFix.setVisibility(View.GONE);
				}else{
					userActivityHeaderViewFix.setVisibility(View.VISIBLE);
				}
				
				//detect load more
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// Requiring FINISHED keeps at most one scroll-started page load running at a time.
				if(lastInScreen == totalItemCount && totalCount > resultCount && bonusSummaryLoader.getStatus() ==  AsyncTask.Status.FINISHED){
					bonusSummaryLoader = new BonusSummaryLoader(UserBonusActivity.this);
					bonusSummaryLoader.execute();
				}
			}
		});
		
		// Kept in the field so the scroll listener and onDestroy can check its status.
		bonusSummaryLoader = new BonusSummaryLoader(UserBonusActivity.this);
		bonusSummaryLoader.execute();
	}

	@Override
	protected String getScreenName() {
		return "User Bonus Screen";
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the tracked loader if it is still pending or running when the screen is
		// destroyed.
		if(bonusSummaryLoader != null && bonusSummaryLoader.getStatus() !=  AsyncTask.Status.FINISHED){
			bonusSummaryLoader.cancel(true);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case com.pellavio.id.activity.R.id.bonus_policy:
				// Opens the bonus policy page in a simple web view titled with the policy string.
				FoodyAction.openSimpleWebView(this, ApiConfigs.getLinkUpdateAward(),
						FUtils.getString(com.pellavio.id.activity.R.string.BONOUS_POINT_POLICY), false,true);
			break;
		}
	}
}
