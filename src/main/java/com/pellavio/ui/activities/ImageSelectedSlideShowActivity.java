/*
 * Shows the picked images in a swipeable pager, where the user can rotate local images, type a
 * description and pick one of four categories for each image. Descriptions and categories are
 * stored in the shared GlobalData.listPhoto map, keyed by image path. Changing page reloads both
 * values from that map and shows or hides the rotate button and description panel, depending on
 * whether the path starts with "http". Accept either returns the path list at once or queues one
 * edit upload per edited photo with UploaderManager, finishing from onFinishAll. Back returns
 * RESULT_CANCELED and reports whether any rotation happened.
 */
package com.pellavio.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.uploadmanager.ThreadPoolCallBack;
import com.pellavio.common.managers.uploadmanager.UploaderManager;
import com.pellavio.common.managers.uploadmanager.UploaderRunnable;
import com.pellavio.common.model.PhotoPost;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.fragments.SelectedImageFragment;
import com.pellavio.utils.ExifUtils;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class ImageSelectedSlideShowActivity extends BaseActivity implements View.OnClickListener,
		ThreadPoolCallBack {
	private ProgressDialog progressDialog;
	private UploaderManager uploadManager;
	/**
	 * One flag per image, set when its description changes; stays null unless photo ids were
	 * passed in, and null selects the no-upload path in Accept.
	 */
	private boolean[] photoEditedIndex;
	private ArrayList<String> listImage;
	private ArrayList<String> listPhotoId;
	/**
	 * Indexed by page position and kept current by the adapter, so rotation can tell the visible
	 * page's fragment to redraw.
	 */
	private SelectedImageFragment[] listFragment;
	private MyViewPageAdapter adapter;

	private ViewPager viewPager;
	/**
	 * The page whose path the description watcher, category buttons and rotate button act on;
	 * starts at the "index" extra, or 0 without it.
	 */
	private int currentPageIndex = 0;

	/**
	 * Holds the path most recently handed to a fragment by getItem.
	 */
	private String item = "";
	public String editFileUrl = "";
	private OnListenerEditPhoto onListenerEditPhoto;
	/**
	 * Set on any rotate press and returned as the "needUpdateAdapter" extra on Back.
	 */
	private boolean rotatedImage=false;

	@Override
	protected void onDestroy() {
		if (Build.VERSION.SDK_INT < 11) {
			System.gc();
		}
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	public void setOnListenerEditPhoto(OnListenerEditPhoto edit) {
		onListenerEditPhoto = edit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Paths may be local files or http URLs; photo ids are optional and, when given, line up
		// with the paths by position.
		listImage = getIntent().getExtras().getStringArrayList("results");
		listPhotoId = getIntent().getExtras().getStringArrayList("listPhotoId");

		uploadManager = new UploaderManager(this);
		// Pool size follows the device's processor count.
		uploadManager.setPoolSize(Runtime.getRuntime().availableProcessors());
		uploadManager.setMinTimeUpdate(20);
		// Edit tracking needs one id per path: 3 paths and 3 ids give boolean[3], while 3 paths
		// and 2 ids leave the array null, so Accept returns without uploading.
		if (listPhotoId != null) {
			if (listImage.size() == listPhotoId.size()) {
				photoEditedIndex = new boolean[listImage.size()];
			}
		}

		listFragment = new SelectedImageFragment[listImage.size()];
		// Every slot gets the same placeholder instance; the adapter replaces a slot with the page's
		// fragment when the pager builds or restores that page, so updateImage only reaches a real
		// page once it has been created.
		Arrays.fill(listFragment, new SelectedImageFragment());
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra("index")) {
			currentPageIndex = getIntent().getExtras().getInt("index");
		}
		setContentView(R.layout.slide_show_content);
		viewPager = (ViewPager) findViewById(com.pellavio.tablenow.R.id.pager);
		findViewById(R.id.actionBack).setOnClickListener(this);
		findViewById(R.id.albumFood).setOnClickListener(this);
		findViewById(R.id.albumDecor).setOnClickListener(this);
		findViewById(R.id.albumMenu).setOnClickListener(this);
		findViewById(R.id.albumGeneral).setOnClickListener(this);
		findViewById(R.id.btnRotateRight).setOnClickListener(this);
		findViewById(R.id.btnAccept).setOnClickListener(this);

		boolean isEdit = getIntent().getBooleanExtra(
				"is_edit_description_key", false);

		// Remote images cannot be rotated; their description is shown only in edit mode
		if (listImage.get(currentPageIndex) != null
				&& listImage.get(currentPageIndex).toLowerCase()
						.startsWith("http")) {
			findViewById(R.id.btnRotateRight).setVisibility(View.GONE);
			if (isEdit) {
				findViewById(R.id.panelDescription).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.panelDescription).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.btnRotateRight).setVisibility(View.VISIBLE);
			findViewById(R.id.panelDescription).setVisibility(View.VISIBLE);
		}

		// EditText Description
		EditText edtDesc = (EditText) findViewById(R.id.txtDescription);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard closed when the screen opens, even though the description field
		// is present.
		imm.hideSoftInputFromWindow(edtDesc.getWindowToken(), 0);

		edtDesc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Writes the text to the entry for the page on screen, creating the entry if
				// absent. setText in loadImageDescription also fires this watcher, so showing a
				// page also marks it edited.
				String imagePath = listImage.get(currentPageIndex);
				PhotoPost photo = GlobalData.listPhoto.get(imagePath);
				if (photo == null) {
					photo = new PhotoPost();
				}
				photo.setDescription(s.toString());
				GlobalData.listPhoto.put(imagePath, photo);
				if (photoEditedIndex != null) {
					photoEditedIndex[currentPageIndex] = true;
				}
			}
		});
		adapter = new MyViewPageAdapter(getSupportFragmentManager());
		try {
			viewPager.setAdapter(adapter);
			// The listener is attached after setCurrentItem, so onPageSelected does not run for
			// the first page; its description and category are loaded explicitly on the next line.
			viewPager.setCurrentItem(currentPageIndex);
			loadImageDescription(currentPageIndex);
			viewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {

						}

						@Override
						public void onPageSelected(int pageIndex) {
							// The index is updated before loading, so the category click that
							// loadImageDescription simulates is stored against the new page's
							// path.
							currentPageIndex = pageIndex;
							loadImageDescription(pageIndex);
							String imageFilePath = listImage.get(pageIndex);

							// Same rule as in onCreate: remote images cannot be rotated, and their
							// description panel shows only in edit mode.
							if (imageFilePath.toLowerCase().startsWith("http")) {
								findViewById(R.id.btnRotateRight).setVisibility(
										View.GONE);
								boolean isEdit = getIntent()
										.getBooleanExtra(
												"is_edit_description_key",
												false);
								if (!isEdit) {
									findViewById(R.id.panelDescription)
											.setVisibility(View.GONE);
								} else {
									findViewById(R.id.panelDescription)
											.setVisibility(View.VISIBLE);
								}
							} else {
								findViewById(R.id.btnRotateRight).setVisibility(
										View.VISIBLE);
								findViewById(R.id.panelDescription)
										.setVisibility(View.VISIBLE);
							}

						}

						@Override
						public void onPageScrollStateChanged(int state) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the description field and selects the category by calling onClick on the matching
	 * button, which also writes the category back to the map. With no entry for the path, the
	 * field is cleared and General is chosen, which creates an entry with category 4.
	 */
	private void loadImageDescription(int pageIndex) {
		String imageFilePath = listImage.get(pageIndex);
		PhotoPost photo = GlobalData.listPhoto.get(imageFilePath);

		if (photo != null) {
			String description = photo.getDescription();
			int cat = photo.getCategory();

			if (description != null) {
				((EditText) findViewById(R.id.txtDescription))
						.setText(description);
			} else {
				((EditText) findViewById(R.id.txtDescription)).setText("");
			}

			// Category codes: 1 Decor, 2 Food, 3 Menu, 4 General; any other value leaves the
			// button highlights as they were.
			if (cat == 2) {
				onClick(findViewById(R.id.albumFood));
			} else if (cat == 1) {
				onClick(findViewById(R.id.albumDecor));
			} else if (cat == 3) {
				onClick(findViewById(R.id.albumMenu));
			} else if (cat == 4) {
				onClick(findViewById(R.id.albumGeneral));
			}
		} else {
			((EditText) findViewById(R.id.txtDescription)).setText("");
			onClick(findViewById(R.id.albumGeneral));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back and the back button share this result: cancelled, plus a flag telling the
			// caller whether any file's orientation tag changed.
			getIntent().putExtra("needUpdateAdapter", rotatedImage);
			setResult(RESULT_CANCELED, getIntent());
			finish();
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/**
	 * getItem builds a new fragment for a path. instantiateItem stores whichever fragment the
	 * pager actually uses, including one restored from saved state, so listFragment points at live
	 * pages.
	 */
	private class MyViewPageAdapter extends FragmentStatePagerAdapter {

		public MyViewPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			listFragment[position] = new SelectedImageFragment();
			item = listImage.get(position);
			listFragment[position].setAgrument(item);
			return listFragment[position];

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object fragment = super.instantiateItem(container, position);
			listFragment[position] = (SelectedImageFragment) fragment;
			return fragment;
		}

		@Override
		public int getCount() {
			// With no path list the pager shows no pages.
			return listImage != null ? listImage.size() : 0;
		}

	}

	@Override
	protected String getScreenName() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// The first switch clears the highlight from all four category buttons on any category
		// click. The second switch then highlights the clicked one and stores its code.
		switch (v.getId()) {
		case R.id.albumFood:
		case R.id.albumDecor:
		case R.id.albumMenu:
		case R.id.albumGeneral:
			findViewById(R.id.albumFood).setBackgroundResource(
					com.pellavio.base.R.drawable.list_item_selector);
			findViewById(R.id.albumDecor).setBackgroundResource(
					com.pellavio.base.R.drawable.list_item_selector);
			findViewById(R.id.albumMenu).setBackgroundResource(
					com.pellavio.base.R.drawable.list_item_selector);
			findViewById(R.id.albumGeneral).setBackgroundResource(
					com.pellavio.base.R.drawable.list_item_selector);
			break;
		}
		switch (v.getId()) {
		case R.id.actionBack:
			getIntent().putExtra("needUpdateAdapter", rotatedImage);
			setResult(RESULT_CANCELED, getIntent());
			finish();
			break;
		case R.id.btnRotateRight: {
			String imagePath = listImage.get(currentPageIndex);
			rotatedImage=true;
			try {
				// Rotate 90 degrees clockwise by updating the EXIF orientation tag
				int orient = ExifUtils.getExifOrientation(imagePath);
				switch (orient) {
				case ExifInterface.ORIENTATION_NORMAL:
					ExifUtils.setExifOrientation(imagePath,
							ExifInterface.ORIENTATION_ROTATE_90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					ExifUtils.setExifOrientation(imagePath,
							ExifInterface.ORIENTATION_ROTATE_180);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					ExifUtils.setExifOrientation(imagePath,
							ExifInterface.ORIENTATION_ROTATE_270);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					ExifUtils.setExifOrientation(imagePath,
							ExifInterface.ORIENTATION_NORMAL);
					break;
				default:
					listImage.set(currentPageIndex, imagePath);
					break;
				}
				// The current page's fragment reloads the same path so it redraws with the new
				// tag.
				listFragment[currentPageIndex].updateImage(imagePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case R.id.btnAccept:
			// Without edit tracking, the launch intent is returned with the current position, the
			// full path list and request code 189.
			if (photoEditedIndex == null) {
				Intent intent = getIntent();
				intent.putExtra("Position", currentPageIndex);
				intent.putExtra("photoUpload", listImage);
				intent.putExtra("requestCode", 189);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Each flagged page becomes one request to the upload API's photo/<id>/edit path.
				// It carries that path's PhotoPost stamped with the logged-in user's id.
				for (int i = 0; i < photoEditedIndex.length; i++) {
					if (photoEditedIndex[i]) {
						String photoId = listPhotoId.get(i);
						String photoUri = listImage.get(i);
						PhotoPost photoPost = GlobalData.listPhoto.get(photoUri);
						photoPost.setUserId(UserManager.getInstance()
								.getLoginUser().getId());
						UploaderRunnable thread = new UploaderRunnable(
								String.format("%s/photo/%s/edit",
										ApiConfigs.getApiUploadImageUrl(), photoId), null,
								photoPost, uploadManager);
						uploadManager.addThread(thread);
					}
				}
				// The dialog stays up until the manager reports completion or failure.
				progressDialog = ProgressDialog.show(this, null, getResources()
						.getString(R.string.TEXT_PLEASE_WAITE_UPDATING));
				uploadManager.start();
			}
			break;
		case R.id.albumFood:
			// Highlights the chosen button, then stores code 2 for the current page's path,
			// creating the entry if needed.
			v.setBackgroundColor(Color.parseColor("#661138ff"));
			String imagePath = listImage.get(currentPageIndex);
			PhotoPost photo = GlobalData.listPhoto.get(imagePath);
			if (photo == null) {
				photo = new PhotoPost();
			}
			// Code 2 is Food, matching the lookup in loadImageDescription.
			photo.setCategory(2);
			GlobalData.listPhoto.put(imagePath, photo);
			break;
		case R.id.albumDecor:
			v.setBackgroundColor(Color.parseColor("#661138ff"));
			String imagePath1 = listImage.get(currentPageIndex);
			PhotoPost photo1 = GlobalData.listPhoto.get(imagePath1);
			if (photo1 == null) {
				photo1 = new PhotoPost();
			}
			// Code 1 is Decor.
			photo1.setCategory(1);
			GlobalData.listPhoto.put(imagePath1, photo1);
			break;
		case R.id.albumMenu:
			v.setBackgroundColor(Color.parseColor("#661138ff"));
			String imagePath2 = listImage.get(currentPageIndex);
			PhotoPost photo2 = GlobalData.listPhoto.get(imagePath2);
			if (photo2 == null) {
				photo2 = new PhotoPost();
			}
			// Code 3 is Menu.
			photo2.setCategory(3);
			GlobalData.listPhoto.put(imagePath2, photo2);
			break;
		case R.id.albumGeneral:
			v.setBackgroundColor(Color.parseColor("#661138ff"));
			String imagePath3 = listImage.get(currentPageIndex);
			PhotoPost photo3 = GlobalData.listPhoto.get(imagePath3);
			if (photo3 == null) {
				photo3 = new PhotoPost();
			}
			// Code 4 is General, also the default for pages with no stored entry.
			photo3.setCategory(4);
			GlobalData.listPhoto.put(imagePath3, photo3);
			break;
		}

	}

	public interface OnImageRotate {
		void onUpdated(String path);
	}

	public interface OnListenerEditPhoto {
		void onListenerEditPhoto();
	}

	@Override
	public void onUpdate(UploaderRunnable... argu) {

	}

	@Override
	public void onFailed(UploaderRunnable argu) {
		// On a failed upload only the dialog closes; the activity stays open.
		progressDialog.dismiss();
	}

	@Override
	public void onFinishAll(UploaderRunnable argu) {
		// Returns a fresh intent with position and paths but, unlike the no-upload path, without
		// the requestCode extra.
		progressDialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra("Position", currentPageIndex);
		intent.putExtra("photoUpload", listImage);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onSucceed(UploaderRunnable argu) {
	}

	@Override
	public void onStart(UploaderRunnable argu) {
	}

	@Override
	public void doLeftElement(UploaderRunnable argu) {
	}
}
