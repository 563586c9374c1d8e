/*
 * Shows the detail screen of one uploaded photo set as a recycler list. createPresenter builds the
 * presenter first, then the event handlers that need its ids. handleDataReceived takes the upload
 * response and appends rows in a fixed order: the upload header, two placeholders, the photos, the
 * action bar, the load-more-comment header and a comment placeholder. It then points the comment
 * handler at this upload's ids and may request comments or open an empty comment box. Last, it
 * hands the restaurant id to the photo uploader so pending photos can be posted.
 */
package com.pellavio.ui.functions.post.review.detail.upload;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.TextViewModel;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoDetailRespone;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.UploadPhoto;
import com.pellavio.common.model.User;
import com.pellavio.id.activity.R;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.ui.functions.photodetail.impl.ICommentView;
import com.pellavio.ui.functions.post.review.detail.IUserActionView;
import com.pellavio.ui.functions.post.review.detail.Type;
import com.pellavio.ui.functions.post.review.detail.UserActionDetailFragment;
import com.pellavio.ui.functions.post.review.detail.event.UserActionActionBarHolerEventImpl;
import com.pellavio.ui.functions.post.review.detail.factory.UploadDetailFactory;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderLoadMoreCommentModel;
import com.pellavio.ui.functions.post.review.detail.review.model.UserActionDetailActionBarModel;
import com.pellavio.ui.functions.post.review.detail.upload.event.UploadCommentHolderEventImpl;
import com.pellavio.ui.functions.post.review.detail.upload.model.HeaderUploadPhotoModel;
import com.pellavio.ui.functions.post.uploadtemplate.photoupload.IPhotoUpload;
import com.pellavio.ui.functions.post.uploadtemplate.photoupload.UploadPhotoImpl;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class UploadDetailFragment
        extends
        UserActionDetailFragment<IPhotoUpload, UploadDetailPresenter, IUploadDetailEvent, UploadCommentHolderEventImpl>
        implements IUserActionView, ICommentView, UserActionActionBarHolerEventImpl.IActionBarView {

    @Override
    @NonNull
    protected BaseRvViewHolderFactory createHolderFactory() {
        // Uses the handlers created in createPresenter, and commentEvent fills two of the
        // factory's parameters; if the factory were built before those handlers exist, it would
        // receive nulls.
        return new UploadDetailFactory(getActivity(), commentEvent, actionBarEvent, userActionDetailEvent, commentEvent, uploadEvent);
    }

    @Override
    protected String getNotExistsName() {
        return UtilFuntions.getString(R.string.TEXT_UPLOAD_PHOTO);
    }

    @Override
    @NonNull
    protected BaseFragmentPresenter createPresenter() {
        // The parent's return value is ignored; baseIMPL is assigned below either way.
        super.createPresenter();
        Bundle arguments = getArguments();
        baseIMPL = new UploadDetailPresenter(this, arguments);
        // Built after the presenter because it needs baseIMPL.getId(), which comes from the
        // uploadId argument or falls back to headerGroupId.
        userActionDetailEvent = new UploadDetailEventImpl(baseIMPL.getId(), this, getActivity());
        actionBarEvent = new UserActionActionBarHolerEventImpl(getActivity(), this);
        commentEvent = new UploadCommentHolderEventImpl(getActivity(), this);
        // The presenter shares the same detail event handler the fragment uses.
        baseIMPL.setUserActionDetailEvent(userActionDetailEvent);
        // The uploader gets the ids known so far; handleDataReceived sets its resId again from the
        // response before posting photos.
        uploadEvent = new UploadPhotoImpl(baseIMPL.getResId(), null, null, baseIMPL.getHeaderGroupId(), baseIMPL.getId(), getActivity(), this);
        uploadEvent.setPhotoContent(arguments);

        return baseIMPL;
    }

    @Override
    protected int getNumberColumn() {
        return 6;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        if (data.get(position) instanceof TextViewModel) {
            TextViewModel textViewModel = (TextViewModel) data.get(position);
            if (textViewModel.id == 1) {


            }
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

    }

    @Override
    public void handleDataReceived(CloudResponse response) {
        // Other response types, and responses failing isValidResponse, are ignored and add no
        // rows.
        if (response instanceof UploadPhotoDetailRespone && UtilFuntions.isValidResponse(response)) {
            UploadPhotoDetailRespone reviewDetailResponse = (UploadPhotoDetailRespone) response;
            UploadPhoto uploadPhoto = reviewDetailResponse.getUploadPhoto();
            // Marks the upload with the upload request type name before rows are built from it.
            uploadPhoto.setType(UploadRequest.RequestType.upload.name());
            // The upload's restaurant id (named reviewId here) becomes both the presenter's resId
            // and the comment handler's resId. The presenter's upload id becomes the comment
            // handler's review id.
            String reviewId = uploadPhoto.getResId();
            String includeComment = baseIMPL.getId();
            baseIMPL.setResId(reviewId);
            User user = uploadPhoto.getUser();
            // With no user, the detail event keeps whatever user id it already had.
            if (user != null) {
                userActionDetailEvent.setUserId(user.getId());
            }

            // Runs first because it appends the header, photo and action bar rows that must
            // precede the comment rows added below.
            updateCheckIn(uploadPhoto);

            // A fresh header that starts neither loading nor able to load more.
            loadMoreCommentModel = new HeaderLoadMoreCommentModel();
            loadMoreCommentModel.setCanloadMore(false);
            loadMoreCommentModel.setLoading(false);
            data.add(loadMoreCommentModel);
            data.add(fakeNextViewComment);

            // Reset first, then given this upload's ids and the comment id to include.
            commentEvent.reset();
            commentEvent.setResId(reviewId);
            commentEvent.setReviewId(includeComment);
            commentEvent.setLatestIncludeCommentId(baseIMPL.getCommentId());

            // Comments are requested only when the screen came from the normal or edit type; other
            // types leave them unrequested here.
            if (Type.normal.equals(baseIMPL.isUserActionFromType())
                    || Type.edit.equals(baseIMPL.isUserActionFromType())) {
                commentEvent.onRequestData();
            }

            // Opens an empty comment box once; clearing the flag stops a later response from
            // opening it again.
            if (baseIMPL.isHasShowBox()) {
                boxInputComment.New("");
                baseIMPL.hasShowBox(false);
            }
            // Sets the resId read from the response just above, then checkAndPostPhoto runs with
            // it.
            uploadEvent.setResId(baseIMPL.getResId());
            uploadEvent.checkAndPostPhoto();

            updatePhotoVideoSize();

            // Restaurant headers are updated only when the upload carries a restaurant.
            Restaurant restaurant = uploadPhoto.getRestaurant();
            if (restaurant != null) {
                updateRestaurantHeader(restaurant);
                updateDisplayHeader(restaurant);
            }


        }

    }

    /**
     * Appends the header, two placeholder rows, photo rows and the action bar to data, and resets
     * the detail event's photo list. morePhotoTotalCount is the number of photos not in the list:
     * photoCount 10 with 4 photos gives 6. With an empty or null list it keeps its old value.
     */
    protected void updateCheckIn(UploadPhoto checkin) {

        HeaderUploadPhotoModel headerCheckInModel = new HeaderUploadPhotoModel(checkin);
        data.add(headerCheckInModel);
        data.add(fakeUpload);
        data.add(fakePhoto);
        // Cleared before adding, so a repeated response does not stack duplicate photos.
        userActionDetailEvent.removeAllPhoto();
        ArrayList<Photo> photos = checkin.getPhotos();
        int photoTotalCount = checkin.getPhotoCount();
        if (!ValidUtil.isListEmpty(photos)) {
            morePhotoTotalCount = photoTotalCount - photos.size();
            addPhotos(photos);
        }

        actionBarModel = new UserActionDetailActionBarModel(checkin);
        data.add(actionBarModel);
        // Gets the list even when it is empty or null, unlike addPhotos above, which is skipped in
        // that case.
        userActionDetailEvent.addPhotos(checkin.getPhotos());
        userActionDetailEvent.setTotalPhotoCount(photoTotalCount);


    }

}
