/*
 * Shows the files of one gallery folder in a grid and lets the user pick them in order, with each
 * pick numbered. The folder id comes from the fragment arguments. FileAsyncTask looks that id up
 * among the folders the activity already holds and hands the folder's files to the FileItem
 * adapter. A tap either adds the file under the activity's current counter or removes it. After a
 * removal, UpdateSelectedTask shifts the later numbers down in every folder and then redraws the
 * visible cells. After each tap the activity's listener is called with the FolderFragment tag so
 * the folder grid can update its counts.
 */
package com.pellavio.common.plugins.oldgallery;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.BaseListener;
import com.pellavio.utils.DebugLog;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class FileFragment extends GalleryBaseFragment implements BaseListener {
	
	/**
	 * The hosting GalleryActivity seen as a BaseListener; it is called after every accepted tap.
	 */
	private BaseListener activityImpl;
	private ArrayList<FileEntry> mList;
	private ProgressBar mLoading;
	private TextView tvMessage;
	private GridView mGridView;
	private FileItem mAdapter;
	private FileEntry mEntry;
	
	/**
	 * The chosen folder's own selected-files list, shared by reference with its FolderEntry, so
	 * adds and removes here change the count FolderItem shows; null until FileAsyncTask finds the
	 * folder.
	 */
	private ArrayList<FileEntry> selectedList;
	/**
	 * Every folder from the activity. Renumbering walks all of them because pick numbers come from
	 * one activity-wide counter, not a per-folder one.
	 */
	private ArrayList<FolderEntry> folders;
	
	
	/**
	 * Stays 0 when "bundle_id" is missing; FileAsyncTask then matches no folder and the empty
	 * message appears.
	 */
	private long folderId; // => FolderEntry
	/**
	 * True while UpdateSelectedTask runs; taps are ignored then, so a new pick never reads indexes
	 * that are halfway through being shifted.
	 */
	private boolean isClicked;

	@Override
	public int getLayoutResource() {
		return R.layout.gallery_gridview;
	}

	@Override
	public void createFragment() {
		super.createFragment();
		// Assumes the host is GalleryActivity; registering as fileListener lets the activity call
		// onListener to redraw this grid.
		activityImpl = (GalleryActivity) mActivity;
		((GalleryActivity) mActivity).fileListener = this; // Callback
		
		Bundle bundle = getArguments();
		if(bundle != null) {
			if(bundle.containsKey("bundle_id")) {
				folderId = bundle.getLong("bundle_id");
			}
		}
	}
	
	@Override
	public void setupView(Bundle savedInstanceState) {
		mLoading = (ProgressBar) getViewById(com.pellavio.login.R.id.progress_bar);
		tvMessage = (TextView) getViewById(R.id.tv_message);
		mGridView = (GridView) getViewById(R.id.grid_view);
		
		// The cast requires the grid to sit in a FrameLayout; the right margin is set to what
		// DeviceUtil returns for -2.
		FrameLayout.LayoutParams rl_params = (FrameLayout.LayoutParams) mGridView.getLayoutParams();
		rl_params.rightMargin = DeviceUtil.getInstance(null).getFxByDp(-2);
		mGridView.setLayoutParams(rl_params);
		
		mAdapter = new FileItem(mActivity, mGridView);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(itemClickListener);
		mGridView.setOnScrollListener(mAdapter);
		
		// Started only after the adapter exists, because onPostExecuteOverride pushes the result
		// into it.
		FileAsyncTask mTask = new FileAsyncTask(getActivity());
		mTask.execute();
	}
	
	@Override
	public boolean disableTouch() {
		return true;
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(!isClicked) {
				mEntry = mAdapter.getItem(position);
				// A tap on an unpicked file (index 0 or less) is refused with a toast once the
				// activity's counter has reached GalleryConfig.MAX_SELECTED; taps on picked files
				// still go through so they can be undone, and edit-review mode only changes the
				// message text.
				if((mEntry.getSelectedIndex() <= 0) && (GalleryConfig.MAX_SELECTED <= ((GalleryActivity) mActivity).indexSelected)) {
					if(GalleryActivity.isEditreview) {
						DebugLog.showToast(mActivity, String.format(mResources.getString(R.string.MSG_MAXIMUM_60_PHOTO), GalleryConfig.MAX_SELECTED));
					} else {
						DebugLog.showToast(mActivity, String.format(mResources.getString(R.string.gallery_max_choosed), GalleryConfig.MAX_SELECTED));
					}
					
				} else {
					RelativeLayout wrapCounter = (RelativeLayout) view.findViewById(R.id.wrap_counter);
					TextView tvCounter = (TextView) view.findViewById(R.id.tv_counter);
					actionItemClick(wrapCounter, tvCounter, mEntry);
				}
			}
		}
	};
	
	/**
	 * Works on mEntry, which the click listener set to the tapped entry just before this call.
	 */
	private void actionItemClick(RelativeLayout wCounter, TextView vCounter, FileEntry entry) {
		int visibility;
		if(mEntry.getSelectedIndex() > 0) {
			// Deselect and shift the indexes of the later selections down
			selectedList.remove(mEntry);
			// Example: with files numbered 1, 2 and 3, removing 2 zeroes it here and
			// UpdateSelectedTask later turns 3 into 2.
			int selectedIndex = mEntry.getSelectedIndex();
			mEntry.setSelectedIndex(0);
			((GalleryActivity) mActivity).negative();
			new UpdateSelectedTask(getActivity()).execute(selectedIndex);
			visibility = View.GONE;
		} else {
			selectedList.add(mEntry);
			((GalleryActivity) mActivity).positive();
			// The number is read after positive() runs, so the file gets the counter's value after
			// that call.
			mEntry.setSelectedIndex(((GalleryActivity) mActivity).indexSelected);
			visibility = View.VISIBLE;
		}
		// Updates the tapped cell at once; on deselect the badge is hidden, so the text it gets
		// does not matter.
		vCounter.setText(String.valueOf(((GalleryActivity) mActivity).indexSelected));
		wCounter.setVisibility(visibility);
		if(activityImpl != null) {
			activityImpl.onListener(FolderFragment.class.getName(), 0, null);
		}
	} 
	
	private class UpdateSelectedTask extends BaseAsyncTask<Integer, Void, Integer> {

		public UpdateSelectedTask (Activity activity) {
			super(activity);
		}

		@Override
		protected void onPreExecuteOverride() {
			isClicked = true;
		}

		@Override
		protected Integer doInBackgroundOverride(Integer... params) {
			// Counts 1 or higher mark a picked file; the strict comparison keeps the removed file
			// (now 0) and earlier picks unchanged.
			int selectedIndex = params[0];
			DebugLog.show("Selected Index: " + selectedIndex + " => ");
			for(FolderEntry item : folders) {
				List<FileEntry> files = item.getFiles();
				for(FileEntry entry : files) {
					int index = entry.getSelectedIndex();
					if(selectedIndex < index) {
						DebugLog.show("==> " + index);
						entry.setSelectedIndex(--index);
					}
				}
			}
			// The result is not used by onPostExecuteOverride.
			return selectedIndex;
		}
		
		@Override
		protected void onPostExecuteOverride(Integer result) {
			mAdapter.refereshView();
			isClicked = false;
		}
		
	}

	/**
	 * Returns the file list of the folder whose id equals folderId. It returns null when the
	 * activity has no folders, folderId is not positive or no id matches, and the grid then shows
	 * the message instead.
	 */
	private class FileAsyncTask extends BaseAsyncTask<Void, Void, ArrayList<FileEntry>> {

		public FileAsyncTask (Activity activity) {
			super(activity);
		}
		
		@Override
		protected void onPreExecuteOverride() {
			mLoading.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected ArrayList<FileEntry> doInBackgroundOverride(Void... params) {
			folders = ((GalleryActivity) mActivity).folders;
			if(ValidUtil.getInstance().isEmpty(folders)) {
				return null;
			} else {
				if(0L < folderId) {
					for(FolderEntry item : folders) {
						if(folderId == item.getId()) {
							// A missing selected list is created and attached to the folder, so
							// later picks land on the folder that FolderItem counts.
							selectedList = item.getSelectedFiles();
							if(selectedList == null) {
								selectedList = new ArrayList<FileEntry>();
								item.setSelectedFiles(selectedList);
							}
							return item.getFiles();
						}
					}
				}
				return null;
			}
		}
		
		@Override
		protected void onPostExecuteOverride(ArrayList<FileEntry> result) {
			mLoading.setVisibility(View.GONE);
			if(ValidUtil.getInstance().isEmpty(result)) {
				tvMessage.setVisibility(View.VISIBLE);
			} else {
				mList = result;
				mAdapter.pushItems(mList);
			}
		}
	}

	/**
	 * Called through the activity; redraws the counters of the visible cells from the entries'
	 * current indexes.
	 */
	@Override
	public void onListener(String tag, int id, Bundle bundle) {
		mAdapter.refereshView();
	}

	/**
	 * Sets the file-list titles and records this fragment as the activity's current one.
	 */
	@Override
	void currentFragment() {
		((GalleryActivity) mActivity).changeTitle(mResources.getString(R.string.files));
		((GalleryActivity) mActivity).changeNextTitle(mResources.getString(com.pellavio.login.R.string.L_ACTION_DONE));
		((GalleryActivity) mActivity).changeTitleCounter(null);
		
		((GalleryActivity) mActivity).currentFragment = FileFragment.class.getName();
	}

	/**
	 * Puts back the folder-list titles and marks FolderFragment as current when returning to it.
	 */
	@Override
	void previousFragment() {
		((GalleryActivity) mActivity).changeTitle(mResources.getString(R.string.folder));
		((GalleryActivity) mActivity).changeNextTitle(mResources.getString(com.pellavio.login.R.string.L_ACTION_DONE));
		((GalleryActivity) mActivity).changeTitleCounter(null);
		
		((GalleryActivity) mActivity).currentFragment = FolderFragment.class.getName();
	}
}
