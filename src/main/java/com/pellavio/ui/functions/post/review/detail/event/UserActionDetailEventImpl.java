/*
 * Shared logic for a user action detail screen: it keeps the photo list, tells whether the
 * signed-in user owns the action, and runs photo removal. Removal asks for confirmation, records
 * the photo, and lets the subclass send the request with removePhotoCallback, and only a valid
 * response drops the photo from the list and refreshes the view. Ids, the total photo count and
 * the edit-or-post type are plain values set by callers.
 */
package com.pellavio.ui.functions.post.review.detail.event;

import android.app.Activity;

import com.pellavio.base.R;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Photo;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.post.review.detail.IUserActionView;
import com.pellavio.ui.functions.post.review.detail.Type;
import com.pellavio.ui.functions.post.review.detail.review.model.PhotoUserActionModel;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public abstract class UserActionDetailEventImpl<V extends IUserActionView> implements IUserActionDetail {
    protected V viewIMPL;
    protected Activity activity;
    protected String restaurantId;
    /**
     * Owner of the action, compared with the signed-in user in isCurrentUser.
     */
    private String userId;
    protected String Id;
    protected int mTotalPhotoCount;
    /**
     * Stays normal until setFromEditOrPost is called.
     */
    private Type fromEditOrPost = Type.normal;
    protected ArrayList<Photo> photos;
    /**
     * Photo awaiting server confirmation of removal; set by deletePhoto and read by
     * removePhotoCallback.
     */
    private PhotoUserActionModel removePhotoModel;
    public UserActionDetailEventImpl(String id, V viewIMPL, Activity activity) {
        this.Id = id;
        this.viewIMPL = viewIMPL;
        this.activity = activity;
        this.photos = new ArrayList<>();
    }

    public void setId(String id) {
        this.Id = id;
    }

    @Override
    public boolean isCurrentUser() {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if(loginUser != null) {
            String id = loginUser.getId();
            if(id != null && id.equalsIgnoreCase(userId)) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void openPhoto(Photo photo) {
        // Opens the slide view at the photo's position in the list, found by indexOf through the
        // photo's equality.
        PhotoSlideDetailActivity.openPhotos(activity, photos, photos.indexOf(photo));
    }

    public void addPhotos(ArrayList<Photo> photos) {
        this.photos.addAll(photos);
    }

    public void setTotalPhotoCount(int photoTotalCount) {
        this.mTotalPhotoCount = photoTotalCount;
    }

    public void onLoadMorePhoto(PhotoUserActionModel data) {
    }

    public boolean isLoadingMorePhoto() {
        return false;
    }

    public void removeAllPhoto() {
        photos.clear();
    }

    public int getPhotosSize() {
        return !ValidUtil.isListEmpty(photos) ? photos.size() : 0;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private OnAsyncTaskCallBack<CloudResponse> removePhotoCallback = new OnAsyncTaskCallBack<CloudResponse>() {
        @Override
        public void onPostExecute(CloudResponse cloudResponse) {
            // The list and view change only after a valid response for a recorded photo; the error
            // dialog check runs in every case.
            if (UtilFuntions.isValidResponse(cloudResponse) && removePhotoModel != null) {
                photos.remove(removePhotoModel.photo);
                viewIMPL.onRemovePhoto(removePhotoModel);
                viewIMPL.updatePhotoVideoSize();
                viewIMPL.onRefeshView();
            }
            QuickDialogs.checkAndShowCloudErrorDialog(activity, cloudResponse);
        }
    };

    @Override
    public final void removePhoto(final PhotoUserActionModel photo) {
        QuickDialogs.showAlert(activity, R.string.L_ACTION_YES_DELETE, com.pellavio.id.activity.R.string.SCREEN_WRITE_REVIEW_CONFIRM_DIALOG_NO, com.pellavio.id.activity.R.string.text_title_delete_photo, com.pellavio.id.activity.R.string.TITLE_REMOVE_PHOTO, (dialog1, which) -> deletePhoto(photo), null);
    }

    private void deletePhoto(PhotoUserActionModel photo) {
        // Stored before the request so the callback knows which photo to drop from the list.
        removePhotoModel = photo;
        removePhotoUpload(photo, removePhotoCallback);
    }
    protected abstract void removePhotoUpload(PhotoUserActionModel photo, OnAsyncTaskCallBack<CloudResponse> mListener);

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    @Override
    public Type checkFromEditOrPost() {
        return fromEditOrPost;
    }

    @Override
    public void setFromEditOrPost(Type mType) {
        fromEditOrPost = mType;
    }

}
