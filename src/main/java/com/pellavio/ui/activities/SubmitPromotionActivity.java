/*
 * Collects a promotion for a chosen restaurant and posts it in a background task. The promotion
 * has a title, one promotion type, start and end dates, a description and up to ten photos.
 * Restaurant id, name and address come from the starting intent or back from the restaurant search
 * screen. Photos come back from the gallery, the photo editor or the camera through
 * onActivityResult; all of them share listImageSelected, which addPhotoToView redraws as a
 * three-column grid. The date pickers update startDate, endDate and the duration label, and they
 * set isSetDuration, which Post requires. On an HTTP 200 the task returns the submitted fields
 * with RESULT_OK and finishes; otherwise it shows an error dialog.
 */
package com.pellavio.ui.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.NewPromotionDetailResponse;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.model.PromotionTypes;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.common.plugins.gallery.CameraUtils;
import com.pellavio.common.plugins.oldgallery.GalleryActivity;
import com.pellavio.common.plugins.oldgallery.GalleryEntry;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.DialogListener;
import com.pellavio.ui.dialogs.DialogPickDate;
import com.pellavio.ui.dialogs.MessageDialog;
import com.pellavio.ui.views.ItemImageThumbSelected;
import com.pellavio.ui.views.ItemPromotionType;
import com.pellavio.utils.FLog;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SubmitPromotionActivity extends BaseActivity implements View.OnClickListener {
	public static String TAG = "SubmitPromotionActivity";
	private LinearLayout boxChoosePromotionType;
	private EditText editTitlePromotion, editContentPromotion;
	private TextView txtDuration, txtStartDate, txtEndDate;
	private String resId;
	private String resName;
	private String resAddress;
	/**
	 * Index into listItemPromotion of the selected promotion type, or -1 for none.
	 * generateItemPromotionType sets it to 0 as soon as at least one type exists.
	 */
	private int currentOptionChecked = -1;
	private ProgressDialog submitPromotionProgressDialog;
	/**
	 * Photos shared by the grid, gallery, editor and camera paths. The gallery and editor results
	 * replace this reference with the list they return. Each entry's index is 1-based.
	 */
	private ArrayList<GalleryEntry> listImageSelected = new ArrayList<GalleryEntry>();
	private LinearLayout llGridPhoto;
	private ImageView imgSelectPhoto;
	private TextView txtPhotoSelectedCount;
	/**
	 * Absolute path of the file made for the camera shot. It is null when the file could not be
	 * created, and the camera result then reports a save failure.
	 */
	private String mTakePhotoPath;
	private ScrollView scrollView;
	/**
	 * Set by getAlbumDir to the folder name the camera file was placed in. getFileId matches it
	 * against MediaStore bucket names.
	 */
	private String mFolderSaveImageTakePhoto = "";
	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";
	/**
	 * Stays false until either date picker saves a valid date. Post refuses to submit until then,
	 * even though both dates already hold today.
	 */
	private boolean isSetDuration = false;
	private ArrayList<ItemPromotionType> listItemPromotion = new ArrayList<ItemPromotionType>();
	/**
	 * Both dates start at the current time. The submit task formats these fields when it runs, not
	 * when Post is tapped.
	 */
	private Calendar startDate = Calendar.getInstance();
	private Calendar endDate = Calendar.getInstance();
	private SubmitPromotionAsyncTask mSubmitPromotionAsyncTask;
	/**
	 * Created anew on each touch-down in the description box. It is kept as a field so the scroll
	 * runnable and the type checkbox handler can remove it.
	 */
	ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_promotion_activity);
		// Each extra is read only when its key is present; otherwise the field stays null. A null
		// resId makes Post ask for a restaurant first.
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().containsKey("resName")) {
					resName = getIntent().getStringExtra("resName");
				}

				if (getIntent().getExtras().containsKey("resAddress")) {
					resAddress = getIntent().getStringExtra("resAddress");
				}

				if (getIntent().getExtras().containsKey("resId")) {
					resId = getIntent().getStringExtra("resId");
				}
			}
		}

		// Order matters: initData and intitEvents use the views that initViews looks up.
		initViews();
		initData();
		intitEvents();
	}

	protected void initViews() {
		boxChoosePromotionType = (LinearLayout) findViewById(R.id.boxChoosePromotionType);
		editTitlePromotion = (EditText) findViewById(R.id.editTitlePromotion);
		editContentPromotion = (EditText) findViewById(R.id.editContentPromotion);
		txtDuration = (TextView) findViewById(R.id.txtDuration);
		txtStartDate = (TextView) findViewById(R.id.txtStartDate);
		txtEndDate = (TextView) findViewById(R.id.txtEndDate);
		llGridPhoto = (LinearLayout) findViewById(R.id.llGridPhoto);
		scrollView = (ScrollView) findViewById(com.facebook.R.id.scrollView);
		imgSelectPhoto = (ImageView) findViewById(R.id.imgSelectPhoto);
		txtPhotoSelectedCount = (TextView) findViewById(R.id.txtPhotoSelectedCount);
		// The progress dialog cannot be dismissed by the user, by back or by touching outside.
		submitPromotionProgressDialog = new ProgressDialog(this);
		submitPromotionProgressDialog.setCancelable(false);
		submitPromotionProgressDialog.setCanceledOnTouchOutside(false);
	}

	protected void initData() {
		((TextView) findViewById(R.id.nav_title)).setText(R.string.L_TITLE_SUBMIT_PROMOTION);
		((TextView) findViewById(R.id.txtDone)).setText(R.string.L_ACTION_POST);

		// Shows the restaurant from the extras, or the "please choose" prompt when no name came
		// in.
		setResInfos();
		generateItemPromotionType();

		editTitlePromotion.requestFocus();

		// Both dates start on the same day, so the label starts at 1 with the singular plural
		// form.
		String dur = "1" + " " + getResources().getQuantityString(com.pellavio.deliverynow.R.plurals.txt_days, 1);

		txtDuration.setText(dur);

		txtStartDate.setText(UtilFuntions.formatDate(startDate.getTimeInMillis(), "dd-MM-yyyy"));

		txtEndDate.setText(UtilFuntions.formatDate(endDate.getTimeInMillis(), "dd-MM-yyyy"));
		
		// The message is set once here and reused each time the dialog is shown.
		submitPromotionProgressDialog.setMessage(getResources().getString(R.string.MSG_PROGRESS_SUBMIT_PROMOTION));
	}

	protected void intitEvents() {
		editTitlePromotion.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Warns on every edit once the title reaches 200 characters. This watcher does not
				// shorten the text itself.
				if (s.length() >= 200) {
					Toast.makeText(SubmitPromotionActivity.this, getResources().getString(R.string.MSG_MAXIMUM_CHAR_TITLE),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// prevent parent views from intercepting touches on the input area
		editContentPromotion.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Stops the surrounding ScrollView from taking drags that start in the multi-line
				// description, so the box can scroll its own text. Release on ACTION_UP hands
				// scrolling back. Returning false lets the EditText still handle the touch for
				// focus and cursor.
				if (view.getId() == R.id.editContentPromotion) {
					// Disallow the touch request for parent scroll on touch of
					// child view
					view.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							// Allow parent to intercept touch events.
							view.getParent().requestDisallowInterceptTouchEvent(false);
							break;
						case MotionEvent.ACTION_DOWN:
							// On touch-down, waits for the next global layout pass and then
							// scrolls the page to the bottom so the description stays visible.
							final ViewTreeObserver observer = scrollView.getViewTreeObserver();
							mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {

									scrollView.post(new Runnable() {

										@Override
										public void run() {
											scrollView.fullScroll(View.FOCUS_DOWN);
											// Removing the listener after the first scroll makes
											// this a one-shot; otherwise every later layout would
											// force the page to the bottom again.
											removeOnGlobalLayoutListener(scrollView, mOnGlobalLayoutListener);
											removeOnGlobalLayoutListener(editContentPromotion, mOnGlobalLayoutListener);
										}
									});
								}
							};
							observer.addOnGlobalLayoutListener(mOnGlobalLayoutListener);
					}
				}
				// false keeps the event flowing to the EditText's own handling.
				return false;
			}
		});
		
		// All of these taps are routed to onClick below.
		findViewById(com.pellavio.base.R.id.llBack).setOnClickListener(this);
		findViewById(R.id.txtDone).setOnClickListener(this);
		findViewById(R.id.llStartDate).setOnClickListener(this);
		findViewById(R.id.llEndDate).setOnClickListener(this);
		findViewById(R.id.actionAddPhoto).setOnClickListener(this);
		findViewById(R.id.icTakePhoto).setOnClickListener(this);
		findViewById(R.id.llCommentDetailTitle).setOnClickListener(this);
	}

	/**
	 * API levels below 16 only have removeGlobalOnLayoutListener; from 16 on,
	 * removeOnGlobalLayoutListener is used. A null listener is ignored.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
		if (listener == null)
			return;
		if (Build.VERSION.SDK_INT < 16) {
			v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
		} else {
			v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llCommentDetailTitle:
				startSearchRestaurant();
				break;
			// Checks run in this order: restaurant, title, the selected type's own fields, dates,
			// then description. The first failure stops with a prompt dialog, a shake and focus,
			// or the type's own check.
			case R.id.txtDone:

				if (resId == null) {
					showPopupSearchRestaurant();
					return;
				}

				if (editTitlePromotion.getText().toString().trim().length() == 0) {
					editTitlePromotion.startAnimation(AnimationUtils.loadAnimation(this, com.pellavio.payment.R.anim.shake));
					editTitlePromotion.requestFocus();
					return;
				}

				// The selected type widget validates its extra input; when it returns false, Post
				// stops there.
				if (currentOptionChecked != -1) {
					final ItemPromotionType item = listItemPromotion.get(currentOptionChecked);
					boolean valid = item.checkInputField();
					if (valid == false) {
						return;
					}
				}

				// Unless a date was picked, a close-only dialog asks the user to set the duration.
				if (isSetDuration == false) {
					final MessageDialog dialog1 = MessageDialog.newInstance(SubmitPromotionActivity.this).setContent(getString(R.string.MSG_SET_DURATION_PROMOTION)).setNegative(getString(R.string.L_ACTION_CLOSE));
					dialog1.setOnDialogListener(new DialogListener() {
						@Override
						public void onPositiveListener(Object object) {
							dialog1.dismiss();
						}

						@Override
						public void onNegativeListener() {
							dialog1.dismiss();
						}

						@Override
						public void onKeyBackListener() {
							dialog1.dismiss();
						}

					});
					dialog1.show(getSupportFragmentManager());
					return;
				}

				if (editContentPromotion.getText().toString().trim().length() == 0) {
					editContentPromotion.startAnimation(AnimationUtils.loadAnimation(this, com.pellavio.payment.R.anim.shake));
					editContentPromotion.requestFocus();
					return;
				}

				final String title = editTitlePromotion.getText().toString().trim();
				final String description = editContentPromotion.getText().toString().trim();

				// promotionTypes stays null and the short description stays unset when no type is
				// selected.
				PromotionTypes promotionTypes = null;
				PromotionItem promotionItem = new PromotionItem();

				Restaurant restaurant = new Restaurant();
				restaurant.setName(resName);
				restaurant.setAddress(resAddress);
				restaurant.setId(resId);
				promotionItem.setRestaurant(restaurant);

				promotionItem.setTitle(title);

				// The selected type supplies both the short description text and the type object
				// sent to the server.
				if (currentOptionChecked != -1) {
					final ItemPromotionType item = listItemPromotion.get(currentOptionChecked);
					promotionItem.setShortDescription(item.getText());
					promotionTypes = item.getPromotionTypes();
				}

				promotionItem.setDescription(description);

				submitPromotionProgressDialog.show();
				// Any earlier submit task is cancelled before a new one starts, so only the latest
				// post delivers a result. The result handler dismisses the progress dialog again.
				UtilFuntions.checkAndCancelTasks(mSubmitPromotionAsyncTask);
				submitPromotionProgressDialog.dismiss();
				mSubmitPromotionAsyncTask = new SubmitPromotionAsyncTask(this);
				mSubmitPromotionAsyncTask.setPromotionTypes(promotionTypes);
				mSubmitPromotionAsyncTask.setPromotionItem(promotionItem);
				mSubmitPromotionAsyncTask.execute();

				break;

			case R.id.llStartDate:

				DialogPickDate mDialogPickDate = new DialogPickDate(this) {

					@Override
					public void onSave(Dialog dialog, Calendar calendar) {
						// A negative result from the duration helper between the picked start and
						// the current end is rejected with a toast. The picker stays open because
						// dismiss is skipped.
						long duration = UtilFuntions.getDurationDayOfYear(calendar.getTimeInMillis(), endDate.getTimeInMillis());
						if (duration < 0) {
							Toast.makeText(SubmitPromotionActivity.this, getResources().getString(R.string.MSG_START_DATE_LARGER_END_DATE),
									Toast.LENGTH_SHORT).show();
							return;
						}
						// The label adds 1 to the helper result when start and end fall on the
						// same calendar day, and 2 otherwise. For example, a helper result of 3 on
						// different days shows 5.
						int compare = compare2Date(calendar, endDate);

						if (compare == 0) { // calendar == endDate
							duration = duration + 1;
						} else { // calendar < endDate
							duration = duration + 2;
						}

						// The picker's Calendar replaces startDate only after the checks pass.
						// isSetDuration is set only on this successful path.
						startDate = calendar;
						txtStartDate.setText(UtilFuntions.formatDate(startDate.getTimeInMillis(), "dd-MM-yyyy"));
						String dur = duration + " " + getResources().getQuantityString(com.pellavio.deliverynow.R.plurals.txt_days, (int) (duration));
						txtDuration.setText(dur);
						dialog.dismiss();
						isSetDuration = true;
					}

					@Override
					public void onCancel(Dialog dialog) {
						dialog.dismiss();

					}

				};

				mDialogPickDate.setCalendar(startDate);
				mDialogPickDate.setTitle(R.string.L_TITLE_PICK_START_DATE);
				mDialogPickDate.show();

				break;

			case R.id.llEndDate:

				DialogPickDate mDialogPickDate1 = new DialogPickDate(this) {

					@Override
					public void onSave(Dialog dialog, Calendar calendar) {

						Calendar today = Calendar.getInstance();

						// compare2Date(today, picked) below 0 means the picked end day is before
						// today. The same day passes.
						int currentDate = compare2Date(today, calendar);
						if (currentDate < 0) {
							Toast.makeText(SubmitPromotionActivity.this, getResources().getString(R.string.MSG_END_DATE_LARGER_OR_EQUALS_CURRENT_DATE),
									Toast.LENGTH_SHORT).show();
							return;
						}

						// The label shows the helper result plus 1. A total of 0 or less is
						// treated as the end falling before the start, and the picker stays open.
						long duration = UtilFuntions.getDurationDayOfYear(startDate.getTimeInMillis(), calendar.getTimeInMillis()) + 1;
						if (duration <= 0) {
							Toast.makeText(SubmitPromotionActivity.this, getResources().getString(R.string.MSG_START_DATE_LARGER_END_DATE),
									Toast.LENGTH_SHORT).show();
							return;
						}

						endDate = calendar;
						String dur = duration + " " + getResources().getQuantityString(com.pellavio.deliverynow.R.plurals.txt_days, (int) (duration));
						txtEndDate.setText(UtilFuntions.formatDate(endDate.getTimeInMillis(), "dd-MM-yyyy"));
						txtDuration.setText(dur);
						dialog.dismiss();
						isSetDuration = true;
					}

					@Override
					public void onCancel(Dialog dialog) {
						dialog.dismiss();

					}

				};

				mDialogPickDate1.setCalendar(endDate);
				mDialogPickDate1.setTitle(R.string.L_TITLE_PICK_END_DATE);
				mDialogPickDate1.show();

				break;
			case R.id.actionAddPhoto:

				// Without storage permission, the pending action is recorded so
				// nextActionPermission can open the gallery once access is granted.
				if (PermissionUtils.isReadWritePremission(this)) {
					showGallery();
				} else {
					actionPermission = new NextActionPermission(SubmitPromotionActivity.class.getCanonicalName(),
							NextActionPermission.ActionRequirePermission.showGallery);
					PermissionUtils.marshmallowReadWritePremissionCheck(this);
				}
				break;

			case R.id.icTakePhoto:
				// Camera permission is requested first and storage second, one request at a time.
				// nextActionPermission asks for whichever one is still missing.
				try {

					// Support Marshmallow, dynamic get permission
					if (PermissionUtils.isReadWritePremission(this) && PermissionUtils.isCameraPremission(this)) {
						showTakePicture();
					} else {
						if (!PermissionUtils.isCameraPremission(this)) {
							actionPermission = new NextActionPermission(SubmitPromotionActivity.class.getCanonicalName(),
									NextActionPermission.ActionRequirePermission.takePicture);
							PermissionUtils.marshmallowCameraPremissionCheck(this);
						} else if (!PermissionUtils.isReadWritePremission(this)) {
							actionPermission = new NextActionPermission(SubmitPromotionActivity.class.getCanonicalName(),
									NextActionPermission.ActionRequirePermission.takePicture);
							PermissionUtils.marshmallowReadWritePremissionCheck(this);
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case com.pellavio.base.R.id.llBack:
				// Leaving needs confirmation. The system back key shows the same dialog from
				// onKeyUp.
				new AlertDialog.Builder(this).setMessage(R.string.MSG_CONFIRM_EXIT_SCREEN_SUBMIT_PROMOTION)
						.setPositiveButton(com.pellavio.base.R.string.L_ACTION_YES_CANCEL, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();

							}
						}).setNegativeButton(com.pellavio.payment.R.string.L_ACTION_NO, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						}).show();
				break;
		}

	}

	private void showGallery() {
		Intent gotoGalleryActivity = new Intent(SubmitPromotionActivity.this, GalleryActivity.class);
		Bundle bundle = new Bundle();
		// The gallery allows at most 10 picks and receives the current list so those photos start
		// selected. Its result returns under request code 207.
		bundle.putInt("bundle_max_selected", 10);
		bundle.putBoolean("bundle_goto_selected", true);
		bundle.putSerializable("bundle_list", listImageSelected);
		gotoGalleryActivity.putExtras(bundle);
		startActivityForResult(gotoGalleryActivity, 207);
	}

	private void showTakePicture() {
		// The same limit of 10 as the gallery. A full list blocks the camera with a toast.
		if (listImageSelected.size() >= 10) {
			Toast.makeText(getApplicationContext(), String.format(getString(R.string.gallery_max_choosed), 10),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// Creates the target file and registers it in MediaStore with its path. The
				// returned content Uri goes in EXTRA_OUTPUT so the camera writes the full image
				// there.
				mTakePhotoPath = createImageFile().getAbsolutePath();
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
				values.put(MediaStore.Images.Media.DATA, mTakePhotoPath);
				Uri tempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
			} catch (IOException ex) {
				ex.printStackTrace();
				// Error occurred while creating the File
				mTakePhotoPath = null;
			}

			// The camera still starts when file creation failed. In that case the intent has no
			// EXTRA_OUTPUT and the null path is reported as a failure on return.
			startActivityForResult(takePictureIntent, 190);
		}
	}

	/**
	 * Compares the year, then the month, then the day of month of date2 minus date1 and returns
	 * the first non-zero difference, so equal calendar days give 0. Callers only test for 0 or
	 * below 0. Example: 10-05 to 12-05 of the same year gives 2.
	 */
	private int compare2Date(Calendar date1, Calendar date2) {
		int diff = date2.get(Calendar.YEAR) - date1.get(Calendar.YEAR);
		if (diff == 0)
			diff = date2.get(Calendar.MONTH) - date1.get(Calendar.MONTH);
		if (diff == 0)
			diff = date2.get(Calendar.DATE) - date1.get(Calendar.DATE);
		return diff;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Request codes: REQUEST_SELECT_RESTAURANT is the restaurant search, 189 is photo editing,
				// 207 is the gallery and 190 is the camera. Results other than RESULT_OK are ignored.
				case REQUEST_SELECT_RESTAURANT:

					// Extras missing from the search result set the fields to null. setResInfos
					// then shows the prompt and hides the address.
					if (data != null) {
						this.resAddress = data.getStringExtra("resAddress");
						this.resId = data.getStringExtra("resId");
						this.resName = data.getStringExtra("resName");

						setResInfos();
					}

					break;
				case 189:
					if (data != null) {
						listImageSelected.clear();
						// The editor gets the list and a position from a thumbnail click, and
						// returns the whole list, which replaces the current one.
						listImageSelected = (ArrayList<GalleryEntry>) data.getSerializableExtra("listPhoto");
						addPhotoToView();
					}
					break;
				case 207:
					if (data != null) {
						listImageSelected.clear();
						// The gallery returns the full selection, not just new picks, so it
						// replaces the list.
						listImageSelected = (ArrayList<GalleryEntry>) data.getSerializableExtra("bundle_list");
						addPhotoToView();
					}
					break;
				case 190:
					// Only a shot whose file exists on disk is added. If the camera wrote nothing,
					// the result is ignored silently.
					if (mTakePhotoPath != null) {
						File file = new File(mTakePhotoPath);
						if (file.exists()) {
							// Broadcasts a media scan for the file and inserts a MediaStore row
							// carrying its path and modification time as DATE_TAKEN.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, CameraUtils.getShareUri(file)));

							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, file.getPath());
							values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
							getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

							GalleryEntry photo = new GalleryEntry();
							photo.setPath(file.getAbsolutePath());
							// New photos go last with a 1-based index, so a list of 4 gives index
							// 5.
							photo.setIndex(listImageSelected.size() + 1);

							long folderId = getFileId(mFolderSaveImageTakePhoto);
							// The id joins the getFileId value and the file name. For example, 42
							// and IMG_x_123.jpg give 42_IMG_x_123.jpg.
							String fileId = String.format("%1$s_%2$s", String.valueOf(folderId), file.getName());

							photo.setId(fileId);
							photo.setFolderId(folderId);
							listImageSelected.add(photo);
							addPhotoToView();
						}

					} else {
						String smg = getResources().getString(R.string.MSG_SAVE_FAIL_CAPTURE_PHOTO);
						Toast.makeText(getApplicationContext(), smg, Toast.LENGTH_SHORT).show();
					}

					break;

			}

		}
	}

	/**
	 * Posts the promotion off the UI thread. It reads the outer startDate, endDate and restaurant
	 * fields when it runs and returns.
	 */
	private class SubmitPromotionAsyncTask extends BaseAsyncTask<Void, Void, NewPromotionDetailResponse> {
		private PromotionItem promotionItem;
		private PromotionTypes promotionTypes;

		public SubmitPromotionAsyncTask(Activity activity) {
			super(activity);
		}

		public void setPromotionTypes(PromotionTypes promotionTypes) {
			this.promotionTypes = promotionTypes;
		}

		public void setPromotionItem(PromotionItem promotionItem) {
			this.promotionItem = promotionItem;
		}

		@Override
		protected NewPromotionDetailResponse doInBackgroundOverride(Void... arg0) {
			// Both dates are sent as text in this pattern, together with the type and item set
			// before execute.
			String strStartDate = UtilFuntions.formatDate(startDate.getTimeInMillis(), "yyyy-MM-dd hh:mm:ss");
			String strEndDate = UtilFuntions.formatDate(endDate.getTimeInMillis(), "yyyy-MM-dd hh:mm:ss");
			NewPromotionDetailResponse newPromotionDetailResponse = CloudService.submitPromotion(promotionTypes, promotionItem,
					strStartDate, strEndDate);
			return newPromotionDetailResponse;
		}

		@Override
		protected void onPostExecuteOverride(NewPromotionDetailResponse newPromotionDetailResponse) {
			submitPromotionProgressDialog.dismiss();
			// Success needs both a non-null response and HTTP code 200. Anything else, including a
			// null response from a failed call, takes the error branch.
			if (newPromotionDetailResponse != null && newPromotionDetailResponse.getHttpCode() == 200) {
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("resAddress", resAddress);
				bundle.putSerializable("resId", resId);
				bundle.putSerializable("resName", resName);
				bundle.putSerializable("submitPromotion", true);
				bundle.putSerializable("promotionId", newPromotionDetailResponse.getPromotionItem().getPromotionId());
				bundle.putSerializable("promotionTitle", promotionItem.getTitle());
				bundle.putSerializable("promotionShortDescription", promotionItem.getShortDescription());
				bundle.putSerializable("promotionDescription", promotionItem.getDescription());
				bundle.putSerializable("promotionStartDate", startDate.getTimeInMillis());
				bundle.putSerializable("promotionEndDate", endDate.getTimeInMillis());

				// The returned duration is the helper result plus 1, as in the end-date picker,
				// recomputed from the current dates.
				String duration = String.valueOf(UtilFuntions.getDurationDayOfYear(startDate.getTimeInMillis(), endDate.getTimeInMillis()) + 1);
				bundle.putSerializable("duration", duration);
				bundle.putSerializable("promotionTypes", promotionTypes);
				bundle.putSerializable("listImageSelected", listImageSelected);
				data.putExtras(bundle);
				// The caller receives the restaurant, the promotion fields, both dates in
				// milliseconds, the type and the photo list.
				setResult(Activity.RESULT_OK, data);
				finish();
			} else {

				// Defaults to a generic title and a connection-lost message. Each is replaced by
				// the server's error text only when that text is non-empty.
				String title = getResources().getString(R.string.TITLE_NOTIFICATION_FROM_SYSTEM);
				String mess = getResources().getString(com.pellavio.base.R.string.MSG_CONNECTION_LOST);

				if (newPromotionDetailResponse != null) {
					if (newPromotionDetailResponse.getErrorTitle() != null && !"".equals(newPromotionDetailResponse.getErrorTitle())) {
						title = newPromotionDetailResponse.getErrorTitle();
					}

					if (newPromotionDetailResponse.getErrorMsg() != null && !"".equals(newPromotionDetailResponse.getErrorMsg())) {
						mess = newPromotionDetailResponse.getErrorMsg();
					}
				}

				new AlertDialog.Builder(SubmitPromotionActivity.this).setTitle(title).setMessage(mess)
						.setPositiveButton(R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setCancelable(false).show();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Cancels any running submit task before the activity is torn down.
		UtilFuntions.checkAndCancelTasks(mSubmitPromotionAsyncTask);
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// The back key is handled on key-up with the same exit confirmation as the back button in
		// the header.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setMessage(R.string.MSG_CONFIRM_EXIT_SCREEN_SUBMIT_PROMOTION)
					.setPositiveButton(com.pellavio.base.R.string.L_ACTION_YES_CANCEL, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton(com.pellavio.payment.R.string.L_ACTION_NO, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected String getScreenName() {
		return "SubmitPromotionScreen";
	}

	public void updateSelectPhotoCount(int photoCount) {
		// A positive count shows the badge with the count formatted by convertThousandToK and the
		// coloured icon. Zero hides the badge and greys the icon.
		if (photoCount > 0) {
			imgSelectPhoto.setImageResource(R.drawable.ic_review_tab_photo);
			txtPhotoSelectedCount.setText(UIUtil.convertThousandToK(photoCount));
			txtPhotoSelectedCount.setVisibility(View.VISIBLE);
		} else {
			imgSelectPhoto.setImageResource(R.drawable.ic_review_tab_photo_gray);
			txtPhotoSelectedCount.setText("0");
			txtPhotoSelectedCount.setVisibility(View.GONE);
		}
	}

	protected void setResInfos() {

		// A null or empty name shows the "please choose restaurant" prompt instead.
		if (resName == null || resName.isEmpty()) {
			((TextView) findViewById(R.id.txtRestaurantName)).setText(getResources().getString(R.string.TEXT_PLEASE_CHOOSE_RESTAURANT));
		} else {
			((TextView) findViewById(R.id.txtRestaurantName)).setText(resName);
		}

		// INVISIBLE hides an empty address but keeps its space in the layout.
		if (resAddress == null || resAddress.isEmpty()) {
			findViewById(R.id.txtRestaurantAddress).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.txtRestaurantAddress).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txtRestaurantAddress)).setText(resAddress);
		}
	}

	private void startSearchRestaurant() {
		Intent gotoSearchRestaurantActivityScreen = new Intent(this, SearchResNearMeActivity.class);
		// Opens the search with searching already started. The chosen restaurant returns under
		// REQUEST_SELECT_RESTAURANT.
		gotoSearchRestaurantActivityScreen.putExtra("startSearch", true);
		startActivityForResult(gotoSearchRestaurantActivityScreen, REQUEST_SELECT_RESTAURANT);
	}

	private void showPopupSearchRestaurant() {
		final MessageDialog dialog = MessageDialog.newInstance(SubmitPromotionActivity.this).setContent(getString(R.string.TEXT_PLEASE_CHOOSE_RESTAURANT)).setPositive(getString(R.string.L_ACTION_OK));

		dialog.setOnDialogListener(new DialogListener() {
			@Override
			public void onPositiveListener(Object object) {
				dialog.dismiss();
			}

			@Override
			public void onNegativeListener() {
				dialog.dismiss();
			}

			@Override
			public void onKeyBackListener() {
				dialog.dismiss();
			}
		});

		dialog.show(getSupportFragmentManager());

	}

	/**
	 * Queries images whose bucket display name contains the given text via LIKE "%text%" and
	 * returns the _ID of the first row. It returns 0 when nothing matches or the query throws. The
	 * cursor is closed in finally on every path.
	 */
	protected long getFileId(String pathOfDirectory) {
		Cursor cursor = null;
		long id = 0;
		String column_id = MediaStore.Images.Media._ID;
		String column_name = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
		String gallery_name = pathOfDirectory;
		try {

			String[] projection_gallery = new String[] { column_id, column_name };

			String selection_gallery_folder = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " like ? ";

			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection_gallery, selection_gallery_folder,
					new String[] { "%" + gallery_name + "%" }, null);

			if (cursor != null) {
				int colid = cursor.getColumnIndex(column_id);
				if (cursor.moveToFirst()) {
					id = cursor.getLong(colid);
				}
			}
		} catch (Exception e) {
			FLog.e(Log.getStackTraceString(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";

		File albumF = getAlbumDir();
		File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
		return imageF;
	}

	/**
	 * Returns null when external storage is not mounted. Otherwise it prefers DCIM under the
	 * storage root and falls back to the public Pictures folder. The fallback happens when DCIM
	 * cannot be created or a file named DCIM cannot be deleted. mFolderSaveImageTakePhoto is kept
	 * in step with the chosen folder.
	 */
	private File getAlbumDir() {
		File storageDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			storageDir = new File(android.os.Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
			mFolderSaveImageTakePhoto = Environment.DIRECTORY_DCIM;
			if (storageDir != null) {
				if (!storageDir.exists()) {
					if (!storageDir.mkdirs()) {
						if (!storageDir.exists()) {
							// Error make dir DCIM
							mFolderSaveImageTakePhoto = Environment.DIRECTORY_PICTURES;
							storageDir = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

						}
					}
				} else {
					if (storageDir.isFile()) {
						// DCIM exists as a file: replace it with a directory
						if (storageDir.delete()) {
							// make directory
							storageDir.mkdirs();
							mFolderSaveImageTakePhoto = Environment.DIRECTORY_DCIM;

						} else {
							mFolderSaveImageTakePhoto = Environment.DIRECTORY_PICTURES;
							storageDir = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

						}
					}
				}
			}
		}
		return storageDir;
	}

	/**
	 * Renumbers every entry 1..n by its list position. For example, removing the second of indexes
	 * 1,2,3 leaves 1,3, which become 1,2.
	 */
	protected void updateIndexPhotoWhenRemovePhoto() {
		int count = listImageSelected.size();
		if (count == 0)
			return;

		for (int i = count - 1; i >= 0; i--) {
			listImageSelected.get(i).setIndex(i + 1);
		}

	}

	protected void addPhotoToView() {
		// Rebuilds the whole grid from listImageSelected on every call. The scroll is posted so it
		// runs after the new rows are laid out.
		llGridPhoto.removeAllViews();

		// scroll to bot to see all list photo selected
		scrollView.post(new Runnable() {
			public void run() {
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		});

		// select photo
		int size = listImageSelected.size();
		if (size > 0) {
			llGridPhoto.setVisibility(View.VISIBLE);
		} else {
			llGridPhoto.setVisibility(View.GONE);
		}
		updateSelectPhotoCount(size);

		int MAX_COL = 3;
		int widthScreen = getResources().getDisplayMetrics().widthPixels;
		// The row count is the ceiling of size divided by three. For example, 7 photos make 2 full
		// rows plus 1 row with a single thumbnail.
		int rowCount = (size / MAX_COL) + (size % MAX_COL > 0 ? 1 : 0);
		for (int i = 0; i < rowCount; ++i) {
			LinearLayout lnRow = new LinearLayout(this);
			// Each row is one third of the screen width tall, so cells in a full row are roughly
			// square.
			lnRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, widthScreen / MAX_COL));
			for (int j = 0; j < MAX_COL; ++j) {
				if (i * MAX_COL + j >= size)
					break;
				final int pos = i * MAX_COL + j;
				// The thumbnail's position doubles as its view id and as the position handed to
				// the editor.
				ItemImageThumbSelected itemView = new ItemImageThumbSelected(getApplicationContext(), listImageSelected.get(pos), UtilFuntions.getScreenWidth(), pos) {

					@Override
					public void onItemClick(View view, GalleryEntry photo, int p) {
						Intent gotoEditPhoto = new Intent(SubmitPromotionActivity.this, EditPhotoCompatActivity.class);
						gotoEditPhoto.putExtra("positionViewPhoto", p);
						gotoEditPhoto.putExtra("listPhoto", listImageSelected);
						startActivityForResult(gotoEditPhoto, 189);
					}

					@Override
					public void onRemoveClick(View view, GalleryEntry photo, int p) {
						// Removal redraws the grid and then renumbers the remaining entries'
						// indexes.
						listImageSelected.remove(photo);
						addPhotoToView();

						// update count photo
						updateSelectPhotoCount(listImageSelected.size());

						// fix index number photo wrong
						updateIndexPhotoWhenRemovePhoto();
					}

				};
				itemView.setId(pos);

				lnRow.addView(itemView);
			}
			llGridPhoto.addView(lnRow);
		}
	}

	/**
	 * @param p
	 *            key of item promotion
	 * @param isChecked
	 *            status of item promotion
	 */
	protected void updateStatusItemPromotion(int p, boolean isChecked) {
		// A -1 position, used when nothing was selected yet, or an empty list is ignored.
		if (p == -1 || listItemPromotion.size() == 0) {
			return;
		} else {
			ItemPromotionType item = listItemPromotion.get(p);
			item.setChecked(isChecked);
		}
	}

	/**
	 * generate item promotion type widget and add to view
	 */
	protected void generateItemPromotionType() {
		// Run from onCreate on the main thread, runOnUiThread executes at once, so the type
		// widgets exist before any tap. Types come from the shared metadata; with none, the box
		// stays empty and currentOptionChecked stays -1.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ArrayList<PromotionTypes> arrPromotionTypes = GlobalData.getInstance().getMetaData().getPromotionTypes();
				if (arrPromotionTypes != null && arrPromotionTypes.size() != 0) {
					for (int i = 0; i < arrPromotionTypes.size(); i++) {
						PromotionTypes mPromotionTypes = arrPromotionTypes.get(i);
						ItemPromotionType item = new ItemPromotionType(SubmitPromotionActivity.this, mPromotionTypes, i) {

							@Override
							public void onClickCheckBox(View view, PromotionTypes promotionTypes, int positionItem) {
								// Tapping the already selected type does nothing, so exactly one
								// type stays selected once the first is preselected.
								if (positionItem != currentOptionChecked) {
									updateStatusItemPromotion(currentOptionChecked, false);
									updateStatusItemPromotion(positionItem, true);
									currentOptionChecked = positionItem;

									// remove scroll view listener when
									// user clicks check box
									if (mOnGlobalLayoutListener != null) {
										// A type tap also drops the pending scroll-to-bottom
										// listener from the clicked view's tree observer.
										removeOnGlobalLayoutListener(view, mOnGlobalLayoutListener);
									}
								}
							}

						};

						// The first type starts selected, so Post validates it by default.
						if (i == 0) {
							item.setChecked(true);
							currentOptionChecked = 0;
						}
						listItemPromotion.add(item);
						boxChoosePromotionType.addView(item);
					}
				}
			}
		});

	}

	@Override
	public void finish() {
		// Hides the soft keyboard on every path that finishes this screen.
		hideSoftKeyboard();
		super.finish();
	}

	@Override
	protected void nextActionPermission() {
		// Resumes only when the recorded action was requested by this class. The camera action
		// asks again for whichever permission is still missing, and that grant leads back here.
		super.nextActionPermission();
		try {
			if (actionPermission != null) {
				if (NextActionPermission.ActionRequirePermission.showGallery.equals(actionPermission.getNextAction()) && this.getClass().getCanonicalName().equals(actionPermission.getClassRequire())) {
					if (PermissionUtils.isReadWritePremission(this)) {
						showGallery();
					}
				} else if (NextActionPermission.ActionRequirePermission.takePicture.equals(actionPermission.getNextAction()) && this.getClass().getCanonicalName().equals(actionPermission.getClassRequire())) {
					if (PermissionUtils.isReadWritePremission(this) && PermissionUtils.isCameraPremission(this)) {
						showTakePicture();
					} else {
						if (!PermissionUtils.isCameraPremission(this)) {
							PermissionUtils.marshmallowCameraPremissionCheck(this);
						} else if (!PermissionUtils.isReadWritePremission(this)) {
							PermissionUtils.marshmallowReadWritePremissionCheck(this);
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
