/*
 * Screen for entering a new place: it gathers the name, address, city and district, business
 * types, phone numbers, opening hours, price range, description, map position and local photos,
 * then posts the place and uploads its photos. Submission starts in onClick_HoanThanh: after field
 * checks, a background task sends the form to CloudService.postNewRestaurant. If there are no
 * photos, the flow ends at once; otherwise a photo group header is fetched and each photo is
 * queued on one UploadRequest. The bound upload service reports back through uploadReceiver, which
 * finds each thumbnail's views in listUploadRelations by upload id and ends the flow in
 * onFinished. Values from the map picker and the more-info dialog are stored as extras on the
 * activity's own intent and read back at submit time, while listPhotoSelected and photoContents
 * are kept index-aligned for the grid, the photo editor and the upload loop.
 */
package com.pellavio.ui.functions.post.oldaddnewplace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.GroupUploaderResponse;
import com.pellavio.common.managers.cloudservice.response.PostNewRestaurantResponse;
import com.pellavio.common.managers.cloudservice.response.StreetofCityStatsResponse;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.District;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.PermissionRole;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.ResInfoFieldItem;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.common.permission.PermissionRequestActivity;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.common.plugins.gallery.CameraUtils;
import com.pellavio.common.plugins.gallery.MediaChooser;
import com.pellavio.common.plugins.gallery.MediaConstants;
import com.pellavio.common.plugins.gallery.MediaUtils;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.events.CancelPostCheckinEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.services.FoodyServiceManager;
import com.pellavio.services.IFoodyService;
import com.pellavio.services.upload.UploadConfigs;
import com.pellavio.services.upload.UploadDescription;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.services.upload.UploadServiceReceiver;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.dialogs.BusinessTypeDialog;
import com.pellavio.ui.dialogs.DialogSuccessAddNewPlace;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.ListItemDialog;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.choosecity.ChooseCityOriginDiaglog;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.post.PostUtils;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.photoedit.PhotoEditInAddNewPlace;
import com.pellavio.ui.functions.post.review.detail.Type;
import com.pellavio.ui.functions.post.review.detail.checkin.CheckInDetailScreen;
import com.pellavio.ui.functions.search2.LocationDetectPresenter;
import com.pellavio.ui.tasks.GetHeaderUploadPhotoAsyncTask;
import com.pellavio.ui.views.ExpandableHeightGridView;
import com.pellavio.ui.views.MoreItem;
import com.pellavio.ui.views.countries.cities.districs.loader.StreetLoader;
import com.pellavio.utils.DebugLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.BaseActivity;
import com.pellavio.vn.activity.CustomApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements ChooseTimeView so the two time presenters can push a chosen time back through
 * updateTime. It also implements the location-detect result interface, so a successful settings
 * check arrives in onLocDectecSetting, which opens the location picker.
 */
public class AddNewPlaceActivity extends BaseActivity implements FoodyEventHandler, ChooseTimeView, View.OnClickListener, LocationDetectPresenter.ILocationDetectSettingPresenterResult {
    public static String TAG = "AddNewPlaceActivity";
    private EditText edtName;
    private EditText edtAddress;
    private ExpandableHeightGridView gridView;
    private MoreItem loaihinh;
    private Activity context;

    /**
     * Intent action that changes how a successful post ends. When the activity was started with it
     * (compared case-insensitively), the screen finishes with RESULT_OK and the extras resId,
     * resName and resAddress instead of showing the success dialog. This holds both after a post
     * with no photos and after the photo batch finishes.
     */
    public static String BACK_WITH_PLACE_ID() {
        return "backwithplaceid";
    }

    private final int REQUEST_CODE_MORE_INFO = 222;
    private final int REQUEST_LOGIN = 100;
    private String action;

    /**
     * City rows keyed by city, id, selected and citybold, rebuilt by updateListCityForCountry; set
     * to null in onDestroy.
     */
    private ArrayList<HashMap<String, Object>> listCity;


    /**
     * Rows for the district chooser, keyed by districtName, districtId, selected and citybold.
     * They are rebuilt either from selectedCity's own districts or from a network load, and they
     * are read by performChangeDistrict once the rebuild is done.
     */
    private ArrayList<HashMap<String, Object>> listDistrict = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> listCountry = new ArrayList<HashMap<String, Object>>();
    private City selectedCity;

    private Country selectedCountry;
    private Property selectedDistrict;
    private ArrayList<HashMap<String,Object>> listKindOfPlace = new ArrayList<HashMap<String, Object>>();

    private List<Property> selectedKindOfPlace;
    /**
     * Comma-separated ids of the chosen business types, built by doneSelected. The empty string
     * means nothing was chosen, and onClick_HoanThanh refuses to submit in that case.
     */
    private String kindOfPlaceSelectedIds = "";

    private MoreItem chooseLatLong;
    TextView chooseOpenTime;
    TextView chooseCloseTime;
    ChooseTimePresenter chooseOpentTimePresenter;
    ChooseTimePresenter chooseCloseTimePresenter;

    private UploadRequest uploadRequest;
    /**
     * Set and cleared by the service connection callbacks; onDestroy calls unbindService only
     * while it is true.
     */
    boolean isBound = false;

    private TextView buttonDistrict;
    private TextView buttonChonCountry;
    private TextView buttonChonThanhPho;

    private EditText edtMinPrice;
    private EditText edtMaxPrice;
    private String resPhone;
    private EditText contentDecription;

    private String resMinPrice;
    private String resMaxPrice;
    private String resDecription;

    private View flThemThongTin;
    private ImageView btnAddPhone;
    private LinearLayout llPhonesArea;

    private Intent intent;
    private int userPhotoCount = 0;

    /**
     * Per-upload views keyed by upload id. The upload loop in onClick_HoanThanh fills it, and
     * every per-file receiver callback reads it before switching to the UI thread, hence the
     * concurrent map. clearData replaces it with an empty map for the next batch.
     */
    private Map<String, ArrayList> listUploadRelations = new ConcurrentHashMap<>();

    /**
     * Id of the current upload batch. It is given both to the receiver and to the UploadRequest so
     * that events from the service match this screen; clearData creates a fresh one.
     */
    private String requestId;
    private IFoodyService remoteService;
    private String resId;
    private DialogSuccessAddNewPlace mDialogSuccessAddNewPlace;
    private ProgressDialog globalDialog;
    /**
     * Counts passed to the gallery and to the max-image check in showTakePicture. They are set
     * from the gallery result and lowered when a photo is removed or its file is found missing.
     */
    private int currentImageSelectedCounter = 0, currentVideoSelectedCounter = 0;
    /**
     * Chosen media. The entry at index i belongs to the PhotoContent at index i in photoContents,
     * and the grid, the editor result and the upload loop all address photos by that shared
     * position.
     */
    private ArrayList<MediaModel> listPhotoSelected = new ArrayList<MediaModel>();
    private ArrayList<PhotoContent> photoContents = new ArrayList<PhotoContent>();
    private FrameLayout actAddPhoto;
    private ImageView ibTakePhoto, ivSelectPhoto;
    private TextView txtSelectCount;
    /**
     * Output file of the latest camera capture, set in showTakePicture and read when the capture
     * result arrives.
     */
    private File fileUri;
    private String resAddress;
    /**
     * Address text, district label and city label joined by updateFullAddress. It is used in the
     * result intent and in the Restaurant passed on from the success dialog.
     */
    private String fullResAddress;
    private double resLat;
    private double resLong;
    private String resName;
    private ChooseCityOriginDiaglog chooseCityDialog;

    /**
     * Receives upload events from the bound service for the current requestId. Each per-file
     * callback looks up that file's views by upload id and does its view work inside
     * runOnUiThread; a file without an entry gets no UI change, and errors are only logged.
     */
    private UploadServiceReceiver uploadReceiver = new UploadServiceReceiver() {
        // Switches the thumbnail from its status icon to a visible progress bar as the file
        // starts.
        @Override
        public void onStart(UploadFile file, int index, int total) {

            Log.d(TAG, "onStart");
            try {
                final ArrayList listObj = listUploadRelations.get(file.getUploadId());
                if (listObj != null)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Index 0 is the progress bar and 1 the status icon; the icon is
                            // hidden while the bar is shown.
                            final ProgressBar progressBar = (ProgressBar) listObj.get(0);
                            ImageView imageView = (ImageView) listObj.get(1);

                            imageView.setImageResource(R.drawable.uploading_icon);
                            imageView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setBackgroundColor(Color.BLACK);
                            // From here on the bar counts in percent out of 100, replacing the
                            // byte-size max set in the upload loop.
                            progressBar.setMax(100);
                        }
                    });
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }

        // Moves the bar to the reported percentage; the value is set through the bar's own post
        // queue.
        @Override
        public void onProgress(UploadFile file, final int progress) {
            Log.d(TAG, "Progress: " + progress);
            try {
                final ArrayList listObj = listUploadRelations.get(file.getUploadId());
                if (listObj != null)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final ProgressBar progressBar = (ProgressBar) listObj.get(0);

                            progressBar.post(new Runnable() {
                                 public void run() {
                                     progressBar.setProgress(progress);
                                 }
                            });
                        }
                    });
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }

        // Byte-level progress is ignored; the percentage overload above drives the bar.
        @Override
        public void onProgress(UploadFile file, long uploadedBytes, long totalBytes) {

        }

        // Shows the check icon, makes the thumbnail open a photo viewer and advances the count in
        // the progress dialog.
        @Override
        public void onCompleted(UploadFile file, int serverResponseCode, final String serverResponseMessage) {
            Log.d(TAG, "onCompleted");
            try {
                final ArrayList listObj = listUploadRelations.get(file.getUploadId());
                if (listObj != null)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressBar progressBar = (ProgressBar) listObj.get(0);
                            ImageView imageView = (ImageView) listObj.get(1);
                            final ImageView thumbnail = (ImageView) listObj.get(2);
                            progressBar.setVisibility(View.GONE);
                            imageView.setImageResource(R.drawable.photo_chooser_checked_icon);
                            imageView.setVisibility(View.VISIBLE);
                            // The server response is parsed into an UploadPhotoResponse only when
                            // the thumbnail is tapped. If the message is empty, the viewer opens
                            // with an empty list; parse errors are printed and the response's
                            // photo is still added.
                            thumbnail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArrayList<Photo> listPhoto = new ArrayList<>();
                                    if (!TextUtils.isEmpty(serverResponseMessage)){
                                        UploadPhotoResponse response = new UploadPhotoResponse();
                                        try {
                                            CloudDispatcher.getInstance().parse(serverResponseMessage, response);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Photo photo = response.getPhoto();
                                        listPhoto.add(photo);
                                    }
                                    PhotoSlideDetailActivity.openPhotos(AddNewPlaceActivity.this, listPhoto, 0);
                                }
                            });
                            // userPhotoCount counts finished files for the dialog text; for
                            // example, with three photos the second completion shows Uploading 2/3
                            // photo(s).
                            userPhotoCount++;

                            globalDialog.setMessage("Uploading " + userPhotoCount + "/" + photoContents.size() + " photo(s)");
                        }
                    });
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }

        }

        // Called once the whole batch is done. It refreshes fullResAddress from the current labels
        // and then either returns the place to the caller or shows the success popup.
        @Override
        public void onFinished(String requestId, ArrayList<UploadFile> failedList) {
            Log.d(TAG, "onFinished");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    updateFullAddress();
                    try {

                        // With the BACK_WITH_PLACE_ID action, the result is returned whatever
                        // failedList holds.
                        if (BACK_WITH_PLACE_ID().equalsIgnoreCase(getIntent().getAction())) {

                            if (globalDialog != null) {
                                globalDialog.dismiss();
                            }

                            Intent intent = new Intent();
                            intent.putExtra("resId", resId);
                            intent.putExtra("resName", resName);
                            intent.putExtra("resAddress", fullResAddress);

                            AddNewPlaceActivity.this.setResult(Activity.RESULT_OK, intent);
                            AddNewPlaceActivity.this.finish();
                        } else {
                            globalDialog.dismiss();
                            // Otherwise the progress dialog is dismissed and the success popup
                            // shows only when no file failed. Failed thumbnails keep the retry
                            // icons set in onError.
                            if (failedList.size() == 0) {
                                showPopUp();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onRemovedUploadFile(UploadFile fileUpload) {

        }

        // Marks a failed file with a red bar and a retry icon. Tapping the icon clears that
        // marking and asks the bound service to retry this upload id within the same request.
        @Override
        public void onError(final UploadFile file, int httpCode, String exception) {
            Log.d(TAG, "onError");
            final ArrayList listObj = listUploadRelations.get(file.getUploadId());
            if (listObj != null) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final ProgressBar progressBar = (ProgressBar) listObj.get(0);
                            final ImageView imageView = (ImageView) listObj.get(1);
                            ImageView thumbnail = (ImageView) listObj.get(2);

                            View.OnClickListener onclick = new View.OnClickListener() {
                                public void onClick(View v) {
                                    progressBar.setBackgroundResource(0);
                                    imageView.setOnClickListener(null);
                                    thumbnail.setOnClickListener(null);
                                    imageView.setVisibility(View.GONE);

                                    if (remoteService != null) {
                                        try {
                                            // userPhotoCount was raised when the error was shown,
                                            // so it is lowered before retrying. Error +1, retry
                                            // −1, then completion +1 leaves the file counted once.
                                            userPhotoCount--;
                                            remoteService.retryUpload(file.getRequestId(), file.getUploadId());
                                        } catch (Exception ex1) {
                                            Log.e(TAG, "Bound Upload Service Error: " + ex1.getMessage());
                                        }

                                    }
                                }
                            };

                            progressBar.setBackgroundColor(Color.RED);
                            imageView.setImageResource(R.drawable.ic_retry_upload);
                            imageView.setOnClickListener(onclick);
                            imageView.setVisibility(View.VISIBLE);
                            // A failed file is counted like a finished one, so the Uploading
                            // n/total text still advances past it.
                            userPhotoCount++;

                        }
                    });
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                }
            }
        }
    };


    /**
     * Connection to the upload service bound in onCreate and again in clearData. Once connected,
     * the receiver is registered with the service and isBound is set; a disconnect drops the
     * service reference, so retries are skipped until it reconnects.
     */
    private ServiceConnection uploadServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder boundService) {
            remoteService = IFoodyService.Stub.asInterface(boundService);
            uploadReceiver.register(AddNewPlaceActivity.this, remoteService, true);
            isBound = true;
            Log.d(TAG, "onUploadServiceConnected()");
        }

        public void onServiceDisconnected(ComponentName className) {
            remoteService = null;
            isBound = false;
            Log.d(TAG, "onUploadServiceDisconnected");
        }
    };

    /**
     * Called back by a ChooseTimePresenter. id is the view id that presenter was created with in
     * onCreate, so it decides which label shows the time.
     */
    @Override
    public void updateTime(String time, int id) {

        switch (id) {
            case R.id.chooseOpenTime: {
                chooseOpenTime.setText(time);
                break;
            }

            case R.id.chooseCloseTime: {
                chooseCloseTime.setText(time);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handles only the two time labels: it hides the keyboard, then lets the matching presenter
     * open its picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chooseOpenTime: {
                FUtils.hideKeyboard(this);
                this.chooseOpentTimePresenter.onChooseTime();
                break;
            }

            case R.id.chooseCloseTime: {
                FUtils.hideKeyboard(this);
                this.chooseCloseTimePresenter.onChooseTime();
                break;
            }
            default:
                break;
        }
    }


    /**
     * Example: address 12 Main St, district label D1 and city label Metro give 12 Main St, D1,
     * Metro. The labels are read as shown, so an unpicked district contributes its default label
     * text.
     */
    private void updateFullAddress() {
        fullResAddress = String.format("%s, %s, %s", resAddress, buttonDistrict.getText().toString(), buttonChonThanhPho.getText().toString());
    }

    /**
     * Copies only the media's url into a new PhotoContent; the caller sets its id.
     */
    public PhotoContent updateReviewPhotoPost(MediaModel media) {
        PhotoContent reviewPhotoPost = new PhotoContent();
        reviewPhotoPost.setUrl(media.getUrl());
        return reviewPhotoPost;
    }

    /**
     * Syncs the selection with the list returned by the gallery. Entries no longer present are
     * removed from both lists, walking backwards so the remaining indexes stay valid, and then
     * each returned media is appended unless its url is already held. An empty or null list clears
     * both lists.
     */
    public void loadPhotoFromLocal(ArrayList<MediaModel> medias) {
        if (!ValidUtil.isListEmpty(medias)) {
            int sizePhoto = listPhotoSelected.size();
            for (int i = sizePhoto - 1; i > -1; i--) {
                MediaModel media = listPhotoSelected.get(i);
                // Presence is judged by MediaModel equality, while the add step below compares
                // urls.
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

        updateIconSelectPhoto();
    }


    /**
     * Ignores a media whose url is already selected, which prevents duplicates. The new
     * PhotoContent takes the media's hashCode as its id and is appended at the same index as the
     * media.
     */
    public void addPhotoFromLocal(MediaModel media) {
        for (int i = 0; i < listPhotoSelected.size(); i++) {
            if (listPhotoSelected.get(i).url.equals(media.url)) {
                return;
            }
        }

        listPhotoSelected.add(media);
        PhotoContent reviewPhotoPost = updateReviewPhotoPost(media);
        reviewPhotoPost.setId(media.hashCode());
        photoContents.add(reviewPhotoPost);
    }

    /**
     * Redraws the photo grid after either list changed.
     */
    private void refeshGridData() {
        addPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the last camera capture to the grid only if its file was written and MediaUtils can
     * load it.
     */
    public void fetchImage() {
        if (fileUri != null && fileUri.exists()) {
            MediaModel media = MediaUtils.loadMediaByPath(this, fileUri);
            if (media != null) {
                addPhotoFromLocal(media);
                refeshGridData();
            }
        }
    }

    /**
     * Every result is first passed to the location presenter. The request-specific handling below
     * runs only on RESULT_OK, so a cancelled picker or dialog leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getDetectPresenter().onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 190: {
                    // Camera result: the media scanner is told about the file at fileUri, set in
                    // showTakePicture, before that file is added to the grid.
                    Uri uri = CameraUtils.getShareUri(fileUri);
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    fetchImage();
                }
                break;
                case 184: {
                    // Result of the location picker started in onLocDectecSetting. The coordinates
                    // are kept as extras on this activity's intent, where the submit task and the
                    // next picker launch read them. The first address line fills the address field
                    // only if it is empty, and the map snapshot file is shown in the placeholder.
                    String lat = data.getExtras().getString("Latitude");
                    String lng = data.getExtras().getString("Longitude");
                    String[] address = data.getExtras().getStringArray("address");

                    getIntent().putExtra("Latitude", lat);
                    getIntent().putExtra("Longitude", lng);

                    setLatLongUI(lat, lng, (address != null && address.length > 0) ? address[0] : "");

                    ImageView imageView = (ImageView) findViewById(R.id.mapPlaceHolder);
                    ImageLoader.getInstance().load(imageView.getContext(), imageView, new File(data.getStringExtra("snapshot")));
                    break;
                }
                case 211: {
                    // Gallery result: the image counter, the video counter and the media list are
                    // each applied only if present in the extras.
                    if (data != null && data.getExtras() != null) {
                        if (data.getExtras().containsKey(MediaConstants.EXTRA_IMAGE_SELECTED_COUNTER)) {
                            currentImageSelectedCounter = data.getIntExtra(MediaConstants.EXTRA_IMAGE_SELECTED_COUNTER, 0);
                        }

                        if (data.getExtras().containsKey(MediaConstants.EXTRA_VIDEO_SELECTED_COUNTER)) {
                            currentVideoSelectedCounter = data.getIntExtra(MediaConstants.EXTRA_VIDEO_SELECTED_COUNTER, 0);
                        }

                        if (data.getExtras().containsKey(MediaConstants.EXTRA_MEDIA_SELECTED)) {
                            ArrayList<MediaModel> mediaList = (ArrayList<MediaModel>) data.getSerializableExtra(MediaConstants.EXTRA_MEDIA_SELECTED);
                            loadPhotoFromLocal(mediaList);
                            refeshGridData();
                        }
                    }
                    break;
                }
                case REQUEST_CODE_MORE_INFO: {
                    // Result of the more-info dialog, routed here by onClick_ThemThongTin. Every
                    // value is copied onto this activity's intent; the submit task later reads
                    // Website, Capacity, TienIch and ResInfoItemArray from it.
                    getIntent().putExtra("PhoneNumber", data.getExtras().getString("PhoneNumber"));
                    getIntent().putExtra("Website", data.getExtras().getString("Website"));
                    getIntent().putExtra("GioMoCua", data.getExtras().getString("GioMoCua"));
                    getIntent().putExtra("GioDongCua", data.getExtras().getString("GioDongCua"));

                    getIntent().putExtra("MinPrice", data.getExtras().getString("MinPrice"));
                    getIntent().putExtra("MaxPrice", data.getExtras().getString("MaxPrice"));
                    getIntent().putExtra("Capacity", data.getExtras().getString("Capacity"));
                    getIntent().putExtra("TienIch", data.getExtras().getString("TienIch"));
                    getIntent().putExtra("MucDich", data.getExtras().getString("MucDich"));
                    getIntent().putExtra("MoTaNgan", data.getExtras().getString("MoTaNgan"));
                    getIntent().putExtra("ResInfoItemArray", data.getSerializableExtra("ResInfoItemArray"));
                    break;
                }

                case 182: {
                    // Forwards all result extras to the check-in detail screen in post mode, then
                    // closes this screen.
                    Intent intentDetailCheckIn = new Intent(this, CheckInDetailScreen.class);
                    intentDetailCheckIn.putExtra("extra_edit_post_review", Type.post);
                    intentDetailCheckIn.putExtras(data.getExtras());
                    startActivity(intentDetailCheckIn);

                    finish();
                    break;
                }


                case 219: {
                    // Result of the location permission request from onClick_PositionOnMap. When
                    // status is true, the presenter checks location settings, and a success comes
                    // back through onLocDectecSetting.
                    boolean state = data.getBooleanExtra("status", false);
                    if (state) {
                        getDetectPresenter().check();
                    }

                    break;
                }
                case 189: {
                    // Result of the photo editor opened by onDisplayEditPhotoView. The returned
                    // JSON replaces photoContents, and media urls are copied over by position only
                    // when both lists have the same length, so alignment by index is kept.
                    photoContents = new Gson().fromJson(data.getStringExtra("reviewphotoposts"),
                            new TypeToken<ArrayList<PhotoContent>>() {
                            }.getType());

                    photoContents = new Gson().fromJson(data.getStringExtra("reviewphotoposts"),
                            new TypeToken<ArrayList<PhotoContent>>() {
                            }.getType());

                    if (listPhotoSelected != null
                            && photoContents != null
                            && listPhotoSelected.size() == photoContents.size()) {
                        for (int i = 0; i < listPhotoSelected.size(); i++) {
                            listPhotoSelected.get(i).url = photoContents.get(i).getUrl();
                        }

                        refeshGridData();
                    }
                    break;
                }

            }
        }
    }

    private LocationDetectPresenter locationDetectPresenter;

    /**
     * Created and started on first use, so onActivityResult and the map flow share one presenter.
     */
    private LocationDetectPresenter getDetectPresenter() {
        if (locationDetectPresenter == null) {
            locationDetectPresenter = new LocationDetectPresenter(this, this);
            locationDetectPresenter.onCreate();
        }
        return locationDetectPresenter;
    }


    /**
     * Resumes a photo action that was waiting on a permission request, but only if the pending
     * action was recorded by this class. The gallery opens once storage access exists. Taking a
     * picture needs camera and storage access; if one is still missing, the camera permission is
     * asked for first, then storage.
     */
    @Override
    protected void nextActionPermission() {
        super.nextActionPermission();

        try {
            if (actionPermission != null) {
                if (NextActionPermission.ActionRequirePermission.showGallery.equals(actionPermission.getNextAction())
                        && AddNewPlaceActivity.this.getClass().getCanonicalName().equals(actionPermission.getClassRequire())) {
                    if (PermissionUtils.isReadWritePremission(AddNewPlaceActivity.this)) {
                        showGellery(listPhotoSelected);
                    }
                } else if (NextActionPermission.ActionRequirePermission.takePicture.equals(actionPermission.getNextAction())
                        && AddNewPlaceActivity.this.getClass().getCanonicalName().equals(actionPermission.getClassRequire())) {
                    if (PermissionUtils.isReadWritePremission(AddNewPlaceActivity.this) && PermissionUtils.isCameraPremission(AddNewPlaceActivity.this)) {
                        showTakePicture();
                    } else if (!PermissionUtils.isCameraPremission(AddNewPlaceActivity.this)) {
                        PermissionUtils.marshmallowCameraPremissionCheck(AddNewPlaceActivity.this);
                    } else if (!PermissionUtils.isReadWritePremission(AddNewPlaceActivity.this)) {
                        PermissionUtils.marshmallowReadWritePremissionCheck(AddNewPlaceActivity.this);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both strings must be numeric, since Double.valueOf parses them. The label shows five
     * decimals; for example, 10.7769 and 106.7 show as Lat 10.77690 - Long 106.70000. The address
     * is filled only when the field is still empty, so typed text is kept.
     */
    private void setLatLongUI(String lat, String lng, String address) {
        resLat = Double.valueOf(lat);
        resLong = Double.valueOf(lng);
        this.chooseLatLong.getName2().setText(String.format("Lat %.5f - Long %.5f", resLat, resLong));

        if (TextUtils.isEmpty(edtAddress.getText().toString())) {
            edtAddress.setText(address);
        }
    }

    /**
     * Opens the city chooser preselected with selectedCity. Picking a city clears selectedDistrict
     * and resets the district label, since districts belong to one city.
     */
    private void performChangeCity(final View v) {
        chooseCityDialog = new ChooseCityOriginDiaglog(this, selectedCity);
        chooseCityDialog.setOnItemRvClickedListener((view, position, countryCityPair) -> {
            selectedCity = countryCityPair;
            if (countryCityPair != null) {
                selectedDistrict = null;
                buttonChonThanhPho.setText(countryCityPair.getName());
                ((TextView) findViewById(R.id.buttonDistrict)).setText(R.string.NEW_PLACE_DISTRICT);
            }
        });
        chooseCityDialog.show();
    }

    /**
     * Marks row pos as chosen, with the check visible and a highlight colour, and resets every
     * other row before refreshing the dialog.
     */
    private void updateItemCitySelected(int pos, ListItemDialog dialog) {

        for (int i = 0; i < listCity.size(); i++) {
            HashMap<String, Object> item = listCity.get(i);
            if (i == pos) {
                item.put("selected", new SimpleAdapter.ViewVisibility(View.VISIBLE));
                item.put("citybold", ContextCompat.getColor(this, com.pellavio.base.R.color.ecard_standard_bg));
            } else {
                item.put("selected", new SimpleAdapter.ViewVisibility(View.GONE));
                item.put("citybold", ContextCompat.getColor(this, com.pellavio.base.R.color.micro_site_title));
            }
        }

        dialog.refresh();
    }

    /**
     * Same marking as for cities, applied to listDistrict rows.
     */
    private void updateItemDistrictSelected(int pos, ListItemDialog dialog) {

        for (int i = 0; i < listDistrict.size(); i++) {
            HashMap<String, Object> item = listDistrict.get(i);
            if (i == pos) {
                item.put("selected", new SimpleAdapter.ViewVisibility(View.VISIBLE));
                item.put("citybold", ContextCompat.getColor(this, com.pellavio.base.R.color.ecard_standard_bg));
            } else {
                item.put("selected", new SimpleAdapter.ViewVisibility(View.GONE));
                item.put("citybold", ContextCompat.getColor(this, com.pellavio.base.R.color.micro_site_title));
            }
        }

        dialog.refresh();
    }

    /**
     * Needs selectedCity to be set. The district list for that city is rebuilt first, possibly by
     * a network load, and only afterwards is a searchable chooser shown; an empty list shows a
     * toast instead.
     */
    private void performChangeDistrict(View v) {
        updateDistrictListForCity(selectedCity.getId(), new Runnable() {
            @Override
            public void run() {
                if (listDistrict.isEmpty()) {
                    Toast.makeText(AddNewPlaceActivity.this, R.string.MSG_NOT_UPDATED_DISTRICT, Toast.LENGTH_SHORT).show();
                } else {
                    final ListItemDialog dialog = new ListItemDialog(AddNewPlaceActivity.this);
                    dialog.setFilterForFields("districtName");
                    dialog.setTitle(R.string.SEARCH_FILTER_DIALOG_CHOOSEDISTRICT);

                    dialog.setLeftButton(getResources().getString(R.string.SEARCH_FILTER_DIALOG_CANCEL), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }).
                            setAdapter(R.layout.city_item, listDistrict, new String[]{"districtName", "selected", "citybold"},
                                    new int[]{R.id.txtCityName, R.id.imgCheckStatus, R.id.txtCityName},
                                    (view, pos, convertItem) -> {
                                        // The chosen row's id is looked up in selectedCity to get
                                        // the Property kept as selectedDistrict, which the submit
                                        // checks require.
                                        String districId = convertItem.get("districtId").toString();
                                        selectedDistrict = selectedCity.getDistrictById(districId);
                                        updateItemDistrictSelected(pos, dialog);
                                        Object districtNameItem = convertItem.get("districtName");
                                        String districtName = null;
                                        if (districtNameItem != null) {
                                            districtName = districtNameItem.toString();
                                        }
                                        buttonDistrict.setText(districtName);
                                        dialog.dismiss();
                                    }
                            ).show();
                }
            }
        });


    }

    /**
     * Replaces any open success dialog with a new one wired to OnDialogAddNewPlaceCallBack.
     */
    public void showPopUp() {
        if (mDialogSuccessAddNewPlace != null) {
            mDialogSuccessAddNewPlace.dismiss();
        }

        mDialogSuccessAddNewPlace = new DialogSuccessAddNewPlace();
        mDialogSuccessAddNewPlace.setOnDialogAddNewPlaceCallBack(new OnDialogAddNewPlaceCallBack());
        mDialogSuccessAddNewPlace.show(getSupportFragmentManager(), DialogSuccessAddNewPlace.ID);
    }

    /**
     * Submits the place. The checks stop at the first failure, in this order: signed in, otherwise
     * sign-in opens; district chosen; name not blank; at least one business type; address not
     * blank; then each phone row. A failed field is shaken rather than reported with a message.
     */
    private void onClick_HoanThanh() {
        Log.d(TAG, "onClick_HoanThanh");
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser == null) {
            Intent intent = new Intent(this, SignInFoodyActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        } else if (selectedDistrict == null) {
            Animation shake = AnimationUtils.loadAnimation(this, com.pellavio.payment.R.anim.shake);
            findViewById(R.id.buttonDistrict).startAnimation(shake);

        } else if (((EditText) findViewById(R.id.inputRestaurantName)).getText().toString().trim().length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(this, com.pellavio.payment.R.anim.shake);
            ((EditText) findViewById(R.id.inputRestaurantName)).startAnimation(shake);

        } else if ("".equals(kindOfPlaceSelectedIds)) {
            Animation shake = AnimationUtils.loadAnimation(this, com.pellavio.payment.R.anim.shake);
            findViewById(R.id.txtLoaiHinhDaChon).startAnimation(shake);

        } else if (((EditText) findViewById(R.id.inputRestaurantAddress)).getText().toString().trim().length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(this, com.pellavio.payment.R.anim.shake);
            ((EditText) findViewById(R.id.inputRestaurantAddress)).startAnimation(shake);

        } else {
            // Empty phone rows are allowed, but any other row must be digits only; for example,
            // 0901234567 passes while 090-123 shakes its row and stops the submit.
            for (int i = 0; i < this.llPhonesArea.getChildCount(); i++) {
                View v = this.llPhonesArea.getChildAt(i);
                EditText editText = (EditText) v.findViewById(R.id.edtPhone);
                String s = editText.getText().toString();
                if (!TextUtils.isEmpty(s) && !s.matches("[0-9]+")) {
                    Animation shake = AnimationUtils.loadAnimation(this, com.pellavio.payment.R.anim.shake);
                    v.startAnimation(shake);
                    return;
                }
            }
            // Posts the form off the main thread. onPreExecuteOverride shows a progress dialog;
            // cancelling it also cancels the task and closes the screen.
            new BaseAsyncTask<Void, Void, PostNewRestaurantResponse>(this) {

                @Override
                public PostNewRestaurantResponse doInBackgroundOverride(Void... params) {
                    CloudRequest request = new CloudRequest();
                    // Name and address come from the copies kept by the text watchers, not from
                    // the views. Free text is escaped with encodeXmlSpecialCharacter because
                    // several parameters are XML fragments.
                    request.addRequestParameter("Name", UtilFuntions.encodeXmlSpecialCharacter(resName));
                    request.addRequestParameter("Address", UtilFuntions.encodeXmlSpecialCharacter(resAddress));

                    if (selectedCity != null) {
                        request.addRequestParameter("City", selectedCity.getId());
                    }

                    if (selectedDistrict != null) {
                        request.addRequestParameter("District", selectedDistrict.getId());
                    }

                    // Coordinates and more-info values come from this activity's intent extras,
                    // where onActivityResult stored them. Pos is sent only when both coordinates
                    // exist, for example <Lat>10.7</Lat><Long>106.6</Long>.
                    if (getIntent().getExtras() != null) {
                        String lat = getIntent().getExtras().getString("Latitude");
                        String lng = getIntent().getExtras().getString("Longitude");
                        if (lat != null && lng != null) {
                            request.addRequestParameter("Pos", (new StringBuilder("<Lat>")).append(lat).append("</Lat><Long>").append(lng).append("</Long>").toString());
                        }

                        String website = getIntent().getExtras().getString("Website");
                        if (website != null && website.trim().length() > 0) {
                            request.addRequestParameter("Website", UtilFuntions.encodeXmlSpecialCharacter(website));
                        }

                        String capacity = getIntent().getExtras().getString("Capacity");
                        if (capacity != null && capacity.trim().length() > 0) {
                            request.addRequestParameter("Capacity", capacity);
                        }

                        String tienich = getIntent().getExtras().getString("TienIch");
                        if (tienich != null && tienich.trim().length() > 0) {
                            request.addRequestParameter("Facilities", tienich);
                        }
                    }

                    if (kindOfPlaceSelectedIds != null) {
                        request.addRequestParameter("Type", kindOfPlaceSelectedIds);
                    }

                    // All non-empty phone rows joined by commas, for example 0901,0902; omitted
                    // when none are filled.
                    String phoneNumber = getListPhoneString();
                    if (phoneNumber != null && phoneNumber.trim().length() > 0) {
                        request.addRequestParameter("Phone", UtilFuntions.encodeXmlSpecialCharacter(phoneNumber));
                    }

                    String gioMoCua = chooseOpentTimePresenter.getTime();
                    String gioDongCua = chooseCloseTimePresenter.getTime();

                    // Blank times become empty text, and OpenHour is sent if either one is set.
                    // For example, an opening of 09:00 with no closing gives <Range from="09:00"
                    // to=""></Range>.
                    if (gioMoCua == null || gioMoCua.trim().length() == 0)
                        gioMoCua = "";

                    if (gioDongCua == null || gioDongCua.trim().length() == 0)
                        gioDongCua = "";

                    if (gioMoCua.length() > 0 || gioDongCua.length() > 0) {
                        request.addRequestParameter("OpenHour", (new StringBuilder("<Range from=\""))
                                .append(gioMoCua).append("\" to=\"").append(gioDongCua).append("\"></Range>").toString());
                    }

                    // Each price bound is wrapped only if it is not blank. Min 50000 with no max
                    // gives AvgPrice <Min>50000</Min>; with neither bound, AvgPrice is left out.
                    String minPrice = resMinPrice;
                    if (minPrice != null && minPrice.trim().length() > 0) {
                        minPrice = "<Min>" + minPrice + "</Min>";
                    } else {
                        minPrice = "";
                    }

                    String maxPrice = resMaxPrice;
                    if (maxPrice != null && maxPrice.trim().length() > 0) {
                        maxPrice = "<Max>" + maxPrice + "</Max>";
                    } else {
                        maxPrice = "";
                    }

                    if ((minPrice + maxPrice).trim().length() > 0) {
                        request.addRequestParameter("AvgPrice", (new StringBuilder(minPrice)).append(maxPrice).toString().trim());
                    }
                    if (!ValidUtil.isTextEmpty(resDecription)) {
                        request.addRequestParameter("Description", UtilFuntions.encodeXmlSpecialCharacter(resDecription));
                    }
                    // The extra info items become one string of
                    // <Item><Id>…</Id><Value>…</Value></Item> entries with escaped values, sent as
                    // Infos only when it is non-empty.
                    ArrayList<ResInfoFieldItem> resInfoItems = (ArrayList<ResInfoFieldItem>) getIntent().getSerializableExtra("ResInfoItemArray");
                    if (!ValidUtil.isListEmpty(resInfoItems)) {


                        String requestItem = "";
                        if (resInfoItems != null) {
                            for (ResInfoFieldItem item : resInfoItems) {
                                requestItem = (new StringBuilder(requestItem)).append("<Item><Id>").append(item.getId()).append("</Id><Value>")
                                        .append(UtilFuntions.encodeXmlSpecialCharacter(item.getValue())).append("</Value></Item>").toString();
                            }
                            if (requestItem.length() > 0) {
                                request.addRequestParameter("Infos", requestItem);

                            }

                        }
                    }

                    // HasPhoto marks that photos will follow; the files themselves are uploaded
                    // only after the new place id comes back.
                    if (photoContents.size() > 0) {
                        request.addEmptyRequestParameter("HasPhoto");
                    }

                    return CloudService.postNewRestaurant(request);
                }

                // On success, the new place id is stored. With no photos, the flow ends at once,
                // either returning to the caller or showing the popup; otherwise the photo upload
                // starts. On failure, the server's error title and message are shown when present,
                // else a connection-lost message, and the dialog is dismissed.
                @Override
                protected void onPostExecuteOverride(final PostNewRestaurantResponse result) {

                    try {
                        updateFullAddress();

                        if (result != null && result.isHttpStatusOK()) {
                            Log.d(TAG, "Post Restaurant Success!");
                            resId = result.getRestaurantId();
                            Log.d(TAG, "ResId: " + resId);
                            if (photoContents == null || photoContents.size() == 0) {
                                if (globalDialog != null && globalDialog.isShowing()) {
                                    globalDialog.dismiss();
                                }
                                if (BACK_WITH_PLACE_ID().equalsIgnoreCase(getIntent().getAction())) {
                                    updateFullAddress();
                                    Intent intent = new Intent();
                                    intent.putExtra("resId", resId);
                                    intent.putExtra("resName", resName);
                                    intent.putExtra("resAddress", fullResAddress);

                                    AddNewPlaceActivity.this.setResult(Activity.RESULT_OK, intent);
                                    AddNewPlaceActivity.this.finish();
                                } else {
                                    showPopUp();
                                }

                            } else {

                                // A photo group header is fetched for the new place before any
                                // file is queued, and every file in the request carries it as a
                                // header.
                                new GetHeaderUploadPhotoAsyncTask(AddNewPlaceActivity.this, resId, new OnAsyncTaskCallBack<GroupUploaderResponse>() {
                                    @Override
                                    public void onPostExecute(GroupUploaderResponse response) {

                                        if (response != null && response.isHttpStatusOK()) {
                                            Log.d(TAG, "Uploading 1/" + photoContents.size() + " photo(s)");
                                            globalDialog.setMessage("Uploading 1/" + photoContents.size() + " photo(s)");

                                            // The request uses this activity's requestId, which
                                            // the receiver was given in onCreate or clearData, so
                                            // the service's callbacks match this batch.
                                            uploadRequest = new UploadRequest(requestId, resId, resName, resAddress, UploadRequest.RequestType.upload);
                                            uploadRequest.setHeaders(UploadConfigs.getHeaderConfigs());
                                            uploadRequest.addHeader("X-Foody-Photo-Group-Id", response.header);
                                            uploadRequest.setParameters(UploadConfigs.getParameterConfigs());

                                            for (int i = 0; i < photoContents.size(); i++) {
                                                // The grid is expanded in onCreate, and child i is
                                                // taken as the view of photo i, relying on the
                                                // shared index between grid, media list and
                                                // photoContents.
                                                View thumbLayout = gridView.getChildAt(i);
                                                File fileUpload = new File(photoContents.get(i).getUrl());
                                                // A photo whose file no longer exists is dropped
                                                // from both lists and from the image counter, and it
                                                // is not uploaded.
                                                if (!fileUpload.exists()) {
                                                    photoContents.remove(i);
                                                    listPhotoSelected.remove(i);
                                                    currentImageSelectedCounter--;
                                                    continue;
                                                }
                                                ImageView btnCheck = (ImageView) thumbLayout.findViewById(R.id.imgCheck);
                                                ImageView thumbnail = (ImageView) thumbLayout.findViewById(com.pellavio.login.R.id.thumbnail);


                                                ProgressBar progressBar = (ProgressBar) thumbLayout.findViewById(com.pellavio.base.R.id.progressBar);
                                                if (progressBar != null) {
                                                    // The bar's max starts as the file size in bytes;
                                                    // onStart later resets it to 100 for percentages.
                                                    progressBar.setMax((int) fileUpload.length());
                                                }
                                                PhotoContent photoPost = photoContents.get(i);
                                                String description = "";
                                                int album = 0;
                                                if (photoPost != null) {
                                                    description = photoPost.getDescription();
                                                    album = photoPost.getCategory();
                                                }

                                                String url = UploadConfigs.urlUploadPhoto(resId);
                                                // Each file carries its PhotoContent's description
                                                // and category (passed as album), defaulting to
                                                // empty text and 0 when there is no entry.
                                                UploadDescription des = new UploadDescription(album, description, null, null, 0);
                                                UploadFile uploadFile = uploadRequest.addFileToUpload(url,
                                                        fileUpload.getPath(), fileUpload.getName(), des, true, 0);

                                                // The list order here is the contract read by the
                                                // receiver callbacks: index 0 progress bar, 1 check
                                                // icon, 2 thumbnail, 3 grid position.
                                                listUploadRelations.put(uploadFile.getUploadId(), new ArrayList<Object>(Arrays.asList(progressBar, btnCheck, thumbnail, i)));
                                            }


                                            // The upload goes through context, the activity
                                            // reference set at the end of onCreate. The done label
                                            // is hidden from now on and shown again only by
                                            // clearData.
                                            uploadRequest.startUpload(context);

                                            Log.d(TAG, "start upload...");
                                            findViewById(R.id.txtDone).setVisibility(View.INVISIBLE);
                                        } else {
                                            if (globalDialog != null && globalDialog.isShowing()) {
                                                globalDialog.dismiss();
                                            }
                                            QuickDialogs.showErrorDialog(AddNewPlaceActivity.this,
                                                    getResources().getString(R.string.TITLE_NOTIFICATION_FROM_SYSTEM),
                                                    getResources().getString(com.pellavio.base.R.string.MSG_CONNECTION_LOST));
                                        }
                                    }
                                }).execute();

                            }

                        } else {
                            String title = getResources().getString(R.string.TITLE_NOTIFICATION_FROM_SYSTEM);
                            String mess = getResources().getString(com.pellavio.base.R.string.MSG_CONNECTION_LOST);
                            if (result != null) {
                                if (result.getErrorTitle() != null && !"".equals(result.getErrorTitle())) {
                                    title = result.getErrorTitle();
                                }
                                if (result.getErrorMsg() != null && !"".equals(result.getErrorMsg())) {
                                    mess = result.getErrorMsg();
                                }
                            }
                            QuickDialogs.showErrorDialog(AddNewPlaceActivity.this, title, mess);
                            if (globalDialog != null && globalDialog.isShowing()) {
                                globalDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // If a progress dialog is already showing, only its message changes; otherwise a
                // new cancelable dialog is created that cannot be closed by touching outside.
                @Override
                protected void onPreExecuteOverride() {
                    String msg = getResources().getString(R.string.ADD_NEW_PLACE_ACTIVITY_SENDLOCATION);
                    if (globalDialog != null && globalDialog.isShowing()) {
                        globalDialog.setMessage(msg);
                    } else {
                        globalDialog = ProgressDialog.show(AddNewPlaceActivity.this, null, msg);
                        globalDialog.setCancelable(true);
                        globalDialog.setCanceledOnTouchOutside(false);
                        globalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                                cancel(true);
                                finish();
                            }
                        });
                    }
                }

            }.execute();
        }
    }

    /**
     * Requests location permission; the outcome returns to onActivityResult under request code
     * 219.
     */
    public void onClick_PositionOnMap(View v) {
        PermissionRequestActivity.checkPermissionLocation(this, 219);
    }

    /**
     * The more-info dialog is created once and reused, keeping what was entered between openings.
     * Its result is fed straight into onActivityResult as REQUEST_CODE_MORE_INFO with RESULT_OK.
     */
    public void onClick_ThemThongTin(View v) {
        if (this.moreInfoDialog == null) {
            this.moreInfoDialog = new AddNewPlaceMoreInfoDialog(this) {
                @Override
                public void onResult(Intent data) {
                    onActivityResult(REQUEST_CODE_MORE_INFO, Activity.RESULT_OK, data);
                }
            };

            moreInfoDialog.setTitle(getResources().getString(R.string.TITLE_MORE_INFO));
            moreInfoDialog.setCancelable(false);
            moreInfoDialog.configForAddnewPlace();
            moreInfoDialog.setCanceledOnTouchOutside(false);
        }

        this.moreInfoDialog.show();
    }

    private AddNewPlaceMoreInfoDialog moreInfoDialog;


    /**
     * Only action position 2 submits the place; other positions do nothing here.
     */
    @Override
    public void onActionClick(int pos) {
        if (pos == 2) {
            onClick_HoanThanh();
        }
    }

    /**
     * The superclass is stopped first, then the analytics tracker is told the screen stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();  // Always call the superclass method first

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * The analytics tracker is told the screen started, after the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();  // Always call the superclass method first

        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    /**
     * Opens the business-type chooser preselected with selectedKindOfPlace. When it is done, the
     * keyboard is hidden using the tapped view's window token, and doneSelected applies the
     * choice.
     */
    public void onClick_ChonLoaiDiaDiem(View v) {
        BusinessTypeDialog businessTypeDialog = new BusinessTypeDialog(this, selectedKindOfPlace) {

            @Override
            public void onDone(ArrayList<Property> listSelected) {
                InputMethodManager imm = (InputMethodManager) AddNewPlaceActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                doneSelected(listSelected);
            }
        };
        businessTypeDialog.show();
    }

    /**
     * Builds kindOfPlaceSelectedIds and the label in the same loop. For example, types (3, Cafe)
     * and (7, Bar) give ids 3,7 and label Cafe,Bar. An empty choice clears the label back to its
     * hint and leaves the ids empty, which fails the submit check.
     */
    private void doneSelected(ArrayList<Property> listSelected) {
        selectedKindOfPlace = listSelected;

        MoreItem loaiHinhDaChon = (MoreItem) findViewById(R.id.txtLoaiHinhDaChon);
        loaiHinhDaChon.getName1().setText("");
        String listIds = "";
        for (Property property : selectedKindOfPlace) {
            if (listIds.length() == 0) {
                listIds = property.getId();
            } else {
                listIds += "," + property.getId();
            }
            if (TextUtils.isEmpty(loaiHinhDaChon.getName1().getText())) {
                loaiHinhDaChon.getName1().setText(property.getName());
            } else {
                loaiHinhDaChon.getName1().setText(loaiHinhDaChon.getName1().getText() + "," + property.getName());
            }
        }

        if (!TextUtils.isEmpty(loaiHinhDaChon.getName1().getText())) {
            String removeSpace = loaiHinhDaChon.getName1().getText().toString().trim();
            loaiHinhDaChon.getName1().setText(removeSpace);
        }

        kindOfPlaceSelectedIds = listIds;

        if ("".equals(listIds)) {
            loaiHinhDaChon.getName1().setText("");
            loaiHinhDaChon.getName1().setHint(R.string.TEXT_HINT_CHOOSE_RES_TYPE);
        }
    }

    /**
     * Opens the photo editor at the tapped position with photoContents as JSON and the current
     * resId. The edited list returns under request code 189.
     */
    private void onDisplayEditPhotoView(int pos) {
        Intent intent = new Intent(this, PhotoEditInAddNewPlace.class);
        intent.putExtra("pos", pos);
        intent.putExtra(Constants.EXTRA_RES_ID, resId);
        String json = new Gson().toJson(photoContents);
        intent.putExtra("reviewphotoposts", json);
        startActivityForResult(intent, 189);
    }

    /**
     * Binds the upload service and gives the receiver its requestId before any upload can start,
     * then builds the form. A signed-out user is sent to login and the screen closes before any
     * view setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLog.show("V2.6", "Add New Place");
        requestId = UploadRequest.generateId();
        intent = new Intent(this, FoodyServiceManager.class);
        bindService(intent, uploadServiceConnection, Context.BIND_AUTO_CREATE);
        uploadReceiver.setRequestId(requestId);
        action = getIntent().getAction();
        if (action != null && "100".equals(action)) {
            setContentViewWithAction(R.layout.add_new_place, 100);
        } else {
            setContentViewWithAction(R.layout.add_new_place, 2);
        }


        gridView = (ExpandableHeightGridView) findViewById(R.id.gvAddPhoto);
        buttonDistrict = (TextView) findViewById(R.id.buttonDistrict);
        buttonChonCountry = (TextView) findViewById(R.id.buttonChonCountry);
        buttonChonThanhPho = (TextView) findViewById(R.id.buttonChonThanhPho);

        edtMinPrice = (EditText) findViewById(R.id.edtMinPrice);
        edtMaxPrice = (EditText) findViewById(R.id.edtMaxPrice);
        contentDecription = (EditText) findViewById(R.id.contentDecription);
        flThemThongTin = findViewById(R.id.flThemThongTin);
        btnAddPhone = (ImageView) findViewById(R.id.btnAddPhone);
        llPhonesArea = (LinearLayout) findViewById(R.id.llPhonesArea);

        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null) {
            // The more-info section is shown only to users holding an admin or editor role.
            PermissionRole adminRole = loginUser.getPermissionRole(PermissionRole.RoleName.admin.name());
            PermissionRole editorRole = loginUser.getPermissionRole(PermissionRole.RoleName.editor.name());
            flThemThongTin.setVisibility(adminRole == null && editorRole == null ? View.GONE : View.VISIBLE);

        } else {
            FoodyAction.checkLogin(this);
            finish();
            return;
        }

        initButtonGallery();

        gridView.setAdapter(addPhotoAdapter);
        gridView.setExpanded(true);
        gridView.setOnItemClickListener((parent, view, position, id) -> onDisplayEditPhotoView(position));
        setTitle(R.string.SEARCH_RESULT_SCREEN_LOCATION);

        loaihinh = (MoreItem) findViewById(R.id.txtLoaiHinhDaChon);
        loaihinh.getName1().setHint(R.string.TEXT_HINT_CHOOSE_KIND_OF_RES);
        loaihinh.setOnClickListener(this::onClick_ChonLoaiDiaDiem);

        buttonChonThanhPho.setOnClickListener(this::performChangeCity);

        findViewById(R.id.buttonDistrict).setOnClickListener(this::performChangeDistrict);

        try {

            edtName = (EditText) findViewById(R.id.inputRestaurantName);
            edtAddress = (EditText) findViewById(R.id.inputRestaurantAddress);

            //Set default item for City is current City;
            selectedCity = GlobalData.getInstance().getCurrentCity();
            // A CitySuggest extra replaces the current city with a City built from that id and the
            // name GlobalData holds for it.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("CitySuggest")) {
                String cityId = getIntent().getStringExtra("CitySuggest");
                City city = new City();
                city.setId(cityId);
                city.setName(GlobalData.getInstance().getCityById(cityId).getName());
                selectedCity = city;

            }
            buttonChonThanhPho.setText(selectedCity.getName());

            listCity = new ArrayList<HashMap<String, Object>>();
            addListCountry();

            selectedCountry = GlobalData.getInstance().getCurrentCountry();
            buttonChonCountry.setText(selectedCountry.getName());
            buttonChonThanhPho.setText(selectedCity.getName());
            // Builds the city rows for the current country and preloads districts for the chosen
            // city, with no follow-up action.
            updateListCityForCountry(selectedCountry);
            updateDistrictListForCity(selectedCity.getId(), null);


            // These watchers keep resName, resAddress, resMinPrice, resMaxPrice and resDecription
            // equal to the field text. The submit task and checkNeedShowCancelDialog read these
            // copies.
            edtName.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    resName = edtName.getText().toString();
                }
            });

            edtAddress.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    resAddress = edtAddress.getText().toString();
                }
            });

            edtMinPrice.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    resMinPrice = edtMinPrice.getText().toString();
                }
            });

            edtMaxPrice.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    resMaxPrice = edtMaxPrice.getText().toString();
                }
            });

            // Adds the first phone row; further rows come from its plus button.
            addNewPhone();

            contentDecription.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    resDecription = contentDecription.getText().toString();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        findViewById(com.pellavio.base.R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        chooseLatLong = (MoreItem) findViewById(R.id.chooseLatLong);
        chooseOpenTime = (TextView) findViewById(R.id.chooseOpenTime);
        chooseCloseTime = (TextView) findViewById(R.id.chooseCloseTime);

        chooseCloseTime.setOnClickListener(this);
        chooseOpenTime.setOnClickListener(this);

        // Each presenter is tied to its label's view id, which it later passes to updateTime; the
        // defaults are 9:00 and 21:00 in 24-hour form.
        chooseOpentTimePresenter = new ChooseTimePresenterImpl(this,
                this, R.id.chooseOpenTime, this.getFragmentManager());
        chooseOpentTimePresenter.setDefaultTime24h(9, 0);

        chooseCloseTimePresenter = new ChooseTimePresenterImpl(this,
                this, R.id.chooseCloseTime, this.getFragmentManager());
        chooseCloseTimePresenter.setDefaultTime24h(21, 0);

        // Set here and used by the upload start and by the success dialog's follow-up actions.
        context = this;

        // Registered so that a CancelPostCheckinEvent closes this screen; it is unregistered in
        // onDestroy.
        DefaultEventManager.getInstance().register(this);
    }

    /**
     * Appends a phone row whose button starts as a plus. Plus adds another row and turns this
     * button into a minus; minus removes this row and turns the last remaining row's button back
     * into a plus, so the last row keeps the only plus. The drawable id is kept in the tag because
     * an ImageView does not report which resource it shows.
     */
    private void addNewPhone() {
        final View view = View.inflate(this, R.layout.item_addnewplace_phone, null);
        final ImageView btnAddPhone = (ImageView) view.findViewById(R.id.btnAddPhone);
        btnAddPhone.setImageResource(R.drawable.ic_plus_green);
        btnAddPhone.setTag(R.drawable.ic_plus_green);
        btnAddPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDrawableId(btnAddPhone) == R.drawable.ic_plus_green) {
                    addNewPhone();
                    btnAddPhone.setImageResource(R.drawable.ic_minus_gray);
                    btnAddPhone.setTag(R.drawable.ic_minus_gray);
                } else {
                    llPhonesArea.removeView(view);
                    ImageView btnAddPhoneLast = (ImageView) llPhonesArea.getChildAt(llPhonesArea.getChildCount() - 1).findViewById(R.id.btnAddPhone);
                    btnAddPhoneLast.setImageResource(R.drawable.ic_plus_green);
                    btnAddPhoneLast.setTag(R.drawable.ic_plus_green);

                }
            }
        });
        llPhonesArea.addView(view);
    }

    /**
     * Reads the drawable id that addNewPhone stored in the tag.
     */
    private int getDrawableId(ImageView iv) {
        return (Integer) iv.getTag();
    }

    /**
     * Skips empty rows and drops the trailing comma. For example, rows 111, empty and 222 give
     * 111,222, and no filled rows give an empty string.
     */
    private String getListPhoneString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < this.llPhonesArea.getChildCount(); i++) {
            EditText editText = (EditText) this.llPhonesArea.getChildAt(i).findViewById(R.id.edtPhone);
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                stringBuilder.append(editText.getText().toString() + ",");
            }
        }
        String s = stringBuilder.toString();
        if (!s.isEmpty() && s.substring(s.length() - 1).equals(",")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }


    /**
     * Asks for confirmation only if something was entered; otherwise the screen simply closes.
     */
    private void onBack() {
        if (checkNeedShowCancelDialog()) {
            showDialogCancelAddNewPlace();
        } else {
            finish();
        }
    }

    /**
     * True if any input differs from its start state. The position counts as set once the lat/long
     * label no longer shows its default text.
     */
    private boolean checkNeedShowCancelDialog() {
        boolean isHaveLatLng = false;
        if (!chooseLatLong.getName2().getText().toString().trim().equals(getString(R.string.lat_long_default))) {
            isHaveLatLng = true;
        }

        return (selectedDistrict != null)
                || (!TextUtils.isEmpty(edtName.getText()))
                || (!TextUtils.isEmpty(kindOfPlaceSelectedIds))
                || (!TextUtils.isEmpty(edtAddress.getText()))
                || (!TextUtils.isEmpty(resPhone))
                || (!TextUtils.isEmpty(resMinPrice))
                || (!TextUtils.isEmpty(resMaxPrice))
                || (!TextUtils.isEmpty(resDecription))
                || (photoContents != null && !photoContents.isEmpty())
                || isHaveLatLng;
    }

    /**
     * Confirming closes the screen; the negative button has no listener.
     */
    private void showDialogCancelAddNewPlace() {
        AlertDialogUtils.showAlert(this, "", FUtils.getString(R.string.L_SCREEN_ADD_NEW_PLACE_CONFIRM_DIALOG_TITLE),
                FUtils.getString(R.string.L_ACTION_YES_CANCEL_ADD_NEW_PLACE),
                FUtils.getString(R.string.L_ACTION_NO_CANCEL_ADD_NEW_PLACE),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, null);
    }

    /**
     * Back first closes an open success dialog; otherwise it goes through onBack. Other keys keep
     * their default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        } else {
            if (mDialogSuccessAddNewPlace != null) {
                if (!mDialogSuccessAddNewPlace.isShowing()) {
                    onBack();
                } else {
                    mDialogSuccessAddNewPlace.dismiss();
                }
            } else {
                onBack();
            }
            return false;
        }
    }

    @Override
    protected String getScreenName() {
        return "AddNewPlace Screen";
    }

    /**
     * The local list shadows the field: the loop reads countries from the metadata, and
     * this.listCountry receives their rows.
     */
    private void addListCountry() {
        listCountry.clear();
        List<Country> listCountry = GlobalData.getInstance().getMetaData().getListCountry();
        for (Country country : listCountry) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("CountryName", country.getName());
            item.put("CountryId", country.getId());
            this.listCountry.add(item);
        }

    }

    /**
     * Rebuilds the city rows for one country, marking the row whose id equals selectedCity's.
     */
    private void updateListCityForCountry(Country country) {
        listCity.clear();
        for (City city : country.getListCity()) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("city", city.getName());
            item.put("id", city.getId());
            item.put("selected", new SimpleAdapter.ViewVisibility(View.GONE));
            item.put("citybold", ContextCompat.getColor(this, com.pellavio.base.R.color.micro_site_title));
            if (selectedCity != null && selectedCity.getId().equals(city.getId())) {
                item.put("selected", new SimpleAdapter.ViewVisibility(View.VISIBLE));
                item.put("citybold", ContextCompat.getColor(this, com.pellavio.base.R.color.ecard_standard_bg));
            }
            listCity.add(item);
        }
    }

    /**
     * Uses the districts already held by selectedCity when there are any; otherwise it loads them
     * for cityId over the network. In both paths, runnableAfter runs only after the list is
     * rebuilt, and the row matching selectedDistrict is marked as chosen.
     */
    private void updateDistrictListForCity(String cityId, Runnable runnableAfter) {
        if (selectedCity == null || ValidUtil.isListEmpty(selectedCity.getDistricts())) {
            IndirectGetListDistrict(cityId, runnableAfter);
        } else {

            listDistrict.clear();
            List<Property> districts = selectedCity.getDistricts();
            if (!ValidUtil.isListEmpty(districts)) {
                for (Property district : districts) {
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    item.put("districtName", district.getName());
                    item.put("districtId", district.getId());
                    item.put("selected", new SimpleAdapter.ViewVisibility(View.GONE));
                    item.put("citybold", ContextCompat.getColor(this, com.pellavio.base.R.color.micro_site_title));
                    if (selectedDistrict != null && selectedDistrict.getId().equals(district.getId())) {
                        item.put("selected", new SimpleAdapter.ViewVisibility(View.VISIBLE));
                        item.put("citybold", ContextCompat.getColor(this, com.pellavio.base.R.color.ecard_standard_bg));
                    }
                    listDistrict.add(item);
                }
            }
            if (runnableAfter != null) {
                runnableAfter.run();
            }
        }
    }

    private void IndirectGetListDistrict(final String cityId, final Runnable runnableAfter) {

        // On a failed response, listDistrict keeps its previous rows, but runnableAfter still runs
        // and sees that list.
        new StreetLoader(this, cityId) {
            @Override
            protected void onPostExecuteOverride(StreetofCityStatsResponse streetofCityStatsResponse) {
                super.onPostExecuteOverride(streetofCityStatsResponse);
                if (streetofCityStatsResponse != null && streetofCityStatsResponse.isHttpStatusOK()) {
                    listDistrict.clear();
                    List<District> districts = streetofCityStatsResponse.getListDistrict();
                    if (!ValidUtil.isListEmpty(districts)) {
                        for (District district : districts) {
                            HashMap<String, Object> item = new HashMap<String, Object>();
                            item.put("districtName", district.getName());
                            item.put("districtId", district.getId());
                            item.put("selected", new SimpleAdapter.ViewVisibility(View.GONE));
                            item.put("citybold", ContextCompat.getColor(AddNewPlaceActivity.this, com.pellavio.base.R.color.micro_site_title));
                            if (selectedDistrict != null && selectedDistrict.getId().equals(district.getId())) {
                                item.put("selected", new SimpleAdapter.ViewVisibility(View.VISIBLE));
                                item.put("citybold", ContextCompat.getColor(AddNewPlaceActivity.this, com.pellavio.base.R.color.ecard_standard_bg));
                            }
                            listDistrict.add(item);
                        }
                    }
                }

                if (runnableAfter != null) {
                    runnableAfter.run();
                }
            }
        }.execute();
    }

    /**
     * Unbinds only while bound, unregisters the receiver and the event handler, and resets the
     * media chooser's shared state.
     */
    @Override
    public void onDestroy() {
        if (listCity != null) {
            listCity.clear();
        }

        listCity = null;

        if (listDistrict != null) {
            listDistrict.clear();
        }

        listDistrict = null;

        if (isBound) unbindService(uploadServiceConnection);
        uploadReceiver.unregister(this);
        DefaultEventManager.getInstance().unregister(this);
        MediaChooser.resetDefault();

        super.onDestroy();
    }

    /**
     * Both the add-photo area and the camera icon share galleryClickListener, which tells them
     * apart by view id.
     */
    private void initButtonGallery() {
        actAddPhoto = (FrameLayout) findViewById(R.id.actionAddPhoto);
        ibTakePhoto = (ImageView) findViewById(R.id.icTakePhoto);
        ivSelectPhoto = (ImageView) findViewById(R.id.icSelectPhoto);
        txtSelectCount = (TextView) findViewById(R.id.txtPhotoSelectedCount);

        actAddPhoto.setOnClickListener(this.galleryClickListener);
        ibTakePhoto.setOnClickListener(this.galleryClickListener);
    }

    /**
     * With photos chosen, shows the coloured icon and a count badge (for example 4); otherwise a
     * gray icon and no badge.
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
            this.txtSelectCount.setVisibility(View.VISIBLE);
            txtSelectCount.setText(String.valueOf(size));
        } else {
            this.txtSelectCount.setVisibility(View.GONE);
            txtSelectCount.setText("");
        }
    }

    /**
     * Refuses and shows the limit dialog when isFailNumberImage rejects the current image count.
     * Otherwise it keeps the output file in fileUri for the camera result and starts the capture
     * with that file's share uri.
     */
    public void showTakePicture() {
        if (MediaUtils.isFailNumberImage(currentImageSelectedCounter)) {
            MediaUtils.showDialogSelectMaximumImageItems(this, currentImageSelectedCounter);
        } else {
            CameraUtils cam = new CameraUtils(this);
            File fileUri = CameraUtils.getOutputMediaFile(CameraUtils.MEDIA_TYPE_IMAGE);
            if (fileUri != null) {
                this.fileUri = fileUri;
                cam.captureImage(CameraUtils.getShareUri(fileUri));
            }
        }
    }

    /**
     * load image from gallery
     */
    public final void showGellery(ArrayList<MediaModel> mediasSelected) {
        // Opens the gallery with the current selection and counters, so it starts from what is
        // already chosen; its result is handled by the media extras in onActivityResult.
        MediaUtils.openGallery(this, null, mediasSelected, true, false, currentImageSelectedCounter, currentVideoSelectedCounter);
    }

    /**
     * Actions of the success dialog. The review, check-in and upload actions open their screens
     * with a Restaurant built from resId, the name field, fullResAddress and the chosen
     * coordinates, then close this screen. A signed-out user is sent to sign-in instead.
     */
    private class OnDialogAddNewPlaceCallBack implements DialogSuccessAddNewPlace.OnDialogAddNewPlaceCallBack {
        private boolean isClearData = false;

        @Override
        public void btnViewNewPlace_OnClick(View v) {
            if (isLogin()) {
                FoodyAction.openMicrosite(resId, AddNewPlaceActivity.this);
                finish();
            } else {
                Intent loginIntent = new Intent(AddNewPlaceActivity.this, SignInFoodyActivity.class);
                startActivityForResult(loginIntent, REQUEST_LOGIN);
            }
        }

        @Override
        public void btnReview_OnClick(View v) {
            if (isLogin()) {
                Restaurant restaurant = new Restaurant();
                restaurant.setId(resId);
                restaurant.setName(edtName.getText().toString());
                restaurant.setAddress(fullResAddress);
                restaurant.setLatitude(resLat);
                restaurant.setLongitude(resLong);
                FoodyAction.actionPostReviewTest(context, restaurant);
                finish();
            } else {
                Intent loginIntent = new Intent(AddNewPlaceActivity.this, SignInFoodyActivity.class);
                startActivityForResult(loginIntent, 180);
            }
        }

        @Override
        public void btnCheckin_OnClick(View v) {
            if (isLogin()) {
                Restaurant restaurant = new Restaurant();
                restaurant.setId(resId);
                restaurant.setName(edtName.getText().toString());
                restaurant.setAddress(fullResAddress);
                restaurant.setLatitude(resLat);
                restaurant.setLongitude(resLong);
                FoodyAction.actionPostCheckin(context, restaurant);
                finish();
            } else {
                Intent loginIntent = new Intent(AddNewPlaceActivity.this, SignInFoodyActivity.class);
                startActivityForResult(loginIntent, 180);
            }
        }

        @Override
        public void btnUploadImage_OnClick(View v) {
            if (isLogin()) {
                Restaurant restaurant = new Restaurant();
                restaurant.setId(resId);
                restaurant.setName(edtName.getText().toString());
                restaurant.setAddress(fullResAddress);
                restaurant.setLatitude(resLat);
                restaurant.setLongitude(resLong);

                FoodyAction.actionPostUpload(context, restaurant);

                finish();
            } else {
                Intent loginIntent = new Intent(AddNewPlaceActivity.this, SignInFoodyActivity.class);
                startActivityForResult(loginIntent, 180);
            }
        }


        @Override
        public void btnLater_OnClick(View v) {
            finish();
        }

        /**
         * Resets the form for another place and starts a new upload batch. Fields and lists are
         * emptied, the upload map is replaced, a fresh requestId is made, and the service is bound
         * again with the receiver pointed at the new id and its finished flag cleared.
         */
        @Override
        public void clearData() {
            isClearData = true;
            findViewById(R.id.txtDone).setVisibility(View.VISIBLE);
            selectedDistrict = null;
            if (buttonDistrict != null)
                buttonDistrict.setText(R.string.NEW_PLACE_DISTRICT);

            if (edtName != null)
                edtName.setText("");

            listKindOfPlace.clear();
            kindOfPlaceSelectedIds = "";
            loaihinh.getName1().setText(getString(R.string.BUSSINESS_TYPE));

            if (edtAddress != null)
                edtAddress.setText("");

            if (chooseLatLong != null)
                chooseLatLong.getName2().setText(getString(R.string.lat_long_default));
            getIntent().removeExtra("Latitude");
            getIntent().removeExtra("Longitude");


            if (chooseOpenTime != null)
                chooseOpenTime.setText("09:00");

            if (chooseCloseTime != null)
                chooseCloseTime.setText("09:00");

            if (edtMinPrice != null)
                edtMinPrice.setText("");
            if (edtMaxPrice != null)
                edtMaxPrice.setText("");

            if (contentDecription != null)
                contentDecription.setText("");

            if (ivSelectPhoto != null)
                ivSelectPhoto.setImageResource(R.drawable.ic_review_tab_photo_gray);

            if (txtSelectCount != null) {
                txtSelectCount.setVisibility(View.GONE);
                txtSelectCount.setText("");
            }
            userPhotoCount = 0;
            listUploadRelations = new ConcurrentHashMap<>();

            if (photoContents == null)
                photoContents = new ArrayList<PhotoContent>();
            else
                photoContents.clear();


            if (selectedKindOfPlace != null) {
                selectedKindOfPlace.clear();
            }

            if (listPhotoSelected == null)
                listPhotoSelected = new ArrayList<MediaModel>();
            else {
                listPhotoSelected.clear();
                if (addPhotoAdapter != null) {
                    addPhotoAdapter.notifyDataSetChanged();
                }

            }


            requestId = UploadRequest.generateId();
            if (uploadServiceConnection != null && uploadReceiver != null) {
                AddNewPlaceActivity.this.bindService(intent, uploadServiceConnection, Context.BIND_AUTO_CREATE);
                uploadReceiver.setRequestId(requestId);
                uploadReceiver.setFinish(false);
            }

        }

    }


    /**
     * Shows listPhotoSelected as square thumbnails, three per row. It exposes no item objects or
     * ids; positions index both photo lists.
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
            // Row height is a third of the screen width minus 10 px; for example, 1080 px wide
            // gives 350 px.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int itemWidth = screenWidth / 3 - 10;
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(AddNewPlaceActivity.this).inflate(R.layout.comment_detail_photo_row_photo_item, parent, false);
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

            int wDetailWidth = getResources().getDisplayMetrics().widthPixels;
            // The image side is the screen width less 10 dp, divided by three.
            int newWidth = wDetailWidth - UtilFuntions.convertDipToPixels(AddNewPlaceActivity.this, 10.0F);
            holder.imageView.getLayoutParams().width = newWidth / 3;
            holder.imageView.getLayoutParams().height = newWidth / 3;
            holder.imageView.setBackgroundResource(com.pellavio.base.R.color.placeholder);
            ImageLoader.getInstance().load(holder.imageView.getContext(), holder.imageView, com.pellavio.base.R.color.placeholder, new File(url));

            // Removal needs confirmation. It deletes index position from both lists, which keeps
            // them aligned, lowers the image counter and refreshes the grid and icon.
            holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuickDialogs.showAlert(AddNewPlaceActivity.this,
                            com.pellavio.base.R.string.L_ACTION_YES_DELETE,
                            com.pellavio.payment.R.string.L_ACTION_NO,
                            R.string.TEXT_WARNING, R.string.TEXT_WARNING_DELETE_PHOTO, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    currentImageSelectedCounter--;
                                    listPhotoSelected.remove(position);
                                    photoContents.remove(position);
                                    notifyDataSetChanged();
                                    updateIconSelectPhoto();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            });

            return convertView;
        }

        // Caches the thumbnail and remove button of a recycled row.
        class ViewHolder {
            private ImageView imageView;
            private View btnRemove;
        }
    };

    /**
     * The camera needs both camera and storage permission, while the gallery needs only storage.
     * When one is missing, the wanted action is saved in actionPermission and a permission request
     * is made; nextActionPermission resumes it later.
     */
    private View.OnClickListener galleryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.icTakePhoto: {
                    if (PermissionUtils.isReadWritePremission(AddNewPlaceActivity.this) && PermissionUtils.isCameraPremission(AddNewPlaceActivity.this)) {
                        showTakePicture();
                    } else if (!PermissionUtils.isCameraPremission(AddNewPlaceActivity.this)) {
                        actionPermission = new NextActionPermission(AddNewPlaceActivity.class.getCanonicalName(), NextActionPermission.ActionRequirePermission.takePicture);
                        PermissionUtils.marshmallowCameraPremissionCheck(AddNewPlaceActivity.this);
                    } else if (!PermissionUtils.isReadWritePremission(AddNewPlaceActivity.this)) {
                        actionPermission = new NextActionPermission(AddNewPlaceActivity.class.getCanonicalName(), NextActionPermission.ActionRequirePermission.takePicture);
                        PermissionUtils.marshmallowReadWritePremissionCheck(AddNewPlaceActivity.this);
                    }
                    break;
                }
                case R.id.actionAddPhoto: {
                    if (PermissionUtils.isReadWritePremission(AddNewPlaceActivity.this)) {
                        showGellery(listPhotoSelected);
                    } else {
                        actionPermission = new NextActionPermission(AddNewPlaceActivity.class.getCanonicalName(), NextActionPermission.ActionRequirePermission.showGallery);
                        PermissionUtils.marshmallowReadWritePremissionCheck(AddNewPlaceActivity.this);
                    }
                    break;
                }

            }
        }
    };

    /**
     * Closes this screen when a CancelPostCheckinEvent is posted.
     */
    @Override
    public void onFoodyEvent(FoodyEvent event) {
        if (CancelPostCheckinEvent.class.isInstance(event)) {
            finish();
        }
    }

    /**
     * When location settings are fine, opens the location picker with the stored coordinates, or
     * -1.0 for each one missing, and asks for a snapshot. The result returns under request code
     * 184.
     */
    @Override
    public void onLocDectecSetting(boolean isSuccessed) {
        if (isSuccessed) {
            Intent intent = getIntent();
            Intent nextActivity = new Intent(CustomApplication.getPackageNameApp() + ".action.PICK_LOCATION");
            if (intent != null && intent.getExtras() != null) {
                String lat = intent.getExtras().getString("Latitude");
                String lng = intent.getExtras().getString("Longitude");

                nextActivity.putExtra("lat", (lat != null && lat != "") ? NumberParseUtils.newInstance().parseDouble(lat) : -1.0);
                nextActivity.putExtra("lng", (lng != null && lng != "") ? NumberParseUtils.newInstance().parseDouble(lng) : -1.0);
            }
            nextActivity.putExtra("snapshot", true);
            startActivityForResult(nextActivity, 184);
        }
    }

    /**
     * Tells the base activity that this screen needs the location permission check.
     */
    @Override
    public boolean isNeedCheckLocationPermission() {
        return true;
    }
}
