/*
 * Shows the device's photos in a grid that switches between a folder view and a view of one
 * folder's photos, and lets the user select photos or take a new one with the camera. LoadGallery
 * queries MediaStore in the background and groups the results into galleryModels. setGallery turns
 * those into rows for the folder adapter, with a camera tile at position 0, and tapping a folder
 * runs LoadAllPhotoInDirectory to fill the photo rows. Selection lives in each row map and in
 * mSelectedPhotoCount, and is matched against the host activity's upload list through
 * checkPhotoSelected, so setParentClass must be called before any load. Changes are reported
 * through OnItemSelectListener, and the host pushes its own changes back through the public update
 * methods.
 */
package com.pellavio.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.model.GalleryModel;
import com.pellavio.id.activity.R;
import com.pellavio.ui.activities.ImageSelectedSlideShowActivity;
import com.pellavio.ui.activities.MultiSelectPhotoActivity;
import com.pellavio.ui.activities.SingleSelectPhotoActivity;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.adapters.SimpleAdapter.ViewVisibility;
import com.pellavio.utils.DebugLog;
import com.pellavio.utils.FLog;
import com.pellavio.utils.GalleryUtils;
import com.pellavio.utils.NumberParseUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@Deprecated
public class GalleryFragment extends Fragment implements OnClickListener {

	/**
	 * Both adapters drive the same grid, and the grid's adapter is swapped between them: the
	 * folder adapter is backed by listFolderGallery, the photo adapter by dataListAllPhoto.
	 */
	private SimpleAdapter adapterModeDirectory, adapterModeFiles;
	/**
	 * Decides which list a grid position indexes and which adapter notifyDataSetChanged refreshes.
	 */
	private int currentTagMode = TAG_MODE_DIRECTORY;
	public static int TAG_MODE_FILES = 0;
	public static int TAG_MODE_DIRECTORY = 1;
	private View contentView;
	private GridView gridViewGallery;
	private Activity mContext;
	/**
	 * Absolute path of the file created for the last camera capture, or null when creating it
	 * failed; onActivityResult ignores the capture while it is null.
	 */
	private String mTakePhotoPath;
	/**
	 * Read with a grid position from the folder view, where the camera tile sits at 0; LoadGallery
	 * inserts a blank model at index 0 to account for that tile.
	 */
	private ArrayList<GalleryModel> galleryModels;
	String resName, resAddress;
	private OnFolderClickListener onFolderClick;
	private OnItemSelectListener onItemSelectListener;
	/**
	 * Compared in checkPhotoSelected to choose which host activity to cast to; a null value would
	 * throw there, so set it before the first load.
	 */
	private Class parentClass;
	/**
	 * Counts down from Integer.MAX_VALUE to give captured photos ids apart from the "0", "1", ...
	 * ids of folder rows; the first capture gets "2147483646".
	 */
	private int DEFAULT_ID_ITEM_IMAGE = Integer.MAX_VALUE;

	private List<HashMap<String, Object>> listFolderGallery = new ArrayList<HashMap<String, Object>>();
	/**
	 * -1 while no folder has been opened; otherwise the grid position of the open folder, also
	 * used to fetch its folder row.
	 */
	private int positionSelectFolder = -1;

	/**
	 * Each finished LoadGallery flips this, and setGallery computes per-folder selected counts
	 * only when it is false. It starts true, so the first load flips it to false and counts are
	 * computed; onActivityResult sets it back to true before reloading for the same reason.
	 */
	private boolean isFirstLoadGallery = true;
	/**
	 * Checked against limitPhotoSelect on each tap; the host can overwrite it through
	 * updatePhotoSelectedCount.
	 */
	private int mSelectedPhotoCount = 0;
	private int limitPhotoSelect = 30;
	/**
	 * Rows for the photo view: "Selected" is a Boolean, and "IndexSelected" is the 1-based
	 * position in the host's upload list as a string, or "0" when not selected.
	 */
	private List<HashMap<String, Object>> dataListAllPhoto = new ArrayList<HashMap<String, Object>>();

	public int getCurrentTagMode() {
		return currentTagMode;
	}

	/**
	 * Filled by LoadAllPhotoInDirectory on the worker thread and turned into rows in its
	 * post-execute step.
	 */
	private List<File> listAllImage = new ArrayList<File>();
	/**
	 * Read in onCreateView, so it and setRestaurant must be set before the view is created.
	 */
	private boolean showHeaderRes = false;

	public void setShowHeaderRes(boolean showHeaderRes) {
		this.showHeaderRes = showHeaderRes;
	}

	public void setRestaurant(String name, String address) {
		this.resName = name;
		this.resAddress = address;
	}

	public void setOnFolderClick(OnFolderClickListener onClick) {
		this.onFolderClick = onClick;
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.onItemSelectListener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		mContext = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.gridview, null);
		gridViewGallery = (GridView) contentView.findViewById(R.id.gridview);

		// The restaurant header shows the values from setRestaurant and hides the back button.
		if (showHeaderRes) {
			contentView.findViewById(R.id.llHeaderRes).setVisibility(View.VISIBLE);
			((TextView) contentView.findViewById(R.id.txtRestaurantName)).setText(resName);
			((TextView) contentView.findViewById(R.id.txtRestaurantAddress)).setText(resAddress);
			contentView.findViewById(com.pellavio.base.R.id.llBack).setVisibility(View.GONE);
			contentView.findViewById(R.id.llCommentDetailTitle).setEnabled(false);
		} else {
			contentView.findViewById(R.id.llHeaderRes).setVisibility(View.GONE);
		}

		// Long-press only opens the slideshow in photo mode; returning true consumes the event in
		// both modes.
		gridViewGallery.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				if (currentTagMode == TAG_MODE_FILES) {
					HashMap<String, Object> item = dataListAllPhoto.get(position);
					showEditImage(item);
				}
				return true;
			}
		});

		// handle item click 
		gridViewGallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Fires on every tap, in either mode, before the tap is handled.
				if (onFolderClick != null) {
					onFolderClick.onFolderClick();
				}

				if (currentTagMode == TAG_MODE_FILES) {
					HashMap<String, Object> itemFolder = null;
					// itemFolder stays null when no folder has been opened.
					if (positionSelectFolder != -1) {
						itemFolder = listFolderGallery.get(positionSelectFolder);
					}
					HashMap<String, Object> item = dataListAllPhoto.get(position);

					boolean selected = (boolean) item.get("Selected");
					if (!selected) {
						// With the default limit, once 30 photos are selected, a tap on an
						// unselected photo only shows the toast and leaves the row unchanged.
						if (mSelectedPhotoCount < limitPhotoSelect) {
							mSelectedPhotoCount += 1;
							item.put("Selected", true);

							if (onItemSelectListener != null) {
								onItemSelectListener.onItemSelect(true, itemFolder, item);
							}

						} else {
							Toast.makeText(getActivity(), "Maximum selected", Toast.LENGTH_SHORT).show();
						}
					} else {
						mSelectedPhotoCount -= 1;

						item.put("Selected", false);

						item.put("ImageViewSelectionStatus", R.drawable.ic_image_unselected);

						if (onItemSelectListener != null) {
							onItemSelectListener.onItemSelect(false, itemFolder, item);
						}
					}
					notifyDataSetChanged();

				} else {
					// Position 0 is the camera tile that setGallery always inserts first.
					if (position == 0) {
						Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

						File f;
						// The image is registered in MediaStore with the file path as DATA, and
						// the returned content Uri goes in EXTRA_OUTPUT so the camera writes
						// there. If the file cannot be created, the intent is still launched, just
						// without an output.
						try {
							f = createImageFile("/Foody");
							mTakePhotoPath = f.getAbsolutePath();
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
							values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
							values.put(MediaStore.Images.Media.DATA, mTakePhotoPath);
							Uri output = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

							takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
						} catch (IOException e) {
							e.printStackTrace();
							mTakePhotoPath = null;
						}
						// Launched through the host activity with request code 190, which
						// onActivityResult checks.
						getActivity().startActivityForResult(takePictureIntent, 190);
					} else {
						// Set the mode and folder position before starting the task, because the
						// background step reads positionSelectFolder.
						currentTagMode = TAG_MODE_FILES;
						positionSelectFolder = position;
						new LoadAllPhotoInDirectory(getActivity()).execute();
					}
				}
			}

			private static final String JPEG_FILE_PREFIX = "IMG_";
			private static final String JPEG_FILE_SUFFIX = ".jpg";

			// create a Image file
			private File createImageFile(String albumName) throws IOException {
				// Create an image file name
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
				// Names come out as IMG_ + yyyyMMdd_HHmmss + "_" + a part added by createTempFile
				// + ".jpg", so two shots in the same second still differ.
				String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
				File albumF = getAlbumDir();
				// getAlbumDir returns null when storage is not mounted; createTempFile then falls
				// back to the system temp directory.
				File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
				return imageF;
			}
		});

		// Keys map in order to the view ids below. txtNumberPhotoSelected and numberPhotoSelected
		// both target the same view: one holds a ViewVisibility, the other the count string.
		String[] from = { "Path", "txtNameFolder", "txtPositionPhoto", "imgSelected", "txtNumberPhotoSelected", "numberPhotoSelected", "llFolderName" };
		adapterModeDirectory = new SimpleAdapter(mContext, listFolderGallery, R.layout.gallery_photo_item, from, new int[] { R.id.imgThumbnailGallery, R.id.txtNameFolder, R.id.txtPositionPhoto,
				R.id.imgSelected, R.id.txtNumberPhotoSelected, R.id.txtNumberPhotoSelected, R.id.llFolderName });

		String[] from_1 = { "Path", "SelectionImageViewVisible", "IndexSelected", "txtNumber" };
		adapterModeFiles = new SimpleAdapter(mContext, dataListAllPhoto, R.layout.write_review_photo_item, from_1, new int[] { R.id.imgThumbnailGallery, R.id.imgSelected, R.id.txtNumber, R.id.txtNumber });
		// The fragment starts in folder mode, and a load begins every time the view is created.
		gridViewGallery.setAdapter(adapterModeDirectory);

		new LoadGallery(getActivity()).execute();

		return contentView;
	}

	@Override
	public void onDestroy() {
		adapterModeDirectory.shutdownPicasso();
		super.onDestroy();
	}

	/**
	 * Resolves the album folder used for new captures.
	 */
	private File getAlbumDir() {
		return getAlbumDir("/Foody");
	}

	private File getAlbumDir(String albumName) {
		File storageDir = null;

		// Tries Pictures + albumName under external storage and creates it. If mkdirs fails and it
		// still does not exist, it falls back to the public DCIM + albumName. If the path exists
		// as a plain file, it is deleted and recreated as a folder, or, when deletion fails, the
		// public Pictures + albumName is used. Returns null when storage is not mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			storageDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + albumName);

			if (storageDir != null) {
				if (!storageDir.exists()) {
					if (!storageDir.mkdirs()) {
						if (!storageDir.exists()) {
							storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + albumName);
						}
					}
				} else {
					if (storageDir.isFile()) {
						if (storageDir.delete()) {
							storageDir.mkdirs();
						} else {
							storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + albumName);
						}
					}
				}
			}
		}
		return storageDir;
	}

	/**
	 * Sends every path of the open folder, the selected subset, and the start index to the
	 * slideshow with request code 189; the index falls back to 0 when the row is not in the list.
	 */
	protected void showEditImage(HashMap<String, Object> itemClicked) {
		Intent intent = new Intent(mContext, ImageSelectedSlideShowActivity.class);
		ArrayList<String> listPhoto = new ArrayList<String>();
		ArrayList<String> listSelected = new ArrayList<String>();
		for (HashMap<String, Object> itemSelected : dataListAllPhoto) {
			String path = itemSelected.get("Path").toString();
			listPhoto.add(path);

			boolean selected = (boolean) itemSelected.get("Selected");
			if (selected) {
				listSelected.add(path);
			}
		}
		intent.putStringArrayListExtra("results", listPhoto);
		intent.putStringArrayListExtra("listSelected", listSelected);
		int index = dataListAllPhoto.indexOf(itemClicked);
		if (index < 0) {
			index = 0;
		}
		intent.putExtra("index", index);
		mContext.startActivityForResult(intent, 189);
	}

	/**
	 * Refreshes only the adapter for the current mode, then shows either the grid or the empty
	 * view depending on that mode's list.
	 */
	public void notifyDataSetChanged() {
		if (currentTagMode == TAG_MODE_DIRECTORY) {
			adapterModeDirectory.notifyDataSetChanged();
			if (listFolderGallery.isEmpty()) {
				showViewEmpty();
			} else {
				showViewContent();
			}
		} else {
			adapterModeFiles.notifyDataSetChanged();
			if (dataListAllPhoto.isEmpty()) {
				showViewEmpty();
			} else {
				showViewContent();
			}
		}
	}

	/**
	 * The empty, error and loading views come from the login module's resources inside the
	 * inflated layout.
	 */
	private void showViewEmpty() {
		contentView.findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.VISIBLE);
		contentView.findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
		contentView.findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);

		gridViewGallery.setVisibility(View.GONE);
	}

	private void showViewContent() {
		gridViewGallery.setVisibility(View.VISIBLE);

		contentView.findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
		contentView.findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
		contentView.findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
	}

	/**
	 * Loads the open folder's photos: the background step copies paths into listAllImage,
	 * reversing the order getFolderImages gives, and the post-execute step builds the rows.
	 */
	class LoadAllPhotoInDirectory extends BaseAsyncTask<Void, Void, Void> {

		public LoadAllPhotoInDirectory(Activity activity) {
			super(activity);
		}

		@Override
		protected Void doInBackgroundOverride(Void... params) {
			listAllImage.clear();

			Object[] abc = galleryModels.get(positionSelectFolder).getFolderImages().toArray();
			for (int i = abc.length - 1; i >= 0; i--) {
				String path = (String) abc[i];
				listAllImage.add(new File(path));
			}
			return null;
		}

		@Override
		protected void onPostExecuteOverride(Void result) {
			// Rows are rebuilt on each open, so selection state comes only from the host's upload
			// list. For example, a path third in that list gets "Selected" true and
			// "IndexSelected" "3".
			dataListAllPhoto.clear();
			int i = 0;
			for (File file : listAllImage) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("id", "" + (i++));
				item.put("Path", file.getAbsolutePath());

				int checkFileExisted = checkPhotoSelected(file.toString());

				if (checkFileExisted != -1) {

					item.put("IndexSelected", "" + (checkFileExisted + 1));

					item.put("txtNumber", new ViewVisibility(View.VISIBLE));
					item.put("SelectionImageViewVisible", new ViewVisibility(View.VISIBLE));
					item.put("Selected", true);
				} else {

					item.put("IndexSelected", "0");

					item.put("txtNumber", new ViewVisibility(View.GONE));
					item.put("SelectionImageViewVisible", new ViewVisibility(View.GONE));
					item.put("Selected", false);
				}
				dataListAllPhoto.add(item);
			}
			showViewContent();
			// The photo adapter is attached only here, after its rows exist.
			mContext.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					gridViewGallery.setAdapter(adapterModeFiles);
					notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Linear search of the host's upload list, returning the 0-based position or -1. For a host
	 * class other than the two checked, the list stays empty and every path returns -1.
	 */
	private int checkPhotoSelected(String path) {

		ArrayList<String> photoUpload = new ArrayList<String>();
		if (parentClass.equals(MultiSelectPhotoActivity.class)) {
			photoUpload = ((MultiSelectPhotoActivity) mContext).getPhotoUpload();
		} else if (parentClass.equals(SingleSelectPhotoActivity.class)) {
			photoUpload = ((SingleSelectPhotoActivity) mContext).getPhotoUpload();
		}
		for (int i = 0; i < photoUpload.size(); i++) {
			String str = photoUpload.get(i);
			if (path.equals(str)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Rebuilds the folder rows from galleryModels, skipping models with a null or empty folder
	 * name. txtPositionPhoto holds the folder's image count.
	 */
	@SuppressLint("NewApi")
	private void setGallery() {
		if (!listFolderGallery.isEmpty()) {
			listFolderGallery.clear();
		}

		for (GalleryModel gm : galleryModels) {
			if (gm.getFolderName() != null && !gm.getFolderName().isEmpty()) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("Path", Uri.parse(gm.getFolderImagePath()));

				DebugLog.show("Uri.parse(gm.getFolderImagePath()) - > " + Uri.parse(gm.getFolderImagePath()));

				String strName = gm.getFolderName();
				// Long names keep only their first 15 characters; a 20-character name loses its
				// last 5.
				if (strName.length() > 15) {
					strName = strName.substring(0, 15);
				}
				item.put("id", gm.getId() + "");
				item.put("txtNameFolder", strName);
				item.put("txtPositionPhoto", gm.getFolderImages().size() + "");

				if (!isFirstLoadGallery) {

					// Each image path is looked up in the upload list, so the cost grows with
					// folders × images × uploads.
					Object[] abc = gm.getFolderImages().toArray();

					int countImgSelected = 0;
					for (int i = abc.length - 1; i >= 0; i--) {
						String path = (String) abc[i];
						if (checkPhotoSelected(path) != -1) {
							countImgSelected++;
						}
					}

					if (countImgSelected > 0) {
						item.put("imgSelected", new ViewVisibility(View.VISIBLE));
						item.put("txtNumberPhotoSelected", new ViewVisibility(View.VISIBLE));
						item.put("numberPhotoSelected", "" + countImgSelected);
					} else {
						item.put("imgSelected", new ViewVisibility(View.GONE));
						item.put("txtNumberPhotoSelected", new ViewVisibility(View.GONE));
						item.put("numberPhotoSelected", "0");
					}
				}
				listFolderGallery.add(item);
			}
		}

		// The camera tile has no "id", and uses a drawable resource as its "Path".
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("Path", R.drawable.item_camera);
		item.put("txtNumber", new ViewVisibility(View.GONE));

		item.put("imgSelected", new ViewVisibility(View.GONE));
		item.put("txtNumberPhotoSelected", new ViewVisibility(View.GONE));
		item.put("llFolderName", new ViewVisibility(View.GONE));
		item.put("Selected", false);

		listFolderGallery.add(0, item);
	}

	class LoadGallery extends BaseAsyncTask<Void, Void, Void> {

		public LoadGallery(Activity activity) {
			super(activity);
		}

		@Override
		protected Void doInBackgroundOverride(Void... params) {
			// Only path and id are read, ordered by DATE_TAKEN descending, so the newest photos
			// come first before GalleryUtils groups them.
			String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
			// order data by date
			String orderBy = MediaStore.Images.Media.DATE_TAKEN;
			Cursor imagecursor = mContext.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy + " DESC");
			galleryModels = GalleryUtils.getAllDirectoriesWithImages(imagecursor);
			// The blank model keeps galleryModels indexes aligned with grid positions, which count
			// the camera tile.
			galleryModels.add(0, new GalleryModel());
			return null;
		}

		@Override
		protected void onPostExecuteOverride(Void result) {
			// The flag is flipped before setGallery, so selected counts follow whichever state the
			// caller left.
			isFirstLoadGallery = !isFirstLoadGallery;
			setGallery();
			notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			FLog.d("mTakePhotoPath: " + mTakePhotoPath);
			// Only the camera request is handled. If the returned intent carries singleSelected,
			// the host finishes at once with the captured path.
			if (requestCode == 190 && mTakePhotoPath != null) {

				// Single selected
				if (data != null && data.getBooleanExtra("singleSelected", false)) {
					Intent result = new Intent();
					result.putExtra("Path", mTakePhotoPath);
					getActivity().setResult(Activity.RESULT_OK, result);
					getActivity().finish();
					return;
				}
				// Multi selected
				else {

					// LoadGallery runs asynchronously, so the folder search below reads the rows
					// from before the reload.
					File file = new File(mTakePhotoPath);
					if (file.exists()) {
						isFirstLoadGallery = true;
						new LoadGallery(getActivity()).execute();

						listAllImage.add(0, file);

						HashMap<String, Object> itemFolder = null;
						if (positionSelectFolder != -1) {
							itemFolder = listFolderGallery.get(positionSelectFolder);
						} else if (positionSelectFolder == -1) {
							int i = 0;
							for (HashMap<String, Object> item : listFolderGallery) {

								if (item.get("txtNameFolder") != null && "DCIM".equalsIgnoreCase(item.get("txtNameFolder").toString())) {
									itemFolder = item;
									positionSelectFolder = i;
									break;
								}
								i++;
							}
						}
						// The new row is appended as selected and reported to the listener with
						// the resolved folder row, which may be null.
						HashMap<String, Object> item = new HashMap<String, Object>();
						DEFAULT_ID_ITEM_IMAGE -= 1;
						item.put("id", String.valueOf(DEFAULT_ID_ITEM_IMAGE));
						item.put("Path", file.getAbsolutePath());
						item.put("Selected", true);
						item.put("txtNumber", new ViewVisibility(View.VISIBLE));
						item.put("SelectionImageViewVisible", new ViewVisibility(View.VISIBLE));
						dataListAllPhoto.add(dataListAllPhoto.size(), item);
						if (onItemSelectListener != null) {
							onItemSelectListener.onItemSelect(true, itemFolder, item);
						}
					}
				}
			}
		}
		// Runs for every result code, refreshing whichever mode is current.
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Reuses the cached galleryModels, recounting selections, when folder rows exist; otherwise it
	 * reloads. The mode is set synchronously, so the later reload refreshes the folder adapter.
	 */
	public void showFolderGallery() {
		if (!listFolderGallery.isEmpty() && listFolderGallery.size() > 0) {
			setGallery();
			gridViewGallery.setAdapter(adapterModeDirectory);
			notifyDataSetChanged();
		} else {
			new LoadGallery(getActivity()).execute();
		}
		currentTagMode = TAG_MODE_DIRECTORY;
	}

	/**
	 * Lets the host keep the count that limitPhotoSelect is checked against in step with its own
	 * list.
	 */
	public void updatePhotoSelectedCount(int count) {
		this.mSelectedPhotoCount = count;
	}

	/**
	 * Decrease selected image for items in Folder 
	 */
	public void updateNumberImgSelected(HashMap<String, Object> itemFolder, HashMap<String, Object> itemImg) {
		// In folder mode, this finds the row whose "id" matches itemFolder and decrements its
		// badge; for example "1" becomes 0, which hides the badge. The camera row has no id and
		// never matches.
		if (currentTagMode == TAG_MODE_DIRECTORY) {
			for (HashMap<String, Object> item : listFolderGallery) {

				if (itemFolder != null && item != null && item.get("id") != null && item.get("id").equals(itemFolder.get("id"))) {

					int countImgSelected = NumberParseUtils.newInstance().parseInt(item.get("numberPhotoSelected").toString());
					countImgSelected -= 1;

					if (countImgSelected > 0) {
						item.put("imgSelected", new ViewVisibility(View.VISIBLE));
						item.put("txtNumberPhotoSelected", new ViewVisibility(View.VISIBLE));
						item.put("numberPhotoSelected", "" + countImgSelected);
					} else {
						item.put("imgSelected", new ViewVisibility(View.GONE));
						item.put("txtNumberPhotoSelected", new ViewVisibility(View.GONE));
						item.put("numberPhotoSelected", "0");
					}
					break;
				}
			}
			notifyDataSetChanged();
		} else if (currentTagMode == TAG_MODE_FILES) {

			// In photo mode, itemImg must be non-null with an "id"; the matching row is cleared.
			// mSelectedPhotoCount is left unchanged.
			for (HashMap<String, Object> item : dataListAllPhoto) {

				if (item != null && item.get("id") != null && item.get("id").toString().equals(itemImg.get("id").toString())) {

					item.put("IndexSelected", "0");
					item.put("txtNumber", new ViewVisibility(View.GONE));
					item.put("SelectionImageViewVisible", new ViewVisibility(View.GONE));
					item.put("Selected", false);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * After the selection at 1-based position k is removed, the rows above k shift down one: with
	 * k = 2, "3" and "4" become "2" and "3". Rows holding "0" stay unchanged for any k ≥ 0.
	 */
	public void updateSelectIndex(int currentIndexSelected) {
		for (HashMap<String, Object> item : dataListAllPhoto) {
			if (item.get("IndexSelected") != null) {
				int indexSelected = NumberParseUtils.newInstance().parseInt(item.get("IndexSelected").toString());
				if (indexSelected > currentIndexSelected) {
					indexSelected--;
					item.put("IndexSelected", "" + indexSelected);
				}
			}
		}
		notifyDataSetChanged();
	}

	public static interface OnFolderClickListener {
		void onFolderClick();
	}

	public static interface OnItemSelectListener {
		/**
		 * itemFolder may be null; itemPhoto is the same map the fragment keeps in its row list.
		 */
		void onItemSelect(boolean selected, HashMap<String, Object> itemFolder, HashMap<String, Object> itemPhoto);
	}

	/**
	 * Must be MultiSelectPhotoActivity or SingleSelectPhotoActivity for selections to be
	 * recognised.
	 */
	public void setParentClass(Class parentClass) {
		this.parentClass = parentClass;
	}
}
