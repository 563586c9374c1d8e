/*
 * Shows the current city's latest promotions in a grid with pull-to-refresh, load-more on reaching
 * the last row, and shared loading, empty and error views. createView wires the layout and
 * listeners and, when no rows are held, starts a refresh; refresh and loadMore each cancel any
 * unfinished ListPromotionLoader and start a new one that fetches one page from cursor nextItemId.
 * The loader appends rows to data, advances the cursor and clears isRefresh and isLoadMore, which
 * keep refresh and loadMore from starting twice. Subclasses override the protected hooks and the
 * layout method to load other content into the same views.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListLastestPromotionResponse;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.login.R;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewListLastPromotionFragment extends
		BaseActivity {

	protected SimpleAdapter promotionAdapter;
	protected GridView fullDownToRefresh;

	/**
	 * Rows shown by the adapter, one map per item, keyed by the adapter's column names plus the
	 * ids that the click handler reads.
	 */
	protected List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Paging cursor sent with each request; "0" asks for the first page, and each successful
	 * response replaces it with the server's next cursor.
	 */
	protected String nextItemId = "0";
	protected boolean isRefresh = false;
	protected boolean isLoadMore = false;
	protected SwipeRefreshLayout swipeLayout;
	private ListPromotionLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createView();
	}

	@Override
	protected String getScreenName() {
		return "ListLastPromotionScreen";
	}

	protected void createView() {
		// Must run first so that the findViewById calls below search the layout a subclass chose.
		setContentViewForActivity();
		// Views
		LinearLayout emptyView = (LinearLayout) findViewById(R.id.llEmpty);
		// The empty view may be absent from the layout; tapping it hides it before the overridable
		// hook reloads.
		if (emptyView != null) {
			emptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					emptyView.setVisibility(View.GONE);
					onClick_EmptyView(v);
				}
			});
		}

		View errView = findViewById(R.id.genericErrorView);
		// set onClick
		errView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickErrorView();
			}
		});

		swipeLayout = (SwipeRefreshLayout) findViewById(com.pellavio.id.activity.R.id.swipe_container);
		swipeLayout.setOnRefreshListener(onRefreshListener);

		// The screen title comes from the launching intent's header extra.
		setTitle(getIntent().getStringExtra("header"));

		fullDownToRefresh = (GridView) findViewById(com.pellavio.id.activity.R.id.lvArticles);
		fullDownToRefresh
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// The last row is visible when the first visible position plus the visible
						// count reaches the total, e.g. rows 8 to 11 of 12 give 8 + 4 = 12.
						int lastInScreen = firstVisibleItem + visibleItemCount;

						// onScroll fires repeatedly, so a load starts only when no loader is
						// pending, with loadMore's isLoadMore flag as a second guard.
						if ((lastInScreen == totalItemCount)
								&& (loader == null || loader.getStatus()
										.equals(AsyncTask.Status.FINISHED))) {
							loadMore();
						}
					}
				});

		// Only Path and Description are bound, to the image and title views; the id keys stay in
		// each map for the click handler.
		String[] columnsForRs = { "Path", "Description" };
		promotionAdapter = new SimpleAdapter(this, data,
				com.pellavio.id.activity.R.layout.article_latest_item, columnsForRs, new int[] {
						com.pellavio.id.activity.R.id.imvLatestArticle,
						com.pellavio.id.activity.R.id.txvLatestArticleTitle }, 2);

		fullDownToRefresh.setAdapter(promotionAdapter);

		fullDownToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, Object> item = data.get(position);

				if (item != null) {
					Intent i = new Intent(NewListLastPromotionFragment.this,
							PromotionDetailActivity.class);
					i.putExtra("promotion_id",
							item.get("promotion_id").toString());
					i.putExtra("resId", item.get("resId").toString());
					startActivity(i);
				}

			}
		});

		// With no rows held, the first page is loaded; otherwise the existing rows are just made
		// visible.
		if (data.isEmpty())
			refresh();
		else
			findViewById(com.pellavio.id.activity.R.id.lvArticles).setVisibility(View.VISIBLE);
	}

	protected void onClickErrorView() {
	}

	protected void setContentViewForActivity() {
		setContentViewWithAction(com.pellavio.id.activity.R.layout.new_screen_list_article, 0);
	}

	protected void onClick_EmptyView(View v) {
		refresh();
	}

	protected SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			refresh();
		}
	};

	/**
	 * Cancels only a task that has not finished and stops the spinner; a finished or absent task
	 * is left alone.
	 */
	protected void stopLoad() {
		if ((loader != null) && (!loader.getStatus().equals(
				AsyncTask.Status.FINISHED))) {
			swipeLayout.setRefreshing(false);
			loader.cancel(true);
		}
	}

	/**
	 * There is no end-of-list check here; the last page is detected in onPostExecuteOverride when
	 * the cursor stops changing.
	 */
	protected void loadMore() {
		if (!isLoadMore) {
			isLoadMore = true;
			stopLoad();

			loader = new ListPromotionLoader(this);
			loader.execute();
		}
	}

	/**
	 * Resets the cursor and empties the grid at once before loading page one, and ignores calls
	 * while a refresh is already running.
	 */
	protected void refresh() {
		if (!isRefresh) {
			isRefresh = true;
			nextItemId = "0";
			data.clear();
			promotionAdapter.notifyDataSetChanged();
			stopLoad();

			loader = new ListPromotionLoader(this);
			loader.execute();
		}
	}

	private class ListPromotionLoader extends
			BaseAsyncTask<Void, Void, ListLastestPromotionResponse> {

		public ListPromotionLoader(Activity activity) {
			super(activity);
		}

		@Override
		protected void onPreExecuteOverride() {
			findViewById(R.id.genericLoadingBar).setVisibility(View.VISIBLE);
			findViewById(R.id.genericErrorView).setVisibility(View.GONE);
			findViewById(R.id.llEmpty).setVisibility(View.GONE);
		}

		@Override
		protected ListLastestPromotionResponse doInBackgroundOverride(
				Void... paramArrayOfParams) {
			ListLastestPromotionResponse Article = null;
			try {
				// With no current city, no request is made and null is returned; a thrown
				// exception also ends in null, and both lead to the network error view.
				if (GlobalData.getInstance().getCurrentCity() != null) {

					Article = CloudService.getLastPromotionListResponse(
							GlobalData.getInstance().getCurrentCity().getId(),
							nextItemId);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return Article;
		}

		@Override
		protected void onPostExecuteOverride(ListLastestPromotionResponse result) {
			if (result != null && result.getHttpCode() == 200
					&& result.getListPromotionItems() != null) {

				// Same cursor returned: nothing more to load
				if (nextItemId.equals(result.getNextItemId())) {
					// Rows, cursor and adapter stay untouched, e.g. a cursor of "40" answered with
					// "40" adds nothing and only resets the flags.
					swipeLayout.setRefreshing(false);
					findViewById(R.id.genericLoadingBar).setVisibility(
							View.GONE);

					isLoadMore = false;
					isRefresh = false;
					return;
				}

				// The cursor advances before the rows are appended, so the next loadMore asks for
				// the page after this one.
				nextItemId = result.getNextItemId();

				for (PromotionItem promotion : result.getListPromotionItems()) {
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("Path", promotion.getPromotionAvatar()
							.getSmallImage());
					item.put("Description", promotion.getTitle());
					item.put("promotion_id", promotion.getPromotionId());
					// resId comes from the promotion's restaurant and is passed to the detail
					// screen together with promotion_id.
					item.put("resId", promotion.getRestaurant().getId());

					data.add(item);
				}

				// If the list is still empty after appending, the empty view is shown; the adapter
				// is notified only when there are rows.
				if (data.size() == 0) {
					findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.genericLoadingBar).setVisibility(
							View.GONE);
					findViewById(com.pellavio.id.activity.R.id.lvArticles).setVisibility(View.VISIBLE);
					promotionAdapter.notifyDataSetChanged();
				}

				findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
			} else {
				// On failure the grid is hidden and the error view filled, using the network error
				// text and a blank title when there is no response at all.
				findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
				findViewById(com.pellavio.id.activity.R.id.lvArticles).setVisibility(View.GONE);
				findViewById(R.id.genericErrorView).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.txtErrorMessage)).setText(result != null
						? result.getErrorMsg()
						: getString(com.pellavio.base.R.string.MICROSCREENACTIVITY_NETWORKERROR));
				((TextView) findViewById(R.id.txtErrorTitle)).setText(result != null
						? result.getErrorTitle() : "");
			}
			// The flags are reset on both paths so that the next refresh or loadMore can start.
			swipeLayout.setRefreshing(false);
			isLoadMore = false;
			isRefresh = false;
		}
	}
}
