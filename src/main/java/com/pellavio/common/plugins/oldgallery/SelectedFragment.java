/*
 * Shows the user's chosen images from all the activity's folders in a grid, ordered by selection
 * index, with a delete button on each cell. On setup, SynchronySelected walks
 * GalleryActivity.folders, copies every selected file into a GalleryEntry, sorts them by index,
 * and hands the list to the adapter and the activity. A delete removes the entry from the shown
 * list at once. UpdateSelectedTask then drops the file from its folder's selected list, zeroes its
 * index, shifts later indices down by one, and notifies the folder and file screens through the
 * activity's listener. The isClicked flag blocks a second delete until the dialog is cancelled,
 * the task finishes or onListener is called.
 */
package com.pellavio.common.plugins.oldgallery;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.BaseListener;
import com.pellavio.listeners.DialogListener;
import com.pellavio.ui.dialogs.MessageDialog;
import com.pellavio.utils.DebugLog;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectedFragment extends GalleryBaseFragment implements
		BaseListener {
	private ProgressBar mLoading;
	private TextView tvMessage;
	private GridView mGridView;
	/**
	 * Read from the "bundle_selected" argument; when true, a finished delete notifies only the
	 * folder screen, not the file screen.
	 */
	private boolean asFolder = false;
	/**
	 * Stays null until SynchronySelected returns a non-empty list; the same list object is handed
	 * to the activity as listSelected, so removals here change what the activity sees.
	 */
	private ArrayList<GalleryEntry> mList;
	private SelectedItem mAdapter;
	private GalleryEntry mEntry;
	/**
	 * Guard that lets only one delete run at a time; set in actionDelete and cleared by dialog
	 * cancel or back, task completion, onListener and onDetach.
	 */
	private boolean isClicked;
	private BaseListener activityImpl;

	@Override
	public int getLayoutResource() {
		return R.layout.gallery_selected_fragment;
	}

	@Override
	public void createFragment() {
		super.createFragment();

		isClicked = false;
		// The hosting activity must be a GalleryActivity, or this cast throws ClassCastException.
		activityImpl = (GalleryActivity) mActivity;

		((GalleryActivity) mActivity).selectedListener = this;

		Bundle mBundle = getArguments();

		// Without the key, asFolder keeps its default of false.
		if (mBundle != null && mBundle.containsKey("bundle_selected")) {
			asFolder = mBundle.getBoolean("bundle_selected");
		}
	}

	@Override
	public void setupView(Bundle savedInstanceState) {
		mLoading = (ProgressBar) getViewById(com.pellavio.login.R.id.progress_bar);
		tvMessage = (TextView) getViewById(R.id.tv_message);
		mGridView = (GridView) getViewById(R.id.grid_view);

		TextView tvRest = (TextView) getViewById(R.id.tv_rest);
		TextView tvAddress = (TextView) getViewById(R.id.tv_address);

		if (!ValidUtil.getInstance().isEmpty(((GalleryActivity) mActivity).restName)) {
			tvRest.setText(((GalleryActivity) mActivity).restName);
		}
		if (!ValidUtil.getInstance().isEmpty(((GalleryActivity) mActivity).restAddress)) {
			tvAddress.setText(((GalleryActivity) mActivity).restAddress);
		}

		// The adapter reports delete-button taps back through selectedListener, which routes them
		// to actionDelete.
		mAdapter = new SelectedItem(mActivity, selectedListener);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(itemClickListener);

		// Started only after the views are bound, because the task's pre-execute step shows
		// mLoading.
		new SynchronySelected(getActivity()).execute();
	}

	private SelectedListener selectedListener = new SelectedListener() {

		@Override
		public void onClick(int position, int resourcesId) {
			switch (resourcesId) {
			// Only the delete button is handled; any other view id is ignored.
			case R.id.ib_delete:
				actionDelete(position);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset so that a delete left pending when the fragment was detached does not block
		// deletes after it is attached again.
		isClicked = false;
	}

	private void actionDelete(final int position) {

		DebugLog.show("DELETE: " + mList.size());

		if (!isClicked) {
			isClicked = true;
			if (!ValidUtil.getInstance().isEmpty(mList)) {
				mEntry = mList.get(position);

				// Entries with a comment ask for confirmation first; entries without one are
				// deleted at once. Choosing Delete does not clear isClicked; UpdateSelectedTask
				// clears it when it finishes.
				if (!ValidUtil.getInstance().isEmpty(mEntry.getComment())) {
					MessageDialog
							.newInstance(mActivity)
							.setTitle("Alert")
							.setContent("Do you demo")
							.setPositive("Delete Item")
							.setNegative("Cancel")
							.setOnDialogListener(new DialogListener() {

								@Override
								public void onPositiveListener(Object object) {
									deleteItem(position);
								}

								@Override
								public void onNegativeListener() {
									isClicked = false;
								}

								@Override
								public void onKeyBackListener() {
									isClicked = false;
								}
							}).show(mFragmentManager);
				} else {
					deleteItem(position);
				}
			}
		}
	}

	private void deleteItem(int position) {
		/*
		 * Remove file from folder's list
		 */
		String id = mList.get(position).getId();
		long folderId = mList.get(position).getFolderId();

		DebugLog.show("Folder: " + folderId + " => " + id);

		// Both ids are passed as strings because the task takes String parameters; it parses the
		// folder id back to a long.
		new UpdateSelectedTask(getActivity()).execute(String.valueOf(folderId),
				id);

		/* Update selected list */
		mList.remove(position);
		// The shown list changes at once, while the folder data is updated on the background task.
		mAdapter.referesh();

		((GalleryActivity) mActivity).negative();

		// Once the last selected image is removed, the activity removes its fragments.
		if (mList.size() == 0) {
			DebugLog.show("REMOVE REMVOE");
			((GalleryActivity) mActivity).removeFragments();
		}
	}

	/**
	 * After the file that held selection index "index" is dropped, decrements every larger index
	 * in folders that still have selections, so the order stays contiguous. For example, indices
	 * 1, 2, 3 with index 2 removed become 1, 2.
	 */
	private void updateIndexSelected(int index, List<FolderEntry> folders) {

		List<FileEntry> files;
		List<FileEntry> listSelected;
		int selectedIndex;
		for (FolderEntry entry : folders) {

			listSelected = entry.getSelectedFiles();

			if (ValidUtil.getInstance().isEmpty(listSelected)) {
				DebugLog.show("Folder not choose");
				continue;
			} else {
				DebugLog.show("RUN HERE");

				files = entry.getFiles();

				for (FileEntry file : files) {
					selectedIndex = file.getSelectedIndex();

					DebugLog.show("selectedIndex: " + selectedIndex);
					// A strict comparison leaves lower indices untouched; the removed file itself
					// was already set to 0.
					if (index < selectedIndex) {
						DebugLog.showError(entry.getId() + " => "
								+ file.getFolderId() + " => " + selectedIndex);
						file.setSelectedIndex(--selectedIndex);
					}
				}
			}
		}
	}

	/*
	 * **************************************************
	 * Get Callback From Another Fragments
	 * **************************************************
	 */
	@Override
	public void onListener(String tag, int id, Bundle mBundle) {

		DebugLog.show("RUN HERE");

		// A callback from another fragment ends any pending delete.
		isClicked = false;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle mBundle = new Bundle();

			// The position in this sorted list is passed to ImageFragment under "bundle_selected".
			mBundle.putInt("bundle_selected", position);

			ImageFragment fragment = new ImageFragment();
			fragment.setArguments(mBundle);

			((GalleryActivity) mActivity).addFragment(fragment);
		}
	};

	/**
	 * With 3 images chosen, the title counter becomes "(3/", then GalleryConfig.MAX_SELECTED, then
	 * ")".
	 */
	private void updateCounter(int itemChoose) {
		String counter = String.format("(%1$s/%2$s)", itemChoose,
				GalleryConfig.MAX_SELECTED);
		((GalleryActivity) mActivity).changeTitleCounter(counter);
	}

	@Override
	void currentFragment() {
		((GalleryActivity) mActivity).changeTitle("Selected");
		((GalleryActivity) mActivity).changeNextTitle(mResources
				.getString(com.pellavio.login.R.string.L_ACTION_DONE));
		((GalleryActivity) mActivity).currentFragment = SelectedFragment.class
				.getName();
	}

	/**
	 * Restores the file screen's title and next-button text, clears the counter and records
	 * FileFragment as current.
	 */
	@Override
	void previousFragment() {
		((GalleryActivity) mActivity).changeTitle(mResources
				.getString(R.string.files));
		((GalleryActivity) mActivity).changeNextTitle(mResources
				.getString(com.pellavio.login.R.string.L_ACTION_DONE));
		((GalleryActivity) mActivity).changeTitleCounter(null);
		((GalleryActivity) mActivity).currentFragment = FileFragment.class
				.getName();
	}

	/*
	 * **************************************************
	 * Update selected Task
	 * **************************************************
	 */
	private class UpdateSelectedTask extends BaseAsyncTask<String, Void, Integer> {

		public UpdateSelectedTask(Activity activity) {
			super(activity);
		}

		@Override
		protected Integer doInBackgroundOverride(String... params) {
			// Reads the activity's shared folder list from the background thread.
			List<FolderEntry> folders = ((GalleryActivity) mActivity).folders;
			long folderId = 0;

			try {
				// If parsing fails, folderId stays 0 and can match only a folder whose id is 0.
				folderId = Long.parseLong(params[0]);
			} catch (NumberFormatException e) {
				DebugLog.showError(e.getMessage());
			}

			String fileId = params[1];
			int position = 0;
			int index = 0;
			int result = 0;

			DebugLog.showError(folderId + " => " + fileId);
			// position counts the folders before the matching one, so result is that folder's
			// index in the list, or 0 if none matches.
			for (FolderEntry entry : folders) {
				if (folderId == entry.getId()) {
					List<FileEntry> tmpList = entry.getSelectedFiles();
					for (FileEntry file : tmpList) {
						if (fileId.equals(file.getId())) {
							// The loop breaks right after removing, so the iterator is not
							// advanced past the removal.
							tmpList.remove(file);
							// The index is saved before being reset, so updateIndexSelected knows
							// which slot was freed.
							index = file.getSelectedIndex();
							file.setSelectedIndex(0);
							break;
						}
					}

					DebugLog.showError(tmpList.size() + " => " + position
							+ " => " + index);
					result = position;

					break;
				}
				position++;
			}

			/* Update selected index of folder */
			updateIndexSelected(index, folders);

			DebugLog.show("RESULSE: " + result);
			return result;
		}

		@Override
		protected void onPostExecuteOverride(Integer result) {
			// Clears the delete guard before notifying the other screens.
			isClicked = false;
			if (activityImpl != null) {
				Bundle mBundle = new Bundle();
				// The folder's position is sent under "bundle_selected" so the folder screen, and
				// the file screen unless asFolder is set, can refresh that folder.
				mBundle.putInt("bundle_selected", result);
				activityImpl.onListener(FolderFragment.class.getName(), 0,
						mBundle);

				if (!asFolder) {
					activityImpl.onListener(FileFragment.class.getName(), 0,
							mBundle);
				}
			}
		}
	}

	/*
	 * **************************************************
	 * Synchrony selected Task
	 * **************************************************
	 */
	private class SynchronySelected extends
			BaseAsyncTask<Void, Void, ArrayList<GalleryEntry>> {
		public SynchronySelected(Activity activity) {
			super(activity);
		}

		@Override
		protected void onPreExecuteOverride() {
			mLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<GalleryEntry> doInBackgroundOverride(Void... params) {
			/* Collect file select to display */
			ArrayList<GalleryEntry> result = new ArrayList<GalleryEntry>();
			List<FolderEntry> folders = ((GalleryActivity) mActivity).folders;
			GalleryEntry entry;

			// Builds one GalleryEntry for each selected file in each folder that has any selected
			// files.
			for (FolderEntry folder : folders) {
				if (!ValidUtil.getInstance().isEmpty(folder.getSelectedFiles())) {
					for (FileEntry file : folder.getSelectedFiles()) {
						entry = new GalleryEntry();
						entry.setId(file.getId());
						entry.setFolderId(file.getFolderId());
						entry.setPath(file.getImagePath());
						entry.setThumbPath(file.getThumbPath());
						entry.setIndex(file.getSelectedIndex());
						DebugLog.showError("==> " + entry.getIndex());
						result.add(entry);
					}
				}
			}
			
			if (result.size() > 0) {
				// Sorts in ascending selection index, so the grid shows images in the order they
				// were chosen; indices 3, 1, 2 display as 1, 2, 3.
				Collections.sort(result, new Comparator<GalleryEntry>() {

					@Override
					public int compare(GalleryEntry obj1, GalleryEntry obj2) {
						return obj1.getIndex() - obj2.getIndex();
					}
				});
			}
			
			return result;
		}

		@Override
		protected void onPostExecuteOverride(ArrayList<GalleryEntry> result) {
			mLoading.setVisibility(View.GONE);

			// On an empty result the message is shown and mList keeps its previous value.
			if (!ValidUtil.getInstance().isEmpty(result)) {
				mList = result;
				((GalleryActivity) mActivity).listSelected = mList;
				updateCounter(mList.size());
				mAdapter.pushItems(mList);
			} else {
				tvMessage.setVisibility(View.VISIBLE);
			}
		}
	}
}
