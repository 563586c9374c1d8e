/*
 * Shows the logged-in user's friends in a swipe-refreshable list that fetches further pages when
 * the user scrolls to the bottom. Every load goes through startAsyncTask, which cancels a running
 * FriendLoader and starts a new one. The loader fetches the page after nextItemId in the
 * background, then on the UI thread turns each User into a row map for SimpleAdapter and appends
 * it to data. The swipe gesture, the refresh broadcast, the empty view and the error view each
 * restart loading; only the first two reset nextItemId to "0" first.
 */
package com.pellavio.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.FriendListResponse;
import com.pellavio.common.model.User;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseFragment;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFriendFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private ListView lvFriend;
	private SimpleAdapter adapter;
	/**
	 * Created once in the constructor and handed to the adapter in createView; the code changes it
	 * in place and then calls notifyDataSetChanged.
	 */
	private List<HashMap<String, Object>> data;
	private FriendLoader mFriendLoader;
	private int totalCount;
	private int resultCount;

	/**
	 * Paging cursor sent with each request: "0" asks for the first page, and each successful
	 * response replaces it with the next cursor.
	 */
	private String nextItemId = "0";
	/**
	 * Set by performRefresh so the next successful response clears the old rows before appending
	 * the new ones.
	 */
	private boolean isRefresh = false;

	private class FriendLoader extends
			BaseAsyncTask<Void, Void, FriendListResponse> {

		public FriendLoader(Activity activity) {
			super(activity);
		}

		@Override
		protected FriendListResponse doInBackgroundOverride(Void... params) {
			// Reads nextItemId when the task runs, so a reset made before startAsyncTask takes
			// effect on this request.
			return CloudService.getFriendList(UserManager.getInstance()
					.getLoginUser().getId(), nextItemId);
		}

		@Override
		protected void onPostExecuteOverride(final FriendListResponse result) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// The spinner is stopped for both success and error responses.
					swipeLayout.setRefreshing(false);
					if (result.getHttpCode() == HttpURLConnection.HTTP_OK) {
						showViewContent();
						// Rows are cleared only after a successful refresh; a failed refresh keeps
						// them, and showViewError then reports through an alert.
						if (isRefresh) {
							isRefresh = false;
							data.clear();
							resultCount = 0;
						}
						nextItemId = result.getNextItemId();
						// totalCount is taken from each page while resultCount sums the page
						// counts, so the load-more check compares against all rows loaded so far.
						totalCount = result.getTotalCount();
						resultCount += result.getResultCount();
						for (User userItem : result.getListFriend()) {

							// The avatar is requested at size 140 and stored under "avatar";
							// "verify", passed to checkVerify, is bound to the same avatar view in
							// createView.
							String url = userItem.getPhoto()
									.getBestResourceURLForSize(140);
							HashMap<String, Object> item = new HashMap<String, Object>();
							item.put("avatar", url);
							UtilFuntions.checkVerify(item, "verify",
									userItem.getStatus());
							String displayName = userItem.getDisplayName();
							// A null or blank display name, such as "  ", falls back to the user
							// name.
							if (displayName == null
									|| displayName.trim().length() == 0) {
								displayName = userItem.getUserName();
							}
							// Despite the key name, this holds the display name; createView binds
							// the key to txtFriendName.
							item.put("userBirthday", displayName);
							item.put("userId", userItem.getId());
							item.put("txtReviewCount", ""
									+ userItem.getReviewCount());
							item.put("txtPhotoCount", ""
									+ userItem.getPhotoCount());
							// The friend-action button is hidden on every row of this list.
							item.put("btnFriendAction", new SimpleAdapter.ViewVisibility(
									View.GONE));
							data.add(item);
						}
						// The empty view appears only when no rows are loaded at all, not when a
						// later page is empty.
						if (data.size() == 0) {
							showViewEmpty();
						}
						adapter.notifyDataSetChanged();
					} else {
						showViewError(result.getErrorTitle(),
								result.getErrorMsg());
					}
				}
			});
		}
	}

	private SwipeRefreshLayout swipeLayout;
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			performRefresh();
		}
	};

	@Override
	protected void onClick_EmptyView(View v) {
		startAsyncTask();
	}

	/**
	 * Inserts at the top without changing resultCount or totalCount, so the paging check is
	 * unaffected.
	 */
	public void addFriend(HashMap<String, Object> item) {
		data.add(0, item);
		adapter.notifyDataSetChanged();
	}

	public MyFriendFragment() {
		data = new ArrayList<HashMap<String, Object>>();
	}

	/**
	 * Only a task in the RUNNING state is cancelled; a pending or finished one is simply replaced
	 * by the caller.
	 */
	private void stopAsyncTask() {
		if (mFriendLoader != null
				&& mFriendLoader.getStatus().equals(
						AsyncTask.Status.RUNNING))
			mFriendLoader.cancel(true);
	}

	private void startAsyncTask() {
		stopAsyncTask();
		mFriendLoader = new FriendLoader(getActivity());
		mFriendLoader.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes data directly; no header rows are added to lvFriend here.
		FoodyAction.openUser(data.get(position).get("userId").toString(),
				getActivity());
	}

	/**
	 * Unlike the broadcast receiver, the rows are not cleared here; they stay visible until the
	 * response arrives.
	 */
	public void performRefresh() {
		isRefresh = true;
		nextItemId = "0";
		startAsyncTask();
	}

	private void showViewContent() {
		findViewById(R.id.genericErrorView).setVisibility(View.GONE);
		findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(R.id.llEmpty).setVisibility(View.GONE);
		findViewById(com.pellavio.id.activity.R.id.lvFriend).setVisibility(View.VISIBLE);
	}

	private void showViewLoading() {
		findViewById(R.id.genericErrorView).setVisibility(View.GONE);
		findViewById(R.id.genericLoadingBar).setVisibility(View.VISIBLE);
		findViewById(R.id.llEmpty).setVisibility(View.GONE);
		// Existing rows stay visible during loading; the list is hidden only when nothing has been
		// loaded.
		if (data.isEmpty())
			findViewById(com.pellavio.id.activity.R.id.lvFriend).setVisibility(View.GONE);
		else
			findViewById(com.pellavio.id.activity.R.id.lvFriend).setVisibility(View.VISIBLE);
	}

	private void showViewEmpty() {
		findViewById(R.id.genericErrorView).setVisibility(View.GONE);
		findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.txvEmpty))
				.setText(com.pellavio.id.activity.R.string.TEXT_NO_FRIENDS);
		findViewById(com.pellavio.id.activity.R.id.lvFriend).setVisibility(View.GONE);
	}

	private void showViewError(String title, String message) {
		// With no rows, the full-screen error view offers a tap-to-retry that reloads from the
		// current cursor; with rows present, an alert is shown instead so the list stays usable.
		if (data.isEmpty()) {
			findViewById(R.id.genericErrorView).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txtErrorTitle)).setText(title);
			((TextView) findViewById(R.id.txtErrorMessage)).setText(message);
			findViewById(R.id.genericErrorView).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showViewLoading();
							startAsyncTask();
						}
					});
		} else {
			findViewById(R.id.genericErrorView).setVisibility(View.GONE);
			showAlert(title, message);
		}

		findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(R.id.llEmpty).setVisibility(View.GONE);
		// The list is hidden only when it holds no rows.
		findViewById(com.pellavio.id.activity.R.id.lvFriend).setVisibility(
				data.isEmpty() ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(com.pellavio.id.activity.R.layout.screen_myfriend);

		swipeLayout = (SwipeRefreshLayout) findViewById(com.pellavio.id.activity.R.id.swipe_container);
		swipeLayout.setOnRefreshListener(onRefreshListener);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		lvFriend = (ListView) findViewById(com.pellavio.id.activity.R.id.lvFriend);
		adapter = new SimpleAdapter(getActivity(), data, com.pellavio.id.activity.R.layout.friend_item,
				new String[] { "avatar", "userBirthday", "txtReviewCount",
						"txtPhotoCount", "btnFriendAction", "verify" },
				new int[] { com.pellavio.id.activity.R.id.avatar, com.pellavio.id.activity.R.id.txtFriendName,
						com.pellavio.id.activity.R.id.txtReviewCount, com.pellavio.id.activity.R.id.txtPhotoCount,
						com.pellavio.id.activity.R.id.btnFriendAction, com.pellavio.id.activity.R.id.avatar });

		lvFriend.setAdapter(adapter);
		lvFriend.setOnItemClickListener(this);
		lvFriend.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads more when the last visible row is the last row and rows remain. With first
				// 10, visible 8 and total 18, 18 equals 18, so it loads if totalCount exceeds
				// resultCount. An empty list gives 0 equals 0, but totalCount 0 blocks the load.
				// Repeated scroll events at the bottom each cancel and restart the loader for the
				// same nextItemId.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if ((lastInScreen == totalItemCount)) {
					if (totalCount > resultCount) {
						startAsyncTask();
					}
				}
			}
		});

		IntentFilter filter = new IntentFilter(AppConfigs.ACTON_REFRESH);
		// The receiver is registered here and unregistered in onDestroyFragment.
		getActivity().registerReceiver(refreshDataBroadcast, filter);

		showViewLoading();
		startAsyncTask();
	}

	private class OnRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Resets the cursor and clears the rows at once, without setting isRefresh, so the
			// response is appended to an empty list.
			nextItemId = "0";
			data.clear();
			resultCount = 0;
			adapter.notifyDataSetChanged();
			startAsyncTask();
		}
	}

	private OnRefreshReceiver refreshDataBroadcast = new OnRefreshReceiver();

	@Override
	public void onDestroyFragment() {
		try {
			getActivity().unregisterReceiver(refreshDataBroadcast);
		} catch (IllegalArgumentException e) {
			// Not registered when the view was never created.
		}
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {

	}
}
