/*
 * Runs the photo-upload screen on top of the shared post-photo activity, reusing its inherited
 * state: mResId, photoContents, the progress dialog and the post-action presenter. Setup either
 * opens the gallery or, without read/write permission, records a pending gallery action and asks
 * for permission. Posting needs a resId and at least one photo, then asks UploadPhotoPresenterImpl
 * for an upload header. The presenter reports back through onGetHeaderUploadPhoto and
 * onResultGetHeaderUploadPhoto. On success the activity opens UploadDetailScreen and finishes; on
 * failure it shows an error dialog.
 */
package com.pellavio.ui.functions.post.uploadphoto;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.common.managers.cloudservice.response.GroupUploaderResponse;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.post.actionbar.PostActionPresenterImpl;
import com.pellavio.ui.functions.post.basepostphoto.BasePostPhotoCompatActivity;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.review.detail.Type;
import com.pellavio.ui.functions.post.review.detail.upload.UploadDetailScreen;
import com.pellavio.ui.functions.post.uploadphoto.presenter.IUploadPhotoPresenter;
import com.pellavio.ui.functions.post.uploadphoto.presenter.UploadPhotoPresenterImpl;
import com.pellavio.ui.functions.post.uploadphoto.view.IUploadPhotoView;
import com.pellavio.utils.ValidUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

public class UploadPhotoCompatActivity extends BasePostPhotoCompatActivity<PostActionPresenterImpl>
        implements IUploadPhotoView {

    /**
     * Created in setUpUI and used by the post menu action, so it must be set before any menu item
     * is handled.
     */
    private IUploadPhotoPresenter mIUploadPhotoPresenter;

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // The base setup runs first because the lines below use inherited fields such as
        // mProgressDialog, postActionPresenter and actionCheckShareFacebook.
        super.setUpUI(savedInstanceState);
        // Facebook sharing is turned off for uploads; its checkbox is hidden at the end of this
        // method to match.
        isShareWithFB = false;
        this.mIUploadPhotoPresenter = new UploadPhotoPresenterImpl(UploadPhotoCompatActivity.this);
        mProgressDialog.setMessage(getString(R.string.SCREENCHECKINACTIVITY_WAITING));

        if (PermissionUtils.isReadWritePremission(UploadPhotoCompatActivity.this)){
            postActionPresenter.showGellery(getListMediaSelected(), isOnlyImageGallery(), currentImageSelectedCounter, currentVideoSelectedCounter);
        }else {
            // Without permission the gallery is not opened here; showGallery is recorded as the
            // action waiting on the permission, tagged with this class's canonical name, before
            // the request is made.
            actionPermission = new NextActionPermission(getClass().getCanonicalName(),
                    NextActionPermission.ActionRequirePermission.showGallery);
            PermissionUtils.marshmallowReadWritePremissionCheck(UploadPhotoCompatActivity.this);
        }
        actionCheckShareFacebook.setVisibility(View.GONE);

    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected String getTitleActivity() {
        return getString(R.string.PROFILE_TAB_UPLOAD_PHOTOS);
    }

    @Override
    protected PostActionPresenterImpl createPostActionPresenter() {
        return new PostActionPresenterImpl(UploadPhotoCompatActivity.this, UploadPhotoCompatActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation asks for confirmation only when photo content exists; with none it falls
        // through to the default handling below.
        if (android.R.id.home == item.getItemId()) {
            if (photoContents.size() > 0) {
                showDialogConfirmCancelUploadPhoto();
                return true;
            }
        } else if (R.id.action_post == item.getItemId()) {
            // Without a resId the upload is not started in this call; only the resId lookup runs.
            if (mResId == null) {
                doSearchResInfo();
                return true;
            } else {
                // A resId with zero photos shows a required-upload alert instead of contacting the
                // server.
                if (photoContents.size() == 0) {
                    new AlertDialog.Builder(UploadPhotoCompatActivity.this)
                            .setMessage(getResources().getString(R.string.SCREENCHECKINACTIVITY_UPLOAD_REQUIRED))
                            .setPositiveButton(getResources().getString(R.string.L_ACTION_CLOSE), (dialogInterface, i1) -> dialogInterface.dismiss()).
                            show();
                    return true;
                } else {
                    // The result arrives later on onResultGetHeaderUploadPhoto, not as a return
                    // value.
                    mIUploadPhotoPresenter.doGetHeaderUploadPhoto(UploadPhotoCompatActivity.this, mResId);
                    return true;
                }

            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Back checks mediasSelectedFromGallery, while the Up button checks photoContents, so the
        // two can decide differently.
        if (!ValidUtil.isListEmpty(mediasSelectedFromGallery)) {
            showDialogConfirmCancelUploadPhoto();
        } else {
            super.onBackPressed();
        }
    }


    // =====================UploadPhotoPresenter===========================
    @Override
    public void onGetHeaderUploadPhoto() {
        // Shown when the header task starts; onResultGetHeaderUploadPhoto dismisses it on both
        // success and failure.
        mProgressDialog.show();
    }

    @Override
    public void onResultGetHeaderUploadPhoto(GroupUploaderResponse result) {
        // Success needs a non-null response with HTTP OK. Its header and activityId go to the
        // detail screen, and this activity then closes.
        if (result != null && result.isHttpStatusOK()) {
            String headerGroupId = result.header;
            String activityId = result.activityId;
            startDetailUploadPhotoActivity(activityId, headerGroupId);
            finish();
        } else {
            // Default title and message, replaced one by one with server values that are not
            // empty. For example, a server title with an empty message gives the server title plus
            // the connection-lost text.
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
            new AlertDialog.Builder(UploadPhotoCompatActivity.this)
                    .setTitle(title)
                    .setMessage(mess).setPositiveButton(R.string.L_ACTION_CLOSE, (dialogInterface, i1) -> dialogInterface.dismiss()).setCancelable(false).show();
        }
        mProgressDialog.dismiss();
    }

    private void showDialogConfirmCancelUploadPhoto() {
        showDialogConfirmCancelPost(getString(R.string.TITLE_CANCEL_UPLOAD_PHOTO), getString(R.string.SCREEN_UPLOAD_PHOTOS_CONFIRM_DIALOG_TITLE));
    }

    /**
     * Passes the resource fields, the server ids, the user's profile fields and the local photos
     * to UploadDetailScreen.
     */
    private void startDetailUploadPhotoActivity(String activityId, String headerGroupId) {
        Intent intent = new Intent(UploadPhotoCompatActivity.this, UploadDetailScreen.class);
        intent.putExtra("extra_edit_post_review", Type.post);
        intent.putExtra("resAddress", mResAddress);
        intent.putExtra("resName", mResName);
        intent.putExtra("resId", mResId);
        intent.putExtra("activityId", activityId);
        intent.putExtra("headerGroupId", headerGroupId);
        // User extras are added only when someone is logged in; otherwise they are left out of the
        // intent.
        if (UserManager.getInstance().getLoginUser() != null) {
            intent.putExtra("avatar", UserManager.getInstance().getLoginUser().getPhoto().getLargeImage());
            intent.putExtra("userBirthday", UserManager.getInstance().getLoginUser().getDisplayName());
            intent.putExtra("userId", UserManager.getInstance().getLoginUser().getId());
            intent.putExtra("userReviewCount", UserManager.getInstance().getLoginUser().getReviewCount());
            intent.putExtra("userPhotoCount", UserManager.getInstance().getLoginUser().getPhotoCount());
        }
        // The count covers all photoContents, while the JSON below holds only local items. With 3
        // contents of which 2 are local, the text uses 3 and the JSON has 2 entries.
        String text = String.format(getString(R.string.TEXT_UPLOADED_PHOTO), photoContents.size());
        intent.putExtra("text", text);
        intent.putExtra("date", getString(R.string.TEXT_JUST_UPLOAD_PHOTO));
        ArrayList<PhotoContent> photoPosts = new ArrayList<>();

        for (PhotoContent item : photoContents) {
            if (item.isFromLocal()) {
                photoPosts.add(item);
            }
        }

        // The list travels as a Gson JSON string under the PhotoUpload key.
        String json = new Gson().toJson(photoPosts);
        intent.putExtra("PhotoUpload", json);
        startActivityForResult(intent, 183);
    }

}
