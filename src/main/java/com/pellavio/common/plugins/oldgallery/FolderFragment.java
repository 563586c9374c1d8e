/*
 * Lists the gallery's folders in a grid, each with its count of picked files. setupView starts
 * FolderAsyncTask, which builds the folders with GalleryUtil from the activity's listSelected. The
 * result is stored on the activity as folders, where FileFragment later reads it, and is passed to
 * the FolderItem adapter. Tapping a folder opens a FileFragment for its id and remembers the
 * position. When picks change, the activity calls onListener, which redraws that one cell's badge.
 */
package com.pellavio.common.plugins.oldgallery;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.BaseListener;
import com.pellavio.utils.DebugLog;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class FolderFragment extends GalleryBaseFragment implements BaseListener {

	private ProgressBar mLoading;
	private TextView tvMessage;
	private GridView mGridView;
	private FolderItem mAdapter;
	
	/**
	 * Adapter position of the folder opened last; a "bundle_selected" value in onListener replaces
	 * it.
	 */
	private int clickToPosition;
	
	@Override
	public int getLayoutResource() {
		return R.layout.gallery_gridview;
	}

	@Override
	public void createFragment() {
		// Registers this fragment as the activity's folderListener so FileFragment's picks can
		// trigger onListener.
		super.createFragment();
		((GalleryActivity) mActivity).folderListener = this; // Callback into Folder
	}
	
	@Override
	public void setupView(Bundle savedInstanceState) {
		mLoading = (ProgressBar) getViewById(com.pellavio.login.R.id.progress_bar);
		tvMessage = (TextView) getViewById(R.id.tv_message);
		mGridView = (GridView) getViewById(R.id.grid_view);
		
		FrameLayout.LayoutParams rl_params = (FrameLayout.LayoutParams) mGridView.getLayoutParams();
		rl_params.rightMargin = DeviceUtil.getInstance(null).getFxByDp(-2);
		mGridView.setLayoutParams(rl_params);
		
		mAdapter = new FolderItem(mActivity);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(itemClickListener);
		mGridView.setOnScrollListener(mAdapter);
		
		FolderAsyncTask mTask = new FolderAsyncTask(getActivity());
		mTask.execute();
	}
	
	@Override
	public boolean disableTouch() {
		return true;
	}
	
	private class FolderAsyncTask extends BaseAsyncTask<Void, Void, ArrayList<FolderEntry>> {

		public FolderAsyncTask (Activity activity) {
			super(activity);
		}
		
		@Override
		protected void onPreExecuteOverride() {
			mLoading.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected ArrayList<FolderEntry> doInBackgroundOverride(Void... params) {
			GalleryUtil gallery = new GalleryUtil(mActivity);
			return gallery.getFolders(((GalleryActivity) mActivity).listSelected);
		}
		
		@Override
		protected void onPostExecuteOverride(ArrayList<FolderEntry> result) {
			mLoading.setVisibility(View.GONE);
			if(ValidUtil.getInstance().isEmpty(result)) {
				tvMessage.setVisibility(View.VISIBLE);
			} else {
				((GalleryActivity) mActivity).folders = result;
				mAdapter.pushItems(((GalleryActivity) mActivity).folders);
			}
		}
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			clickToPosition = position;
			Bundle bundle = new Bundle();
			// FileFragment reads this "bundle_id" in createFragment and matches only ids above 0.
			bundle.putLong("bundle_id", mAdapter.getItem(position).getId());
			
			FileFragment fFragment = new FileFragment();
			fFragment.setArguments(bundle);
			
			((GalleryActivity)mActivity).addFragment(fFragment);
		}
	};

	@Override
	public void onListener(String tag, int id, Bundle bundle) {
		// The tag and id are ignored; only the optional "bundle_selected" position matters.
		DebugLog.show("FOLDER: " + tag + " => " + bundle);
		if((bundle != null) && (bundle.containsKey("bundle_selected"))) {
			clickToPosition = bundle.getInt("bundle_selected");
		}
		DebugLog.show("Click to: " + clickToPosition);
		if(mGridView != null) {
			// getChildAt takes an index among visible children, so the first visible
			// position is subtracted from the adapter position; null skips the redraw.
			View item = mGridView.getChildAt(clickToPosition - mGridView.getFirstVisiblePosition());
			mAdapter.refereshView(clickToPosition, item);
		}
	}

	@Override
	void currentFragment() {
		((GalleryActivity) mActivity).changeTitle(mResources.getString(R.string.folder));
		((GalleryActivity) mActivity).changeNextTitle(mResources.getString(com.pellavio.login.R.string.L_ACTION_DONE));
		((GalleryActivity) mActivity).changeTitleCounter(null);
		
		((GalleryActivity) mActivity).currentFragment = FolderFragment.class.getName();
	}

	/**
	 * Left empty because the folder list is the first screen, with no earlier one to restore.
	 */
	@Override
	void previousFragment() {
	}
}
