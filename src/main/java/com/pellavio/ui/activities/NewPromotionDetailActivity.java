/*
 * Shows one user promotion for a restaurant in one of two modes, picked by the "submitPromotion"
 * intent extra. In submit mode it fills the screen from intent extras and uploads each chosen
 * gallery image to the promotion's photo endpoint through an UploaderManager. Otherwise it fetches
 * the promotion from CloudService in a background task and lists the photos that come back. Upload
 * events arrive through the ThreadPoolCallBack methods and are moved to the UI thread; each
 * UploaderRunnable carries tagged views that tie it to its own photo row. The promotionId read in
 * onCreate is shared by loading, uploading and deleting.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.NewPromotionDetailResponse;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoResponse;
import com.pellavio.common.managers.uploadmanager.ThreadPoolCallBack;
import com.pellavio.common.managers.uploadmanager.UploaderManager;
import com.pellavio.common.managers.uploadmanager.UploaderRunnable;
import com.pellavio.common.model.Field;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.model.PromotionTypes;
import com.pellavio.common.plugins.oldgallery.GalleryEntry;
import com.pellavio.common.utils.ResultIPC;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.views.ItemImagePromotion;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Acts as the click listener for the view-more toggle, the restaurant title row and the error
 * view. Also acts as the ThreadPoolCallBack that reports upload progress for each photo row.
 */
public class NewPromotionDetailActivity extends BaseActivity implements View.OnClickListener, ThreadPoolCallBack{
	
	public static String TAG = "NewPromotionDetailActivity";
	/**
	 * Holds the current detail load so it can be cancelled before a retry starts a new one, and
	 * again in onDestroy.
	 */
	private LoadPromotionDetailAsynctask mLoadPromotionDetailAsynctask;
	private TextView txtSetMenu1, txtTitlePromotion,txtShareBy, txtDuration, 
					 txtFromDate, txtToDate, txtSetMenu2, txtDiscount, txtContent, txtViewMore;
	/**
	 * Starts empty and is replaced by the "listImageSelected" extra in submit mode;
	 * showAndUploadPhoto builds one row per entry.
	 */
	private ArrayList<GalleryEntry> listImageSelected = new ArrayList<GalleryEntry>();
	private LinearLayout genericErrorView, llListPhoto;
	private String resName;
	private String resAddress;
	private String resId;
	/**
	 * One dialog shared by every delete task: a task shows it only if it is not already showing,
	 * and each finishing task dismisses it.
	 */
	private ProgressDialog deletePhotoPromotionProgressDialog;
	/**
	 * Read from the intent in onCreate; used in the detail request, the upload URL and each delete
	 * request.
	 */
	private String promotionId;
	private String promotionTitle;
	private String promotionShortDescription;
	private String promotionDescription;
	/**
	 * Epoch milliseconds; in submit mode a missing extra leaves 0.
	 */
	private long promotionStartDate;
	private long promotionEndDate;
	/**
	 * Text inserted into L_REMAINING_DATE; in load mode it is a day count plus one, or empty when
	 * neither date is given.
	 */
	private String mDuration;
	private PromotionTypes mPromotionTypes;
	private LinearLayout  genericLoadingBar;
	private View bgGenericLoadingBar;
	/**
	 * Built in onCreate with this activity; showAndUploadPhoto adds one runnable per image and
	 * then starts it.
	 */
	private UploaderManager uploaderManager;
	
	/**
	 * Views must be bound before either data path runs, because both paths write straight into the
	 * text views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithAction(R.layout.new_promotion_detail, 0);
		setTitle(R.string.TITLE_LIST_PROMOTION);
		uploaderManager = new UploaderManager(this);
		initViews();
		// A missing extra counts as false, so the screen loads the promotion from the server.
		boolean isSubmitPromotion =  getIntent().getBooleanExtra("submitPromotion", false);
		promotionId = getIntent().getStringExtra("promotionId");
		if(isSubmitPromotion){
			initDataUploadPhoto();
		}else{
			initData();
		}
		intitEvents();
	}
	
	@Override
	protected String getScreenName() {
		return "PromotionDetailScreen";
	}

	/**
	 * The error and loading views come from the login module's resources. The delete progress
	 * dialog is built once here: the back key can cancel it, but a touch outside cannot.
	 */
	protected void initViews() {
		genericErrorView = (LinearLayout)findViewById(com.pellavio.login.R.id.genericErrorView);
		bgGenericLoadingBar = findViewById(R.id.bgGenericLoadingBar);
		genericLoadingBar = (LinearLayout)findViewById(com.pellavio.login.R.id.genericLoadingBar);
		txtSetMenu1 = (TextView)findViewById(R.id.txtSetMenu1);
		txtTitlePromotion = (TextView)findViewById(R.id.txtTitlePromotion);
		txtShareBy = (TextView)findViewById(R.id.txtShareBy);
		txtDuration = (TextView)findViewById(R.id.txtDuration);
		txtFromDate = (TextView)findViewById(R.id.txtFromDate);
		txtToDate = (TextView)findViewById(R.id.txtToDate);
		txtSetMenu2 = (TextView)findViewById(R.id.txtSetMenu2);
		txtDiscount = (TextView)findViewById(R.id.txtDiscount);
		txtContent = (TextView)findViewById(R.id.txtContent);
		txtViewMore = (TextView)findViewById(R.id.txtViewMore);
		llListPhoto = (LinearLayout)findViewById(R.id.llListPhoto);
		
		deletePhotoPromotionProgressDialog = new ProgressDialog(this);
		deletePhotoPromotionProgressDialog.setCancelable(true);
		deletePhotoPromotionProgressDialog.setCanceledOnTouchOutside(false);
		deletePhotoPromotionProgressDialog.setMessage(getResources().getString(R.string.MSG_PROGRESS_DELETE_PHOTO_PROMOTION));
	}

	/**
	 * Cancels any earlier load before starting a new one, so only one load task is ever kept in
	 * the field.
	 */
	protected void initData() {
		UtilFuntions.checkAndCancelTasks(mLoadPromotionDetailAsynctask);
		mLoadPromotionDetailAsynctask = new LoadPromotionDetailAsynctask(this);
		mLoadPromotionDetailAsynctask.execute();
	}
	
	/**
	 * Fills the screen from intent extras instead of the server. It is called from onCreate on the
	 * main thread, so runOnUiThread runs the body at once.
	 */
	protected void initDataUploadPhoto() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				resName = getIntent().getStringExtra("resName");
				resAddress = getIntent().getStringExtra("resAddress");
				resId = getIntent().getStringExtra("resId");
				promotionTitle = getIntent().getStringExtra("promotionTitle");
				promotionShortDescription = getIntent().getStringExtra("promotionShortDescription");
				promotionDescription = getIntent().getStringExtra("promotionDescription");
				promotionStartDate = getIntent().getLongExtra("promotionStartDate", 0);
				promotionEndDate = getIntent().getLongExtra("promotionEndDate", 0);
				mDuration = getIntent().getStringExtra("duration");
				// In this path the extra is required, because getName is called on it below
				// without a null check.
				mPromotionTypes = (PromotionTypes) getIntent().getSerializableExtra("promotionTypes");
				listImageSelected = (ArrayList<GalleryEntry>) getIntent().getSerializableExtra("listImageSelected");
				
				((TextView) findViewById(R.id.txtRestaurantName)).setText(resName);
				((TextView) findViewById(R.id.txtRestaurantAddress)).setText(resAddress);
				
				if(promotionTitle != null && !promotionTitle.isEmpty()){
					txtTitlePromotion.setText(promotionTitle);
				}else{
					txtTitlePromotion.setVisibility(View.GONE);
				}
				txtSetMenu1.setText(mPromotionTypes.getName());
				txtDuration.setText(String.format(getResources().getString(R.string.L_REMAINING_DATE), mDuration));
				txtFromDate.setText(UtilFuntions.formatDate(promotionStartDate, "dd-MM-yyyy"));
				txtToDate.setText(UtilFuntions.formatDate(promotionEndDate, "dd-MM-yyyy"));
				// The author line shows the logged-in user's display name rather than a name taken
				// from the promotion.
				txtShareBy.setText(String.format(getResources().getString(R.string.L_SHARE_BY), UserManager.getInstance().getLoginUser().getDisplayName()));
				txtSetMenu2.setText(mPromotionTypes.getName());
				txtDiscount.setText(promotionShortDescription);
				txtContent.setText(promotionDescription);
				
				// getLineCount reports 0 until the TextView has a layout, so the check is posted
				// to run after layout. Fewer than 3 lines hides "view more"; 3 is also the
				// collapsed height used in onClick.
				txtContent.post(new Runnable() {
					
					@Override
					public void run() {
						if(txtContent.getLineCount() < 3){
							txtViewMore.setVisibility(View.GONE);
						}else{
							txtViewMore.setVisibility(View.VISIBLE);
						}
					}
				});
				// Uploads are queued before the loading overlay is hidden.
				showAndUploadPhoto();
				showContentView();
			}
		});
		
	}
	
	/**
	 * The error view gets its listener later, in showErrorView.
	 */
	protected void intitEvents() {
		txtViewMore.setOnClickListener(this);
		findViewById(R.id.llCommentDetailTitle).setOnClickListener(this);
	}
	
	
	protected void showLoadingView() {
		genericErrorView.setVisibility(View.GONE);
		bgGenericLoadingBar.setVisibility(View.VISIBLE);
		genericLoadingBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Also registers this activity on the error view, so tapping it restarts the detail load
	 * through onClick.
	 */
	protected void showErrorView(String title, String mgs) {
		genericErrorView.setVisibility(View.VISIBLE);
		((TextView) findViewById(com.pellavio.login.R.id.txtErrorTitle)).setText(title);
		((TextView) findViewById(com.pellavio.login.R.id.txtErrorMessage)).setText(mgs);
		findViewById(com.pellavio.login.R.id.genericErrorView).setOnClickListener(this);
		bgGenericLoadingBar.setVisibility(View.GONE);
		genericLoadingBar.setVisibility(View.GONE);
	}
	
	protected void showContentView() {
		genericErrorView.setVisibility(View.GONE);
		bgGenericLoadingBar.setVisibility(View.GONE);
		genericLoadingBar.setVisibility(View.GONE);
	}

	/**
	 * Required by ThreadPoolCallBack; nothing is done here.
	 */
	@Override
	public void doLeftElement(UploaderRunnable leftElement) {
		
	}

	/**
	 * Runs on an upload thread, so the row changes go through runOnUiThread. The row gets a red
	 * bar and a retry icon. Tapping the icon or the thumbnail clears both listeners, so a second
	 * tap cannot start a duplicate, hides the icon and runs the same runnable again on a new
	 * Thread.
	 */
	@Override
	public void onFailed(final UploaderRunnable currentRunnable) {
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				int position = Integer.parseInt(currentRunnable.getTag("position").toString());
				ProgressBar progressBar = (ProgressBar) currentRunnable.getTag("progressBar");
				progressBar.setBackgroundColor(0xFFFF0000);
				final ImageView imgSuccess = (ImageView)currentRunnable.getTag("imgSuccess");
				final ImageView imgThumbnail = (ImageView)currentRunnable.getTag("imgThumbnail");
				View.OnClickListener onclick = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						imgSuccess.setOnClickListener(null);
						imgThumbnail.setOnClickListener(null);
						
						imgSuccess.setVisibility(View.GONE);
						new Thread(currentRunnable).start();
					}
				};
				
				imgSuccess.setImageResource(R.drawable.ic_retry_upload);
				imgSuccess.setVisibility(View.VISIBLE);
				imgSuccess.setOnClickListener(onclick);
				imgThumbnail.setOnClickListener(onclick);
			}
		});
	}

	/**
	 * Required by ThreadPoolCallBack; nothing is done here.
	 */
	@Override
	public void onFinishAll(UploaderRunnable finalThread) {
		
	}

	/**
	 * Shows the row's bar and resets its background to black, which also clears the red left by an
	 * earlier failed attempt.
	 */
	@Override
	public void onStart(final UploaderRunnable currentThread) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ProgressBar progressBar = (ProgressBar) currentThread.getTag("progressBar");
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setBackgroundColor(0xFF000000);
				
			}
		});
	}

	/**
	 * Reads the server's Photo from the response. The cast matches the UploadPhotoResponse that
	 * showAndUploadPhoto gives each runnable. The row then switches to the success icon, the
	 * thumbnail opens the viewer, and a delete icon appears. Delete is only offered now because it
	 * needs the server's photo id.
	 */
	@Override
	public void onSucceed(final UploaderRunnable currentThread) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				UploadPhotoResponse response = (UploadPhotoResponse) currentThread.getHttpResponse();
				final int position = Integer.parseInt(currentThread.getTag("position").toString());
				final Photo photo = response.getPhoto();
				final ArrayList<Photo> listPhoto = new ArrayList<Photo>();
				listPhoto.add(photo);
				ProgressBar progressBar = (ProgressBar) currentThread.getTag("progressBar");
				progressBar.setVisibility(View.GONE);
				ImageView imgSuccess = (ImageView)currentThread.getTag("imgSuccess");
				imgSuccess.setImageResource(R.drawable.icon_upload_image_promotion_success);
				imgSuccess.setVisibility(View.VISIBLE);
				
				ImageView imgThumbnail = (ImageView)currentThread.getTag("imgThumbnail");
				imgThumbnail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The viewer gets a one-item list through ResultIPC; only its sync code
						// goes in the intent, and position 0 points at that single photo.
						Intent intent = new Intent(NewPromotionDetailActivity.this, SimpleImageViewerActivity.class);
						intent.putExtra(
								"isLoop",
								false);
						
						ArrayList<Photo> listPhoto = new ArrayList<Photo>();
						listPhoto.add(photo);
						if (listPhoto != null) {
							int synccode = ResultIPC.get().setLargeData(
									listPhoto);
							intent.putExtra("bigdata:synccode", synccode);
						}
						intent.putExtra("photoId",
								photo.getId());
						intent.putExtra("position",
								0);
						NewPromotionDetailActivity.this.startActivity(intent);
						
					}
				});
				
				ImageView imgDelete = (ImageView)currentThread.getTag("imgDelete");
				imgDelete.setImageResource(R.drawable.icon_delete_image_promotion);
				imgDelete.setVisibility(View.VISIBLE);
				imgDelete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final String title = getResources().getString(R.string.TEXT_WARNING);
						final String message = getResources().getString(R.string.MSG_CONFIRM_DELETE_PHOTO);
						new AlertDialog.Builder(NewPromotionDetailActivity.this).setTitle(title).setMessage(message)
						.setNegativeButton(com.pellavio.payment.R.string.L_ACTION_NO, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setPositiveButton(com.pellavio.base.R.string.TEXT_DELETE, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The anonymous subclass supplies onDeleteSuccess, which removes
								// the whole row stored under the "item" tag once the server
								// confirms.
								DeletePhotoPromotionAsynctask mDeletePhotoPromotionAsynctask = new DeletePhotoPromotionAsynctask(
										NewPromotionDetailActivity.this) {

									@Override
									public void onDeleteSuccess() {
										View item = (View) currentThread.getTag("item");
										llListPhoto.removeView(item);
									}
								};
								mDeletePhotoPromotionAsynctask.setPromotionId(promotionId);
								mDeletePhotoPromotionAsynctask.setPhotoId(photo.getId());
								mDeletePhotoPromotionAsynctask.execute();
							}
						}).show();
					}
				});
			}
		});
	}

	/**
	 * Copies each runnable's progress into its own bar; the bar's maximum was set from the file
	 * length in showAndUploadPhoto.
	 */
	@Override
	public void onUpdate(final UploaderRunnable... currentUploaders) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				for (UploaderRunnable thread : currentUploaders) {
					ProgressBar progressBar = (ProgressBar) thread.getTag("progressBar");
					progressBar.setProgress(thread.getProgress());
				}
				
			}
		});
	}
	
	/**
	 * For each selected image, adds a row whose click hooks are all empty, because the upload
	 * callbacks attach listeners later. Each image gets a runnable that posts to "<upload
	 * base>/user_promotion/<promotionId>/photo". The runnable is tagged with the row's views and
	 * queued; the manager starts only after every row has been added.
	 */
	protected void showAndUploadPhoto() {
		final int size = listImageSelected.size();
			// insert and upload image
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// An empty list adds no rows and never starts the manager.
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							GalleryEntry galleryEntry = listImageSelected.get(i);
							File fileUpload = new File(galleryEntry.getPath());
							
							ItemImagePromotion item = new ItemImagePromotion(
									NewPromotionDetailActivity.this,galleryEntry,getScreenWidth()) {
								
								@Override
								public void onItemClick(View view, GalleryEntry photo) {}
								
								@Override
								public void onItemClick(View view, Photo photo) {}

								@Override
								public void onDeleteClick(View view, GalleryEntry photo) {}

								@Override
								public void onDeleteClick(View view, Photo photo) {}
							};

							final String urlUpload = String.format("%s/user_promotion/%s/photo", ApiConfigs.getApiUploadImageUrl(), promotionId);
							UploaderRunnable thread = new UploaderRunnable(urlUpload, fileUpload, galleryEntry.getPhotoPost(), uploaderManager);
							thread.setCloudResponse(new UploadPhotoResponse());
							uploaderManager.addThread(thread);

							item.getViewHolder().progressBar.setMax((int) fileUpload.length());
							thread.addTag("progressBar", item.getViewHolder().progressBar);
							// The pending icon stays until onSucceed or onFailed replaces it.
							item.getViewHolder().imgSuccess.setImageResource(R.drawable.pending_icon);
							thread.addTag("imgSuccess", item.getViewHolder().imgSuccess);
							thread.addTag("imgDelete", item.getViewHolder().imgDelete);
							thread.addTag("imgThumbnail", item.getViewHolder().imgThumbnail);
							// The position is stored as a string; the callbacks turn it back into
							// a number with Integer.parseInt.
							thread.addTag("position", String.valueOf(i));
							thread.addTag("item", item);

							llListPhoto.addView(item);
						}
						// The pool size follows the processor count; a device reporting 8
						// processors gets a pool size of 8.
						uploaderManager.setPoolSize(Runtime.getRuntime().availableProcessors());
						uploaderManager.setMinTimeUpdate(20);
						uploaderManager.start();
						

					}

				}

			});

		
	}
	
	
	/**
	 * Lists photos already on the server in load mode; a null or empty list leaves the row
	 * container unchanged. A tap opens the single-photo viewer, and a confirmed delete removes the
	 * view passed to onDeleteClick once the server returns 200.
	 */
	protected void showPhoto(ArrayList<Photo> listPhoto, final PromotionItem mPromotionItem) {
		if (listPhoto != null) {
			int size = listPhoto.size();
			if (size == 0)	return;
			for (int i = 0; i < size; i++) {
				final Photo photo = listPhoto.get(i);
				// Unlike the upload rows, these rows are built from a server Photo plus the
				// PromotionItem, and they use the Photo overloads of the click hooks.
				ItemImagePromotion item = new ItemImagePromotion(this, photo,mPromotionItem,getScreenWidth()) {
					
					@Override
					public void onItemClick(View view, GalleryEntry photo) {}
					
					@Override
					public void onItemClick(View view, Photo photo) {
						Intent intent = new Intent(NewPromotionDetailActivity.this, SimpleImageViewerActivity.class);
						intent.putExtra(
								"isLoop",
								false);
						
						ArrayList<Photo> listPhoto = new ArrayList<Photo>();
						listPhoto.add(photo);
						if (listPhoto != null) {
							int synccode = ResultIPC.get().setLargeData(
									listPhoto);
							intent.putExtra("bigdata:synccode", synccode);
						}
						intent.putExtra("photoId",
								photo.getId());
						intent.putExtra("position",
								0);
						NewPromotionDetailActivity.this.startActivity(intent);
					}

					@Override
					public void onDeleteClick(View view, GalleryEntry photo) {}

					@Override
					public void onDeleteClick(final View view, final Photo photo) {
						final String title = getResources().getString(R.string.TEXT_WARNING);
						final String message = getResources().getString(R.string.MSG_CONFIRM_DELETE_PHOTO);
						new AlertDialog.Builder(NewPromotionDetailActivity.this).setTitle(title).setMessage(message)
						.setNegativeButton(com.pellavio.payment.R.string.L_ACTION_NO, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setPositiveButton(com.pellavio.base.R.string.TEXT_DELETE, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DeletePhotoPromotionAsynctask mDeletePhotoPromotionAsynctask = new DeletePhotoPromotionAsynctask(
										NewPromotionDetailActivity.this) {

									@Override
									public void onDeleteSuccess() {
										llListPhoto.removeView(view);
									}
								};
								mDeletePhotoPromotionAsynctask.setPromotionId(promotionId);
								mDeletePhotoPromotionAsynctask.setPhotoId(photo.getId());
								mDeletePhotoPromotionAsynctask.execute();
							}
						}).show();

					}
				};
				llListPhoto.addView(item);
			}
		}
	}
	
	

	
	/**
	 * The error view reruns the load in the same cancel-then-restart order as initData. The title
	 * row opens the microsite for resId, which is set only from the extra or after a successful
	 * load.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.pellavio.login.R.id.genericErrorView:
			UtilFuntions.checkAndCancelTasks(mLoadPromotionDetailAsynctask);
			mLoadPromotionDetailAsynctask = new LoadPromotionDetailAsynctask(this);
			mLoadPromotionDetailAsynctask.execute();
			break;
		case R.id.llCommentDetailTitle:
			FoodyAction.openMicrosite(resId, this);
			break;
		// Toggles on the view's tag, which must already be set because toString is called on it.
		// "viewmore" expands to unlimited lines and flips the tag; any other tag collapses to 3
		// lines and sets "viewmore".
		case R.id.txtViewMore:
			if("viewmore".equals(v.getTag().toString())){
				txtViewMore.setText(R.string.L_HIDDEN_VIEW_MORE);
				txtContent.setMaxLines(Integer.MAX_VALUE);
				v.setTag("hiddenviewmore");
			}else{
				txtViewMore.setText(R.string.L_VIEW_MORE);
				txtContent.setMaxLines(3);
				v.setTag("viewmore");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the detail load task is cancelled here.
		UtilFuntions.checkAndCancelTasks(mLoadPromotionDetailAsynctask);
		
	}
	
	/**
	 * Only a RESULT_OK result with data is read; action 1 opens the restaurant microsite. A
	 * missing action becomes -1 and, like any other value, is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			int action = data.getIntExtra("action", -1);
			switch (action) {
			case 1:
				FoodyAction.openMicrosite(resId, this);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Abstract so each caller decides what to remove on success. setPromotionId and setPhotoId
	 * must be called before execute, because the background step reads these fields.
	 */
	private abstract class DeletePhotoPromotionAsynctask extends BaseAsyncTask<Void, Void, CloudResponse>{
		/**
		 * Shadows the activity's field of the same name; callers copy the id in through
		 * setPromotionId.
		 */
		private String promotionId;
		private String photoId;
		public DeletePhotoPromotionAsynctask(Activity activity) {
			super(activity);
		}

		public void setPromotionId(String promotionId) {
			this.promotionId = promotionId;
		}
		
		public void setPhotoId(String photoId) {
			this.photoId = photoId;
		}

		@Override
		protected void onPreExecuteOverride() {
			if(!deletePhotoPromotionProgressDialog.isShowing()){
				deletePhotoPromotionProgressDialog.show();
			}
		}

		@Override
		protected CloudResponse doInBackgroundOverride(Void... params) {
			return CloudService.deletePhotoPromotion(promotionId, photoId);
		}

		/**
		 * Only HTTP 200 counts as success. Otherwise an alert that cannot be cancelled shows the
		 * server's error title and message, and each one falls back to a default text when it is
		 * null or empty.
		 */
		@Override
		protected void onPostExecuteOverride(CloudResponse result) {
			deletePhotoPromotionProgressDialog.dismiss();
			if(result != null && result.getHttpCode() == HttpURLConnection.HTTP_OK){
				onDeleteSuccess();
			}else{
				String title = getResources().getString(R.string.TITLE_NOTIFICATION_FROM_SYSTEM);
				String mess = getResources().getString(com.pellavio.base.R.string.MSG_CONNECTION_LOST);
				// A null result means no response at all, so both default texts are kept.
				if(result != null){
					if(result.getErrorTitle() != null && !"".equals(result.getErrorTitle()))
						title = result.getErrorTitle();
					if(result.getErrorMsg() != null && !"".equals(result.getErrorMsg()))
						mess = result.getErrorMsg();
				}
				new AlertDialog.Builder(NewPromotionDetailActivity.this).setTitle(title).setMessage(mess).setPositiveButton(R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
			}
		}
		
		public abstract void onDeleteSuccess();

	}
	
	/**
	 * Reads the activity's promotionId in the background, and binds or reports the result on the
	 * UI thread.
	 */
	private class LoadPromotionDetailAsynctask extends BaseAsyncTask<Void, Void, NewPromotionDetailResponse>{
		
		public LoadPromotionDetailAsynctask(Activity activity) {
			super(activity);
		}

		@Override
		protected void onPreExecuteOverride() {
			showLoadingView();
		}

		@Override
		protected NewPromotionDetailResponse doInBackgroundOverride(Void... params) {
			NewPromotionDetailResponse result = CloudService.getPromotionDetail(promotionId);
			return result;
		}

		@Override
		protected void onPostExecuteOverride(final NewPromotionDetailResponse result) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Any exception while reading or binding the result, such as a null restaurant
					// or user, clears the photo rows already added by showPhoto and shows the
					// generic connection-lost error.
					if(result != null && result.getHttpCode() == HttpURLConnection.HTTP_OK){
						try {
							PromotionItem promotionItem = result.getPromotionItem();
							resName = promotionItem.getRestaurant().getName();
							resAddress = promotionItem.getRestaurant().getAddress();
							resId = promotionItem.getRestaurant().getId();
							promotionTitle = promotionItem.getTitle();
							
							// The short description is the value of the first field in the
							// promotion type's field list; it is empty when the type or its list
							// is missing or empty.
							Field field = null;
							if(promotionItem.getPromotionTypes() != null){
								ArrayList<Field> listField = promotionItem.getPromotionTypes().getListField();
								if(listField != null && listField.size()>0){
									field = listField.get(0);
								}
								
							}
							promotionShortDescription = (field!=null)? field.getValue(): "";
							promotionDescription = promotionItem.getDescription();
							// Both dates are converted when at least one date string is non-empty.
							// mDuration is the helper's day count plus one, so a count of 6 gives
							// "7".
							if((promotionItem.getPromotionStartDate() != null && !"".equals(promotionItem.getPromotionStartDate())) 
								|| (promotionItem.getPromotionEndDate() != null && !"".equals(promotionItem.getPromotionEndDate()))){
								promotionStartDate =UtilFuntions.convertStrToDateTime(promotionItem.getPromotionStartDate()).getTime();
								promotionEndDate = UtilFuntions.convertStrToDateTime(promotionItem.getPromotionEndDate()).getTime();
								mDuration = String.valueOf(UtilFuntions.getDurationDayOfYear(promotionStartDate,promotionEndDate) + 1);
							}else{
								mDuration = "";
							}
							mPromotionTypes = promotionItem.getPromotionTypes();
							
							// Photos are added before the text is bound, which is why the catch
							// block removes all rows.
							showPhoto(promotionItem.getListPhoto(), promotionItem);

							((TextView) findViewById(R.id.txtRestaurantName)).setText(resName);
							((TextView) findViewById(R.id.txtRestaurantAddress)).setText(resAddress);
							
							if(promotionTitle != null && !promotionTitle.isEmpty()){
								txtTitlePromotion.setText(promotionTitle);
							}else{
								txtTitlePromotion.setVisibility(View.GONE);
							}
							// Falls back to L_OPTION_NONE when the type or its name is null; both
							// menu labels show the same text.
							String promotionTypesName = getResources().getString(com.pellavio.payment.R.string.L_OPTION_NONE);
							if(mPromotionTypes != null  && mPromotionTypes.getName() != null)
								promotionTypesName = mPromotionTypes.getName();
							txtSetMenu1.setText(promotionTypesName);
							txtDuration.setText(String.format(getResources().getString(R.string.L_REMAINING_DATE), mDuration));
							// Each date label is shown only when its own string is non-empty, even
							// if the other date caused both to be converted.
							if(promotionItem.getPromotionStartDate() != null && !"".equals(promotionItem.getPromotionStartDate())){
								txtFromDate.setText(UtilFuntions.formatDate(promotionStartDate, "dd-MM-yyyy"));
							}else{
								txtFromDate.setText("");
							}
							if(promotionItem.getPromotionEndDate() != null && !"".equals(promotionItem.getPromotionEndDate())){
								txtToDate.setText(UtilFuntions.formatDate(promotionEndDate, "dd-MM-yyyy"));
							}else{
								txtToDate.setText("");
							}
							txtShareBy.setText(String.format(getResources().getString(R.string.L_SHARE_BY), promotionItem.getUser().getDisplayName()));
							txtSetMenu2.setText(promotionTypesName);
							txtDiscount.setText(promotionShortDescription);
							txtContent.setText(promotionDescription);
							if(txtContent.getLineCount() < 3){
								txtViewMore.setVisibility(View.GONE);
							}else{
								txtViewMore.setVisibility(View.VISIBLE);
							}
							showContentView();
						} catch (Exception ex) {
							ex.printStackTrace();
							llListPhoto.removeAllViews();
							showErrorView(getResources().getString(R.string.TITLE_NOTIFICATION_FROM_SYSTEM),
									getResources().getString(com.pellavio.base.R.string.MSG_CONNECTION_LOST));
						}
					}else{
						String title = getResources().getString(R.string.TITLE_NOTIFICATION_FROM_SYSTEM);
						String mess = getResources().getString(com.pellavio.base.R.string.MSG_CONNECTION_LOST);
						if(result != null){
							if(result.getErrorTitle() != null && !"".equals(result.getErrorTitle()))
								title = result.getErrorTitle();
							if(result.getErrorMsg() != null && !"".equals(result.getErrorMsg()))
								mess = result.getErrorMsg();
						}
						showErrorView(title, mess);
					}
				}
			});
			
		}
	}
	
}
