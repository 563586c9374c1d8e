package com.pellavio.ui.functions.post.checkin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.CheckinDetailResponse;
import com.pellavio.common.model.Checkin;
import com.pellavio.common.model.Photo;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.UpdateCheckInEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.post.PostUtils;
import com.pellavio.ui.functions.post.basepostphoto.BasePostPhotoCompatActivity;
import com.pellavio.ui.functions.post.checkin.presenter.CheckInDetailPresenterImpl;
import com.pellavio.ui.functions.post.checkin.presenter.EditCheckInPresenterImpl;
import com.pellavio.ui.functions.post.checkin.presenter.ICheckInDetailPresenter;
import com.pellavio.ui.functions.post.checkin.view.ICheckInDetailView;
import com.pellavio.ui.functions.post.checkin.view.IEditCheckInView;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.review.detail.Type;
import com.pellavio.ui.functions.post.review.detail.checkin.CheckInDetailScreen;
import com.pellavio.utils.ValidUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Screen for editing an existing check-in. It takes the check-in id and note from the intent and
 * fills the post text with the note. Server photos come either from a Checkin passed in the extras
 * bundle or from a detail request through CheckInDetailPresenterImpl. Each photo removal needs
 * confirmation: local photos are dropped on the spot, while server photos are deleted through the
 * presenter, whose result updates the Checkin and publishes an UpdateCheckInEvent. A successful
 * save opens CheckInDetailScreen with the locally picked photos as JSON and finishes this screen;
 * Back and Up both ask before cancelling.
 */
public class EditCheckInCompatActivity extends BasePostPhotoCompatActivity<EditCheckInPresenterImpl> implements IEditCheckInView, ICheckInDetailView {
    /**
     * Taken from the "CheckinId" extra and used for the detail request, photo deletes, the edit
     * call and the detail screen.
     */
    private String mCheckInId;
    /**
     * The note from the "text" extra; after a photo deletion it is written back into checkin as
     * its content.
     */
    private String mCheckInNote;
    private ICheckInDetailPresenter inDetailPresenter;
    /**
     * Set either from the extras bundle in initResInforExtras or from the detail response.
     * onResultDeletePhoto updates it and publishes it.
     */
    private Checkin checkin;

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        super.setUpUI(savedInstanceState);
        isEdit = true;
        if (getIntent() != null) {
            mCheckInId = getIntent().getStringExtra("CheckinId");
            mCheckInNote = getIntent().getStringExtra("text");
            if (!TextUtils.isEmpty(mCheckInNote)) {
                setPostContent(mCheckInNote);
            }
        }
        // Disabled so the restaurant header cannot be changed while editing.
        headerRestaurantInfo.setEnabled(false);
        // setUpData uses this presenter when no Checkin arrived in the extras.
        inDetailPresenter = new CheckInDetailPresenterImpl(this);
    }

    @Override
    public void onGridviewRemoveClick(final int pos, View v) {
        showDialogConfirm(getString(R.string.TEXT_WARNING), getString(R.string.TEXT_WARNING_DELETE_PHOTO), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The photo is looked up when the user confirms, so pos must still index
                // photoContents at that moment. Local photos are removed without a server call;
                // the server delete's outcome arrives in onResultDeletePhoto.
                PhotoContent photo = photoContents.get(pos);
                if (photo.isFromLocal()) {
                    removePhotoContent(photo);
                } else {
                    String photoId = photo.getPhotoId();
                    postActionPresenter.doDeletePhoto(EditCheckInCompatActivity.this, mResId, mCheckInId, photoId, pos, photo);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    protected EditCheckInPresenterImpl createPostActionPresenter() {
        return new EditCheckInPresenterImpl(this, this, this);
    }

    @Override
    protected void initResInforExtras(Bundle bundle) {
        super.initResInforExtras(bundle);
        if (bundle != null) {
            // A serialized Checkin under EXTRA_CHECK_IN lets setUpData load its photos directly,
            // without a detail request.
            checkin = (Checkin) bundle.getSerializable(Constants.EXTRA_CHECK_IN);
        }
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // With a Checkin already present its photos load at once. Otherwise the detail request
        // runs and onResultGetCheckInDetail loads them.
        if (checkin != null) {
            ArrayList<Photo> photos = checkin.getPhotos();
            loadPhotoServer(photos);
        } else {
            inDetailPresenter.doGetCheckInDetail(this, mResId, mCheckInId);
        }
        // When this extra is true, the gallery opens right away so photos can be added.
        boolean editToAddMorePhoto = getIntent().getBooleanExtra(editToAddMorePhoto(), false);
        if (editToAddMorePhoto) {
            showGallery();
        }
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected String getTitleActivity() {
        return getString(R.string.TEXT_CHECKIN);
    }

    @Override
    protected int menuId() {
        return R.menu.edit_post_checkin_menu;
    }

    @Override
    protected boolean isShowPostContent() {
        return true;
    }

    @Override
    protected boolean isShowActionShareFacebook() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Up navigation asks for confirmation just like back.
        if (android.R.id.home == item.getItemId()) {
            showDialogConfirmCancelEditCheckIn();
        } else if (R.id.action_save == item.getItemId()) {
            // Without a restaurant id, saving runs doSearchResInfo instead of sending the edit.
            if (mResId == null) {
                doSearchResInfo();
            } else {
                // Counts every tile, local or server. For example, one kept server photo and no
                // new ones gives true.
                boolean hasPhotos = photoContents.size() > 0;
                postActionPresenter.doEditCheckIn(this, mResId, mCheckInId, "checkin", "facebook", false, getPostContent(), hasPhotos);
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    @Override
    public void onBackPressed() {
        showDialogConfirmCancelEditCheckIn();
    }

    private void showDialogConfirmCancelEditCheckIn() {
        showDialogConfirmCancelPost(getString(R.string.TITLE_CANCEL_EDIT_CHECKIN), getString(R.string.SCREEN_CHECKIN_CONFIRM_DIALOG_TITLE));
    }

    @Override
    public void onDeletePhoto(int position, PhotoContent photoContent) {
        // Dismissed again in onResultDeletePhoto.
        mProgressDialog.setMessage(getString(com.pellavio.base.R.string.TEXT_DELETING));
        mProgressDialog.show();
    }

    @Override
    public void onResultDeletePhoto(CloudResponse result, int position, PhotoContent photoContent) {
        mProgressDialog.dismiss();
        // On success the tile is removed and checkin gets the intent's note as content, not the
        // text being edited. The deleted photo id is also dropped from its photos, and the updated
        // Checkin is published in an edit_check_in event.
        if (result != null && result.isHttpStatusOK()) {
            currentVideoSelectedCounter--;
            removePhotoContent(photoContent);
            checkin.setContent(mCheckInNote);
            checkin.setPhotos(PostUtils.removePhotoServer(checkin.getPhotos(), photoContent.getPhotoId()));
            DefaultEventManager.getInstance().publishEvent(new UpdateCheckInEvent(UpdateCheckInEvent.Field.edit_check_in, checkin));
        } else {
            // Each fallback is replaced by the server's error text only when that text is
            // nonempty; a null result keeps both fallbacks.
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
            QuickDialogs.showErrorDialog(this, title, mess);
        }
    }

    @Override
    public void onEditCheckIn() {
        // Dismissed at the end of onResultEditCheckIn in both branches.
        mProgressDialog.setMessage(getString(R.string.SCREENCHECKINACTIVITY_WAITING));
        mProgressDialog.show();
    }

    @Override
    public void onResultEditCheckIn(CloudResponse result) {
        if (result != null && result.isHttpStatusOK()) {
            startDetailCheckInActivity(mCheckInId);
        } else {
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
            QuickDialogs.showErrorDialog(this, title, mess);
        }
        // Runs after either branch. On success, startDetailCheckInActivity has already called
        // finish.
        mProgressDialog.dismiss();
    }

    private void startDetailCheckInActivity(String checkInId) {
        // The extras carry the restaurant and the check-in, plus the logged-in user's details,
        // which are added only when a user is logged in.
        Intent intent = new Intent(this, CheckInDetailScreen.class);
        intent.putExtra("extra_edit_post_review", Type.edit);
        intent.putExtra("resAddress", mResAddress);
        intent.putExtra("resName", mResName);
        intent.putExtra("resId", mResId);
        intent.putExtra("checkinId", checkInId);
        intent.putExtra("isEdit", true);
        if (UserManager.getInstance().getLoginUser() != null) {
            intent.putExtra("avatar", UserManager.getInstance().getLoginUser().getPhoto().getLargeImage());
            intent.putExtra("userBirthday", UserManager.getInstance().getLoginUser().getDisplayName());
            intent.putExtra("userId", UserManager.getInstance().getLoginUser().getId());
            intent.putExtra("userReviewCount", UserManager.getInstance().getLoginUser().getReviewCount());
            intent.putExtra("userPhotoCount", UserManager.getInstance().getLoginUser().getPhotoCount());
        }
        intent.putExtra("text", getPostContent());
        // Passed as an ordinal, so the receiver maps it back by the order of the enum constants.
        intent.putExtra("DETAIL_CHECKIN_TYPE", DetailCheckInCompatActivity.DETAIL_CHECKIN_TYPE.POST_CHECKIN.ordinal());
        // Only locally picked photos still need uploading on the detail screen
        ArrayList<PhotoContent> photoPosts = new ArrayList<>();
        for (PhotoContent photoContent : photoContents) {
            if (photoContent.isFromLocal()) {
                photoPosts.add(photoContent);
            }
        }
        // Gson turns the list of local photos into a JSON string; with no local photos this is
        // "[]".
        String json = new Gson().toJson(photoPosts);
        intent.putExtra("PhotoUpload", json);
        startActivity(intent);
        // Finishing takes the edit screen off the back stack once the detail screen starts.
        finish();
    }

    @Override
    public void onGetCheckInDetail() {

    }

    @Override
    public void onResultGetCheckInDetail(CheckinDetailResponse result) {
        // A null response or a null check-in leaves checkin as it was and loads no photos; an
        // empty photo list also skips loading.
        if (result != null) {
            checkin = result.getCheckin();
            if (checkin != null) {
                ArrayList<Photo> photos = checkin.getPhotos();
                if (!ValidUtil.isListEmpty(photos)) {
                    loadPhotoServer(photos);
                }
            }
        }
    }

    @Override
    public void onDeleteCheckIn() {

    }

    @Override
    public void onResultDeleteCheckIn(CloudResponse result) {

    }

    @Override
    public void onCheckEditAble() {

    }

    @Override
    public void onResultCheckEditAble(CloudResponse result) {

    }
}
