/*
 * Collects a feedback message with the sender's name, phone and email, plus optional photos, and
 * sends the text through a background task before uploading the photos to a bound upload service.
 * createView binds the service, and the receiver is registered only once the connection arrives.
 * It also builds the photo grid, which is fed from the gallery, the camera or a path passed in the
 * launch intent. listPhotoSelected and photoContents are kept parallel by index, and every add,
 * remove or replace must touch both. When the text is accepted, the returned report id is used to
 * queue each photo in one UploadRequest, and listUploadRelations ties each upload id to its grid
 * views so the receiver callbacks can draw progress, success or retry. globalDialog is shared by
 * the send task and those callbacks, and the screen finishes when the uploads end without errors.
 */
package com.pellavio.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PostFeedbackResponse;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Photo;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.common.plugins.gallery.CameraUtils;
import com.pellavio.common.plugins.gallery.MediaChooser;
import com.pellavio.common.plugins.gallery.MediaConstants;
import com.pellavio.common.plugins.gallery.MediaUtils;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.services.FoodyServiceManager;
import com.pellavio.services.IFoodyService;
import com.pellavio.services.upload.UploadConfigs;
import com.pellavio.services.upload.UploadDescription;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.services.upload.UploadServiceReceiver;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.post.PostUtils;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.photoedit.PhotoEditActicvity;
import com.pellavio.ui.views.ExpandableHeightGridView;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.utils.Validation;
import com.pellavio.vn.activity.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen activity for sending feedback; it handles the send button through its own onClick and the
 * toolbar action through onActionClick.
 */
public class UserFeedbackFragment extends BaseActivity implements View.OnClickListener {
    public static String TAG = "UserFeedbackFragment";
    private TextView txtTitleInformation;
    private EditText etUserName;
    private EditText etPhoneNumber;
    private EditText etEmail;
    private EditText etContent;
    private FrameLayout actAddPhoto;
    private ImageView ibTakePhoto;
    private ImageView ivSelectPhoto;
    private TextView txtSelectCount;
    /**
     * Intent for the upload service, kept so createView can bind with it.
     */
    private Intent intent;
    private ServiceConnection uploadServiceConnection;
    /**
     * Receives upload events for requestId; it is created before the service connection because
     * onServiceConnected registers it with the bound service.
     */
    private UploadServiceReceiver uploadReceiver;
    private Spinner spnSelectApp;
    /**
     * Binder proxy for the upload service; null until connected and again after a disconnect, so
     * the retry click in onError skips the call while it is null.
     */
    private IFoodyService remoteService;
    /**
     * Media picked for the grid; the adapter draws one cell per entry, and index i must describe
     * the same photo as photoContents at i.
     */
    private ArrayList<MediaModel> listPhotoSelected = new ArrayList<>();
    /**
     * Upload descriptions parallel to listPhotoSelected; their URLs are the files queued for
     * upload and their size is the denominator in the progress messages.
     */
    private ArrayList<PhotoContent> photoContents = new ArrayList<>();
    private ExpandableHeightGridView gridView;
    /**
     * Upload id to [progressBar, check icon, thumbnail, grid index]; the upload callbacks read
     * entries 0, 1 and 2 by position, so the order of the stored list must not change.
     */
    private Map<String, ArrayList> listUploadRelations = new ConcurrentHashMap<>();
    private UploadRequest uploadRequest;
    /**
     * Last image file to add: either the camera output path or the path passed with
     * Constants.EXTRA_PATH; fetchImage reads it.
     */
    private File fileUri;
    /**
     * Single progress dialog reused by the send task and the upload callbacks, so each of them
     * checks whether it already exists or is showing before creating another.
     */
    private ProgressDialog globalDialog;
    /**
     * Report id returned by the feedback post; each photo upload URL is built from it.
     */
    private String reportId;
    /**
     * Generated once per screen and given both to the receiver and to the UploadRequest, so the
     * callbacks match this screen's uploads.
     */
    private String requestId;
    /**
     * Number of uploads completed so far; it is raised in onCompleted and lowered before a retry,
     * and it feeds the "Uploading x/y" text.
     */
    private int userPhotoCount = 0;

    /**
     * True only between onServiceConnected and onServiceDisconnected; onDestroy unbinds only when
     * it is set.
     */
    boolean isBound = false;

    /**
     * Image count reported back by the gallery and passed to it and to the camera limit check;
     * removing a photo lowers it.
     */
    private int currentImageSelectedCounter = 0;
    private int currentVideoSelectedCounter = 0;

    /**
     * Current send task; sendFeedback cancels it if it has not finished before starting a new one.
     */
    private SenderFeedback sender;

    /**
     * Shows the colored icon and the count badge when at least one photo is selected, and the gray
     * icon with a hidden, empty badge when the list is empty or null.
     */
    private void updateIconSelectPhoto() {
        int size = 0;
        if (listPhotoSelected != null) {
            size = listPhotoSelected.size();
        }
        if (size > 0) {
            ivSelectPhoto.setImageResource(R.drawable.ic_review_tab_photo);
        } else {
            ivSelectPhoto.setImageResource(R.drawable.ic_review_tab_photo_gray);
        }
        if (size > 0) {
            txtSelectCount.setVisibility(View.VISIBLE);
            txtSelectCount.setText(String.valueOf(size));
        } else {
            txtSelectCount.setVisibility(View.GONE);
            txtSelectCount.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createView();
    }

    @Override
    public void onActionClick(int id) {
        // Action id 2 is the one registered with setContentViewWithAction in createView, so the
        // toolbar action behaves like the send button.
        switch (id) {
            case 2:
                sendFeedbackOnclick();
                break;
        }
    }

    protected void createView() {
        // The id must exist before the receiver is told about it and before any UploadRequest is
        // built with it.
        requestId = UploadRequest.generateId();
        intent = new Intent(this, FoodyServiceManager.class);
        setContentViewWithAction(R.layout.screen_send_feedback, 2);
        setTitle(R.string.TEXT_SEND_FEEDBACK_TITLE);

        // The receiver and the connection must both exist before bindService, because
        // onServiceConnected registers uploadReceiver as soon as the binding completes.
        newUploadReceiver();
        newUploadServiceConnection();
        bindService(intent, uploadServiceConnection, Context.BIND_AUTO_CREATE);
        uploadReceiver.setRequestId(requestId);

        txtTitleInformation = (TextView) findViewById(R.id.txt_title_information);
        etUserName = (EditText) findViewById(R.id.edittextNameFeedback);
        etPhoneNumber = (EditText) findViewById(R.id.edittextPhoneNumberFeedback);
        etEmail = (EditText) findViewById(R.id.edittextEmailFeedback);
        etContent = (EditText) findViewById(R.id.edittextContentFeedback);
        spnSelectApp = (Spinner) findViewById(R.id.spn_choose_app);
        if ("FoodyAppIndo_Android".equals("FoodyAppIndo_Android")) {
            txtTitleInformation.setText(R.string.txt_feedback_info2);
            etContent.setHint(R.string.SCREEN_POST_REVIEW_CONTENTHINT2);
        } else {
            txtTitleInformation.setText(R.string.txt_feedback_info);
            etContent.setHint(R.string.SCREEN_POST_REVIEW_CONTENTHINT);
        }
        // Showing the keyboard is posted to the field's queue so it runs after the focus change
        // settles; a missing input service is ignored.
        etPhoneNumber.setOnFocusChangeListener((v, hasFocus) -> etPhoneNumber.post(() -> {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etPhoneNumber, InputMethodManager.SHOW_IMPLICIT);
            } catch (NullPointerException e) {
            }

        }));

        findViewById(R.id.btnSendFeedback).setOnClickListener(this);

        initButtonGallery();

        gridView = (ExpandableHeightGridView) findViewById(R.id.gvAddPhoto);
        // The grid reads listPhotoSelected directly, so every change to that list must be followed
        // by notifyDataSetChanged (refeshGridData).
        gridView.setAdapter(addPhotoAdapter);
        gridView.setExpanded(true);

        // Pre-filling runs after the views are found; it runs again on every resume and only fills
        // fields that are still empty.
        loadcontent();
        showControlOnlyVietNam();
        // Runs last, so an attached image is added to the grid that was just set up.
        loadPictureFeedback();
    }

    /**
     * When the launch intent carries a file path, that image is added through the same fetchImage
     * path used after the camera, so it is ignored if the file does not exist.
     */
    private void loadPictureFeedback() {
        String path = getIntent().getStringExtra(Constants.EXTRA_PATH);
        if (!TextUtils.isEmpty(path)) {
            fileUri = new File(path);
            fetchImage();
        }
    }

    /**
     * Picks the app list for the spinner from the server setting: three entries for the Vietnam
     * server, two for the Thai server, otherwise none.
     */
    private void showControlOnlyVietNam() {
        boolean vietNamServer = FoodySettings.getInstance().isVietNamServer();
        String[] spinnerArrayVN =  {"Foody","DeliveryNow","TableNow"};
        String[] spinnerArrayThai =  {"Foody","DeliveryNow"};
        String[] arrays = null;
        if (vietNamServer){
            arrays = spinnerArrayVN;
        } else {
            boolean thaiServer = FoodySettings.getInstance().isThaiServer();
            if (thaiServer) {
                arrays = spinnerArrayThai;
            }
        }
        // With no list the label and spinner are hidden, and getSelectedItem then returns null,
        // which makes sendFeedback send an empty app name.
        if (!ValidUtil.isArrayEmpty(arrays)) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrays);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnSelectApp.setAdapter(spinnerArrayAdapter);
        } else {
            View vSelectAppLabel = findViewById(R.id.vSelectAppLabel);
            vSelectAppLabel.setVisibility(View.GONE);
            spnSelectApp.setVisibility(View.GONE);
        }
        // The photo action row is hidden on every server, whatever branch ran above.
        int visibility = View.GONE;
        View rlActionPhoto = findViewById(R.id.rlActionPhoto);
        rlActionPhoto.setVisibility(visibility);
    }

    private void newUploadServiceConnection() {
        uploadServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder boundService) {
                // Wraps the raw binder in the service interface; the receiver gets this proxy so
                // it can listen to the service's upload events.
                remoteService = IFoodyService.Stub.asInterface(boundService);
                uploadReceiver.register(UserFeedbackFragment.this, remoteService, true);
                isBound = true;

                Log.d(TAG, "onUploadServiceConnected()");
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                remoteService = null;
                isBound = false;

                Log.d(TAG, "onUploadServiceDisconnected");
            }
        };
    }

    private void newUploadReceiver() {
        uploadReceiver = new UploadServiceReceiver() {
            // Called when a file starts uploading. It opens the shared dialog if none is showing,
            // then resets that file's row: the icon is hidden and the bar is shown on black with a
            // maximum of 100.
            @Override
            public void onStart(UploadFile fileUpload, int totalPhoto, int totalVideo) {
                // With three photos and none finished yet this reads "Uploading 0/3".
                String msg = "Uploading " + userPhotoCount + "/" + photoContents.size() + " photo(s)";
                if ((globalDialog == null || !globalDialog.isShowing())) {
                    globalDialog = ProgressDialog.show(UserFeedbackFragment.this, null, msg);
                }

                if (globalDialog != null && !globalDialog.isShowing()) {
                    globalDialog.setMessage(msg);
                }
                try {
                    Log.d(TAG, "onStart");
                    final ArrayList listObj = listUploadRelations.get(fileUpload.getUploadId());
                    if (listObj != null) {
                        // View changes are posted with runOnUiThread so they run on the UI thread
                        // whatever thread delivers the event.
                        runOnUiThread(() -> {
                            final ProgressBar progressBar = (ProgressBar) listObj.get(0);
                            final ImageView imageView = (ImageView) listObj.get(1);
                            imageView.setImageResource(R.drawable.uploading_icon);
                            imageView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setBackgroundColor(Color.BLACK);
                            // This replaces the byte-length maximum set when the file was queued,
                            // so the percent values from onProgress fill the bar, for example 50
                            // fills half.
                            progressBar.setMax(100);
                        });
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                }
            }

            // Progress arrives as a percent and is applied to the bar of that upload id; uploads
            // with no relation entry are ignored.
            @Override
            public void onProgress(UploadFile fileUpload, int currentPercent) {
                try {
                    Log.d(TAG, "onProgress" + currentPercent);
                    final int percent = currentPercent;
                    final ArrayList listObj = listUploadRelations.get(fileUpload.getUploadId());
                    if (listObj != null) {
                        runOnUiThread(() -> {
                            final ProgressBar progressBar = (ProgressBar) listObj.get(0);
                            progressBar.post(() -> progressBar.setProgress(percent));
                        });
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                }
            }

            // Byte-level progress is ignored; the bar is driven by the percent overload.
            @Override
            public void onProgress(UploadFile fileUpload, long uploadedBytes, long totalBytes) {

            }

            // On success the bar is swapped for a check icon, and the thumbnail becomes tappable
            // to view the uploaded photo parsed from the server response.
            @Override
            public void onCompleted(final UploadFile fileUpload, int serverResponseCode, final String serverResponseMessage) {
                try {
                    Log.d(TAG, "onCompleted");
                    final ArrayList listObj = listUploadRelations.get(fileUpload.getUploadId());
                    if (listObj != null) {
                        runOnUiThread(() -> {
                            ProgressBar progressBar = (ProgressBar) listObj.get(0);
                            ImageView imageView = (ImageView) listObj.get(1);
                            ImageView thumbnail = (ImageView) listObj.get(2);
                            progressBar.setVisibility(View.GONE);
                            imageView.setImageResource(R.drawable.photo_chooser_checked_icon);
                            imageView.setVisibility(View.VISIBLE);

                            thumbnail.setOnClickListener(v -> {
                                ArrayList<Photo> listPhoto = new ArrayList<Photo>();
                                // An empty response opens the viewer with an empty list, and a
                                // parse failure is only printed before getPhoto is read from the
                                // response anyway.
                                if (!TextUtils.isEmpty(serverResponseMessage)) {
                                    UploadPhotoResponse response = new UploadPhotoResponse();
                                    try {
                                        CloudDispatcher.getInstance().parse(serverResponseMessage, response);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    Photo photo = response.getPhoto();
                                    listPhoto.add(photo);
                                }
                                PhotoSlideDetailActivity.openPhotos(UserFeedbackFragment.this, listPhoto, 0);
                            });

                            // Counts this completion. With three photos, the second completion
                            // gives "Uploading 2/3"; the guard keeps the text from going above the
                            // total.
                            userPhotoCount++;
                            if (globalDialog != null && userPhotoCount <= photoContents.size()) {
                                Log.d(TAG, "Update message: " + userPhotoCount);
                                globalDialog.setMessage("Uploading " + userPhotoCount + "/" + photoContents.size() + " photo(s)");
                            }
                        });
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                }
            }

            @Override
            public void onFinished(String s, ArrayList<UploadFile> uploadErrorList) {
                Log.d(TAG, "onFinished");
                runOnUiThread(() -> {
                    try {
                        // If the screen was opened with the backwithplaceid action, it always ends,
                        // with a toast that matches the error list. Otherwise it closes
                        // only when every file succeeded, and with errors it stays open so the
                        // user can retry.
                        if (BACK_WITH_PLACE_ID().equalsIgnoreCase(getIntent().getAction())) {
                            if (globalDialog != null)
                                globalDialog.dismiss();
                            Toast.makeText(UserFeedbackFragment.this, uploadErrorList.size() == 0 ? "Upload success!!!" : "Upload fail!!!", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (uploadErrorList.size() == 0) {
                            globalDialog.dismiss();
                            Toast.makeText(UserFeedbackFragment.this, "Upload success!!!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void onRemovedUploadFile(UploadFile fileUpload) {

            }

            @Override
            public void onError(final UploadFile fileUpload, int serverResponseCode, String exception) {
                Log.d(TAG, "onError");
                if (globalDialog != null && globalDialog.isShowing())
                    globalDialog.dismiss();
                final ArrayList listObj = listUploadRelations.get(fileUpload.getUploadId());
                if (listObj != null) {
                    try {
                        runOnUiThread(() -> {
                            final ProgressBar progressBar = (ProgressBar) listObj.get(0);
                            final ImageView imageView = (ImageView) listObj.get(1);
                            final ImageView thumbnail = (ImageView) listObj.get(2);
                            // The retry click clears the row's handlers and hides the icon, lowers
                            // the completion counter by one and asks the service to retry this
                            // upload within its request. Errors from the call are only logged.
                            View.OnClickListener onclick = v -> {
                                progressBar.setBackgroundResource(0);
                                imageView.setOnClickListener(null);
                                thumbnail.setOnClickListener(null);
                                imageView.setVisibility(View.GONE);
                                if (remoteService != null) {
                                    try {
                                        userPhotoCount--;
                                        remoteService.retryUpload(fileUpload.getRequestId(), fileUpload.getUploadId());
                                    } catch (Exception ex1) {
                                        Log.e(TAG, "Bound Upload Service Error: " + ex1.getMessage());
                                    }
                                }
                            };
                            progressBar.setBackgroundColor(Color.RED);
                            imageView.setImageResource(R.drawable.ic_retry_upload);
                            imageView.setOnClickListener(onclick);
                            imageView.setVisibility(View.VISIBLE);
                        });
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage());
                    }
                }
            }
        };
    }

    /**
     * Intent action that makes onFinished close the screen even when some uploads failed; it is
     * compared without regard to case.
     */
    public static String BACK_WITH_PLACE_ID() {

        return "backwithplaceid";
    }

    /**
     * The add-photo frame and the camera icon share galleryClickListener, which tells them apart
     * by view id.
     */
    private void initButtonGallery() {
        actAddPhoto = (FrameLayout) findViewById(R.id.actionAddPhoto);
        ibTakePhoto = (ImageView) findViewById(R.id.icTakePhoto);
        ivSelectPhoto = (ImageView) findViewById(R.id.icSelectPhoto);
        txtSelectCount = (TextView) findViewById(R.id.txtPhotoSelectedCount);

        actAddPhoto.setOnClickListener(galleryClickListener);
        ibTakePhoto.setOnClickListener(galleryClickListener);
    }

    /**
     * Each branch opens its picker only when the needed permissions are held. Otherwise it stores
     * the pending action in actionPermission and starts the permission request instead.
     */
    private View.OnClickListener galleryClickListener = view -> {
        switch (view.getId()) {
            case R.id.actionAddPhoto:
                if (PermissionUtils.isReadWritePremission(UserFeedbackFragment.this)) {
                    showGellery(listPhotoSelected);
                } else {
                    actionPermission = new NextActionPermission(UserFeedbackFragment.class.getCanonicalName(), NextActionPermission.ActionRequirePermission.showGallery);
                    PermissionUtils.marshmallowReadWritePremissionCheck(UserFeedbackFragment.this);
                }
                break;
            case R.id.icTakePhoto:
                if (PermissionUtils.isReadWritePremission(UserFeedbackFragment.this) && PermissionUtils.isCameraPremission(UserFeedbackFragment.this)) {
                    showTakePicture();
                } else {
                    // The camera permission is requested first; storage is requested only when
                    // camera is already granted, so one click triggers at most one request.
                    if (!PermissionUtils.isCameraPremission(UserFeedbackFragment.this)) {
                        actionPermission = new NextActionPermission(UserFeedbackFragment.class.getCanonicalName(), NextActionPermission.ActionRequirePermission.takePicture);
                        PermissionUtils.marshmallowCameraPremissionCheck(UserFeedbackFragment.this);
                    } else if (!PermissionUtils.isReadWritePremission(UserFeedbackFragment.this)) {
                        actionPermission = new NextActionPermission(UserFeedbackFragment.class.getCanonicalName(), NextActionPermission.ActionRequirePermission.takePicture);
                        PermissionUtils.marshmallowReadWritePremissionCheck(UserFeedbackFragment.this);
                    }
                }
                break;
        }
    };

    public void showTakePicture() {
        // Stops at the image limit and shows the limit dialog instead of opening the camera.
        if (MediaUtils.isFailNumberImage(currentImageSelectedCounter)) {
            MediaUtils.showDialogSelectMaximumImageItems(UserFeedbackFragment.this, currentImageSelectedCounter);
            return;
        }
        CameraUtils cam = new CameraUtils(UserFeedbackFragment.this);
        // The path is kept in a field so onActivityResult (REQUEST_CAPTURE_IMAGE) can scan and add
        // it after capture.
        File fileUri = CameraUtils.getOutputMediaFile(CameraUtils.MEDIA_TYPE_IMAGE);
        if (fileUri != null) {
            // If no output file can be made, nothing is launched and the earlier fileUri is kept.
            this.fileUri = fileUri;
            cam.captureImage(CameraUtils.getShareUri(fileUri));
        }

    }

    public final void showGellery(ArrayList<MediaModel> mediasSelected) {
        // The current selection and counters are passed so the gallery opens with them
        // pre-selected; the result comes back as MediaUtils.REQUEST_OPEN_GALLERY.
        MediaUtils.openGallery(this, null, mediasSelected, true, false, currentImageSelectedCounter, currentVideoSelectedCounter);
    }

    /**
     * Adapter over listPhotoSelected. getItem and getItemId return placeholders, so rows are read
     * straight from the list by position.
     */
    private BaseAdapter addPhotoAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return listPhotoSelected.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row height is a third of the screen width minus 10 px; on a 1080 px wide screen that
            // is 350 px.
            final int itemWidth = getResources().getDisplayMetrics().widthPixels / 3 - 10;
            // New rows inflate the photo cell, show the remove button and keep their views in a
            // ViewHolder so recycled rows skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(UserFeedbackFragment.this).inflate(R.layout.comment_detail_photo_row_photo_item, parent, false);
                holder = new ViewHolder();
                holder.btnRemove = convertView.findViewById(R.id.btnRemovePhoto);
                holder.imageView = (ImageView) convertView.findViewById(com.pellavio.login.R.id.thumbnail);
                holder.btnRemove.setVisibility(View.VISIBLE);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth));
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            String url = listPhotoSelected.get(position).getPath(-1);
            holder.btnRemove.setTag(url);
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // The thumbnail side is a third of the width left after a 10 dp margin; on 1080 px at
            // density 3 that is (1080 - 30) / 3 = 350 px.
            int newWidth = screenWidth - UtilFuntions.convertDipToPixels(UserFeedbackFragment.this, 10);
            holder.imageView.getLayoutParams().width = newWidth / 3;
            holder.imageView.getLayoutParams().height = newWidth / 3;
            holder.imageView.setBackgroundResource(com.pellavio.base.R.color.placeholder);

            ImageLoader.getInstance().load(holder.imageView.getContext(), holder.imageView, com.pellavio.base.R.color.placeholder, new File(url));

            // After confirmation the same index is removed from both lists and the counter is
            // lowered, keeping the lists parallel. The grid is then rebound, so the positions
            // captured by the other rows are refreshed.
            holder.btnRemove.setOnClickListener(v -> QuickDialogs.showAlert(UserFeedbackFragment.this, com.pellavio.base.R.string.L_ACTION_YES_DELETE, com.pellavio.payment.R.string.L_ACTION_NO,
                    R.string.TEXT_WARNING, R.string.TEXT_WARNING_DELETE_PHOTO, (dialog, which) -> {
                        currentImageSelectedCounter--;
                        listPhotoSelected.remove(position);
                        photoContents.remove(position);
                        notifyDataSetChanged();
                        updateIconSelectPhoto();
                    }, (dialog, which) -> {
                        dialog.dismiss();
                    }));

            return convertView;
        }

        class ViewHolder {
            private ImageView imageView;
            private View btnRemove;
        }
    };

    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private boolean checkValidation() {
        boolean ret = true;
        String requiredMsg = getString(R.string.TEXT_REQUIRED);
        String emailMsg = getString(R.string.MESSAGE_EMAIL_INVALID);
        Validation validation = new Validation(emailMsg, requiredMsg);
        if (!validation.hasText(etContent)) {
            ret = false;
            UIUtil.shakeView(this, etContent);

        }
        if (!validation.isEmailAddress(etEmail, true)) {
            UIUtil.shakeView(this, etEmail);
            ret = false;
        }

        return ret;
    }

    /**
     * Fills name, phone and email from the logged-in user, only into fields that are empty, so
     * text the user typed survives onResume.
     */
    private void loadcontent() {
        // Load username and email user
        LoginUser user = UserManager.getInstance().getLoginUser();
        if (user != null && user.isLoggedIn()) {
            if (TextUtils.isEmpty(etUserName.getText())) {
                etUserName.setText(user.getDisplayName());
            }
            if (TextUtils.isEmpty(etPhoneNumber.getText())) {
                etPhoneNumber.setText(user.getPhone());
            }
            if (TextUtils.isEmpty(etEmail.getText())) {
                etEmail.setText(user.getEmail());
            }
        }
    }

    @Override
    public void onResume() {
        // Pre-fill runs before super.onResume, on each return to the screen.
        loadcontent();
        super.onResume();
    }

    @Override
    protected String getScreenName() {
        return "UserFeedbackScreen";
    }

    /**
     * Blank or space-only content does nothing. Otherwise any unfinished earlier send is cancelled
     * and a new task gets the values in the order content, name, email, phone, app, which
     * doInBackgroundOverride depends on.
     */
    private void sendFeedback() {
        final String message = etContent.getText().toString();
        if (message.toString().trim().length() != 0) {
            if (sender != null && !sender.getStatus().equals(AsyncTask.Status.FINISHED)) {
                sender.cancel(true);
            }
            // The app spinner is hidden and has no selection outside the VN/TH servers
            Object selectedApp = spnSelectApp.getSelectedItem();
            sender = new SenderFeedback(this);
            sender.execute(etContent.getText().toString(), etUserName.getText().toString(), etEmail.getText().toString(),
                    etPhoneNumber.getText().toString(), selectedApp != null ? selectedApp.toString() : "");
        }
    }

    private void openAppInGooglePlay() {
        getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pellavio.id.activity")));
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiConfigs.getAppStoreUrl())));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendFeedback:
                sendFeedbackOnclick();
                break;
        }
    }

    /**
     * The email must be non-empty and match isValidEmail, or only the email field shakes. Then the
     * first empty required field shakes and stops the send; content is checked last before
     * sendFeedback.
     */
    private void sendFeedbackOnclick() {
        Log.d(TAG, "send feedback onclick");
        if (!TextUtils.isEmpty(etEmail.getText()) && isValidEmail(etEmail.getText().toString())) {
            if (etUserName.getText().toString().trim().length() == 0) {
                etUserName.startAnimation(AnimationUtils.loadAnimation(this,
                        com.pellavio.payment.R.anim.shake));
            } else if (etEmail.getText().toString().trim().length() == 0 && etPhoneNumber.getText().toString().trim().length() == 0) {
                etEmail.startAnimation(AnimationUtils.loadAnimation(this,
                        com.pellavio.payment.R.anim.shake));
            } else if (etPhoneNumber.getText().toString().trim().length() == 0 && etEmail.getText().toString().trim().length() == 0) {
                etPhoneNumber.startAnimation(AnimationUtils.loadAnimation(this,
                        com.pellavio.payment.R.anim.shake));
            } else if (etContent.getText().toString().trim().length() == 0) {
                etContent.startAnimation(AnimationUtils.loadAnimation(this,
                        com.pellavio.payment.R.anim.shake));
            } else {
                sendFeedback();
            }
        } else {
            UIUtil.shakeView(this, etEmail);
        }
    }


    /**
     * Background task that posts the feedback text, then starts the photo uploads when the post
     * succeeds.
     */
    private class SenderFeedback extends BaseLoadingAsyncTask<String, Void, PostFeedbackResponse> {
        String strFeeback;

        public SenderFeedback(Activity activity, OnAsyncTaskCallBack<PostFeedbackResponse> callBack, String loadingText) {
            super(activity, callBack, loadingText);
        }

        public SenderFeedback(Activity activity, OnAsyncTaskCallBack<PostFeedbackResponse> callBack) {
            super(activity, callBack);
        }

        public SenderFeedback(Activity activity) {
            super(activity);
        }

        @Override
        protected PostFeedbackResponse doInBackgroundOverride(String... params) {
            // params[0] is the content; it is XML-encoded before sending, while name, email, phone
            // and app go out as typed.
            strFeeback = params[0];
            strFeeback = UtilFuntions.enCodeStringToXML(strFeeback);
            // The argument order maps the task params into sendFeedback as app, name, email,
            // phone, then the encoded text.
            return CloudService.sendFeedback(params[4], params[1], params[2], params[3], strFeeback);
        }

        @Override
        protected void onPostExecuteOverride(PostFeedbackResponse result) {
            super.onPostExecuteOverride(result);
            if (result.isHttpStatusOK()) {

                if (globalDialog != null) {
                    globalDialog.setMessage("Uploading 1/" + photoContents.size() + " photo(s)");
                }

                Log.d(TAG, "Send feedback success.");

                reportId = result.getReportId();
                Log.d(TAG, "ReportId: " + reportId);
                // Clearing the content makes a repeat tap do nothing, since sendFeedback ignores
                // blank text.
                etContent.setText("");
                Toast.makeText(UserFeedbackFragment.this, getResources().getString(R.string.TEXT_SENT_FEEDBACK), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Photo size: " + photoContents.size());
                // With no photos, the screen closes right after the success toast.
                if (photoContents == null || photoContents.size() == 0) {
                    if (globalDialog != null && globalDialog.isShowing()) {
                        globalDialog.dismiss();
                    }
                    finish();
                } else {
                    // A missing report id is replaced by a fixed value so the upload URL can still
                    // be built.
                    if (reportId == null)
                        reportId = "3000";

                    // One request holds every photo and uses requestId, the id the receiver was
                    // given in createView, so all callbacks reach this screen.
                    uploadRequest = new UploadRequest(requestId, reportId, "", "",
                        UploadRequest.RequestType.upload);

                    int removed = 0;
                    // Example: photos A, B, C with B's file missing. i=0 queues A with child 0. At
                    // i=1, B is dropped, removed becomes 1 and i steps back, so at i=1 C is queued
                    // with child 1 + 1 = 2.
                    for (int i = 0; i < photoContents.size(); i++) {
                        // This relies on grid child i + removed matching photo i, which holds only
                        // while every row is on screen, as the expanded grid keeps them.
                        final View thumbLayout = gridView.getChildAt(i + removed);
                        File fileUpload = new File(photoContents.get(i).getUrl());
                        if (fileUpload.exists()) {
                            final ImageView btnCheck = (ImageView) thumbLayout.findViewById(R.id.imgCheck);
                            final ImageView thumbnail = (ImageView) thumbLayout.findViewById(com.pellavio.login.R.id.thumbnail);
                            final ProgressBar progressBar = (ProgressBar) thumbLayout.findViewById(com.pellavio.base.R.id.progressBar);
                            if (progressBar != null) {
                                // The maximum is the file's byte length here; onStart later resets
                                // it to 100 for the percent updates.
                                progressBar.setMax((int) fileUpload.length());
                            }
                            PhotoContent photoPost = photoContents.get(i);
                            String description = "";
                            int album = 0;
                            if (photoPost != null) {
                                description = photoPost.getDescription();
                                album = photoPost.getCategory();
                            }

                            String url = UploadConfigs.urlUploadPhotoFeedBack(reportId);
                            UploadDescription des = new UploadDescription(album, description, null, null, 0);


                            UploadFile uploadFile = uploadRequest.addFileToUpload(url, fileUpload.getPath(),
                                fileUpload.getName(), des, true, 0);
                            // Stores i, the photo's index after any removals, as the fourth entry
                            // of the relation.
                            listUploadRelations.put(uploadFile.getUploadId(), new ArrayList<Object>(Arrays.asList(
                                progressBar, btnCheck, thumbnail, i)));
                        } else {
                            // The missing file leaves the lists and counter shorter; index i is
                            // visited again for the photo that moved into it.
                            photoContents.remove(i);
                            listPhotoSelected.remove(i);
                            currentImageSelectedCounter--;
                            removed++;
                            i--;
                        }

                    }
                    // Uploads start only after every file is queued and every relation is stored,
                    // so no callback can arrive for an upload id that is not yet mapped.
                    uploadRequest.startUpload(UserFeedbackFragment.this);
                    Log.d(TAG, "Start Upload...");
                }
            } else {
                // On a failed post the dialog closes and the screen stays open with the typed
                // text, so the user can send again.
                if (globalDialog != null && globalDialog.isShowing()) {
                    globalDialog.dismiss();
                }
                Toast.makeText(UserFeedbackFragment.this, getResources().getString(R.string.TEXT_CAN_NOT_SENT_FEEDBACK), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecuteOverride() {
            super.onPreExecuteOverride();
            final String msg = getResources().getString(R.string.send_feedback);
            if (globalDialog != null && globalDialog.isShowing()) {
                globalDialog.setMessage(msg);
            } else {
                globalDialog = ProgressDialog.show(UserFeedbackFragment.this, null, msg);
                globalDialog.setCancelable(true);
                globalDialog.setCanceledOnTouchOutside(false);
                globalDialog.setOnCancelListener(dialog -> {
                    dialog.dismiss();
                    cancel(true);
                    // finish activity.
                    finish();
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; cancelled pickers change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // Result of the photo edit screen opened by onDisplayEditPhotoView. The returned
                // JSON replaces photoContents.
                case 189:
                    photoContents = new Gson().fromJson(data.getStringExtra("reviewphotoposts"),
                            new TypeToken<ArrayList<PhotoContent>>() {
                            }.getType());
                    photoContents = new Gson().fromJson(data.getStringExtra("reviewphotoposts"),
                            new TypeToken<ArrayList<PhotoContent>>() {
                            }.getType());
                    // Edited URLs are copied back into the grid models by index only when both
                    // lists have the same length; the grid is refreshed only in that case.
                    if (listPhotoSelected != null && photoContents != null && listPhotoSelected.size() == photoContents.size()) {
                        for (int i = 0; i < listPhotoSelected.size(); i++) {
                            listPhotoSelected.get(i).url = photoContents.get(i).getUrl();
                        }
                        refeshGridData();
                    }
                    break;
                case MediaUtils.REQUEST_OPEN_GALLERY:
                    // The gallery returns the counters and the full selection. loadPhotoFromLocal
                    // then syncs both lists to that selection before the grid redraws.
                    if (data != null && data.getExtras() != null) {
                        if (data.getExtras().containsKey(MediaConstants.EXTRA_IMAGE_SELECTED_COUNTER)) {
                            this.currentImageSelectedCounter = data.getIntExtra(MediaConstants.EXTRA_IMAGE_SELECTED_COUNTER, 0);
                        }

                        if (data.getExtras().containsKey(MediaConstants.EXTRA_VIDEO_SELECTED_COUNTER)) {
                            this.currentVideoSelectedCounter = data.getIntExtra(MediaConstants.EXTRA_VIDEO_SELECTED_COUNTER, 0);
                        }

                        if (data.getExtras().containsKey(MediaConstants.EXTRA_MEDIA_SELECTED)) {
                            ArrayList<MediaModel> mediaList = (ArrayList<MediaModel>) data.getSerializableExtra(MediaConstants.EXTRA_MEDIA_SELECTED);
                            loadPhotoFromLocal(mediaList);
                            refeshGridData();
                        }
                    }
                    break;

                case CameraUtils.REQUEST_CAPTURE_IMAGE:
                    // The captured file is announced to the media scanner, then added to the grid
                    // through fetchImage using the fileUri kept by showTakePicture.
                    Uri shareUri = CameraUtils.getShareUri(fileUri);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shareUri));
                    fetchImage();
                    break;
            }
        }

    }

    /**
     * Fetch the image at fileUri (e.g. after taking the picture) and add it to the photo grid.
     */
    public void fetchImage() {


        // Nothing is added when there is no file, the file is gone, or no media model can be built
        // from it.
        if (fileUri != null && fileUri.exists()) {
            MediaModel media = MediaUtils.loadMediaByPath(this, fileUri);
            if (media != null) {
                addPhotoFromLocal(media);
                refeshGridData();
            }
        }
    }

    /**
     * Load Photo from gallery folder when onActivityResult called.
     */
    public void loadPhotoFromLocal(ArrayList<MediaModel> medias) {
        // The gallery returns the whole selection. Items no longer in it are removed from both
        // lists, and the rest are added; duplicates are skipped. An empty or null result clears
        // both lists.
        if (!ValidUtil.isListEmpty(medias)) {
            // remove invalid items
            for (int i = listPhotoSelected.size() - 1; i > -1; i--) {
                MediaModel media = listPhotoSelected.get(i);
                if (!medias.contains(media)) {
                    listPhotoSelected.remove(i);
                    PostUtils.removePostPhoto(photoContents, media.getUrl());
                }
            }

            for (MediaModel media : medias) {
                addPhotoFromLocal(media);
            }
        } else {
            if (listPhotoSelected != null) {
                listPhotoSelected.clear();
            }

            if (photoContents != null) {
                photoContents.clear();
            }
        }
        // The icon and badge follow the new size in both branches.
        updateIconSelectPhoto();
    }

    /**
     * Skips any media whose url equals one already selected, so picking the same photo twice
     * leaves one entry. New photos are added to both lists together.
     */
    public void addPhotoFromLocal(MediaModel media) {
        for (int i = 0; i < listPhotoSelected.size(); i++) {
            MediaModel item = listPhotoSelected.get(i);
            if (item.url.equals(media.url)) {
                return;
            }
        }

        // add
        listPhotoSelected.add(media);
        PhotoContent reviewPhotoPost = updateReviewPhotoPost(media);
        // The media's hash code becomes the PhotoContent id, linking each description to its grid
        // entry.
        reviewPhotoPost.setId(media.hashCode());
        photoContents.add(reviewPhotoPost);
    }

    /**
     * Builds a PhotoContent with only the URL set, taken from the media path for the current
     * screen width; description and category keep their defaults.
     */
    public PhotoContent updateReviewPhotoPost(MediaModel media) {
        PhotoContent reviewPhotoPost = new PhotoContent();
        reviewPhotoPost.setUrl(media.getPath(UtilFuntions.getScreenWidth()));
        return reviewPhotoPost;
    }

    /**
     * Opens the photo editor at the given index with all descriptions as JSON under
     * "reviewphotoposts"; the result returns to onActivityResult under request code 189.
     */
    public void onDisplayEditPhotoView(int pos) {
        Intent intent = new Intent(this, PhotoEditActicvity
            .class);
        intent.putExtra("pos", pos);
        String json = new Gson().toJson(photoContents);
        intent.putExtra("reviewphotoposts", json);
        startActivityForResult(intent, 189);
    }

    /**
     * Makes the grid re-read listPhotoSelected through getCount and getView.
     */
    private void refeshGridData() {
        addPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding happens only while connected, as isBound records.
        if (isBound) {
            unbindService(uploadServiceConnection);
        }
        // The receiver is unregistered even if no connection ever arrived, and the shared gallery
        // chooser state is reset for the next screen.
        uploadReceiver.unregister(this);
        DefaultEventManager.getInstance().unregister(this);
        MediaChooser.resetDefault();
    }
}
