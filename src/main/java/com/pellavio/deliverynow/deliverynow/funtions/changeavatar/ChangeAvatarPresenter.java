/*
 * Lets the user pick an image, crops it to a square PNG with UCrop, uploads it as the avatar, then
 * refetches the profile to show the new photo. Control runs through onActivityResult twice: the
 * picker result (request 2000) goes to cropAvatar, which starts UCrop, and the crop result goes to
 * changeAvatar, which queues the upload. UploadImageListener callbacks show and dismiss the
 * progress dialog, and onUploadFinish triggers getProfile. mAvatarUpload, the crop destination, is
 * shared between cropAvatar and the error and cancel branch that deletes it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.changeavatar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.PhotoConfig;
import com.pellavio.deliverynow.common.manager.uploadmanager.UploadImageListener;
import com.pellavio.deliverynow.common.manager.uploadmanager.UploadImageManager;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.appsetting.UpdateAvatarEvent;
import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImage;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImageResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.task.GetCurrentUserProfileTask;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class ChangeAvatarPresenter extends BaseHFCommonPresenter implements UploadImageListener {
    /**
     * These views and the dialog are assigned in initUI; destroy and the upload callbacks
     * dereference mProgressDialog, so they rely on initUI having run.
     */
    RoundedVerified imgAvatar;

    ProgressDialog mProgressDialog;
    LinearLayout llChangeAvatar;
    /**
     * Crop destination file. It is deleted when the crop fails or is cancelled.
     */
    private File mAvatarUpload;

    /**
     * Kept so cropAvatar can check that it is hosted by ChangeAvatarActivity before starting
     * UCrop.
     */
    private Activity mActivity;

    public ChangeAvatarPresenter(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected BaseViewPresenter createMainViewPresenter() {
        return new BaseViewPresenter(getActivity()) {

            @Override
            protected int layoutId() {
                return R.layout.dn_activity_change_avatar;
            }

            @Override
            protected void initUI(View view) {
                llChangeAvatar = findViewById(view, R.id.btn_change_avatar);
                imgAvatar = findViewById(view, R.id.avatar);
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage(DNUtilFuntions.getString(R.string.dn_text_loading_dot));
                // Not cancelable, so the user cannot close it mid-upload; only onFinishAll or
                // destroy dismiss it.
                mProgressDialog.setCancelable(false);
            }

            @Override
            protected void initEvents() {
                llChangeAvatar.setOnClickListener(v -> {
                    // The picker's result returns through onActivityResult with request code 2000.
                    DNFoodyAction.openImagePickerAndCamera(getActivity(), null);
                });
            }

            @Override
            public void initData() {
                // Initial render comes from the photo already stored on the logged-in user.
                showAvatar();
            }

        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                final File mFileTakePicture = new File(resultUri.getPath());
                // Wraps the cropped file's path in an Image with a fixed id of 1L so the upload
                // manager can take it.
                Image image = new Image(1L, mFileTakePicture.getName(), mFileTakePicture.getAbsolutePath(), true);
                UploadImage uploadImage = new UploadImage(image);
                changeAvatar(UserManager.getInstance().getLoginUser().getId(), uploadImage);
            }
        } else if (UCrop.RESULT_ERROR == resultCode || (resultCode == Activity.RESULT_CANCELED && requestCode == UCrop.REQUEST_CROP)) {
            if (mAvatarUpload != null && mAvatarUpload.exists()) {
                mAvatarUpload.delete();
            }
        }
        // Checked on its own after the crop branches, so the picker result falls through to here.
        if (data != null) {
            // result from the image picker
            if (requestCode == 2000) {
                String urlImage = data.getStringExtra("captureImages");
                String imageDirectory = data.getStringExtra("imageDirectory");
                // No crop starts when the picker returned an empty path.
                if (!TextUtils.isEmpty(urlImage))
                    cropAvatar(urlImage, imageDirectory);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dismisses a dialog still on screen before the presenter is torn down.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onStartUpload(UploadImage uploadImage) {
        // Guards against showing the dialog again if start is reported more than once.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void onUploadFinish(UploadImage uploadImage, UploadImageResponse statusUpload) {
        // The upload response is not examined; the profile is refetched to get the server's
        // current photo.
        getProfile();
        // deleteOnExit only schedules deletion for when the JVM exits; it does not remove the file
        // now.
        uploadImage.getFile().deleteOnExit();
        uploadImage.getFile().deleteOnExit();
    }

    @Override
    public void onFinishAll() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void getProfile() {
        new GetCurrentUserProfileTask(getActivity(), true, new OnAsyncTaskCallBack<UserProfileResponse>() {
            @Override
            public void onPostExecute(UserProfileResponse response) {
                // On a valid response the stored user's photo is replaced, the view is redrawn,
                // and UpdateAvatarEvent is published so other screens can refresh.
                if (CloudUtils.isResponseValid(response)) {
                    UserManager.getInstance().getLoginUser().setPhoto(response.getUser().getPhoto());
                    showAvatar();
                    DefaultEventManager.getInstance().publishEvent(new UpdateAvatarEvent(null));
                } else {
                    // On an invalid response an alert is shown and the stored photo is left
                    // unchanged.
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        }).execute();
    }

    final void showAvatar() {
        // Requires a logged-in user with a photo object, because this call chain runs outside the
        // try block.
        String urlAvatar = UserManager.getInstance()
                .getLoginUser()
                .getPhoto()
                .getBestResourceURLForSize(PhotoConfig.SIZE_USER_AVATAR);

        // An empty URL leaves the avatar view untouched.
        if (!TextUtils.isEmpty(urlAvatar)) {
            try {
                int sizeIcon = getActivity().getResources().getDimensionPixelSize(R.dimen.dn_size_user_avatar_80);
                // Placeholder background that shows behind the image while it loads.
                imgAvatar.getRoundImage().setBackgroundResource(R.drawable.dn_ic_user_not_login);
                if (!TextUtils.isEmpty(urlAvatar)) {
                    ImageLoader.getInstance().loadHighQuality(imgAvatar.getContext(), imgAvatar.getRoundImage(), urlAvatar);
                } else {
                    imgAvatar.getRoundImage().setImageBitmap(null);
                    imgAvatar.getRoundImage().destroyDrawingCache();
                    DNUtilFuntions.checkVerify(imgAvatar, null);
                    imgAvatar.getRoundImage().setBackgroundResource(R.drawable.dn_ic_not_login_black_bg);
                }
                // Width and height both come from the 80 dimension resource, and the image is
                // drawn oval.
                imgAvatar.setRoundWidth(sizeIcon);
                imgAvatar.setRoundHeight(sizeIcon);
                imgAvatar.setOval(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void changeAvatar(String userId, UploadImage mAvatar) {
        if (mAvatar != null) {
            // Queues the avatar before starting so the upload run picks it up, with this presenter
            // as the listener.
            UploadImageManager.getInstance().addAvatar(userId, mAvatar);
            UploadImageManager.getInstance().startAvatarUpload(this);
        }

    }

    private void cropAvatar(String imageUrl, String imageDirectory) {
        // Directory under the public Pictures folder, named by the imageDirectory extra the picker
        // returned.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imageDirectory);
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
        }
        // Named with the current time in milliseconds plus a "PNG" extension, for example
        // "<millis>.PNG".
        mAvatarUpload = new File(mediaStorageDir, Calendar.getInstance().getTimeInMillis() + "." + Bitmap.CompressFormat.PNG.name());
        try {
            mAvatarUpload.createNewFile();
        } catch (IOException e) {
            // A failed create is only printed; the crop is still started with this destination.
            e.printStackTrace();
        }

        Uri destinationUri = Uri.fromFile(mAvatarUpload);
        final UCrop.Options options = new UCrop.Options();
        options.setToolbarWidgetColor(ContextCompat.getColor(getActivity(), R.color.textColorPrimary));
        options.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        // The crop starts only when hosted by ChangeAvatarActivity, is locked to a 1:1 aspect
        // ratio, and returns as UCrop.REQUEST_CROP.
        if (mActivity instanceof ChangeAvatarActivity)
            UCrop.of(Uri.fromFile(new File(imageUrl)), destinationUri)
                    .withOptions(options)
                    .withAspectRatio(1, 1)
                    .start(mActivity);
    }
}
