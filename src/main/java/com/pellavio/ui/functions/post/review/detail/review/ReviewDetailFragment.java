/*
 * Builds a review detail screen as an ordered list of row models in the inherited data list.
 * createPresenter creates the presenter from the fragment arguments and wires the event objects
 * for short reviews, detail, action bar, comments and uploads. handleDataReceived turns a valid
 * ReviewDetailResponse into rows: header, optional video, upload and photo placeholders, photos,
 * an optional rating row, an action bar except for drafts, and comment rows. It then starts
 * loading comments and, for normal reviews, loading the restaurant's other reviews, which
 * onDataReviews appends. Upload completion and activity results drive a single Facebook share and
 * the campaign lucky-draw flow, linked through request code 236.
 */
package com.pellavio.ui.functions.post.review.detail.review;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.TextViewModel;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.managers.cloudservice.response.ReviewDetailResponse;
import com.pellavio.common.model.ListReview;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.model.UserAction;
import com.pellavio.common.model.Video;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.id.activity.R;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.sharemanager.ShareChooserUtil;
import com.pellavio.sharemanager.ShareInfo;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.campaign.CampaignUtils;
import com.pellavio.ui.functions.post.review.detail.Type;
import com.pellavio.ui.functions.post.review.detail.UserActionDetailFragment;
import com.pellavio.ui.functions.post.review.detail.event.UserActionActionBarHolerEventImpl;
import com.pellavio.ui.functions.post.review.detail.factory.ReviewDetailFactory;
import com.pellavio.ui.functions.post.review.detail.review.event.IReviewDetail;
import com.pellavio.ui.functions.post.review.detail.review.event.IShortReviewView;
import com.pellavio.ui.functions.post.review.detail.review.event.ReviewCommentHolderEventImpl;
import com.pellavio.ui.functions.post.review.detail.review.event.ReviewDetailEventImpl;
import com.pellavio.ui.functions.post.review.detail.review.event.ShortReviewEvent;
import com.pellavio.ui.functions.post.review.detail.review.event.ShortReviewEventImpl;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderLoadMoreCommentModel;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderReviewModel;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderVideoModel;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderVideoUploadedModel;
import com.pellavio.ui.functions.post.review.detail.review.model.ReviewDetailRatingMoreModel;
import com.pellavio.ui.functions.post.review.detail.review.model.ShortReviewModel;
import com.pellavio.ui.functions.post.review.detail.review.model.UserActionDetailActionBarModel;
import com.pellavio.ui.functions.post.uploadtemplate.reviewupload.IReviewUpload;
import com.pellavio.ui.functions.post.uploadtemplate.reviewupload.ReviewUploadImpl;
import com.pellavio.uinversal.GoogleUniversal;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;

import java.util.ArrayList;

public class ReviewDetailFragment extends
        UserActionDetailFragment<IReviewUpload, ReviewDetailPresenter, IReviewDetail, ReviewCommentHolderEventImpl> implements ReviewDetailView, IShortReviewView {

    /**
     * Built in createPresenter. For normal reviews it loads the restaurant's other reviews, and
     * app events are forwarded to it.
     */
    private ShortReviewEvent shortReviewEvent;
    /**
     * The last URL offered for Facebook sharing. checkShareFacebook skips a repeat, so the share
     * dialog opens once per URL even though onCompleted and handleDataReceived can both call it.
     */
    String currentURL = "";

    @NonNull
    @Override
    protected BaseRvViewHolderFactory createHolderFactory() {
        // Passes the event objects built in createPresenter to the factory, so clicks on holders
        // reach them.
        return new ReviewDetailFactory(getActivity(), commentEvent, actionBarEvent, userActionDetailEvent,
                shortReviewEvent, commentEvent, uploadEvent);
    }

    @Override
    protected String getNotExistsName() {
        return UtilFuntions.getString(R.string.REVIEW);
    }

    @NonNull
    @Override
    protected BaseFragmentPresenter createPresenter() {
        // Order matters here. baseIMPL must exist first because the short review, detail and
        // upload objects read its resId and id. The detail event is handed to the presenter. The
        // upload content is then filled from the same arguments bundle.
        super.createPresenter();
        Bundle bundle = getArguments();
        baseIMPL = getReviewDetailPresenter(bundle);
        shortReviewEvent = new ShortReviewEventImpl(getActivity(), baseIMPL.getResId(), this, baseIMPL.getId());
        userActionDetailEvent = getReviewDetailEvent();
        actionBarEvent = new UserActionActionBarHolerEventImpl(getActivity(), this);
        commentEvent = new ReviewCommentHolderEventImpl(getActivity(), this);
        baseIMPL.setUserActionDetailEvent(userActionDetailEvent);
        uploadEvent = getReviewUpload();
        uploadEvent.setPhotoContent(bundle);
        return baseIMPL;

    }

    /**
     * Non-private and non-final, so a subclass can override this to supply a different detail
     * event, presenter or upload handler.
     */
    @NonNull
    protected ReviewDetailEventImpl getReviewDetailEvent() {
        return new ReviewDetailEventImpl(baseIMPL.getId(), this, getActivity());
    }

    @NonNull
    public ReviewDetailPresenter getReviewDetailPresenter(Bundle bundle) {
        return new ReviewDetailPresenter(this, bundle);
    }

    @NonNull
    public ReviewUploadImpl getReviewUpload() {
        return new ReviewUploadImpl(baseIMPL.getResId(), null, null, baseIMPL.getId(), getActivity(), this);
    }

    @Override
    protected int getNumberColumn() {
        return 6;
    }


    @Override
    protected void onItemClicked(View view, int pos) {
        // Only the "view more" row, built with id 1, reacts to a click. The header row uses id 2,
        // so tapping it does nothing.
        if (data.get(pos) instanceof TextViewModel) {
            TextViewModel textViewModel = (TextViewModel) data.get(pos);
            if (textViewModel.id == 1) {
                FoodyAction.openListReview(getActivity(), baseIMPL.getResId());
            }
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
    }

    @Override
    public synchronized void onCompleted(UploadFile fileUpload, int serverResponseCode, String serverResponseMessage) {
        super.onCompleted(fileUpload, serverResponseCode, serverResponseMessage);
        if (uploadSuccessCounter.incrementAndGet() == 1) {
            if (isShareWithFB) {
                checkShareFacebook(shareUrlLink);
            } else {
                if (uploadEvent.getUploadFilesCount() > 0) {
                    // Without a Facebook share there is no result intent, so null is passed and
                    // the lucky draw gets empty post and user ids.
                    sendCampaignLuckyDrawRequest(null);
                }
            }
        }
    }

    @Override
    public void handleDataReceived(CloudResponse cloudResponse) {
        // Any other response type, or an invalid one, is ignored here.
        if (cloudResponse instanceof ReviewDetailResponse && UtilFuntions.isValidResponse(cloudResponse)) {
            ReviewDetailResponse response = (ReviewDetailResponse) cloudResponse;
            Review review = response.getReview();
            String resId = review.getResId();
            // The review id comes from the presenter, not the response. It is used below both to
            // load comments and to leave this review out of the other-reviews list.
            String reviewId = baseIMPL.getId();
            baseIMPL.setResId(resId);
            baseIMPL.setUserAction(review);
            shareUrlLink = review.getUrl();
            review.setType(UploadRequest.RequestType.review.name());
            // Photo paging is reset to the response's next id, result count and total before the
            // photos are added again.
            userActionDetailEvent.reset(response.getPhotoNextItemId(), response.getPhotoResultCount(), response.getPhotoTotalCount());
            User user = review.getUser();
            if (user != null) {
                userActionDetailEvent.setUserId(user.getId());
            }
            HeaderReviewModel headerReviewModel = new HeaderReviewModel(review);
            data.add(headerReviewModel);
            Video video = review.getVideo();
            // Video and photos are cleared in the event before being set, so a refresh does not
            // pile them up.
            userActionDetailEvent.removeAllVideo();
            if (video != null) {
                addVideo(video);
                userActionDetailEvent.setVideo(video);
            }
            // These placeholder rows keep a fixed place between the video and the photos.
            data.add(fakeUpload);
            data.add(fakePhoto);
            ArrayList<Photo> photos = review.getPhotos();
            int photoTotalCount = review.getPhotoCount();
            userActionDetailEvent.removeAllPhoto();
            if (!ValidUtil.isListEmpty(photos)) {
                // The photos not yet loaded: a total of 20 with 8 returned gives 12, which
                // addMorePhotos lowers as pages arrive. With no photos the value is left as it
                // was.
                morePhotoTotalCount = photoTotalCount - photos.size();
                userActionDetailEvent.addPhotos(photos);
                addPhotos(photos);
            }
            // The extra rating row appears only when at least one of come-back, cost or person is
            // present.
            boolean displayMore = review.hasComeBack() || review.hasCost() || review.hasPerson() ? true : false;
            if (displayMore) {
                ReviewDetailRatingMoreModel ratingMoreModel = new ReviewDetailRatingMoreModel(review);
                data.add(ratingMoreModel);
            }
           
            // Drafts get no action bar.
            if(!com.pellavio.ui.functions.post.review.detail.Type.draft.equals(baseIMPL.isUserActionFromType())){
                actionBarModel = new UserActionDetailActionBarModel(review);
                data.add(actionBarModel);
            }

            userActionDetailEvent.setTotalPhotoCount(photoTotalCount);
            // The load-more comment row starts with neither load-more nor loading, and is kept in
            // a field, unlike the other rows.
            loadMoreCommentModel = new HeaderLoadMoreCommentModel();
            loadMoreCommentModel.setCanloadMore(false);
            loadMoreCommentModel.setLoading(false);
            data.add(loadMoreCommentModel);
            data.add(fakeNextViewComment);

            loadLatestComment(resId, reviewId);
            // Other reviews of the restaurant are fetched only for normal reviews, with this
            // review excluded.
            if (com.pellavio.ui.functions.post.review.detail.Type.normal.equals(baseIMPL.isUserActionFromType())) {
                shortReviewEvent.setResId(resId);
                shortReviewEvent.setExceptReviewId(reviewId);
                shortReviewEvent.onRequestData();
            }
            // The comment box opens once: the presenter flag is cleared afterwards. If comments
            // are locked, the box stays closed and the flag stays set.
            if (baseIMPL.isHasShowBox() && !review.isLockedComment()) {
                boxInputComment.New("");
                baseIMPL.hasShowBox(false);
            }
            uploadEvent.setResId(baseIMPL.getResId());
            // When checkAndPostPhoto returns false, the presenter checks instead whether the
            // rating point should be shown.
            if (!uploadEvent.checkAndPostPhoto()) {
                baseIMPL.checkIfNeedShowRatingPoint();
            }
             updatePhotoVideoSize();
             userActionDetailEvent.setRestaurantId(baseIMPL.getResId());

            Restaurant restaurant = review.getRestaurant();
            if(restaurant != null) {
                updateRestaurantHeader(restaurant);
                updateDisplayHeader(restaurant);
            }
            fireFragmentReady();
            // The share starts here only when nothing is uploading. Otherwise onCompleted starts
            // it after the first file finishes.
            if (uploadEvent.getUploadFilesCount() == 0 && isShareWithFB) {
                checkShareFacebook(shareUrlLink);
            }
            GoogleUniversal.indexReview(review);
        }
    }

    /**
     * The comment event is always reset and given the ids, but it fetches only for normal or edit
     * reviews, so a draft gets no comments.
     */
    protected void loadLatestComment(String resId, String reviewId) {
        commentEvent.reset();
        commentEvent.setResId(resId);
        commentEvent.setReviewId(reviewId);
        commentEvent.setLatestIncludeCommentId(baseIMPL.getCommentId());
        if (com.pellavio.ui.functions.post.review.detail.Type.normal.equals(baseIMPL.isUserActionFromType())
                || com.pellavio.ui.functions.post.review.detail.Type.edit.equals(baseIMPL.isUserActionFromType())) {
            commentEvent.onRequestData();
        }
    }

    protected void addVideo(Video video) {
        // Normal reviews get the regular video row, and any other type gets the uploaded-video
        // row.
        if (baseIMPL.isUserActionFromType().equals(com.pellavio.ui.functions.post.review.detail.Type.normal)) {
            HeaderVideoModel headerVideoModel = new HeaderVideoModel(video);
            data.add(headerVideoModel);
        } else {
            HeaderVideoUploadedModel headerVideoUploadedModel = new HeaderVideoUploadedModel(video);
            data.add(headerVideoUploadedModel);
        }
    }

    @Override
    public void onDataReviews(ListReview<Review> data) {
        // A null or empty result adds no rows and triggers no redraw.
        if (!ValidUtil.isListEmpty(data)) {
            // The restaurant count includes this review, hence the minus one. With 10 reviews and
            // 4 returned, the header says 9 and "view more" shows 10 - 1 - 4 = 5. With 5 reviews
            // and 4 returned the count is 0, so no "view more" row is added.
            int resReviewCount = getRestaurantReviewCount();
            TextViewModel ortherReviewHeader = geOtherPhotoHeaderModel(resReviewCount);
            this.data.add(ortherReviewHeader);
            for (Review review : data) {
                // Each short review is given the current review's restaurant before its row is
                // built.
                review.setRestaurant(baseIMPL.getUserAction().getRestaurant());
                ShortReviewModel shortReviewModel = new ShortReviewModel(review);
                this.data.add(shortReviewModel);
            }
            int moreCount = resReviewCount - 1 - data.size();
            if (moreCount > 0) {
                TextViewModel ortherReviewViewMoreModel = getOtherPhotoViewMoreModel(moreCount);
                this.data.add(ortherReviewViewMoreModel);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void openReview(Review data) {
        if (data != null) {
            String id = data.getId();
            // Opening the review already shown does nothing. Another id updates the presenter and
            // detail event, shows the loading view and reloads.
            if (!id.equals(baseIMPL.getId())) {
                baseIMPL.setId(id);
                userActionDetailEvent.setId(id);
                showLoadingView();
                refresh();
            }
        }
    }

    @Override
    public void onNotifyData() {
        notifyDataSetChanged();
    }

    /**
     * Returns 0 when the review has no restaurant. The presenter must already hold a user action.
     */
    public int getRestaurantReviewCount() {
        int count = 0;
        UserAction data = baseIMPL.getUserAction();
        Restaurant restaurant = data.getRestaurant();
        if (restaurant != null) {
            count = restaurant.getReviewCount();
        }
        return count;
    }

    @NonNull
    private TextViewModel getOtherPhotoViewMoreModel(int moreCount) {
        TextViewModel ortherReviewHeader = new TextViewModel();
        ortherReviewHeader.gravity = Gravity.CENTER;

        SpannableStringBuilder2 builder = new SpannableStringBuilder2();
        int textColor = FUtils.getColor(com.pellavio.base.R.color.home_new_save_bg);
        String format = UtilFuntions.getQuantityString(R.plurals.MICRO_CHUYENDANHGIA_LABEL_BUTTON_VIEW_MORE_REVIEW, moreCount);
        builder.appendMultil(String.format(format, moreCount), textColor);

        ortherReviewHeader.textSpan = builder.build();
        ortherReviewHeader.background = R.drawable.dialog_round_corner_bg;
        ortherReviewHeader.paddingTop = 6;
        ortherReviewHeader.paddingBottom = 6;
        ortherReviewHeader.id = 1;
        ortherReviewHeader.textColor = textColor;
        return ortherReviewHeader;
    }

    @NonNull
    private TextViewModel geOtherPhotoHeaderModel(int resReviewCount) {
        TextViewModel ortherReviewHeader = new TextViewModel();
        ortherReviewHeader.gravity = Gravity.CENTER;

        SpannableStringBuilder2 builder = new SpannableStringBuilder2();
        int textColor = FUtils.getColor(com.pellavio.base.R.color.black);
        builder.appendMultil(UtilFuntions.getString(R.string.TEXT_OTHER_REVIEWS, resReviewCount - 1), textColor);


        ortherReviewHeader.textSize = FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.text_size_title);
        ortherReviewHeader.typeface = Typeface.DEFAULT_BOLD;
        ortherReviewHeader.textSpan = builder.build();
        ortherReviewHeader.background = R.color.gray_line;
        ortherReviewHeader.paddingTop = 12;
        ortherReviewHeader.paddingBottom = 6;
        ortherReviewHeader.id = 2;
        return ortherReviewHeader;
    }

    @Override
    public void addMorePhotos(ArrayList<Photo> photos) {
        // Lowers the remaining count by the page size, then appends the photos to both the rows
        // and the presenter.
        morePhotoTotalCount = morePhotoTotalCount - photos.size();
        addPhotos(photos);
        baseIMPL.addPhotos(photos);
        notifyDataSetChanged();
    }

    @Override
    public void onRemoveVideo(HeaderVideoModel model) {
        // The row and the presenter's copy of the video are both removed.
        data.remove(model);
        baseIMPL.removeVideo(model.getData());
    }

    @Override
    public void lockComment() {
        baseIMPL.lockComment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 181:
                    uploadEvent.setPhotoContent(data.getExtras());
                    baseIMPL.setUserActionFromType(com.pellavio.ui.functions.post.review.detail.Type.edit);
                    refresh();
                    break;
            }
        }
        if (requestCode == 236) {
            sendCampaignLuckyDrawRequest(data);
        }
    }

    public boolean isLockComment() {
        Review review = baseIMPL.getUserAction();
        // With no review loaded, comments count as locked.
        return review != null ? review.isLockedComment() : true;
    }

    public void report() {
        baseIMPL.report();
    }

    public void unPublic() {
        baseIMPL.unPublic();
    }

    public void reportPrSpam() {
        baseIMPL.reportPrSpam();
    }

    public void reportQuestion() {
        baseIMPL.reportQuestion();
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        super.onFoodyEvent(ev);
        // Events reach the base class first, then the short-review event.
        shortReviewEvent.onFoodyEvent(ev);
    }

    private void sendCampaignLuckyDrawRequest(Intent data) {
        String postID = "";
        String fbUserId = "";
        // Runs only for a lucky draw that has a campaign id and a photo. Without a result intent
        // the post and user ids stay empty strings, and getStringExtra gives null for a missing
        // extra.
        if (luckyDraw != null && !TextUtils.isEmpty(luckyDraw.getCampaignId()) && luckyDraw.isHasPhoto()) {
            if (data != null) {
                postID = data.getStringExtra("extra_facebook_post_id");
                fbUserId = data.getStringExtra("extra_facebook_user_id");
            }

            luckyDraw.setPostId(postID);
            luckyDraw.setFbId(fbUserId);
            CampaignUtils.openCampaignPlay(getActivity(), luckyDraw);

            // An analytics failure is swallowed, so it cannot break the flow after the campaign
            // screen has opened.
            try {
                CustomApplication.getInstance().sendEventGoogleAnalytics("Campaign_" + luckyDraw.getCampaignId(), "Campaign_FBShare_"+baseIMPL.getResId(), postID, "CheckIn Detail Screen");
            } catch (Exception e) {
            }
        }
    }

    private void checkShareFacebook(String url) {

        // An empty URL, or the same URL as last time, does nothing. currentURL is set before
        // sharing, so any later call with it is skipped.
        if(!TextUtils.isEmpty(url) && !(currentURL.equals(url))){
            currentURL = url;
            // The share hashtag and the hashtag list come from the lucky draw when there is one.
            ShareInfo shareInfo = new ShareInfo(null, luckyDraw != null ? luckyDraw.getShareHashTag() : null);
            shareInfo.setUrl(url);
            if (luckyDraw != null){
                shareInfo.setHashTags(luckyDraw.getHashTags());
            }

            // Request code 236 sends the share result back to onActivityResult, which passes its
            // data to sendCampaignLuckyDrawRequest.
            ShareChooserUtil.shareUrlByFacebook(getActivity(), shareInfo, 236);
        }
    }
}
