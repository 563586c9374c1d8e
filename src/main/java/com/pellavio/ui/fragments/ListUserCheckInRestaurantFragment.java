/*
 * Shows the users who checked in at one restaurant as a paged list with pull-to-refresh and a
 * follow button on each row; the restaurant's id, name and address come from the fragment
 * arguments. createView builds the list and adapter and starts the first ListUserLoader. Each
 * loader fetches one page from CloudService using the nextItemId cursor, turns every Action into a
 * HashMap row and appends it to data, which the adapter renders. Scrolling to the end loads
 * another page while the server total exceeds the rows held, and a refresh resets the cursor so
 * the next response replaces the rows. Follow and unfollow tasks update the shared row maps in
 * place, and a signed-out tap opens sign-in with request code 180, after which onActivityResult
 * reloads the list.
 */
package com.pellavio.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListUsersActionRestaurantResponse;
import com.pellavio.common.model.Action;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.CustomApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListUserCheckInRestaurantFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{

	/**
	 * Paging cursor sent with each request: "0" asks for the first page, and each successful
	 * response replaces it with the server's next id.
	 */
	private String nextItemId = "0";
	private ListUserLoader loader;
	private SimpleAdapter adapter;
	private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Stays zero until a response arrives, which blocks scroll paging because leftItemCount >
	 * data.size() is then false.
	 */
	private int leftItemCount = 0;
	/**
	 * -1 means not yet set: the first successful response copies its total here, and later pages
	 * and refreshes leave it unchanged.
	 */
	private int totalCount = -1;
	private TextView txvTotalCount;
	/**
	 * Set by performRefresh so the next response clears the old rows before appending, and so
	 * showViewLoading keeps the full-screen bar hidden while the swipe spinner shows.
	 */
	private boolean isRefresh = false;
	private SwipeRefreshLayout swipeLayout;
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			performRefresh();
		}
	};
	/**
	 * Built from the application's package name when the class loads, so the CustomApplication
	 * instance must exist by then.
	 */
	public static final String ACTION_LIST_USER_LIKE = CustomApplication.getInstance().getPackageName() + ".ACTION_LIST_USER_LIKE";
	public static final String ACTION_LIST_USER_CHECKIN = CustomApplication.getInstance().getPackageName() + ".ACTION_LIST_USER_CHECKIN";
	private int resultCount;
	private ListView lvUsers;
	/**
	 * The inflated root, kept so findViewById still works during createView, before getView() can
	 * return it.
	 */
	View view;

	/**
	 * Row map and user from the last follow tap made while signed out, recorded alongside the
	 * pending action name saved in GlobalData.
	 */
	private HashMap<String ,Object> mItemClicked;
	private User mUserClicked;

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// ListUserLoader puts userId on every row, so the tapped position leads straight to the
		// user to open.
		FoodyAction.openUser(data.get(position).get("userId").toString(), getActivity());
	}

	/**
	 * Resets paging so the next load starts from the first page. The new task is not stored in
	 * loader, so the scroll guard keeps checking the earlier task's status.
	 */
	private void performRefresh() {
		nextItemId = "0";
		isRefresh = true;
		leftItemCount = 0;
		new ListUserLoader(getActivity()).execute();
	}

	private void showViewEmpty()
	{
		findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(R.id.genericErrorView).setVisibility(View.GONE);
		lvUsers.setVisibility(View.GONE);
		findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
	}

	private void showViewLoading()
	{
		findViewById(R.id.genericErrorView).setVisibility(View.GONE);
		findViewById(R.id.llEmpty).setVisibility(View.GONE);
		// On a refresh the SwipeRefreshLayout spinner already shows progress, so the centered bar
		// stays hidden and the current rows stay on screen.
		if (isRefresh)
		{
			findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.genericLoadingBar).setVisibility(View.VISIBLE);
			// On a first load with no rows only the bar shows. When a later page loads, the rows
			// already held stay visible under the bar.
			if (data.isEmpty())
			{
				lvUsers.setVisibility(View.GONE);
			}
			else
			{
				lvUsers.setVisibility(View.VISIBLE);
			}
		}
	}

	private View findViewById(int id)
	{
		// getView() is null until onCreateView has returned, so lookups made inside createView go
		// through the inflated view field.
		if (getView() != null)
		{
			return getView().findViewById(id);
		}
		else
		{
			return view.findViewById(id);
		}
	}

	protected void showAlert(String title, String message)
	{
		QuickDialogs.showErrorDialog(getActivity(), title, message);
	}

	private void showViewError(String errorTitle, String errorMessage)
	{
		findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(R.id.llEmpty).setVisibility(View.GONE);
		// With nothing loaded, the error view fills the screen. With rows already shown, the rows
		// stay and the error appears as a dialog instead. The error texts are filled in both
		// cases.
		if (data.isEmpty())
		{
			lvUsers.setVisibility(View.GONE);
			findViewById(R.id.genericErrorView).setVisibility(View.VISIBLE);
		}
		else
		{
			lvUsers.setVisibility(View.VISIBLE);
			findViewById(R.id.genericErrorView).setVisibility(View.GONE);
			showAlert(errorTitle, errorMessage);
		}
		((TextView) findViewById(R.id.txtErrorTitle)).setText(errorTitle);
		((TextView) findViewById(R.id.txtErrorMessage)).setText(errorMessage);
	}

	private void showViewContent()
	{
		findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(R.id.genericErrorView).setVisibility(View.GONE);
		findViewById(R.id.llEmpty).setVisibility(View.GONE);
		findViewById(com.pellavio.id.activity.R.id.lvUsers).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			// Tapping the error view retries from the first page.
			case R.id.genericErrorView:
				performRefresh();
				break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState);
	}

	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the fragment system attaches the returned view to the
		// container.
		view = inflater.inflate(com.pellavio.id.activity.R.layout.list_user_likes, null);
		((TextView) findViewById(com.pellavio.id.activity.R.id.txtRestaurantName)).setText(this.getArguments().getString("resName"));
		((TextView) findViewById(com.pellavio.id.activity.R.id.txtRestaurantAddress)).setText(this.getArguments().getString("resAddress"));
		// The like counter is hidden on this screen, although each successful response still sets
		// its text.
		findViewById(com.pellavio.id.activity.R.id.txtLikeCount).setVisibility(View.GONE);

		findViewById(com.pellavio.id.activity.R.id.llCommentDetailTitle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The header row works as a back control by closing the hosting activity.
				getActivity().finish();
			}
		});
		swipeLayout = (SwipeRefreshLayout) findViewById(com.pellavio.id.activity.R.id.swipe_container);
		swipeLayout.setOnRefreshListener(onRefreshListener);

		lvUsers = (ListView) findViewById(com.pellavio.id.activity.R.id.lvUsers);
		txvTotalCount = (TextView) findViewById(com.pellavio.id.activity.R.id.txvTotalCount);

		final String KEY_REVIEW_COUNT = "reviewCount";
		final String KEY_PHOTO_COUNT = "photoCount";
		final String KEY_FOLLOW_STATUS = "followStatus";
		final String KEY_VERIFY = "verify";
		final String KEY_AVATAR = "avatar";
		// Each key in the first array binds to the view id at the same index in the second.
		// followStatus, btnFriendVisible and actionFollow all target the same actFollow checkbox.
		adapter = new SimpleAdapter(getActivity(), data, com.pellavio.id.activity.R.layout.user_row_layout,
				new String[]{"userBirthday", KEY_AVATAR, "date", KEY_REVIEW_COUNT, KEY_PHOTO_COUNT, KEY_FOLLOW_STATUS, "btnFriendVisible", KEY_VERIFY, "actionFollow"},
				new int[]{com.pellavio.id.activity.R.id.userName, com.pellavio.id.activity.R.id.imgUser, com.pellavio.id.activity.R.id.txtTime,
						com.pellavio.id.activity.R.id.txtUserReview, com.pellavio.id.activity.R.id.txtUserPhoto, com.pellavio.id.activity.R.id.actFollow,
						com.pellavio.id.activity.R.id.actFollow, R.id.txtVerify, com.pellavio.id.activity.R.id.actFollow})
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final View view = super.getView(position, convertView, parent);

				CheckBox checkBox = (CheckBox) view.findViewById(com.pellavio.id.activity.R.id.actFollow);
				ImageView imgVerify = (ImageView) view.findViewById(R.id.txtVerify);
				String verifyStatus = data.get(position).get(KEY_VERIFY).toString();
				if ("VERIFYED".equals(verifyStatus)) {
					imgVerify.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the badge's layout space, so rows keep the same layout
					// whether or not the user is verified.
					imgVerify.setVisibility(View.INVISIBLE);
				}
				// Applied on every getView call because ListView recycles row views, and a reused
				// checkbox would otherwise keep another row's follow state.
				setStateFollow(checkBox, position, data);
				return view;
			}

			;
		};
		lvUsers.setAdapter(adapter);
		lvUsers.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				int lastInScreen = firstVisibleItem + visibleItemCount;
				// Paging condition: the last row is on screen, the server's total exceeds the rows
				// loaded so far, and no load is running. The FINISHED check keeps a fast fling
				// from starting two loads for the same page.
				if ((lastInScreen == totalItemCount) && (leftItemCount > data.size()) && loader.getStatus() == AsyncTask.Status.FINISHED) {
					// Reached the end of the list: load the next page
					loader = new ListUserLoader(getActivity());
					loader.execute();
				}
			}
		});


		lvUsers.setOnItemClickListener(this);
		lvUsers.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Example: firstVisibleItem 12 plus visibleItemCount 8 gives 20, which equals a
				// totalItemCount of 20. With a server total of 45 and 20 rows held, the next page
				// starts if the previous task has finished.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if ((lastInScreen == totalItemCount) && (leftItemCount > data.size()) && loader.getStatus() == AsyncTask.Status.FINISHED) {
					// Reached the end of the list: load the next page
					loader = new ListUserLoader(getActivity());
					loader.execute();
				}
			}
		});
		// Assigned before the list can scroll, since both scroll listeners call
		// loader.getStatus().
		loader = new ListUserLoader(getActivity());
		loader.execute();

		// Tapping the swipe container also reloads from the first page.
		swipeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performRefresh();
			}
		});
		return view;
	}

	private void setStateFollow(CheckBox checkBox, int position, List<HashMap<String, Object>> data) {
		// followStatus is stored as the strings "true" and "false", so a Boolean value here would
		// never match and the row would show as not followed.
		if ("true".equals(data.get(position).get("followStatus"))) {
			checkBox.setText(com.pellavio.id.activity.R.string.L_ACTION_MINUS_FOLLOW);
			checkBox.setTextColor(ContextCompat.getColor(getActivity(), com.pellavio.utils.R.color.white));
			checkBox.setChecked(true);
		} else {
			checkBox.setText(com.pellavio.id.activity.R.string.L_ACTION_PROFILE_FLUS_FOLLOW);
			checkBox.setTextColor(ContextCompat.getColor(getActivity(), com.pellavio.base.R.color.dialog_line_separator));
			checkBox.setChecked(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 180 is the request code the follow buttons use when they open SignInFoodyActivity. After
		// a successful sign-in the list is reloaded so the follow states match the signed-in
		// account.
		if (resultCode == Activity.RESULT_OK && requestCode == 180) {
			performRefresh();
		}
	}

	protected class ListUserLoader extends BaseAsyncTask<Void, Void, ListUsersActionRestaurantResponse> {

		public ListUserLoader(Activity activity) {
			super(activity);
		}

		@Override
		protected ListUsersActionRestaurantResponse doInBackgroundOverride(Void... params) {
			// Reads nextItemId when the task runs, so it must already hold the cursor of the page
			// wanted.
			ListUsersActionRestaurantResponse response = CloudService.getRestaurantListUserCheckIn(getArguments().getString("resId"),nextItemId);
			return response;
		}

		@Override
		protected void onPostExecuteOverride(final ListUsersActionRestaurantResponse result) {
			// The fragment is detached, so there is no activity or view left to update.
			if (getActivity() == null) {
				return;
			}
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Old rows are cleared only when the response arrives, so they stay visible
					// during a refresh. If that response fails, data is now empty and
					// showViewError shows the full error view.
					if (isRefresh == true) {
						isRefresh = false;
						swipeLayout.setRefreshing(false);
						data.clear();
					}
					if (result.getHttpCode() == 200) {
						// Read once per page, then compared against each row's user to decide
						// whether that row gets a follow button.
						final LoginUser loginUser = UserManager.getInstance().getLoginUser();

						for (final Action action : result.getListUserCheckedInRestaurant()) {
							HashMap<String, Object> item = new HashMap<String, Object>();
							item.put("userBirthday", action.getUser().getDisplayName());
                            item.put("avatar", action.getUser().getPhoto().getLargeImage());
							UtilFuntions.checkVerify(item, "verify", action.getUser().getStatus());
							String reviewCount;
							String photoCount;
							int reviewTotal = action.getUser().getReviewCount();
							int photoTotal = action.getUser().getPhotoCount();

						if (!FoodySettings.getInstance().isVietNamese())
						{
							reviewCount = UIUtil.convertThousandToK(reviewTotal);
							photoCount = UIUtil.convertThousandToK(photoTotal);
							item.put("reviewCount", reviewCount);
							item.put("photoCount", photoCount);
						}
						else
						{
							item.put("reviewCount", UIUtil.convertThousandToK(reviewTotal));
							item.put("photoCount", UIUtil.convertThousandToK(photoTotal));
						}
						// Stored as a string because setStateFollow compares against "true".
						final boolean isFollowing = action.getUser().isFollowing();
						item.put("followStatus", isFollowing ? "true" : "false");

						if (isFollowing) {
							// The adapter binds this listener to the checkbox through the
							// actionFollow key. It captures this row's map and user, so the task
							// it starts updates the right row.
							item.put("actionFollow", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
                                    if (UserManager.getInstance().getLoginUser() != null) {

                                        new UnfollowExecuter(getActivity(), item, action.getUser()).execute();
                                    } else {
                                        // Redrawing resets the checkbox that the tap just toggled
                                        // back to its stored followStatus before sign-in opens.
                                        adapter.notifyDataSetChanged();
                                        startActivityForResult(new Intent(getActivity(), SignInFoodyActivity.class), 180);
                                        GlobalData.getInstance().saveString(getActivity(), "DO_CONTINUE_AFTER_LOGIN_SUCCESS", "UnfollowExecuter");
                                        mItemClicked = item;
                                        mUserClicked = action.getUser();
                                    }
                                }
                            });
						} else {
							item.put("actionFollow", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
                                    if (UserManager.getInstance().getLoginUser() != null) {
                                        new FollowExecuter(getActivity(), item, action.getUser()).execute();
									} else {
										adapter.notifyDataSetChanged();
										startActivityForResult(new Intent(getActivity(), SignInFoodyActivity.class), 180);
                                        GlobalData.getInstance().saveString(getActivity(), "DO_CONTINUE_AFTER_LOGIN_SUCCESS", "FollowExecuter");
                                        mItemClicked = item;
                                        mUserClicked = action.getUser();
                                    }
                                }
                            });
						}

						// A signed-out user still sees the button, and tapping it leads to
						// sign-in. The signed-in user's own row hides it.
						if (loginUser == null) {
							item.put("btnFriendVisible", new SimpleAdapter.ViewVisibility(View.VISIBLE));
						} else if (loginUser.getId().equals(action.getUser().getId())) {
							item.put("btnFriendVisible", new SimpleAdapter.ViewVisibility(View.GONE));
						} else {
							item.put("btnFriendVisible", new SimpleAdapter.ViewVisibility(View.VISIBLE));
							if (isFollowing) {
								item.put("followStatus", "true");
							} else {
								item.put("followStatus", "false");
							}
						}

						String date = CalendarUtils.convertDateNew(action.getDate());
						item.put("date", date);
						// userId is what onItemClick reads to open a profile; actionid identifies
						// this check-in.
						item.put("userId", action.getUser().getId());
						item.put("actionid", action.getId());
						data.add(item);
					}

						if (data.isEmpty()) {
							showViewEmpty();
						} else {
							showViewContent();
						}
						// Counts the rows loaded so far, not the server total, so the label grows
						// as pages arrive: after two pages of 20 rows it reads 40.
						int count = data.size();
						txvTotalCount.setText(count + " " + getActivity().getResources().getQuantityString(com.pellavio.id.activity.R.plurals.TEXT_LOVE, count));
						// The cursor advances only on success.
						nextItemId = result.getNextItemId();
						// leftItemCount holds the server's total count for the current query, not
						// a remaining count; paging compares it against the rows loaded.
						leftItemCount = result.getTotalCount();
						resultCount = result.getResultCount();
						adapter.notifyDataSetChanged();
						// Only the first successful response sets totalCount, so later pages and
						// refreshes do not change the like label.
						if (totalCount == -1) {
							totalCount = leftItemCount;
						}

						((TextView) findViewById(com.pellavio.id.activity.R.id.txtLikeCount)).setText(UtilFuntions.getString(com.pellavio.id.activity.R.string.TEXT_PERSON_LIKE_THIS, UIUtil.convertThousandToK(totalCount)));

					} else {
						// nextItemId and leftItemCount stay unchanged here, so the next attempt
						// asks for the same page again.
						showViewError(result.getErrorTitle(), result.getErrorMsg());
					}
				}
			});
		}

		@Override
		protected void onPreExecuteOverride() {
			// Runs before the request, so the loading state shows while the request is made.
			showViewLoading();
		}
	}

	/**
	 * Unfollows one user. On HTTP 200 it marks the shared row map as not followed and gives it a
	 * follow listener, so the next tap follows again. Any other code leaves the row as it was.
	 */
	class UnfollowExecuter extends BaseAsyncTask<Void, Void, CloudResponse> {

		HashMap<String, Object> item;
		User user;

		UnfollowExecuter(Activity activity, HashMap<String, Object> item, User u) {
			super(activity);
			this.item = item;
			this.user = u;
		}

		@Override
		protected void onPreExecuteOverride() {
		}

		@Override
		protected CloudResponse doInBackgroundOverride(Void... params) {
			return CloudService.unfollow(user.getId());
		}

		@Override
		protected void onPostExecuteOverride(CloudResponse result) {
			if (result.getHttpCode() == 200) {
				// Also updates the User object that the row's listeners capture, keeping it in
				// step with the row map.
				user.setFollowing(false);
				item.put("actionFollow", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final LoginUser loginUser = UserManager.getInstance().getLoginUser();
						if (loginUser == null) {
							adapter.notifyDataSetChanged();
							startActivityForResult(new Intent(getActivity(), SignInFoodyActivity.class), 180);
                            // The signed-out path records FollowExecuter, because that is the
                            // action this button now performs.
                            GlobalData.getInstance().saveString(getActivity(), "DO_CONTINUE_AFTER_LOGIN_SUCCESS", "FollowExecuter");
                            mItemClicked = item;
                            mUserClicked = user;
                        } else {
                            new FollowExecuter(getActivity(), item, user).execute();
                        }
                    }
                });
				item.put("followStatus", "false");

				// Redraws the list so setStateFollow shows the new text, color and checked state.
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The mirror of UnfollowExecuter: on HTTP 200 it marks the row as followed and installs a
	 * listener that unfollows on the next tap. Any other code leaves the row unchanged.
	 */
	class FollowExecuter extends BaseAsyncTask<Void, Void, CloudResponse> {

		HashMap<String, Object> item;
		User user;

		FollowExecuter(Activity activity, HashMap<String, Object> item, User user) {
			super(activity);
			this.item = item;
			this.user = user;
		}

		@Override
		protected void onPreExecuteOverride() {
		}

		@Override
		protected CloudResponse doInBackgroundOverride(Void... params) {
			return CloudService.follow(user.getId());
		}

		@Override
		protected void onPostExecuteOverride(CloudResponse result) {
			if (result.getHttpCode() == 200) {
				// Keeps the captured User in step with the row, matching what UnfollowExecuter
				// does.
				user.setFollowing(true);
				item.put("actionFollow", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final LoginUser loginUser = UserManager.getInstance().getLoginUser();
						if (loginUser == null) {
							adapter.notifyDataSetChanged();
							startActivityForResult(new Intent(getActivity(), SignInFoodyActivity.class), 180);
                            // Records UnfollowExecuter, because after a successful follow this
                            // button now unfollows.
                            GlobalData.getInstance().saveString(getActivity(), "DO_CONTINUE_AFTER_LOGIN_SUCCESS", "UnfollowExecuter");
                            mItemClicked = item;
                            mUserClicked = user;
						} else {
							new UnfollowExecuter(getActivity(), item, user).execute();
						}
					}
				});
				item.put("followStatus", "true");
				// Redraws the list so the checkbox shows the followed state.
				adapter.notifyDataSetChanged();
			}
		}
	}
}
