/*
 * Lets a logged-in user pick a new avatar or cover image from the gallery or camera, crop it
 * square, preview it and upload it. A tap on either change button sets one of two target flags and
 * opens a source menu. The picked or captured file is passed to uCrop, and onActivityResult routes
 * the cropped file to updatePhotoResult, which uses the flags to make it the pending avatar or
 * cover. Save queues one UploaderRunnable per pending file in an UploaderManager, whose
 * ThreadPoolCallBack methods show progress, arm a tap-to-retry on failure and report success when
 * all uploads finish.
 */
package com.pellavio.ui.functions.userprofile.accountsetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.pellavio.common.managers.uploadmanager.ThreadPoolCallBack;
import com.pellavio.common.managers.uploadmanager.UploaderManager;
import com.pellavio.common.managers.uploadmanager.UploaderRunnable;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.PhotoPost;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.common.permission.PermissionRequestActivity;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.common.plugins.gallery.CameraUtils;
import com.pellavio.common.plugins.gallery.MediaChooser;
import com.pellavio.common.plugins.gallery.MediaConstants;
import com.pellavio.common.plugins.gallery.MediaUtils;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.configs.AppConfigs;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.SingleSelectPhotoActivity;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.BaseActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class MainProfileAvatarActivity extends BaseActivity implements ThreadPoolCallBack,View.OnClickListener {
    private final int REQUEST_CODE_CHANGE_AVATAR = 0;
    private final int REQUEST_CODE_CHANGE_COVER = 1;
    private View btnChangeAvatar;
    private View btnChangeCover;
    private ImageView imgCoverPhoto;
    /**
     * Local path of the latest cropped avatar, returned to the caller as the "url" extra when the
     * screen closes; it stays null when the avatar was not changed.
     */
    private String urlAvatar = null;
    private RoundedVerified imgUserAvatar;

    private Intent mIntentPhotoPicker;
    private ProgressDialog progressDialog;
    private UploaderManager manager;
    /**
     * Ids stamped on each upload runnable so onFailed can tell an avatar failure from a cover
     * failure.
     */
    private final int UPLOAD_AVATAR_THREAD = 0;
    private final int UPLOAD_COVER_THREAD = 1;
    /**
     * Pending upload files; a non-null value is what makes uploadPhotos queue that image.
     */
    private File mAvatarUpload;
    private File mCoverUpload;
    /**
     * The file currently moving through capture, pick and crop; it is shared across several
     * onActivityResult calls and the camera launch paths.
     */
    private File mFileTakePicture;
    /**
     * Set by onClick before the source menu opens, with only one of them true; updatePhotoResult
     * reads them to pick the target and then clears them.
     */
    private boolean isChangeAvatar;
    private boolean isChangeCover;
    private Activity context;
    /**
     * Crop output created by crop; it is deleted when uCrop reports an error or the crop is
     * cancelled.
     */
    private File desFile;
    private View contentView;
    private View errorView;
    private View loadingView;

    /**
     * Request codes handed to PermissionRequestActivity; a result with either code is handled in
     * onActivityResult by launching the camera.
     */
    private int codeAvatar = 155;
    private int codeCover = 156;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user the screen is asked to close.
        if (UserManager.getInstance().getLoginUser() == null) {
            finish();
        }
        setContentViewWithAction(R.layout.main_profile_screen_avatar, 0);
        setTitle(R.string.LABEL_IMAGE_AVATAR_AND_COVER);
        btnChangeAvatar = findViewById(R.id.llChangeAvatar);
        btnChangeCover = findViewById(R.id.llChangeCover);
        btnChangeAvatar.setOnClickListener(this);
        btnChangeCover.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        // The dialog is shown by onStart while uploads run; back can cancel it but an outside
        // touch cannot, and cancelling only dismisses the dialog.
        progressDialog.setMessage(getResources().getString(com.pellavio.login.R.string.PROFILEACCOUNTACTIVITY_DOWNLOADINGPROFILE));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });


        contentView = findViewById(R.id.contentView);
        errorView = findViewById(com.pellavio.login.R.id.genericErrorView);
        loadingView = findViewById(com.pellavio.login.R.id.genericLoadingBar);
        // All three state views start hidden; updateData below makes contentView visible.
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        // Tapping the error view switches to the loading state and asks UserManager to reload the
        // profile with this activity passed in.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                UserManager.getInstance().loadUserProfile(MainProfileAvatarActivity.this, false, null);
            }
        });

        // This activity is the manager's callback, so upload events arrive in onStart, onFailed
        // and onFinishAll.
        manager = new UploaderManager(this);
        imgUserAvatar = findViewById(com.pellavio.payment.R.id.imgUserAvatar);
        imgCoverPhoto = findViewById(R.id.imgUserCoverPhoto);

        mIntentPhotoPicker = new Intent(this, SingleSelectPhotoActivity.class);
        updateData(UserManager.getInstance().getLoginUser());
        this.findViewById(R.id.txvSaveAvatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPhotos();
            }
        });
        context = this;
    }

    @Override
    protected String getScreenName() {
        return "MainProfileAvatarScreen";
    }

    @Override
    public void onClick(View v) {
        // The flags must be set before the popup opens, because the chosen photo comes back
        // asynchronously and updatePhotoResult relies on them to decide whether it is the avatar
        // or the cover.
        switch (v.getId()) {
            case R.id.llChangeAvatar:
                isChangeAvatar = true;
                isChangeCover = false;
                showPopupSelectPhotoFrom(v);
                break;
            case R.id.llChangeCover:
                isChangeAvatar = false;
                isChangeCover = true;
                showPopupSelectPhotoFrom(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Successful crop: the output URI becomes mFileTakePicture, is applied to the flagged
        // target, and is added to the gallery.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                mFileTakePicture = new File(resultUri.getPath());
                updatePhotoResult(mFileTakePicture.getAbsolutePath(), mFileTakePicture);
                UtilFuntions.addImageToGallery(resultUri, this);
            }
        } else if (resultCode == UCrop.RESULT_ERROR || (resultCode == RESULT_CANCELED && requestCode == UCrop.REQUEST_CROP)) {
            if (desFile != null && desFile.exists())
                desFile.delete();
            updatePhotoResult(mFileTakePicture.getAbsolutePath(), mFileTakePicture);
        } else if (requestCode == codeCover || requestCode == codeAvatar) {
            if (data != null) {
                boolean status = data.getBooleanExtra("status", false);
                if (status) {
                    CameraUtils cam = new CameraUtils(this);
                    File fileUri = CameraUtils.getOutputMediaFile(CameraUtils.MEDIA_TYPE_IMAGE);
                    if (fileUri != null) {
                        Uri shareUri = CameraUtils.getShareUri(fileUri);
                        cam.captureImage(shareUri);
                        mFileTakePicture = fileUri;
                    }
                }
            }
        }
        // Runs after the chain above regardless of which branch ran. Request code 190 sends
        // mFileTakePicture to crop, and 211 reads the gallery selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 190:
                    if (mFileTakePicture != null) {
                        String imagePath = mFileTakePicture.getAbsolutePath();
                        crop(mFileTakePicture);
                    }
                    break;
                case 211:
                    if (data != null && data.getExtras() != null) {
                        if (data.getExtras().containsKey(MediaConstants.EXTRA_MEDIA_SELECTED)) {
                            // Only the first selected MediaModel is used; a null or empty list
                            // leaves everything unchanged.
                            ArrayList<MediaModel> mediaSelectedList = (ArrayList<MediaModel>) data.getSerializableExtra(MediaConstants.EXTRA_MEDIA_SELECTED);
                            if (!ValidUtil.isListEmpty(mediaSelectedList)) {
                                MediaModel mediaModel = mediaSelectedList.get(0);
                                String imagePath = mediaModel.getPath(-1);
                                File file = new File(imagePath);
                                mFileTakePicture = file;
                                crop(mFileTakePicture);
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void crop(File file) {
        // The crop output goes in the public Pictures folder under MediaConstants.folderName, and
        // a failed mkdirs is not acted on.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), MediaConstants.folderName);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
            }
        }
        // The name is the current time in millis plus the enum name of PNG; for example, millis
        // 123456 gives "123456.PNG".
        desFile = new File(mediaStorageDir, Calendar.getInstance().getTimeInMillis() + "." + Bitmap.CompressFormat.PNG.name());
        try {
            // A failed createNewFile is only printed, and the crop still starts with this
            // destination.
            desFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri destinationUri = Uri.fromFile(desFile);
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(this, com.pellavio.login.R.color.colorPrimary));
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        // Both avatar and cover are cropped to a 1:1 ratio; uCrop reports back with
        // UCrop.REQUEST_CROP.
        UCrop.of(Uri.fromFile(file), destinationUri)
                .withOptions(options)
                .withAspectRatio(1, 1)
                .start(this);
    }

    /**
     * Each flag is cleared once used, so a later result is not applied twice. The avatar branch
     * loads the local file, reapplies the verified badge from the login user's status (so a login
     * user must exist), and records the path for the "url" extra.
     */
    private void updatePhotoResult(String imagePath, File file) {
        if (isChangeAvatar) {
            isChangeAvatar = false;
            mAvatarUpload = file;
            ImageLoader.getInstance().loadNo(imgUserAvatar.getContext(), imgUserAvatar.getRoundImage(), mAvatarUpload);
            UtilFuntions.checkVerify(imgUserAvatar, UserManager.getInstance().getLoginUser().getStatus());
            urlAvatar = imagePath;
        }
        if (isChangeCover) {
            isChangeCover = false;
            mCoverUpload = file;
            ImageLoader.getInstance().loadNo(imgCoverPhoto.getContext(), imgCoverPhoto, mCoverUpload);
        }
    }

    protected void btnChangeAvatar_OnClick(View v) {
        startActivityForResult(mIntentPhotoPicker, REQUEST_CODE_CHANGE_AVATAR);
    }

    private void btnChangeConver_OnClick(View v) {
        startActivityForResult(mIntentPhotoPicker, REQUEST_CODE_CHANGE_COVER);
    }

    /**
     * Both runnables share one PhotoPost and post to the upload base URL plus
     * "/user/profile/avatar" or "/user/profile/cover".
     */
    private void uploadPhotos() {

        boolean uploadPhoto = false;
        PhotoPost photo = new PhotoPost();

        if (mAvatarUpload != null) {
            uploadPhoto = true;
            UploaderRunnable thread = new UploaderRunnable(String.format("%s/user/profile/avatar", ApiConfigs.getApiUploadImageUrl()), mAvatarUpload, photo, manager);
            thread.setId(UPLOAD_AVATAR_THREAD);
            manager.addThread(thread);
        }

        if (mCoverUpload != null) {
            uploadPhoto = true;
            UploaderRunnable thread = new UploaderRunnable(String.format("%s/user/profile/cover", ApiConfigs.getApiUploadImageUrl()), mCoverUpload, photo, manager);
            thread.setId(UPLOAD_COVER_THREAD);
            manager.addThread(thread);
        }

        // With nothing pending, success is shown at once and the screen returns RESULT_OK with
        // "url", which is null unless an avatar was applied; otherwise the manager starts and the
        // outcome arrives through the callbacks.
        if (!uploadPhoto) {
            new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(com.pellavio.payment.R.string.PROFILEACCOUNTACTIVITY_UPDATESUCCESS))
                    .setPositiveButton(getResources().getString(R.string.L_ACTION_CLOSE), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("url", urlAvatar);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }).setCancelable(false).show();
        } else {
            manager.start();
        }

    }


    @Override
    public void doLeftElement(UploaderRunnable left_element) {

    }

    @Override
    public void onFailed(final UploaderRunnable currentThread) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (currentThread.getId() == UPLOAD_AVATAR_THREAD) {
                        final ImageView imageView = (ImageView) currentThread.getTag("imageView");
                        if (imageView != null) {
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    imageView.setOnClickListener(null);
                                    new Thread(currentThread).start();
                                }
                            });
                        }
                    }

                    if (currentThread.getId() == UPLOAD_COVER_THREAD) {
                        imgCoverPhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imgCoverPhoto.setOnClickListener(null);
                                new Thread(currentThread).start();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFinishAll(UploaderRunnable finalThread) {
        try {
            if (!isFinishing()) {
                runOnUiThread(() -> {
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                        progressDialog.dismiss();
                    sendBroadcast(new Intent(AppConfigs.ACTON_RELOAD));
                    new AlertDialog.Builder(MainProfileAvatarActivity.this)
                            .setMessage(getResources().getString(com.pellavio.payment.R.string.PROFILEACCOUNTACTIVITY_UPDATESUCCESS))
                            .setPositiveButton(getString(R.string.L_ACTION_CLOSE), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The result reuses the launching intent, adding "url" only
                                    // when an avatar was applied.
                                    Intent intent = getIntent();
                                    if (urlAvatar != null)
                                        intent.putExtra("url", urlAvatar);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).show();
                    UserManager.getInstance().loadUserProfile(null, false, null);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(UploaderRunnable currentThread) {
        // The showing check keeps a second runnable's start from reopening an already visible
        // dialog.
        runOnUiThread(() -> {
            if (progressDialog != null)
                if (!progressDialog.isShowing() && !isFinishing())
                    progressDialog.show();
        });
    }

    @Override
    public void onSucceed(UploaderRunnable currentThread) {
    }

    @Override
    public void onUpdate(UploaderRunnable... currentUploaders) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared MediaChooser defaults when this screen goes away.
        MediaChooser.resetDefault();
    }

    /**
     * The avatar URL from the current login user wins over the passed user's when the two differ,
     * with both sized for 200. Nothing is loaded unless the user has a photo; the cover is loaded
     * when the user has one too.
     */
    private void updateData(LoginUser loginUser) {
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (loginUser != null && loginUser.getPhoto() != null) {
            String ava2 = loginUser.getPhoto().getBestResourceURLForSize(200);
            if (UserManager.getInstance().getLoginUser() != null && UserManager.getInstance().getLoginUser().getPhoto() != null) {
                String ava = UserManager.getInstance().getLoginUser().getPhoto().getBestResourceURLForSize(200);
                // If either URL is null, the passed user's URL is kept; for example, passed "a"
                // and current "b" give "b".
                if (ava2 != null && ava != null && !ava2.equals(ava)) {
                    ava2 = ava;
                }
            }
            ImageLoader.getInstance().load(imgUserAvatar.getContext(), imgUserAvatar.getRoundImage(), ava2);
            if (UserManager.getInstance().getLoginUser() != null)
                UtilFuntions.checkVerify(imgUserAvatar, UserManager.getInstance().getLoginUser().getStatus());
            if (loginUser.getCoverPhoto() != null) {
                String cover = loginUser.getCoverPhoto().getBestResourceURLForSize(200);
                ImageLoader.getInstance().load(imgCoverPhoto.getContext(), imgCoverPhoto, cover);
            }
        }
    }

    private void showPopupSelectPhotoFrom(View v) {
        //Creating the instance of PopupMenu
        PopupMenu popup = new PopupMenu(this, v);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.select_photo_from_menu, popup.getMenu());
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(item -> {
            // Returning true marks the item handled. Gallery needs read/write permission; without
            // it, a showGallery NextActionPermission is stored and the permission is requested, so
            // nextActionPermission can open the gallery afterwards.
            boolean result = false;
            switch (item.getItemId()) {
                case R.id.select_from_gallery:
                    if (PermissionUtils.isReadWritePremission(this)) {
                        MediaUtils.openGallery(this, null, null, true, true, 0, 0);
                    } else {
                        actionPermission = new NextActionPermission(MainProfileAvatarActivity.class.getCanonicalName(), NextActionPermission.ActionRequirePermission.showGallery);
                        PermissionUtils.marshmallowReadWritePremissionCheck(this);
                    }
                    result = true;
                    break;
                case R.id.select_from_camera:
                    try {
                        // Camera permissions are checked by PermissionRequestActivity with
                        // codeAvatar for both targets; the flags, not this code, decide where the
                        // photo goes.
                        PermissionRequestActivity.checkPermissionCameraAndStorage(this, codeAvatar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    result = true;
                    break;
            }
            return result;
        });
        popup.show();
    }

    @Override
    protected void nextActionPermission() {
        super.nextActionPermission();
        try {
            if (actionPermission != null) {
                if (NextActionPermission.ActionRequirePermission.showGallery.equals(actionPermission.getNextAction())) {
                    if (PermissionUtils.isReadWritePremission(this)) {
                        MediaUtils.openGallery(this, null, null, true, true, 0, 0);
                    }
                } else if (NextActionPermission.ActionRequirePermission.takePicture.equals(actionPermission.getNextAction())) {
                    if (PermissionUtils.isReadWritePremission(this) && PermissionUtils.isCameraPremission(this)) {
                        CameraUtils cam = new CameraUtils(this);
                        File fileUri = CameraUtils.getOutputMediaFile(CameraUtils.MEDIA_TYPE_IMAGE);
                        if (fileUri != null) {
                            Uri shareUri = CameraUtils.getShareUri(fileUri);
                            cam.captureImage(shareUri);
                            mFileTakePicture = fileUri;
                        }
                    } else if (!PermissionUtils.isCameraPremission(this)) {
                        PermissionUtils.marshmallowCameraPremissionCheck(this);
                    } else if (!PermissionUtils.isReadWritePremission(this)) {
                        PermissionUtils.marshmallowReadWritePremissionCheck(this);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
