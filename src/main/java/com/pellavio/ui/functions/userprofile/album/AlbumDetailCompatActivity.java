/*
 * Shows one user's photo group as a paged three-column grid. setUpData reads the user, group and
 * counts from the intent and wires the adapter, grid and scroll listener onto the list that
 * setUpUI found. loadData sets the title and subtitle, then buildData requests a page of 20
 * through AlbumDetailLoader. Scrolling to the end while result < total calls loadMore, and that
 * page is appended instead of replacing photoList; nextItemId carries the server's cursor between
 * requests. Taps open PhotoSlideDetailActivity, and the error and empty callbacks repeat the
 * request.
 */
package com.pellavio.ui.functions.userprofile.album;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.response.UserPhotoInGroupResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.userprofile.fragment.photo.IPhoto;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class AlbumDetailCompatActivity extends BaseCompatActivity implements IPhoto, NetworkViewStateAdapter.INetWorkViewStateListener {
	private AlbumDetailLoader albumDetailLoader;
	private RecyclerView list;
	private String userid;
	private String resName;
	private int total;
	private String photoGroupId;
	private int photoGroupPhoto;
	private int photoGroupVideo;
	private AlbumAdapter adapter;
	private ArrayList<Photo> photoList;
	private GridLayoutManager mLayoutManager;
	int visibleItemCount;
	int totalItemCount;
	int pastVisiblesItems;
	/**
	 * result and total come from the latest non-empty response; scrolling requests more only while
	 * result < total.
	 */
	private int result;
	/**
	 * "0" is sent with the first request; each non-empty response replaces it with the server's
	 * next cursor.
	 */
	private String nextItemId = "0";
	/**
	 * This flag is true from loadMore until a non-empty response arrives. While set, it blocks
	 * further scroll loads and makes the response append.
	 */
	private boolean isLoadMore = false;

	@Override
	protected void setUpUI(Bundle savedInstanceState) {
		list = (RecyclerView) findViewId(R.id.list);
	}

	@Override
	protected void setUpData() {
		resName = getIntent().getStringExtra("resName");
		photoList = new ArrayList<Photo>();
		// The adapter gets photoList itself, so filling that list and notifying is enough to
		// update the grid.
		adapter = new AlbumAdapter(this, photoList, UtilFuntions.getScreenWidth(), this, this);
		list.setAdapter(adapter);
		userid = getIntent().getStringExtra("userId");
		photoGroupId = getIntent().getStringExtra("photogroupid");
		photoGroupPhoto = getIntent().getIntExtra("photogroupphoto", 0);
		photoGroupVideo = getIntent().getIntExtra("photogroupvideo", 0);
		mLayoutManager = new GridLayoutManager(this, 3);
		// Positions past photoList belong to the adapter's other rows and span all 3 columns;
		// media cells take 1.
		mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if (position >= photoList.size()) {
					return 3;
				}
				return 1;
			}
		});
		list.setLayoutManager(mLayoutManager);

		list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		list.setAdapter(adapter);

		list.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Only a downward scroll counts, and only when no load-more is already pending.
				if (dy > 0 && !isLoadMore) {
					visibleItemCount = mLayoutManager.getChildCount();
					totalItemCount = mLayoutManager.getItemCount();
					pastVisiblesItems = mLayoutManager.findLastVisibleItemPosition();
					// Example: 6 children attached, last visible position 14 and 20 items in total
					// give 6+14=20 >= 20, which triggers a load. These counts include the
					// adapter's non-media rows.
					if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
						if (result < total) {
							loadMore();
						}
					}
				}
			}
		});
	}

	private void loadMore() {
		isLoadMore = true;
		buildData();
	}

	@Override
	protected void loadData() {
		updateAcionBarCount();
		buildData();
	}

	private void buildData() {
		// The previous loader goes through checkAndCancelTasks before the field is replaced.
		UtilFuntions.checkAndCancelTasks(albumDetailLoader);
		String requestCount = "20";
		albumDetailLoader = new AlbumDetailLoader(this, userid, photoGroupId, requestCount, nextItemId) {

			@Override
			protected void onPostExecuteOverride(UserPhotoInGroupResponse response) {
				if (response != null && response.isHttpStatusOK()) {
					adapter.setHttpStatusCode(HttpURLConnection.HTTP_OK);
					List<Photo> list = response.getListPhoto();
					// A null or empty list changes nothing: photoList, cursor, counts and
					// isLoadMore all keep their values.
					if (list != null && list.size() > 0) {
						AlbumDetailCompatActivity.this.nextItemId = response.getNextItemId();
						total = response.getTotalCount();
						result = response.getResultCount();
						// A first load or retry replaces the list; a load-more appends and clears
						// the flag.
						if (!isLoadMore) {
							photoList.clear();
						} else {
							isLoadMore = false;
						}
						photoList.addAll(list);
					}
				} else {
					// A null response or a non-OK status sets 500 on the adapter and leaves
					// photoList as it was.
					adapter.setHttpStatusCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
				}
				adapter.notifyDataSetChanged();
			}
		};

		// The adapter holds -1 while the request runs, until the callback sets 200 or 500.
		adapter.setHttpStatusCode(-1);
		albumDetailLoader.execute();
	}

	@Override
	protected int layoutId() {
		return R.layout.album_detail_activity;
	}

	@Override
	public void onOpenAlbum(int position) {

	}

	@Override
	public void onOpenPhoto(int position) {
		// Passes the loaded list, the tapped position, the paging state (result, total,
		// nextItemId) and the group counts.
		PhotoSlideDetailActivity.openPhotosFromUserPhoto_Group(this, userid, photoGroupId, photoList, position, result, total,
				nextItemId, photoGroupPhoto, photoGroupVideo);
	}

	@Override
	public String getQuantityString(int id, int quantity) {
		return getResources().getQuantityString(id, quantity);
	}

	@Override
	public void onOpenVideo(int position) {
		// A video opens the same slide screen, with the same arguments, as a photo.
		PhotoSlideDetailActivity.openPhotosFromUserPhoto_Group(this, userid, photoGroupId, photoList, position, result, total,
				nextItemId, photoGroupPhoto, photoGroupVideo);
	}

	@Override
	public void onError() {
		// Retrying reuses the current nextItemId and isLoadMore, so it repeats whichever request
		// was last made.
		buildData();
	}

	@Override
	protected String getScreenName() {
		return "User Album Detail Screen";
	}

	@Override
	public void onEmpty() {
		buildData();
	}

	private void updateAcionBarCount() {
		setTitle(resName);
		if (getSupportActionBar() != null) {
			SpannableStringBuilder2 builder = new SpannableStringBuilder2();
			// The photo part appears only for a positive count, the video part likewise, and " - "
			// only when both appear. With both counts at zero the subtitle is built from an empty
			// builder.
			if (photoGroupPhoto > 0) {
				builder.append(UIUtil.convertThousandToK(photoGroupPhoto), 1);
				builder.append(" ");
				builder.append(getString(R.string.TEXT_PHOTOS));
			}
			if (photoGroupVideo > 0) {
				if (photoGroupPhoto > 0) {
					builder.append(" - ");
				}
				builder.append(UIUtil.convertThousandToK(photoGroupVideo), 1);
				builder.append(" ");
				builder.append(getString(R.string.TEXT_VIDEOS));
			}
			getSupportActionBar().setSubtitle(builder.build());
		}
	}
}
