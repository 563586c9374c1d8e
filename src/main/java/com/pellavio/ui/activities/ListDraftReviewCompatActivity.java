/*
 * Shows the user's draft reviews in a paged, pull-to-refresh list, lets the user tick drafts and
 * delete them together, and opens a draft for editing on tap. ListDraftReviewLoader fetches one
 * page from CloudService starting at the cursor nextItemId. On a refresh it first clears data and
 * listReviewInfosTemp, then appends one row map per review to each list, so the two stay
 * index-aligned. Ticks are kept in reviewSelectedId by review id, so they survive reloads; they
 * control the delete button and feed DeleteDraftReview. Edits and deletions made in the editor
 * come back as UpdateDraftReviewEvent through the event manager, and mPositionClicked ties each
 * event to the row that was tapped.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListLatestReviewResponse;
import com.pellavio.common.model.ListReview;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.UserReview;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.configs.AppConfigs;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.events.UpdateDraftReviewEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.services.upload.UploadRequestUtils;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ListDraftReviewCompatActivity extends BaseCompatActivity implements FoodyEventHandler {
	private ListView lvLatestReview;
	private SimpleAdapter adapter;
	private ListDraftReviewLoader latestReviewFirstLoader;
	/**
	 * Total number of drafts reported by the server; paging continues while it exceeds
	 * resultCount.
	 */
	private int totalCount;
	/**
	 * Sum of the result counts of the pages loaded since the last refresh; it is reset to 0 when a
	 * refresh result is applied.
	 */
	private int resultCount;
	/**
	 * Set by onScroll before a page load and cleared when the loader posts its result, so
	 * scrolling does not start a second page request meanwhile.
	 */
	private boolean isLoading;
	/**
	 * Tells the next loader result to discard the existing rows before appending, so a reload from
	 * the first page does not duplicate rows.
	 */
	private boolean isRefresh;

	private MultiSwipeRefreshLayout swipeLayout;
	/**
	 * Index of the last row tapped to open the editor, or -1 when none; onFoodyEvent uses it to
	 * find the row an event refers to.
	 */
	private int mPositionClicked = -1;
	/**
	 * Ids of ticked drafts; this set is not cleared on refresh, so reloaded rows whose id is in it
	 * come back ticked.
	 */
	private Set<String> reviewSelectedId = new HashSet<>();
	/**
	 * Review objects in the same order as data, so a list position indexes both.
	 */
	private ListReview<UserReview> listReviewInfosTemp = new ListReview<>();
	 /**
	  * Adapter rows; each map holds the values and click listeners under the keys listed in
	  * createView's from array.
	  */
	 private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Paging cursor sent to the server; "0" requests the first page, and each successful result
	 * replaces it.
	 */
	private String nextItemId = "0";
	private boolean isReceiverRegistered = false;
	private BroadcastReceiver refreshListReviewReceiver = new OnRefreshReceiver();
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
		refresh();

	};

	private final String SAVED_DATE = "SavedDate";
	private final String DRAFT_CONTENT = "DraftContent";
	private final String SELECT_DRAFT_REVIEW = "SelectDraftReview";
	private final String CHECKBOX_CLICK = "ClickCheckBox";
	private final String RESTAURANT_NAME_CLICK = "ResNameClick";

	/**
	 * The delete button is shown only while at least one draft is ticked.
	 */
	private void showhideDeleteButton() {
		if (reviewSelectedId.isEmpty()) {
			findViewById(R.id.buttonDeleteDraftReview).setVisibility(View.GONE);
		} else
			findViewById(R.id.buttonDeleteDraftReview).setVisibility(View.VISIBLE);
	}

	private void showViewContent() {
		findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(R.id.swipe_container).setVisibility(View.VISIBLE);
		findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.requireLoginScreen).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
	}

	/**
	 * When rows exist the list stays visible under the loading bar; when there are none,
	 * swipe_container's visibility is left unchanged.
	 */
	private void showViewLoading() {
		if (data != null && data.isEmpty() == false) {
			findViewById(R.id.swipe_container).setVisibility(View.VISIBLE);
		}
		findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.VISIBLE);
		findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.requireLoginScreen).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
	}

	/**
	 * With no rows, the full-screen error view replaces the content and tapping it reloads from
	 * the first page. With rows, the list stays and the error appears in a dialog instead.
	 */
	private void showViewError(String title, String msg) {
		if (data == null || data.size() == 0) {
			findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
			findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.VISIBLE);
			findViewById(com.pellavio.login.R.id.genericErrorView).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showViewLoading();
					nextItemId = "0";
					isRefresh = true;
					loadData();
				}
			});
			findViewById(com.pellavio.login.R.id.requireLoginScreen).setVisibility(View.GONE);
			findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
			((TextView) findViewById(com.pellavio.login.R.id.txtErrorTitle)).setText(title);
			((TextView) findViewById(com.pellavio.login.R.id.txtErrorMessage)).setText(msg);

		} else {
			showViewContent();
			new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
					.setPositiveButton(R.string.L_ACTION_CLOSE, (dialog1, which) -> dialog1.dismiss()).show();
		}

	}

	private void showViewEmpty() {
		findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.requireLoginScreen).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.VISIBLE);
		findViewById(R.id.tevTabToRefresh).setVisibility(View.GONE);
		((TextView) findViewById(com.pellavio.login.R.id.txvEmpty)).setText(R.string.TEXT_NO_DRAFT_REVIEWS);
	}

	/**
	 * Cancels any running loader first, so only the latest request writes to the lists. The loader
	 * reads nextItemId in the background, so callers set nextItemId and isRefresh before calling
	 * this.
	 */
	@Override
	protected void loadData() {
		UtilFuntions.checkAndCancelTasks(latestReviewFirstLoader);
		latestReviewFirstLoader = new ListDraftReviewLoader(this);
		latestReviewFirstLoader.execute();

	}

	@Override
	protected int layoutId() {
		return R.layout.screen_draft_review;
	}

	@Override
	protected void setUpUI(Bundle savedInstanceState) {
		createView();
		final LinearLayout llEmpty = (LinearLayout) findViewById(com.pellavio.login.R.id.llEmpty);
		if (llEmpty != null)
			llEmpty.setOnClickListener(v -> {
				llEmpty.setVisibility(View.GONE);
				onClick_EmptyView(v);
			});

	}

	@Override
	protected void setUpData() {
		// Paired with the unregister call in onDestroy.
		DefaultEventManager.getInstance().register(this);

	}

	@Override
	public void onFoodyEvent(FoodyEvent ev) {
		if (UpdateDraftReviewEvent.class.isInstance(ev)) {
			UpdateDraftReviewEvent event = (UpdateDraftReviewEvent) ev;
			if (event.getTypeAction() == UpdateDraftReviewEvent.TypeAction.delete) {
				// Acts only when a row tap set mPositionClicked. For example, if row 2 was opened
				// and the draft was deleted in the editor, row 2 leaves listReviewInfosTemp and
				// data, and its id leaves the selection.
				if (mPositionClicked != -1) {
					UserReview review = listReviewInfosTemp.get(mPositionClicked);
					reviewSelectedId.remove(review.getId());
					listReviewInfosTemp.remove(mPositionClicked);
					data.remove(mPositionClicked);
					adapter.notifyDataSetChanged();
					mPositionClicked = -1;
					if (data.size() == 0)
						showViewEmpty();
				}
			} else if (event.getTypeAction() == UpdateDraftReviewEvent.TypeAction.update) {
				Review res = event.getData();
				// The edited draft may come back under a new id. The selection swaps the old id
				// for the new one, so the checkbox stays ticked after the reload below. The swap
				// applies only when an item click set mPositionClicked and the draft was selected.
				if (mPositionClicked != -1) {
					UserReview review = listReviewInfosTemp.get(mPositionClicked);
					if (reviewSelectedId.remove(review.getId()))
						reviewSelectedId.add(res.getId());
				}
				// Reloads from the first page so the edited draft shows its new content. The rows
				// are replaced when the result arrives.
				isRefresh = true;
				nextItemId = "0";
				loadData();
				mPositionClicked = -1;
			}
		}
	}

	@Override
	protected String getScreenName() {
		return "List Draft Review Screen";
	}

	protected void onClick_EmptyView(View v) {
		refresh();
	}

	/**
	 * Resets the cursor and marks a refresh, so the loader replaces the rows instead of appending
	 * to them.
	 */
	private void refresh() {
		nextItemId = "0";
		isRefresh = true;
		loadData();
	}

	protected void createView() {
		setTitle(R.string.TITLE_DRAFT_REVIEW);
		swipeLayout = (MultiSwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setSwipeableChildren(R.id.lvLatestReview);
		swipeLayout.setOnRefreshListener(onRefreshListener);

		lvLatestReview = (ListView) findViewById(R.id.lvLatestReview);

		// Keys and view ids pair by index. "resName" and RESTAURANT_NAME_CLICK both target
		// txtResName (text and click), and SELECT_DRAFT_REVIEW and CHECKBOX_CLICK both target the
		// checkbox (state and click).
		String[] from = new String[] { "resName", RESTAURANT_NAME_CLICK, "resAddress", SAVED_DATE, DRAFT_CONTENT, SELECT_DRAFT_REVIEW,
				CHECKBOX_CLICK, "PhotoCount", "drafttitle" };
		int[] to = new int[] { R.id.txtResName, R.id.txtResName, R.id.txtAddress, R.id.txtDate, R.id.txtDraftReviewContent, R.id.chkDraftSelection,
				R.id.chkDraftSelection, R.id.txtPhotoCount, com.pellavio.payment.R.id.txtTitle };
		adapter = new SimpleAdapter(this, data, R.layout.draft_review_item, from, to);
		lvLatestReview.setAdapter(adapter);
		lvLatestReview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter is told whether the list is scrolling, and it is redrawn once
				// scrolling stops.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					adapter.setScrolling(false);
					adapter.notifyDataSetChanged();
				} else {
					adapter.setScrolling(true);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// load the next page once the end of the list is visible
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if ((lastInScreen == totalItemCount) && totalCount > resultCount && !isLoading) {
					isLoading = true;
					loadData();
				}

			}
		});

		// Asks for confirmation before sending every ticked id to DeleteDraftReview.
		findViewById(R.id.buttonDeleteDraftReview).setOnClickListener(view -> {

			QuickDialogs.showAlert(ListDraftReviewCompatActivity.this, com.pellavio.base.R.string.L_ACTION_YES_DELETE, com.pellavio.payment.R.string.L_ACTION_NO,
					R.string.TEXT_CONFIRM_DELETE_DRAFT_REVIEW,
					(dialog, which) -> new DeleteDraftReview(ListDraftReviewCompatActivity.this).execute(),
					(dialog, which) -> dialog.dismiss());
		});

		lvLatestReview.setOnItemClickListener((listView, view, position, id) -> {
			// A position indexes listReviewInfosTemp because it stays aligned with the adapter
			// rows. A draft without a restaurant id cannot be opened.
			Restaurant restaurant = listReviewInfosTemp.get(position).getRestaurant();
			if (restaurant == null || restaurant.getId() == null) {
				Toast.makeText(ListDraftReviewCompatActivity.this, "Restaurant does not exists!!!", Toast.LENGTH_SHORT).show();
				return;
			}
			// Saved so that a later UpdateDraftReviewEvent can update or remove this row.
			mPositionClicked = position;
			UploadRequest uploadRequest = UploadRequestUtils.readUploadRequestFromUploadInfo(restaurant.getId(),
					listReviewInfosTemp.get(position).getId());
			// While this draft's upload request exists and has not finished, a warning is shown
			// instead of the editor.
			if (uploadRequest != null && !uploadRequest.isFinished()) {
				AlertDialogUtils.showAlert(ListDraftReviewCompatActivity.this, FUtils.getString(R.string.txt_warning_for_draft_review_upload));
			} else {
				FoodyAction.actionPostReviewTest(ListDraftReviewCompatActivity.this, listReviewInfosTemp.get(position).getId(), restaurant);
			}
		});

		// Sets the initial loading state. Tapping the error view retries from the current cursor
		// without marking a refresh.
		findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.VISIBLE);
		View errorView = findViewById(com.pellavio.login.R.id.genericErrorView);
		errorView.setVisibility(View.GONE);
		errorView.setOnClickListener(v -> {
			findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.VISIBLE);
			findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
			loadData();
		});
		// The first load runs only when there are no rows yet.
		if (data == null || (data != null && data.size() == 0)) {
			loadData();
		} else
			showViewContent();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		DefaultEventManager.getInstance().unregister(this);
		if (adapter != null)
			adapter.shutdownPicasso();
		if (refreshListReviewReceiver != null && isReceiverRegistered) {
			try {
				unregisterReceiver(refreshListReviewReceiver);

			} catch (Exception e) {
			}
			isReceiverRegistered = false;
			refreshListReviewReceiver = null;
		}
		// A loader still running when the screen is destroyed is cancelled and released.
		if (latestReviewFirstLoader != null && latestReviewFirstLoader.getStatus() != AsyncTask.Status.FINISHED) {
			latestReviewFirstLoader.cancel(true); // cancel AsyncTask onDestroy
			latestReviewFirstLoader = null;
		}

	}

	@Override
	protected void nextActionPermission() {
		super.nextActionPermission();
		if (NextActionPermission.ActionRequirePermission.openDraftReview.equals(actionPermission.getNextAction())
				&& this.getClass().getCanonicalName().equals(actionPermission.getClassRequire())) {
			if (PermissionUtils.isReadWritePremission(this) && actionPermission.getData() != null
					&& Review.class.isInstance(actionPermission.getData())) {
				Review review = (Review) actionPermission.getData();
				FoodyAction.actionPostReviewTest(ListDraftReviewCompatActivity.this, review.getId(), review.getRestaurant());
			}
		}
	}

	/**
	 * On the refresh action this receiver unregisters itself, so it fires once, and reloads from
	 * the first page. The action is compared ignoring case.
	 */
	private class OnRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(AppConfigs.ACTON_REFRESH)) {
				unregisterReceiver(this);
				isRefresh = true;
				nextItemId = "0";
				loadData();
			}
		}

	}

	protected class ListDraftReviewLoader extends BaseAsyncTask<Void, Void, ListLatestReviewResponse> {

		public ListDraftReviewLoader(Activity activity) {
			super(activity);
		}

		@Override
		protected void onPreExecuteOverride() {
			showViewLoading();

		}

		@Override
		protected ListLatestReviewResponse doInBackgroundOverride(Void... params) {
			// Requests one page of drafts starting at the current cursor.
			ListLatestReviewResponse listLatestReviewResponse = CloudService.getListDraftReview(nextItemId);
			return listLatestReviewResponse;
		}

		@Override
		protected void onPostExecuteOverride(ListLatestReviewResponse result) {
			runOnUiThread(() -> {
				isLoading = false;
				// The old rows are cleared here, when the result arrives, so they stay visible
				// while the request runs. The delete button is hidden and later restored by
				// showhideDeleteButton if ids are still ticked.
				if (isRefresh) {
					swipeLayout.setRefreshing(false);
					isRefresh = false;
					data.clear();
					listReviewInfosTemp.clear();
					resultCount = 0;
					adapter.notifyDataSetChanged();
					findViewById(R.id.buttonDeleteDraftReview).setVisibility(View.GONE);
				}

				// Only HTTP 200 builds rows; any other code goes to showViewError with the
				// server's title and message.
				if (result.getHttpCode() == 200) {
					try {
						totalCount = result.getTotalCount();
						// Counts accumulate across pages: pages of 20 and 15 give 35, and with
						// totalCount 35 the check in onScroll stops further loads.
						resultCount += result.getResultCount();
						int size = result.getLatestReviews().size();
						nextItemId = result.getNextItemId();
						if (size > 0) {

							for (UserReview review : result.getLatestReviews()) {
								listReviewInfosTemp.add(review);
								HashMap<String, Object> item = new HashMap<String, Object>();
								Restaurant restaurant = review.getRestaurant();
								if (restaurant != null) {
									item.put("resName", restaurant.getName());
									item.put("resAddress", restaurant.getAddress());
								}
								item.put("reviewId", review.getId());
								item.put("SavedDate", CalendarUtils.convertDateNew(review.getDate()));
								// Each row's checkbox listener captures its own map and review. It
								// flips SELECT_DRAFT_REVIEW in the map and mirrors the change in
								// reviewSelectedId.
								item.put(CHECKBOX_CLICK, (View.OnClickListener) view -> {
									boolean selectedReview = !(Boolean) item.get(SELECT_DRAFT_REVIEW);
									item.put(SELECT_DRAFT_REVIEW, selectedReview);
									if (selectedReview)
										reviewSelectedId.add(review.getId());
									else
										reviewSelectedId.remove(review.getId());
									showhideDeleteButton();
									adapter.notifyDataSetChanged();

								});
								// Rows start unticked unless their id was ticked before the
								// reload.
								item.put(SELECT_DRAFT_REVIEW, false);

								if (reviewSelectedId != null && reviewSelectedId.contains(review.getId()))
									item.put(SELECT_DRAFT_REVIEW, true);
								String photoandvideo = "";
								int photoCount = 0;
								if (review != null)
									photoCount = review.getPhotoCount();
								// Example: 3 photos plus a video give "3 " plus the photo plural,
								// then " - 1 " plus the video plural. 0 photos and no video give
								// an empty string.
								photoandvideo = (photoCount == 0 ? ("")
										: (photoCount + " " + getResources().getQuantityString(R.plurals.TEXT_PHOTO, photoCount)))
										+ ((review.getVideo() == null) ? ("")
												: (" - 1 " + getResources().getQuantityString(R.plurals.TEXT_VIDEO, 1)));
								item.put("PhotoCount", photoandvideo);
								item.put("drafttitle", review.getReviewTitle());
								if (review.getContent() != null) {
									item.put(DRAFT_CONTENT, review.getContent().trim());
								} else
									item.put(DRAFT_CONTENT, "");
								// The restaurant name links to the restaurant's microsite only
								// when the review has a restaurant.
								if (restaurant != null)
									item.put(RESTAURANT_NAME_CLICK,
											(View.OnClickListener) v -> FoodyAction.openMicrosite(restaurant.getId(), ListDraftReviewCompatActivity.this));
								data.add(item);

							}

						}
						// Checked after appending, so a refresh that returns nothing shows the
						// empty view.
						if (data.size() == 0) {
							showViewEmpty();
						} else {
							showViewContent();
							adapter.notifyDataSetChanged();
						}
						showhideDeleteButton();

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					showViewError(result.getErrorTitle(), result.getErrorMsg());
				}

			});
		}
	}

	/**
	 * Deletes every ticked draft in one request, then removes the ticked rows locally once the
	 * server confirms.
	 */
	private class DeleteDraftReview extends BaseAsyncTask<Void, Void, CloudResponse> {

		ProgressDialog dialog;

		public DeleteDraftReview(Activity activity) {
			super(activity);
		}

		@Override
		protected void onPreExecuteOverride() {
			dialog = ProgressDialog.show(ListDraftReviewCompatActivity.this, null, "Deleting...");
		}

		@Override
		protected CloudResponse doInBackgroundOverride(Void... arg0) {
			// comma-separated ids of the selected drafts
			String str = "";
			Iterator<String> listIds = reviewSelectedId.iterator();

			for (int i = 0; listIds.hasNext(); i++) {

				if (i == 0) {
					str = listIds.next();
				} else {

					str += "," + listIds.next();
				}

			}

			return CloudService.deleteDraftReview(str);
		}

		@Override
		protected void onPostExecuteOverride(CloudResponse result) {
			dialog.dismiss();
			runOnUiThread(() -> {

				// On success the selection is cleared and the ticked rows are removed from both
				// lists.
				if (result.getHttpCode() == 200) {
					reviewSelectedId.clear();

					// Walks backwards so that each removal shifts only indices already visited.
					// Rows are chosen by their SELECT_DRAFT_REVIEW flag.
					for (int i = data.size() - 1; i >= 0; i--) {
						if ((boolean) data.get(i).get(SELECT_DRAFT_REVIEW)) {
							data.remove(i);
							listReviewInfosTemp.remove(i);

						}
					}
					if (data.isEmpty())
						showViewEmpty();

					findViewById(R.id.buttonDeleteDraftReview).setVisibility(View.GONE);
					LoginUser loginUser = UserManager.getInstance().getLoginUser();
					if (loginUser != null) {
						// Decrements the signed-in user's stored draft count by one and publishes
						// updateCount so other listeners can refresh it.
						loginUser.setDraftReviewCount(loginUser.getDraftReviewCount() - 1);
						DefaultEventManager.getInstance().publishEvent(new UpdateDraftReviewEvent(UpdateDraftReviewEvent.TypeAction.updateCount, null, null));
					}
					adapter.notifyDataSetChanged();

				} else {

					// On failure the server's message is shown, and the rows and ticks are left
					// unchanged.
					QuickDialogs.showAlert(ListDraftReviewCompatActivity.this, result.getErrorMsg());

				}

			});
		}
	}

}
