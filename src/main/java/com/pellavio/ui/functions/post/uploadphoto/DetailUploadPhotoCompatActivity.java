/*
 * Shows one photo-upload post in one of two modes, chosen in setUpData by whether the "uploadId"
 * extra is present. With an upload id, the presenter fetches the saved post, and
 * onLoadPhotoDetailResponse fills the header, the poster block and a read-only photo grid. Without
 * one, the activity binds to the upload service, builds one UploadRequest holding every picked
 * photo, lays out a grid of pending tiles and starts the upload. The receiver callbacks then look
 * up each tile's widgets in mListUploadRelation by the per-file upload id and update them.
 * Finished photos are collected by grid position, sorted once the request ends, and used for the
 * slide viewer; a fully successful request also fetches pending reward points and shows them in a
 * dialog.
 */
package com.pellavio.ui.functions.post.uploadphoto;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PendingPointsResponse;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoDetailRespone;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.UploadPhoto;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.services.FoodyServiceManager;
import com.pellavio.services.IFoodyService;
import com.pellavio.services.upload.UploadConfigs;
import com.pellavio.services.upload.UploadDescription;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.services.upload.UploadServiceReceiver;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.uploadphoto.presenter.DetailUploadPhotoPresenterImpl;
import com.pellavio.ui.functions.post.uploadphoto.presenter.IDetailUploadPhotoPresenter;
import com.pellavio.ui.functions.post.uploadphoto.view.IDetailUploadPhotoView;
import com.pellavio.ui.views.ContentNoExistsView;
import com.pellavio.ui.views.HeaderRestaurantInfo;
import com.pellavio.ui.views.ItemImageUploadPhoto;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as the view that the presenter reports back to, and as the click listener for the
 * restaurant header and the poster avatar.
 */
public class DetailUploadPhotoCompatActivity extends BaseCompatActivity
        implements IDetailUploadPhotoView, View.OnClickListener {
    public static String TAG = "DetailUploadActivity";
    /**
     * The restaurant and poster fields below start from intent extras and can later be overwritten
     * by the detail response, the logged-in user or the profile callback; initView renders
     * whatever they hold at the moment it is called.
     */
    private String mResId;
    private String mResName;
    private String mResAddress;
    private HeaderRestaurantInfo mHeaderRestaurantInfor;
    private RoundedVerified mAvatar;
    private String mPostName;
    private int mReviewCount;
    private int mUserPhotoCount;
    private String mUserAvatar;
    private String mUserStatus;
    private String mText;
    private String mDate;
    /**
     * Set only from the detail response, so in upload mode it stays null when initView passes it
     * to showIconTypeApp.
     */
    private String mOrigin;

    /**
     * mActivityId is the key for the pending-points request in onFinished; mHeaderGroupId is sent
     * as a header on the upload request.
     */
    private String mActivityId;
    private String mHeaderGroupId;

    private String mUserId;

    /**
     * Receives one horizontal LinearLayout per grid row from both showAndUploadPhoto and
     * showPhoto.
     */
    private LinearLayout llGalleryContainer;

    //upload photo object
    private String requestId;
    /**
     * A non-empty value selects view mode; onDestroy checks it again to decide whether there is a
     * service binding and a receiver to release, and showPhoto passes it to the slide viewer.
     */
    private String uploadId;
    private UploadRequest mUploadRequest;
    /**
     * Maps each UploadFile's upload id to six objects in a fixed order: progress bar (0), status
     * icon (1), delete icon (2), thumbnail (3), grid position as an Integer (4) and the tile view
     * (5). The receiver callbacks cast by these indices, so the order in showAndUploadPhoto must
     * not change.
     */
    private Map<String, ArrayList> mListUploadRelation = new ConcurrentHashMap<>();
    /**
     * Replaced in setUpData by the list deserialized from the "PhotoUpload" extra; upload mode
     * builds its tiles from it.
     */
    private ArrayList<PhotoContent> mPhotoUpload = new ArrayList<>();//PhotoUpload
    private ArrayList<Photo> mPhotos = new ArrayList<>();
    /**
     * Collects parsed photos in the order onCompleted fires, which can differ from the order of
     * the grid.
     */
    private ArrayList<Photo> listPhotoCompleted = new ArrayList<>();

    /**
     * Stays null until onFinished builds it, so a thumbnail tapped before the whole request ends
     * opens nothing.
     */
    private ArrayList<Photo> listCompletedSorted = null;
    /**
     * Keyed by grid position, so the TreeMap copy in onFinished restores selection order; for
     * example, if position 2 completes before position 0, the sorted list is [photo 0, photo 2].
     */
    Map<Integer, Photo> mapCompleted = new HashMap<>();

    boolean isBound = false;
    /**
     * Binding is asynchronous, so the receiver is registered with the remote service only here,
     * which can be after startUpload has already run in setUpData. The binder is wrapped as the
     * AIDL interface and kept so that retry clicks can reach the service.
     */
    private ServiceConnection uploadServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder boundService) {
            mRemoteService = IFoodyService.Stub.asInterface(boundService);
            mUploadReceiver.register(DetailUploadPhotoCompatActivity.this,
                    mRemoteService, true);
            isBound = true;
            Log.d(TAG, "onUploadServiceConnected()");
        }

        public void onServiceDisconnected(ComponentName className) {
            mRemoteService = null;
            isBound = false;
            Log.d(TAG, "onUploadServiceDisconnected");
        }
    };
    /**
     * Null before connection and after a disconnect; the retry click checks it before calling
     * retryUpload.
     */
    private IFoodyService mRemoteService;

    private IDetailUploadPhotoPresenter presenter;

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(getString(R.string.PROFILE_TAB_UPLOAD_PHOTOS));
        presenter = new DetailUploadPhotoPresenterImpl(this, this);
        mHeaderRestaurantInfor = findViewById(R.id.headerRestaurantInfo);
        mAvatar = findViewById(R.id.image_owner_avatar);
        llGalleryContainer = findViewById(R.id.llGalleryContainer);
        mHeaderRestaurantInfor.setOnClickListener(this);
        mAvatar.setOnClickListener(this);

    }

    @Override
    protected void setUpData() {
        // Every field below comes from the launching intent; a missing string extra leaves the
        // field null, and a missing int extra leaves the count at 0.
        mResId = this.getIntent().getStringExtra("resId");
        mResName = this.getIntent().getStringExtra("resName");
        mResAddress = this.getIntent().getStringExtra("resAddress");
        mActivityId = this.getIntent().getStringExtra("activityId");
        mHeaderGroupId = this.getIntent().getStringExtra("headerGroupId");

        mPostName = this.getIntent().getStringExtra("userBirthday");
        mReviewCount = this.getIntent().getIntExtra("userReviewCount", 0);
        mUserPhotoCount = this.getIntent().getIntExtra("userPhotoCount", 0);
        mUserAvatar = this.getIntent().getStringExtra("avatar");
        mText = this.getIntent().getStringExtra("text");

        mUserId = this.getIntent().getStringExtra("userId");

        mDate = this.getIntent().getStringExtra("date");

        //upload photo
        uploadId = this.getIntent().getStringExtra("uploadId");
        // The TypeToken keeps the generic element type, so Gson builds PhotoContent objects rather
        // than untyped maps.
        mPhotoUpload = new Gson().fromJson(this.getIntent().getStringExtra("PhotoUpload")
                , new TypeToken<ArrayList<PhotoContent>>() {
                }.getType());

        // When the poster is the logged-in user, local status and counts replace the extras, and a
        // fresh profile load is started; profileCallback re-renders once it returns.
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null && mUserId != null
                && loginUser.getId().equals(mUserId)) {

            mUserStatus = loginUser.getStatus();
            mReviewCount = loginUser.getReviewCount();
            mUserPhotoCount = loginUser.getPhotoCount();
            UserManager.getInstance().loadUserProfile(this, true, profileCallback);

        }

        // First render with the values known so far; view mode calls initView again after the
        // detail response arrives.
        initView();

        // With an upload id the post already exists and only needs loading; otherwise the photos
        // in the extras are uploaded now.
        if (!TextUtils.isEmpty(uploadId)) {
            showViewLoading();
            presenter.getCheckinDetail(uploadId);
        } else {
            // A fresh request id ties this request to the receiver, which is told the same id so
            // that it handles events for this request.
            requestId = UploadRequest.generateId();
            Intent intent = new Intent(this, FoodyServiceManager.class);
            this.bindService(intent, uploadServiceConnection, Context.BIND_AUTO_CREATE);
            mUploadReceiver.setRequestId(requestId);
            showAndUploadPhoto(mPhotoUpload, mHeaderGroupId);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.detail_upload_photo_activity;
    }

    @Override
    protected boolean getIsShowDialogOffline() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "DetailUploadPhotoScreen";
    }

    @Override
    public void onPrepareGetDetailUpload() {
        showViewLoading();
    }

    /**
     * Has three outcomes: success fills the fields and the grid, a 404 shows the "content does not
     * exist" view, and anything else, including a null result, shows the retryable error view.
     */
    @Override
    public void onLoadPhotoDetailResponse(UploadPhotoDetailRespone result) {

        if (result != null && result.isHttpStatusOK()) {
            // Reads the user and the restaurant without null checks, so a successful response is
            // expected to carry both.
            UploadPhoto uploadPhoto = result.getUploadPhoto();
            User user = uploadPhoto.getUser();
            Restaurant restaurant = uploadPhoto.getRestaurant();
            mResId = restaurant.getId();
            mResName = restaurant.getName();
            mResAddress = restaurant.getAddress();
            mOrigin = uploadPhoto.getOrigin();

            mPostName = user.getDisplayName();
            mReviewCount = user.getReviewCount();
            mUserPhotoCount = user.getPhotoCount();
            // Requests the avatar URL for size 200.
            mUserAvatar = User.getAvatarUrl(user, 200);
            mUserId = user.getId();
            mUserStatus = user.getStatus();
            mDate = uploadPhoto.getDate();
            // Re-renders the header and poster block with the server values before the grid is
            // built.
            initView();

            mPhotos = uploadPhoto.getPhotos();
            showPhoto(mPhotos);

            // The app-type icon is shown only when the restaurant has a photo with a non-empty
            // small image.
            if (restaurant.getPhoto() != null && !TextUtils.isEmpty(restaurant.getPhoto().getSmallImage())) {
                ImageView icTypeApp = ((ImageView) this.findViewById(R.id.icTypeApp));
                UIUtil.showIconTypeApp(icTypeApp, restaurant.getPhoto().getSmallImage());
            }

            showViewContent();
        } else if (result != null && result.getHttpCode() == 404) {
            ContentNoExistsView contentNoExistsView = (ContentNoExistsView) this.findViewById(R.id.content_no_exists_view);
            contentNoExistsView.show(getString(R.string.TEXT_UPLOAD_PHOTO));
        } else {
            // Starts from the generic system title and connection-lost message; a non-empty error
            // title or message from the server replaces the matching text.
            String title = getResources().getString(R.string.TITLE_NOTIFICATION_FROM_SYSTEM);
            String mess = getResources().getString(com.pellavio.base.R.string.MSG_CONNECTION_LOST);

            if (result != null) {
                if (!TextUtils.isEmpty(result.getErrorTitle())) {
                    title = result.getErrorTitle();
                }
                if (!TextUtils.isEmpty(result.getErrorMsg())) {
                    mess = result.getErrorMsg();
                }
            }
            showLoadUploadViewError(title, mess);
        }
    }

    @Override
    public void onClick(View v) {
        // Avatar taps open the poster's profile; taps on llCommentDetailTitle open the restaurant
        // page for mResId.
        switch (v.getId()) {
            case R.id.image_owner_avatar:
                FoodyAction.openUser(mUserId, this);
                break;
            case R.id.llCommentDetailTitle:
                FoodyAction.openMicrosite(mResId, this);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK with an "action" extra of 1 opens the restaurant page; any other action
        // value, including the default -1, is ignored. super is still called in every case.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int action = data.getIntExtra("action", -1);
                switch (action) {
                    case 1:
                        FoodyAction.openMicrosite(mResId, this);
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only upload mode binds the service and registers the receiver, so view mode skips both
        // releases; unbindService is guarded by isBound because the connection may not have been
        // made yet.
        if (TextUtils.isEmpty(uploadId)) {
            if (isBound) this.unbindService(uploadServiceConnection);
            mUploadReceiver.unregister(this);
        }
    }

    /**
     * Each section is hidden when its key text is empty: the header needs a restaurant name, and
     * the poster block needs a poster name.
     */
    private void initView() {
        if (!TextUtils.isEmpty(mResName)) {
            mHeaderRestaurantInfor.setVisibility(View.VISIBLE);
            mHeaderRestaurantInfor.setResName(mResName);
            mHeaderRestaurantInfor.setResAddress(mResAddress);
        } else {
            mHeaderRestaurantInfor.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mPostName)) {
            this.findViewById(R.id.ll_user_info).setVisibility(View.VISIBLE);
            UtilFuntions.checkVerify(mAvatar, mUserStatus);
            // The avatar image is loaded only when a URL is known; the verified badge is set from
            // mUserStatus either way.
            if (mUserAvatar != null)
                ImageLoader.getInstance().load(mAvatar.getContext(),
                        mAvatar.getRoundImage(), mUserAvatar);

            ((TextView) findViewById(R.id.txtPostUserName)).setText(mPostName);
            ((TextView) findViewById(R.id.txtReviewCount)).setText(UIUtil.convertThousandToK(mReviewCount));
            ((TextView) findViewById(R.id.txtPhotoCount)).setText(UIUtil.convertThousandToK(mUserPhotoCount));
            ((TextView) findViewById(R.id.txtPostDate)).setText(CalendarUtils.convertDateNew(mDate));

            UIUtil.showIconTypeApp(((ImageView) findViewById(R.id.ic_platform)), mOrigin);
        } else {
            this.findViewById(R.id.ll_user_info).setVisibility(View.GONE);
        }
    }


    /**
     * Creates one request for all photos, adds one tile and one file per photo in row-major order,
     * and then starts the upload. For example, with 5 photos, WEIGHT_POSITION is 3 and the row
     * count is 5/3 + 1 = 2; each row is screenWidth/3 tall, the first row holds positions 0–2, the
     * second holds 3–4, and the inner loop breaks at position 5.
     */
    private void showAndUploadPhoto(ArrayList<PhotoContent> listPhotoSelected, String headerGroupId) {
        LinearLayout llRowGallery;

        int size = listPhotoSelected.size();
        int MAX_DISPLAY = 3;
        // An empty list returns before any request is built, so mUploadRequest stays null and no
        // upload starts.
        if (size == 0) return;

        final int screenWidth = UtilFuntions.getScreenWidth();

        //foody service upload
        mUploadRequest = new UploadRequest(requestId, mResId, mResName, mResAddress, UploadRequest.RequestType.upload);
        mUploadRequest.setHeaders(UploadConfigs.getHeaderConfigs());
        // Sends the photo group id from the extras, so the server can group the uploaded photos.
        mUploadRequest.addHeader("X-Foody-Photo-Group-Id", headerGroupId);
        mUploadRequest.setParameters(UploadConfigs.getParameterConfigs());

        int WEIGHT_POSITION = 1;
        // Tiles are sized by the column count, capped at three; two photos give a single row two
        // tiles wide and screenWidth/2 tall.
        if (size < MAX_DISPLAY) {
            WEIGHT_POSITION = size;
        } else {
            WEIGHT_POSITION = MAX_DISPLAY;
        }

        // Ceiling division: 6 photos give 2 rows, and 7 give 3.
        int number_of_rows = size / MAX_DISPLAY + (size % MAX_DISPLAY > 0 ? 1 : 0);
        int number_of_columns = MAX_DISPLAY;
        int number_of_position = 0;
        // The outer loop variable counts rows and the inner one counts columns, despite their
        // names.
        for (int col = 0; col < number_of_rows; col++) {
            llRowGallery = new LinearLayout(this);
            llRowGallery.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , screenWidth / WEIGHT_POSITION));


            for (int row = 0; row < number_of_columns; row++) {

                // For example, row index 1 and column index 2 give position 5.
                number_of_position = col * MAX_DISPLAY + row;
                if (number_of_position < size) {
                    PhotoContent photoPost = listPhotoSelected.get(number_of_position);
                    ItemImageUploadPhoto itemImageUploadPhoto = new ItemImageUploadPhoto(this, photoPost, screenWidth, WEIGHT_POSITION);

                    // A max of 100 matches the int percentage passed to onProgress.
                    itemImageUploadPhoto.getViewHolder().progressBar.setMax(100);
                    // Each tile shows the pending icon until onStart switches it to the uploading
                    // icon.
                    itemImageUploadPhoto.getViewHolder().imgSuccess.setImageResource(R.drawable.pending_icon);
                    itemImageUploadPhoto.getViewHolder().imgSuccess.setVisibility(View.VISIBLE);

                    // upload file
                    File fileUpload = new File(photoPost.getUrl());
                    String description = photoPost.getDescription();
                    int album = photoPost.getCategory();
                    String url = UploadConfigs.urlUploadPhoto(mResId);
                    // Carries the photo's category as the album id and its description into the
                    // upload metadata.
                    UploadDescription des = new UploadDescription(album, description, null, null, 0);
                    // The returned UploadFile supplies the upload id that every receiver callback
                    // uses to find this tile.
                    UploadFile uploadFile = mUploadRequest.addFileToUpload(url
                            , fileUpload.getPath(), fileUpload.getName()
                            , des, true, 0);
                    // The list order here defines the indices that the receiver callbacks cast
                    // from.
                    mListUploadRelation.put(uploadFile.getUploadId(), new ArrayList<>(Arrays.asList(
                            itemImageUploadPhoto.getViewHolder().progressBar
                            , itemImageUploadPhoto.getViewHolder().imgSuccess
                            , itemImageUploadPhoto.getViewHolder().imgDelete
                            , itemImageUploadPhoto.getViewHolder().imgThumbnail
                            , number_of_position
                            , itemImageUploadPhoto)));

                    llRowGallery.addView(itemImageUploadPhoto);
                } else {
                    break;
                }
            }

            llGalleryContainer.addView(llRowGallery);

        }

        ///start upload
        mUploadRequest.startUpload(this);
    }

    /**
     * Same grid arithmetic as showAndUploadPhoto but with server photos and no upload; it also
     * writes the photo count into the content text.
     */
    private void showPhoto(ArrayList<Photo> listPhoto) {
        LinearLayout llRowGallery;

        int size = listPhoto.size();
        int MAX_DISPLAY = 3;
        if (size == 0) return;

        ((TextView) this.findViewById(R.id.txtUploadPhotoContent)).setText(String.format(UtilFuntions.getString(R.string.txt_detail_photo_count), size));

        final int screenWidth = UtilFuntions.getScreenWidth();

        int WEIGHT_POSITION = 1;
        if (size < MAX_DISPLAY) {
            WEIGHT_POSITION = size;
        } else {
            WEIGHT_POSITION = MAX_DISPLAY;
        }

        int number_of_rows = size / MAX_DISPLAY + (size % MAX_DISPLAY > 0 ? 1 : 0);
        int number_of_columns = MAX_DISPLAY;
        int number_of_position = 0;
        for (int col = 0; col < number_of_rows; col++) {
            llRowGallery = new LinearLayout(this);
            llRowGallery.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , screenWidth / WEIGHT_POSITION));

            for (int row = 0; row < number_of_columns; row++) {

                number_of_position = col * MAX_DISPLAY + row;
                if (number_of_position < size) {
                    final Photo photo = listPhoto.get(number_of_position);
                    ItemImageUploadPhoto itemImageUploadPhoto = new ItemImageUploadPhoto(this, photo, screenWidth, WEIGHT_POSITION);
                    // A final copy of the position lets each click lambda open the slide viewer at
                    // its own photo.
                    final int indexKeySave = number_of_position;
                    itemImageUploadPhoto.setOnClickListener(v -> {
                                PhotoSlideDetailActivity.openPhotosFromUpload(DetailUploadPhotoCompatActivity.this,uploadId, mResId, listPhoto, listPhoto.size(), indexKeySave);
                            });

                    llRowGallery.addView(itemImageUploadPhoto);
                } else {
                    break;
                }
            }

            llGalleryContainer.addView(llRowGallery);

        }
    }

    /**
     * foody service
     */
    private UploadServiceReceiver mUploadReceiver = new UploadServiceReceiver() {
        // The byte-level progress overload does nothing; tiles follow the percentage overload
        // below.
        @Override
        public void onProgress(UploadFile fileUpload, long uploadedBytes, long totalBytes) {
        }

        @Override
        public void onProgress(UploadFile fileUpload, int progress) {
            try {
                // A file id with no entry in the map is ignored, as are ids in the other
                // callbacks.
                final ArrayList listObj = mListUploadRelation.get(fileUpload.getUploadId());
                if (listObj != null) {
                    runOnUiThread(() -> {
                        ProgressBar progressBar = (ProgressBar) listObj.get(0);
                        progressBar.post(() -> progressBar.setProgress(progress));
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        // On failure, the tile shows a red bar and a retry icon. Tapping the icon clears the
        // listeners, hides the icon, resets the bar and asks the remote service to retry this file
        // by request id and upload id. If the service is not connected, the tap only hides the
        // icon.
        @Override
        public void onError(UploadFile fileUpload, int code, String exception) {
            final ArrayList listObj = mListUploadRelation.get(fileUpload.getUploadId());
            if (listObj != null) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressBar progressBar = (ProgressBar) listObj.get(0);
                            ImageView imageView = (ImageView) listObj.get(1);
                            ImageView thumbnail = (ImageView) listObj.get(3);
                            int indexPhoto = (Integer) listObj.get(4);

                            View.OnClickListener onclick = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Listeners are cleared first, so a second tap cannot start a
                                    // second retry while the first one is running.
                                    imageView.setOnClickListener(null);
                                    thumbnail.setOnClickListener(null);
                                    imageView.setVisibility(View.GONE);
                                    if (mRemoteService != null) {
                                        try {
                                            progressBar.setProgress(0);
                                            progressBar.setBackgroundColor(Color.BLACK);
                                            mRemoteService.retryUpload(fileUpload.getRequestId(), fileUpload.getUploadId());
                                        } catch (Exception e) {
                                            Log.e(TAG, "Bound Upload Service Error: " + e.getMessage());
                                        }
                                    }
                                }
                            };


                            progressBar.setBackgroundColor(Color.RED);
                            imageView.setImageResource(R.drawable.ic_retry_upload);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setOnClickListener(onclick);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }

            }
        }


        @Override
        public void onStart(UploadFile fileUpload, int index, int totalFileAdded) {
            try {

                final ArrayList listObj = mListUploadRelation.get(fileUpload.getUploadId());

                if (listObj != null) {
                    runOnUiThread(() -> {
                        ProgressBar progressBar = (ProgressBar) listObj.get(0);
                        ImageView imageView = (ImageView) listObj.get(1);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setBackgroundColor(Color.BLACK);
                        imageView.setImageResource(R.drawable.uploading_icon);
                        imageView.setVisibility(View.VISIBLE);
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        @Override
        public synchronized void onCompleted(UploadFile fileUpload, int index, String msg) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The displayed count comes from the login user and not from
                        // mUserPhotoCount; a stored count of 10 is shown as 11 after one
                        // completion.
                        mUserPhotoCount++;
                        LoginUser loginUser = UserManager.getInstance().getLoginUser();
                        if (loginUser != null) {
                            int totalPhotoCount = loginUser.getPhotoCount();
                            totalPhotoCount++;
                            loginUser.setPhotoCount(totalPhotoCount);
                            ((TextView) findViewById(R.id.txtPhotoCount)).setText(UIUtil.convertThousandToK(totalPhotoCount));
                        }

                        final ArrayList listObj = mListUploadRelation.get(fileUpload.getUploadId());
                        if (listObj != null) {
                            if (!TextUtils.isEmpty(msg)) {
                                UploadPhotoResponse result = new UploadPhotoResponse();
                                try {
                                    // A parse exception is printed and processing continues with
                                    // the result as it stands.
                                    CloudDispatcher.getInstance().parse(msg,result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (listPhotoCompleted == null) {
                                    listPhotoCompleted = new ArrayList<Photo>();
                                }
                                Photo photo = result.getPhoto();
                                listPhotoCompleted.add(photo);

                                ProgressBar progressBar = (ProgressBar) listObj.get(0);
                                ImageView imageView = (ImageView) listObj.get(1);
                                ImageView thumbnail = (ImageView) listObj.get(3);
                                int indexPhoto = (Integer) listObj.get(4);
                                progressBar.setVisibility(View.GONE);
                                imageView.setImageResource(R.drawable.photo_chooser_checked_icon);
                                imageView.setVisibility(View.VISIBLE);

                                // Recorded by grid position so that onFinished can order completed
                                // photos the way they were picked.
                                mapCompleted.put(indexPhoto, photo);

                                // Tapping a finished thumbnail opens the sorted list at this
                                // photo's index; indexOf locates it by equals.
                                thumbnail.setOnClickListener(v -> {
                                    if (listCompletedSorted != null) {
                                        PhotoSlideDetailActivity.openPhotos(DetailUploadPhotoCompatActivity.this, listCompletedSorted,
                                                listCompletedSorted.indexOf(photo));
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        @Override
        public void onFinished(final String requestId, final ArrayList<UploadFile> fileFailedList) {
            DetailUploadPhotoCompatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map<Integer, Photo> sortMapCompleted = new TreeMap<>(mapCompleted);
                        listCompletedSorted = new ArrayList<Photo>(sortMapCompleted.values());
                        // Any failed file skips the final check marks and the points dialog; the
                        // failed tiles keep their retry icons.
                        if (fileFailedList.size() == 0) {
                            for (final ArrayList listObj : mListUploadRelation.values()) {
                                // This already runs on the UI thread, where runOnUiThread executes
                                // its runnable immediately.
                                runOnUiThread(() -> {
                                    ProgressBar progressBar = (ProgressBar) listObj.get(0);
                                    ImageView imageView = (ImageView) listObj.get(1);
                                    ImageView thumbnail = (ImageView) listObj.get(3);

                                    progressBar.setVisibility(View.GONE);
                                    imageView.setImageResource(R.drawable.photo_chooser_checked_icon);
                                    imageView.setVisibility(View.VISIBLE);
                                });
                            }

                            BaseAsyncTask<Void, Void, PendingPointsResponse> asyncTask = new BaseAsyncTask<Void, Void, PendingPointsResponse>(DetailUploadPhotoCompatActivity.this) {
                                @Override
                                protected PendingPointsResponse doInBackgroundOverride(Void... params) {
                                    // Runs off the UI thread; the activity id comes from the
                                    // launching intent.
                                    return CloudService.getPendingPoints(mActivityId);
                                }

                                @Override
                                protected void onPostExecuteOverride(PendingPointsResponse pendingPointsResponse) {
                                    // The response is read without a null check, so
                                    // getPendingPoints is expected to return an object even on
                                    // failure.
                                    runOnUiThread(() -> {
                                        if (pendingPointsResponse.getHttpCode() == 200) {
                                            QuickDialogs.showAlert(DetailUploadPhotoCompatActivity.this, false, getString(R.string.L_ACTION_VIEW_REWARD_POINT), getString(R.string.L_ACTION_CLOSE), null
                                                    , String.format(getApplicationContext().getString(R.string.TEXT_PENDING_POINT_APPROVING), pendingPointsResponse.getPoint() + "")
                                                    , (dialog, which) -> {
                                                FoodyAction.openRedeemRewardPoint(DetailUploadPhotoCompatActivity.this);
                                            }, (dialog, which) -> dialog.dismiss());
                                        } else {
                                            QuickDialogs.showAlert(DetailUploadPhotoCompatActivity.this, pendingPointsResponse.getErrorMsg());
                                        }
                                    });
                                }
                            };
                            asyncTask.execute();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onRemovedUploadFile(UploadFile fileResult) {

        }
    };

    /**
     * Shows the loading bar and hides any earlier error view.
     */
    private void showViewLoading() {
        this.findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
        this.findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.VISIBLE);
    }

    /**
     * Displays the given title and message; tapping the error view asks the presenter to load the
     * same upload id again.
     */
    private void showLoadUploadViewError(String title, String msg) {
        this.findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.VISIBLE);
        this.findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
        ((TextView) this.findViewById(com.pellavio.login.R.id.txtErrorTitle)).setText(title);
        ((TextView) this.findViewById(com.pellavio.login.R.id.txtErrorMessage)).setText(msg);
        this.findViewById(com.pellavio.login.R.id.genericErrorView).setOnClickListener(v -> {
            presenter.getCheckinDetail(uploadId);
        });
    }

    /**
     * Hides both the loading bar and the error view, leaving the content visible.
     */
    private void showViewContent() {
        this.findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
        this.findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
    }

    /**
     * Rechecks that the profile belongs to the displayed poster, because mUserId may have changed
     * while the load was in flight; on a match, it refreshes status and counts and re-renders the
     * poster block.
     */
    private OnAsyncTaskCallBack<UserProfileResponse> profileCallback = new OnAsyncTaskCallBack<UserProfileResponse>() {
        @Override
        public void onPostExecute(UserProfileResponse loginResponse) {
            if (loginResponse != null) {
                User loginUser = loginResponse.getUser();
                if (loginUser != null && mUserId != null
                        && mUserId.equals(loginUser.getId())) {

                    mUserStatus = loginUser.getStatus();
                    mReviewCount = loginUser.getReviewCount();
                    mUserPhotoCount = loginUser.getPhotoCount();
                    initView();

                }
            }
        }
    };
}
