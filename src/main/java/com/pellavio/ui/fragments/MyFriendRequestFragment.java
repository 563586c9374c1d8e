/*
 * Shows a paged list of incoming friend requests, each row with accept and deny buttons, backed by
 * a list of maps that the adapter reads directly. loadData starts a FriendRequestLoader that
 * fetches the page after nextItemId and turns each user into a row map holding avatar, name, id
 * and two click listeners, then appends it. Pull-to-refresh resets the cursor and flags the next
 * successful result to replace the list. Scrolling to the end loads more while the server's total
 * exceeds the summed result count. Accept or deny runs its own task and removes the row on HTTP
 * 200, and the show* helpers switch between loading, content, empty and error states.
 */
package com.pellavio.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.FriendListResponse;
import com.pellavio.common.model.User;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.R;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFriendRequestFragment extends BaseFragment implements
		OnItemClickListener {

	/**
	 * Callback fired when an accepted or denied request removes the last remaining row.
	 */
	public interface OnListenerActionAcceptDeny {
		public void onListenerActionAcceptDeny();
	}

	private FriendRequestLoader friendRequestLoader;
	/**
	 * Paging cursor sent to the server; "0" asks for the first page, and each successful response
	 * replaces it with the server's next id.
	 */
	private String nextItemId = "0";
	private ListView lvFriend;
	/**
	 * The same list object is handed to the adapter in createView, so every change to it must be
	 * followed by notifyDataSetChanged.
	 */
	private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter adapter;
	/**
	 * totalCount is the server's reported total; resultCount sums the counts of all pages loaded
	 * since the last refresh, and their comparison gates further paging.
	 */
	private int totalCount;
	private int resultCount;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Set by performRefresh and cleared by the first successful response, which then clears the
	 * old rows before appending.
	 */
	private boolean isRefresh = false;

	/**
	 * Invoked directly when the list empties after accept or deny, so it must be set before that
	 * can happen.
	 */
	OnListenerActionAcceptDeny onListenerActionAcceptDeny;

	public void setOnListenerActionAcceptDeny(
			OnListenerActionAcceptDeny onListenerActionAcceptDeny) {
		this.onListenerActionAcceptDeny = onListenerActionAcceptDeny;
	}

	/**
	 * Only one loader runs at a time: an unfinished one is cancelled before a new one starts, so
	 * repeated scroll callbacks at the list end leave only the latest request.
	 */
	private void loadData() {
		if (this.friendRequestLoader != null
				&& !this.friendRequestLoader.getStatus().equals(
						AsyncTask.Status.FINISHED)) {
			friendRequestLoader.cancel(true);
		}
		this.friendRequestLoader = new FriendRequestLoader(this.getActivity());
		this.friendRequestLoader.execute();
	}

	private class FriendRequestLoader extends
			BaseAsyncTask<Void, Void, FriendListResponse> {

		public FriendRequestLoader(Activity activity) {
			super(activity);
		}

		@Override
		protected FriendListResponse doInBackgroundOverride(Void... params) {
			// Reads nextItemId when the task runs, so it uses whatever cursor is current at that
			// moment.
			return CloudService.getFriendRequest(nextItemId);
		}

		@Override
		protected void onPreExecuteOverride() {
			showViewLoading();
		}

		@Override
		protected void onPostExecuteOverride(final FriendListResponse result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The refresh spinner is stopped whether the request succeeded or failed.
					swipeLayout.setRefreshing(false);
					if (result.getHttpCode() == 200) {
						// Clearing happens only on success, so a failed refresh keeps the old
						// rows, and showViewError then uses a dialog instead of the full-screen
						// error.
						if (isRefresh) {
							isRefresh = false;
							data.clear();
							resultCount = 0;
						}

						showViewContent();
						nextItemId = result.getNextItemId();
						totalCount = result.getTotalCount();
						// Example: a total of 25 with pages of 10 gives resultCount 10, then 20,
						// both below 25, so scrolling loads again; after the third page it reaches
						// 25 and paging stops.
						resultCount += result.getResultCount();
						for (final User userItem : result.getListFriend()) {
							final HashMap<String, Object> item = new HashMap<>();
							String url = userItem.getPhoto()
									.getBestResourceURLForSize(140);
							item.put("avatar", url);
							UtilFuntions.checkVerify(item, "verify",
									userItem.getStatus());
							// A null or blank display name falls back to the user name.
							String displayName = userItem.getDisplayName();
							if (displayName == null
									|| displayName.trim().length() == 0) {
								displayName = userItem.getUserName();
							}

							// The "userBirthday" key holds the display name; the adapter binds it
							// to txtFriendName.
							item.put("userBirthday", displayName);
							item.put("userId", userItem.getId());
							// The listener captures both the user and its row map, so a later
							// success removes exactly this row even if others were removed or
							// added in the meantime.
							item.put("onClick_Accept",
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											new BaseAsyncTask<Void, Void, CloudResponse>(
													getActivity()) {

												@Override
												protected CloudResponse doInBackgroundOverride(
														Void... params) {
													return CloudService
															.approveFriend(userItem
																	.getId());
												}

												@Override
												protected void onPostExecuteOverride(
														final CloudResponse result) {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															if (result
																	.getHttpCode() == 200) {
																data.remove(item);
																adapter.notifyDataSetChanged();

																if (data
																		.isEmpty()
																		|| data.size() == 0) {
																	onListenerActionAcceptDeny
																			.onListenerActionAcceptDeny();
																	showViewEmpty();
																}

																// After an accept, an ACTON_REFRESH broadcast is
																// sent so other receivers can reload; deny sends
																// none.
																Intent i = new Intent(
																		AppConfigs.ACTON_REFRESH);
																getActivity()
																		.sendBroadcast(
																				i);

															} else {
																QuickDialogs
																		.showErrorDialog(
																				getActivity(),
																				result.getErrorTitle(),
																				result.getErrorMsg());
															}
														}
													});
												}
											}.execute();
										}
									});

							// Same flow as accept, calling denyMakeFriendRequest, with no
							// broadcast afterwards.
							item.put("onClick_Deny",
									new OnClickListener() {
										@Override
										public void onClick(View arg0) {

											new BaseAsyncTask<Void, Void, CloudResponse>(
													getActivity()) {

												@Override
												protected CloudResponse doInBackgroundOverride(
														Void... params) {
													return CloudService
															.denyMakeFriendRequest(userItem
																	.getId());
												}

												@Override
												protected void onPostExecuteOverride(
														final CloudResponse result) {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															if (result
																	.getHttpCode() == 200) {
																data.remove(item);
																adapter.notifyDataSetChanged();
																if (data
																		.isEmpty()
																		|| data.size() == 0) {
																	onListenerActionAcceptDeny
																			.onListenerActionAcceptDeny();
																	showViewEmpty();
																}

															} else {
																QuickDialogs
																		.showErrorDialog(
																				getActivity(),
																				result.getErrorTitle(),
																				result.getErrorMsg());
															}
														}
													});
												}
											}.execute();
										}
									});

							data.add(item);
						}

						// showViewContent already ran above, so an empty first page switches to
						// the empty state here.
						if (data.size() == 0) {
							showViewEmpty();
						}

						adapter.notifyDataSetChanged();

					} else {
						// Nothing is cleared on failure, and nextItemId keeps its old value, so a
						// retry asks for the same page.
						showViewError(result.getErrorTitle(),
								result.getErrorMsg());
					}
				}
			});
		}
	}

	private OnRefreshListener onRefreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			performRefresh();
		}
	};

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
		if (data.isEmpty()) {
			findViewById(com.pellavio.id.activity.R.id.lvFriend).setVisibility(View.GONE);
		} else {
			findViewById(com.pellavio.id.activity.R.id.lvFriend).setVisibility(View.VISIBLE);
		}
	}

	private void showViewEmpty() {
		findViewById(R.id.genericErrorView).setVisibility(View.GONE);
		findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.txvEmpty))
				.setText(com.pellavio.id.activity.R.string.TEXT_NO_INVITE_FRIENDS);
		findViewById(com.pellavio.id.activity.R.id.lvFriend).setVisibility(View.GONE);
	}

	private void showViewError(String title, String message) {
		// With no rows yet, a full-screen error is shown that retries on tap. Otherwise a dialog
		// is used. The list stays visible only when rows are already shown.
		if (data.isEmpty()) {
			findViewById(R.id.genericErrorView).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txtErrorTitle)).setText(title);
			((TextView) findViewById(R.id.txtErrorMessage)).setText(message);
			findViewById(R.id.genericErrorView).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Retrying reuses the unchanged cursor, so the failed page is
							// requested again.
							loadData();
						}
					});

		} else {
			findViewById(R.id.genericErrorView).setVisibility(View.GONE);
			QuickDialogs.showErrorDialog(getActivity(), title, message);
		}
		findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(R.id.llEmpty).setVisibility(View.GONE);
		findViewById(com.pellavio.id.activity.R.id.lvFriend).setVisibility(
				data.isEmpty() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The position indexes data directly, since the list has no header rows; the stored user
		// id opens that user's profile.
		FoodyAction.openUser(data.get(pos).get("userId").toString(),
				getActivity());
	}

	@Override
	public void onDestroyFragment() {

	}

	/**
	 * Public so callers outside the fragment can force a reload from the first page.
	 */
	public void performRefresh() {
		isRefresh = true;
		nextItemId = "0";
		this.loadData();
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
		// Both "avatar" and "verify" are bound to the same avatar view, so the verify value set by
		// checkVerify is applied to that image.
		adapter = new SimpleAdapter(getActivity(), data,
				com.pellavio.id.activity.R.layout.friend_request_item, new String[] { "avatar",
						"userBirthday", "onClick_Accept", "onClick_Deny",
						"verify" }, new int[] { com.pellavio.id.activity.R.id.avatar,
						com.pellavio.id.activity.R.id.txtFriendName,
						com.pellavio.id.activity.R.id.btnAcceptFriend,
						com.pellavio.id.activity.R.id.btnDenyFriend,
						com.pellavio.id.activity.R.id.avatar });
		lvFriend.setAdapter(adapter);
		lvFriend.setOnItemClickListener(this);
		lvFriend.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// load the next page once the end of the list is visible
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// This also fires on the first layout: with an empty list, 0 + 0 equals 0, but
				// totalCount is still 0, so nothing is loaded before the first response arrives.
				if (lastInScreen == totalItemCount) {
					// More pages are requested only while the server's total exceeds the count
					// reported by the responses so far. resultCount is summed over the pages
					// loaded.
					if (totalCount > resultCount)
						loadData();
				}
			}
		});
		// Initial load of the first page, after the adapter and listeners are in place, so the
		// result has a list to fill.
		loadData();

	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {

	}

}
