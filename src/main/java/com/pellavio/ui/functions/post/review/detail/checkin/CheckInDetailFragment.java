/*
 * Shows one check-in as a list of rows. createPresenter builds the presenter and the event
 * handlers that the row factory later receives. When a valid detail response arrives, the rows are
 * added in a fixed order: header, upload and photo placeholders, photos, action bar, load-more
 * comment header and comment placeholder. Comment loading, pending photo uploads and the header
 * updates then start. The fragment may share the check-in URL on Facebook, either at once when
 * there is nothing to upload or after the first upload completes. The share result (request 236),
 * or a first completed upload without sharing, can open the campaign lucky-draw screen.
 */
package com.pellavio.ui.functions.post.review.detail.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.TextViewModel;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.managers.cloudservice.response.CheckinDetailResponse;
import com.pellavio.common.model.Checkin;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;
import com.pellavio.id.activity.R;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.sharemanager.ShareChooserUtil;
import com.pellavio.sharemanager.ShareInfo;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.campaign.CampaignUtils;
import com.pellavio.ui.functions.photodetail.impl.ICommentView;
import com.pellavio.ui.functions.post.review.detail.IUserActionView;
import com.pellavio.ui.functions.post.review.detail.Type;
import com.pellavio.ui.functions.post.review.detail.UserActionDetailFragment;
import com.pellavio.ui.functions.post.review.detail.checkin.event.CheckInCommentHolderEventImpl;
import com.pellavio.ui.functions.post.review.detail.checkin.model.HeaderCheckInModel;
import com.pellavio.ui.functions.post.review.detail.event.UserActionActionBarHolerEventImpl;
import com.pellavio.ui.functions.post.review.detail.factory.UploadCheckInDetailFactory;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderLoadMoreCommentModel;
import com.pellavio.ui.functions.post.review.detail.review.model.UserActionDetailActionBarModel;
import com.pellavio.ui.functions.post.uploadtemplate.checkin.CheckInUploadImpl;
import com.pellavio.ui.functions.post.uploadtemplate.checkin.ICheckInUpload;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;

import java.util.ArrayList;

public class CheckInDetailFragment extends UserActionDetailFragment<ICheckInUpload, CheckinDetailPresenter, ICheckInDetailEvent, CheckInCommentHolderEventImpl> implements IUserActionView, ICommentView, UserActionActionBarHolerEventImpl.IActionBarView {


    /**
     * Remembers the last URL sent to the Facebook share. A repeat of the same URL is not shared
     * again.
     */
    String currentURL = "";

    @Override
    @NonNull
    protected BaseRvViewHolderFactory createHolderFactory() {
        // These are the handler instances assigned in createPresenter, and commentEvent fills two
        // of the factory's slots.
        return new UploadCheckInDetailFactory(getActivity(), commentEvent, actionBarEvent, userActionDetailEvent, commentEvent, uploadEvent);
    }

    @Override
    protected String getNotExistsName() {
        return UtilFuntions.getString(R.string.TEXT_CHECKIN);
    }

    @Override
    @NonNull
    protected BaseFragmentPresenter createPresenter() {
        super.createPresenter();

        // The arguments bundle is the launching intent's extras (see CheckInDetailScreen). It
        // serves both as presenter state and as the source of the upload photo content.
        Bundle saveInstanceState = getArguments();
        baseIMPL = new CheckinDetailPresenter(this, saveInstanceState);

        // The presenter is built first because getId() reads the check-in id from the arguments,
        // and this handler and the upload handler need it.
        this.userActionDetailEvent = new CheckInDetailEventImpl(baseIMPL.getId(), this, getActivity());
        this.actionBarEvent = new UserActionActionBarHolerEventImpl(getActivity(), this);
        this.commentEvent = new CheckInCommentHolderEventImpl(getActivity(), this);
        this.uploadEvent = new CheckInUploadImpl(baseIMPL.getResId(), null, null, baseIMPL.getId(), getActivity(), this);

        baseIMPL.setUserActionDetailEvent(userActionDetailEvent);
        uploadEvent.setPhotoContent(saveInstanceState);

        return baseIMPL;
    }

    @Override
    protected int getNumberColumn() {
        return 6;
    }

    public CheckInDetailFragment() {
        super();
    }

    @Override
    protected void onItemClicked(View view, int position) {
        // Only a text row whose id is 1 reacts. It opens the review list for the current
        // restaurant id.
        if (data.get(position) instanceof TextViewModel) {
            TextViewModel textViewModel = (TextViewModel) data.get(position);
            if (textViewModel.id == 1) {
                FoodyAction.openListReview(getActivity(), baseIMPL.getResId());
            }
        }
    }

    /**
     * The atomic counter is reset to zero in handleDataReceived, so only the first completion
     * after a load acts. For example, three finished files push it to 1, 2 and 3, and only the
     * first starts the share or the lucky draw.
     */
    @Override
    public synchronized void onCompleted(UploadFile fileUpload, int serverResponseCode, String serverResponseMessage) {
        super.onCompleted(fileUpload, serverResponseCode, serverResponseMessage);
        if (uploadSuccessCounter.incrementAndGet() == 1) {
            if (isShareWithFB) {
                checkShareFacebook(shareUrlLink);

            } else if (uploadEvent.getUploadFilesCount() > 0) {
                sendCampaignLuckyDrawRequest(null);
            }
        }
    }

    @Override
    public void handleDataReceived(CloudResponse cloudResponse) {
        // Responses of another type, or ones that fail the validity check, are ignored with no
        // rows added.
        if (cloudResponse instanceof CheckinDetailResponse && UtilFuntions.isValidResponse(cloudResponse)) {
            CheckinDetailResponse reviewDetailResponse = (CheckinDetailResponse) cloudResponse;
            Checkin checkin = reviewDetailResponse.getCheckin();
            // The check-in is stamped with the checkin request type name before it is stored as
            // the presenter's user action.
            checkin.setType(UploadRequest.RequestType.checkin.name());

            final String resId = checkin.getResId();
            final String reviewId = baseIMPL.getId();
            baseIMPL.setResId(resId);
            baseIMPL.setUserAction(checkin);

            // Resetting the counter here lets the next upload completion trigger sharing or the
            // lucky draw again for this load.
            uploadSuccessCounter.set(0);
            shareUrlLink = checkin.getUrl();

            User user = checkin.getUser();
            if (user != null) {
                userActionDetailEvent.setUserId(user.getId());
            }

            //add Header
            HeaderCheckInModel headerCheckInModel = new HeaderCheckInModel(checkin);
            data.add(headerCheckInModel);
            // The placeholders always follow the header, and addPhotos runs after them, so photo
            // rows come after the placeholders.
            data.add(fakeUpload);
            data.add(fakePhoto);

            userActionDetailEvent.removeAllPhoto();

            ArrayList<Photo> photos = checkin.getPhotos();
            int photoTotalCount = checkin.getPhotoCount();
            if (!ValidUtil.isListEmpty(photos)) {
                // This is the count of photos not included in the response. For example, a photo
                // count of 20 with 6 photos returned gives 14.
                morePhotoTotalCount = photoTotalCount - photos.size();
                addPhotos(photos);
            }

            //add Action Bar
            actionBarModel = new UserActionDetailActionBarModel(checkin);
            data.add(actionBarModel);

            //add Comment
            userActionDetailEvent.setRestaurantId(resId);
            userActionDetailEvent.addPhotos(checkin.getPhotos());
            userActionDetailEvent.setTotalPhotoCount(photoTotalCount);

            loadMoreCommentModel = new HeaderLoadMoreCommentModel();
            // The load-more header starts neither loading nor able to load more.
            loadMoreCommentModel.setCanloadMore(false);
            loadMoreCommentModel.setLoading(false);

            data.add(loadMoreCommentModel);
            data.add(fakeNextViewComment);
            commentEvent.reset();
            commentEvent.setResId(resId);
            commentEvent.setReviewId(reviewId);
            commentEvent.setLatestIncludeCommentId(baseIMPL.getCommentId());
            // Comments are fetched only when the detail was opened as normal or edit.
            if (Type.normal.equals(baseIMPL.isUserActionFromType()) || Type.edit.equals(baseIMPL.isUserActionFromType()))
                commentEvent.onRequestData();

            // The request to open the comment box is one-shot. The flag is cleared so a later
            // reload does not open it again.
            if (baseIMPL.isHasShowBox()) {
                boxInputComment.New("");
                baseIMPL.hasShowBox(false);
            }
            // The upload handler was created before the restaurant id was known, so it gets the id
            // from the response before posting pending photos.
            uploadEvent.setResId(baseIMPL.getResId());
            uploadEvent.checkAndPostPhoto();
            updatePhotoVideoSize();
            Restaurant restaurant = checkin.getRestaurant();
            if (restaurant != null) {
                updateRestaurantHeader(restaurant);
            }

            if (restaurant != null) {
                updateDisplayHeader(restaurant);
            }

            fireFragmentReady();

            // With no files to upload, onCompleted never fires, so the share is started here
            // instead.
            if (uploadEvent.getUploadFilesCount() == 0 && isShareWithFB) {
                checkShareFacebook(shareUrlLink);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 236 is the request code that checkShareFacebook passes to the share, so this is the
        // share's result.
        if (requestCode == 236) {
            sendCampaignLuckyDrawRequest(data);
        }
    }

    private void sendCampaignLuckyDrawRequest(Intent data) {
        // The ids stay empty when no result intent is given, as on the upload-completion path.
        String postId = "";
        String fbUserId = "";
        // The lucky draw needs a loaded campaign with a non-empty id that accepts photos.
        // Otherwise nothing happens.
        if (luckyDraw != null && !TextUtils.isEmpty(luckyDraw.getCampaignId()) &&
                luckyDraw.isHasPhoto()) {
            if (data != null) {
                postId = data.getStringExtra("extra_facebook_post_id");
                fbUserId = data.getStringExtra("extra_facebook_user_id");
            }
            luckyDraw.setPostId(postId);
            luckyDraw.setFbId(fbUserId);
            CampaignUtils.openCampaignPlay(getActivity(), luckyDraw);
            // The campaign screen is already open. Any exception from the analytics event is
            // swallowed.
            try {
                CustomApplication.getInstance().sendEventGoogleAnalytics("Campaign_" + luckyDraw.getCampaignId(),
                        "Campaign_FBShare_" + baseIMPL.getResId(),
                        postId, "CheckIn Detail Screen");

            } catch (Exception e) {

            }
        }
    }

    private void checkShareFacebook(String url) {
        // TextUtils.equals also handles null, so a null URL is shared once and then skipped.
        if (!TextUtils.equals(currentURL, url)) {
            currentURL = url;
            // The share hashtag and the hashtags are taken from the lucky draw only when one is
            // loaded.
            ShareInfo shareInfo = new ShareInfo(null, luckyDraw != null ? luckyDraw.getShareHashTag() : null);
            shareInfo.setUrl(url);
            if (luckyDraw != null) {
                shareInfo.setHashTags(luckyDraw.getHashTags());
            }
            ShareChooserUtil.shareUrlByFacebook(getActivity(), shareInfo, 236);
        }
    }

}
