/*
 * Runs the compose, draft, publish and edit flows for a restaurant review, sitting between two
 * views and a set of network loaders. Each loader is kept in its own field and handed to
 * UtilFuntions.checkAndCancelTasks before a new one replaces it. A loaded Review passes through
 * loadReViewFromNetwork(Review), which fills both views, restores unfinished uploads and starts
 * photo paging. That paging is driven by three shared fields, set either from a detail response or
 * through the setters. Publishing first saves the review as a draft, then publishes it by id and
 * opens the detail screen.
 */
package com.pellavio.ui.functions.post.review;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.EditText;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.managers.cloudservice.response.ListUserReviewResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoResponse;
import com.pellavio.common.managers.cloudservice.response.PostReviewResponse;
import com.pellavio.common.managers.cloudservice.response.ReviewDetailResponse;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.UserReview;
import com.pellavio.common.model.Video;
import com.pellavio.common.plugins.gallery.MediaUtils;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.UpdateDraftReviewEvent;
import com.pellavio.events.UpdateReviewItemEvent;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IWorker;
import com.pellavio.login.UserManager;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.services.upload.UploadRequestUtils;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.campaign.play.DetailPlayRuleResponse;
import com.pellavio.ui.functions.campaign.play.GetCampaignDetailPlayRuleTask;
import com.pellavio.ui.functions.post.actionbar.review.PostReviewActionPresenter;
import com.pellavio.ui.functions.post.actionbar.review.PostReviewActionPresenterImpl;
import com.pellavio.ui.functions.post.actionbar.review.PostReviewActionView;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.review.DAO.PushlishResponse;
import com.pellavio.ui.functions.post.review.detail.Type;
import com.pellavio.ui.functions.post.review.detail.review.ReviewDetailScreen;
import com.pellavio.ui.functions.post.review.loader.DeleteDraftReviewLoader;
import com.pellavio.ui.functions.post.review.loader.DeletePhotoLoader;
import com.pellavio.ui.functions.post.review.loader.DeleteVideoLoader;
import com.pellavio.ui.functions.post.review.loader.DownloadDraftReviewLoader;
import com.pellavio.ui.functions.post.review.loader.DraftReviewRestaurantLoader;
import com.pellavio.ui.functions.post.review.loader.EditDraftReviewLoader;
import com.pellavio.ui.functions.post.review.loader.EditReviewLoader;
import com.pellavio.ui.functions.post.review.loader.PostDraftReviewLoader;
import com.pellavio.ui.functions.post.review.model.CampaignLuckyDraw;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.Validation;
import com.pellavio.vn.activity.CustomApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PostReviewPresenterImpl implements PostReviewPresenter {
    private PostReviewView postReviewView;
    private Activity activity;
    private PostReviewActionView postReviewActionView;
    ReviewLoader reviewLoader;
    DraftReviewRestaurantLoader draftReviewRestaurantLoader;
    private PostReviewActionPresenter postReviewActionPresenter;
    PostDraftReviewLoader postDraftReviewLoader;
    DownloadDraftReviewLoader downloadDraftReviewLoader;
    PublishReviewLoader publishReviewLoader;
    private DeleteDraftReviewLoader mDeleteReviewLoader;
    EditDraftReviewLoader editDraftReviewLoader;
    private EditReviewLoader editReviewLoader;
    private DeletePhotoLoader deletePhotoLoader;
    private DeleteVideoLoader deleteVideoLoader;
    /**
     * Photo paging state shared by both loadReViewFromNetwork overloads, the setters and the
     * paging chain. Paging continues while mPhotoResulCount is below mPhotoTotalCount, and each
     * page response replaces all three values.
     */
    private AsyncTask loadMorePhoto;
    private String mPhotoNextItemId;
    private int mPhotoTotalCount;
    private int mPhotoResulCount;
    private GetCampaignDetailPlayRuleTask getCampaignDetailPlayRuleTask;

    /**
     * The action presenter is built here on the same activity and action view, and rating and
     * more-info calls are forwarded to it.
     */
    public PostReviewPresenterImpl(PostReviewView postReviewView, Activity activity, PostReviewActionView postReviewActionView) {
        this.postReviewView = postReviewView;
        this.activity = activity;
        this.postReviewActionView = postReviewActionView;
        this.postReviewActionPresenter = new PostReviewActionPresenterImpl(activity, postReviewActionView);
    }

    @Override
    public void loadReViewFromNetwork(String resId, String reviewID) {
        // Only one ReviewLoader reference is kept, so any earlier one is handed to
        // checkAndCancelTasks before the field is overwritten.
        UtilFuntions.checkAndCancelTasks(reviewLoader);
        reviewLoader = new ReviewLoader(activity) {
            @Override
            protected void onPostExecuteOverride(ReviewDetailResponse reviewDetailResponse) {
                // Failed responses, or responses without a review, are ignored and leave the view
                // untouched. The paging fields are stored before the Review overload runs because
                // that overload ends with checkIfNeedLoadMorePhoto, which reads them.
                if (reviewDetailResponse != null && reviewDetailResponse.isHttpStatusOK() && reviewDetailResponse.getReview() != null) {
                    mPhotoNextItemId = reviewDetailResponse.getPhotoNextItemId();
                    mPhotoTotalCount = reviewDetailResponse.getPhotoTotalCount();
                    mPhotoResulCount = reviewDetailResponse.getPhotoResultCount();
                    loadReViewFromNetwork(reviewDetailResponse.getReview());
                }
            }
        };
        // The restaurant id and review id go in as the task's execute parameters.
        reviewLoader.execute(resId, reviewID);
    }

    /**
     * Requests the next page of up to 10 photos after mPhotoNextItemId for the view's current
     * review. A non-empty page is appended both to the Review model and to the grid, the counters
     * are replaced from the response, and checkIfNeedLoadMorePhoto may start another page, so
     * pages load one after another. An empty or failed page ends the chain.
     */
    private void loadMorePhotoFromNetWork() {
        UtilFuntions.checkAndCancelTasks(loadMorePhoto);
        // The view must already hold a non-null Review here, because review.getId() is read
        // unguarded on the next line.
        Review review = postReviewView.getReview();
        loadMorePhoto = new GetPhotoOfReviewDetailTask(activity, review.getId(), mPhotoNextItemId, 10, new OnAsyncTaskCallBack<PhotoResponse>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(PhotoResponse result) {
                if (result != null && result.isHttpStatusOK() && result.getPhotos() != null && result.getPhotos().size() > 0) {
                    postReviewView.getReview().addPhotos(result.getPhotos());
                    // Worked example: if a page reports result count 20 and total 25, another page
                    // is requested; once it reports 25 of 25, the chain stops.
                    mPhotoResulCount = result.getResultCount();
                    mPhotoTotalCount = result.getTotalCount();
                    mPhotoNextItemId = result.getNextItemId();
                    ArrayList<Photo> photoList = result.getPhotos();
                    postReviewActionView.loadPhotoServer(photoList);
                    checkIfNeedLoadMorePhoto();
                }
            }
        });
        loadMorePhoto.execute();
    }

    private void checkIfNeedLoadMorePhoto() {
        // With the default zeros, or with equal counts, no request is made, so a review with no
        // paging data never pages.
        if (mPhotoResulCount < mPhotoTotalCount) {
            loadMorePhotoFromNetWork();
        }
    }

    @Override
    public void loadReViewFromNetwork(Review review) {
        // The review is set on the view first because the paging chain started at the end reads
        // postReviewView.getReview().
        postReviewView.setReview(review);
        postReviewView.updateHashtag(review.getHashTags());
        updateReViewToUI(review);
        boolean isHasVideo = false;
        // A server video sets isHasVideo, which decides below whether errored uploads are restored
        // and whether restaurant choice is enabled.
        if (review.getVideo() != null) {
            final Video video = review.getVideo();
            postReviewView.addVideoNetWork(video);
            isHasVideo = true;
        }
        // The server photo list must be non-null, since isEmpty() is called on it later without a
        // check.
        ArrayList<Photo> photoList = review.getPhotos();
        postReviewActionView.loadPhotoServer(photoList);
        // Any saved upload request for this restaurant and review id is read back, so files that
        // have not finished uploading reappear in the grid.
        UploadRequest uploadRequest = UploadRequestUtils.readUploadRequestFromUploadInfo(review.getResId(), review.getId());
        if (uploadRequest != null) {
            ArrayList<UploadFile> listMediaUpload = uploadRequest.getListUploadNoCompleted();
            if (listMediaUpload != null && !listMediaUpload.isEmpty()) {
                for (UploadFile file : listMediaUpload) {
                    // Image files are restored whatever their status. Other files are restored
                    // when pending or processing, and errored ones only when the review has no
                    // server video. For example, an errored video file is skipped if the review
                    // already has a video.
                    if ((file.isImageType() || file.getStatus().equals(UploadFile.Status.pending)
                            || file.getStatus().equals(UploadFile.Status.processing)
                            || (file.getStatus().equals(UploadFile.Status.error) && !isHasVideo)
                    )) {
                        MediaModel mediaModel = MediaUtils.loadMediaByPath(activity, file.getFile());
                        // Files for which MediaUtils returns no model are skipped.
                        if (mediaModel != null) {
                            postReviewActionView.addPhotoLocal(mediaModel);
                        }
                    }
                }
            }
            // While the upload request is unfinished, actions and the edit item stay disabled. A
            // finished request, or no request at all, enables both.
            if (!uploadRequest.isFinished()) {
                postReviewView.enableActions(false);
                postReviewView.enableEditItem(false);
            } else {
                postReviewView.enableActions(true);
                postReviewView.enableEditItem(true);
            }
        } else {
            postReviewView.enableActions(true);
            postReviewView.enableEditItem(true);
        }

        // Restaurant choice is enabled only when the review has neither a video nor server photos.
        // It is never disabled here, so otherwise it keeps whatever state it had.
        if (!isHasVideo && photoList.isEmpty()) {
            postReviewView.enableChooseRestaurant(true);
        }

        // The grid is refreshed once, after both the server photos and the restored local uploads
        // are added.
        postReviewActionView.refeshGridData();


        // This starts the paging chain using the counts and next id supplied through the setters,
        // or taken from the detail response by loadReViewFromNetwork(String, String) before this
        // call.
        checkIfNeedLoadMorePhoto();
    }

    @Override
    public void updateReViewToUI(Review review) {
        // A missing restaurant leaves the restaurant info as it was.
        Restaurant restaurant = review.getRestaurant();
        if (null != restaurant) {
            postReviewActionView.updateResInfo(restaurant);
        }
        postReviewView.updateTextContent(review);
        postReviewActionView.setMoreInfoSelected(isMoreSeleted(review));
        final RatingModel ratingModel = review.getRatingModel();
        // The rating is shown only when the average rating number is above zero. Otherwise
        // hasRating is left unchanged rather than reset.
        if (ratingModel != null && ratingModel.getAverageRatingNumber() > 0) {
            postReviewActionView.setHasRating(true);
            postReviewActionView.setRatingCount(ratingModel.getAverageRating());
        }
    }

    @Override
    public void loadPhotoDraft(String resID) {
        // Draft photo ids live in the "photodraft" preferences as a string set keyed by restaurant
        // id. When the key is absent, getStringSet returns the null default and an empty list is
        // loaded.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("photodraft", Activity.MODE_PRIVATE);
        Set<String> listPhotoDraftOnDiskId = sharedPreferences.getStringSet(resID, null);
        ArrayList<MediaModel> medias = new ArrayList<>();
        if (listPhotoDraftOnDiskId != null && listPhotoDraftOnDiskId.iterator() != null) {
            String[] ids = listPhotoDraftOnDiskId.toArray(new String[listPhotoDraftOnDiskId.size()]);
            medias.addAll(MediaUtils.loadMediaById(activity, ids));
        }
        // loadPhotoLocal is called even when the list is empty.
        postReviewActionView.loadPhotoLocal(medias);
    }

    @Override
    public void checkIfNeedSaveDraft() {
        // Editing a published review only asks to confirm closing; the draft logic below is
        // skipped.
        if (postReviewView.loadFromEditReview()) {
            postReviewView.showPostReviewCloseEditConfirm();
            return;
        }
        // Content counts as empty only when text and title are both empty and there is no photo. A
        // draft is offered only for non-empty content with a restaurant chosen. For example, a
        // title alone with no restaurant takes the delete branch.
        boolean isReviewContenEmail = postReviewView.isReviewTextEmpty() && postReviewView.isReviewTitleEmpty() && !postReviewView.hasPhoto();
        boolean isEmptyRestaurant = postReviewView.isRestaurantEmpty();
        boolean saveDraft = (!isReviewContenEmail && !isEmptyRestaurant);
        if (saveDraft) {
            postReviewView.showSaveDraftConfirm();
        } else {
            // deleteDraftReview does nothing for a review without an id, but
            // updateAfterDeleteReview runs either way.
            deleteDraftReview();
            postReviewView.updateAfterDeleteReview();
        }
    }

    @Override
    public void saveReviewAsDraft(final IWorker<PostReviewResponse> iWorker) {
        // A review loaded from a draft is updated in place with EditDraftReviewLoader. Any other
        // review is posted as a new draft.
        if (postReviewView.loadFromDraftReview()) {
            UtilFuntions.checkAndCancelTasks(editDraftReviewLoader);

            editDraftReviewLoader = new EditDraftReviewLoader(postReviewView.getResID(), postReviewView.getReview(), postReviewView.hasPhoto(), activity, postReviewActionView.hasRating());
            editDraftReviewLoader.setCallBack(new OnAsyncTaskCallBack<PostReviewResponse>() {
                @Override
                public void onPostExecute(PostReviewResponse postReviewResponse) {
                    // The returned review id is stored on the view so later calls, such as
                    // publishing, use it. Every iWorker call is guarded because the caller may
                    // pass null.
                    if (postReviewResponse != null && postReviewResponse.isHttpStatusOK()) {
                        postReviewView.setReviewId(postReviewResponse.getReviewId());
                        if (iWorker != null) {
                            iWorker.onSuccess(postReviewResponse, "");
                        }
                    } else if (postReviewResponse != null && postReviewResponse.getHttpCode() == 404) {
                        if (TextUtils.isEmpty(postReviewResponse.getErrorMsg())) {
                            if (iWorker != null) {
                                iWorker.onFail(activity.getString(R.string.txt_save_draft_review_fail));
                            }
                        } else {
                            if (iWorker != null) {
                                iWorker.onFail(postReviewResponse.getErrorMsg());
                            }
                        }

                    } else {
                        if (iWorker != null) {
                            iWorker.onFail(activity.getString(R.string.txt_save_draft_review_fail));
                        }
                    }
                }
            });
            // Loading display is turned off only for the edit branch; the post branch keeps the
            // loader's default.
            editDraftReviewLoader.setShowLoading(false);
            editDraftReviewLoader.execute();

        } else {
            UtilFuntions.checkAndCancelTasks(postDraftReviewLoader);
            postDraftReviewLoader = new PostDraftReviewLoader(activity, postReviewView.getResID(), postReviewView.getReview(), postReviewView.hasPhoto(), postReviewActionView.hasRating());
            postDraftReviewLoader.setCallBack(new OnAsyncTaskCallBack<PostReviewResponse>() {
                @Override
                public void onPostExecute(PostReviewResponse postReviewResponse) {
                    if (postReviewResponse != null && postReviewResponse.isHttpStatusOK()) {
                        // After the first successful post the view's type becomes the draft type
                        // and it takes the new review id.
                        postReviewView.setType(PostReviewActivity.draftType());
                        postReviewView.setReviewId(postReviewResponse.getReviewId());
                        if (iWorker != null) {
                            iWorker.onSuccess(postReviewResponse, "");
                        }
                    } else {
                        if (iWorker != null) {
                            iWorker.onFail(activity.getString(R.string.txt_save_draft_review_fail));
                        }
                    }
                }
            });
            postDraftReviewLoader.execute();
        }
    }

    @Override
    public void deleteDraftReview() {
        // Requires a review that already has a server id. An unsaved review does nothing and shows
        // neither success nor failure. This check uses the project's TextUtils, not Android's.
        if (postReviewView.getReview() != null && !com.pellavio.utils.TextUtils.isEmpty(postReviewView.getReview().getId())) {
            UtilFuntions.checkAndCancelTasks(mDeleteReviewLoader);
            mDeleteReviewLoader = new DeleteDraftReviewLoader(activity, postReviewView.getReview().getId()) {
                @Override
                protected void onPostExecuteOverride(CloudResponse cloudResponse) {
                    if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                        postReviewView.showDeleteDraftSuccess();
                        // On success the stored gallery selection for this restaurant is cleared
                        // as well.
                        EditDraftReviewLoader.deleteListGallerySelected(activity, postReviewView.getResID());
                    } else {
                        postReviewView.showDeleteDraftFail();
                    }
                }
            };
            mDeleteReviewLoader.execute();
        }
    }

    @Override
    public void deleteDraftReviewbyID(String id) {
        if (!com.pellavio.utils.TextUtils.isEmpty(id)) {
            UtilFuntions.checkAndCancelTasks(mDeleteReviewLoader);
            mDeleteReviewLoader = new DeleteDraftReviewLoader(activity, id) {
                @Override
                protected void onPostExecuteOverride(CloudResponse cloudResponse) {

                }
            };
            mDeleteReviewLoader.execute();
        }
    }

    @Override
    public void updateRating(RatingModel ratingModel) {
        // The rating goes to both the action presenter and the view's model so the two stay in
        // step.
        postReviewActionPresenter.updateRating(ratingModel);
        postReviewView.setRatingModel(ratingModel);
    }

    @Override
    public void downloadReview(String resId, String reviewID) {
        // Unlike loadReViewFromNetwork(String, String), this path does not copy paging fields from
        // the response. The Review overload therefore pages with whatever values the setters left.
        UtilFuntions.checkAndCancelTasks(downloadDraftReviewLoader);
        downloadDraftReviewLoader = new DownloadDraftReviewLoader(activity, resId, reviewID) {
            @Override
            protected void onPostExecuteOverride(ReviewDetailResponse reviewDetailResponse) {
                if (reviewDetailResponse != null && reviewDetailResponse.isHttpStatusOK()) {
                    Review review = reviewDetailResponse.getReview();
                    if (review != null) {
                        loadReViewFromNetwork(review);
                    }
                }
            }
        };
        downloadDraftReviewLoader.execute();
    }

    @Override
    public void pushlishReview() {
        if (!postReviewView.loadFromEditReview()) {
            // The review is saved as a draft first so it has a server id. PublishReviewLoader
            // reads getReview().getId() only after the save's success callback has stored that id.
            saveReviewAsDraft(new IWorker<PostReviewResponse>() {
                @Override
                public void onSuccess(PostReviewResponse obj, String msg) {
                    UtilFuntions.checkAndCancelTasks(publishReviewLoader);
                    publishReviewLoader = new PublishReviewLoader(activity, postReviewView.getReview().getId()) {
                        @Override
                        protected void onPostExecuteOverride(PushlishResponse o) {
                            if (o != null && o.isHttpStatusOK()) {
                                AppsFlyerTracker.trackRateEvent();

                                LoginUser user = UserManager.getInstance().getLoginUser();
                                if (null != user) {
                                    // The cached user gains one review and loses one draft. Two
                                    // events then announce the count change and the draft removal,
                                    // and both are published only when a user is logged in.
                                    user.setReviewCount(user.getReviewCount() + 1);
                                    user.setDraftReviewCount(user.getDraftReviewCount() - 1);
                                    DefaultEventManager.getInstance().publishEvent(new UpdateDraftReviewEvent(UpdateDraftReviewEvent.TypeAction.updateCount, null, null));
                                    //remove draft success
                                    DefaultEventManager.getInstance().publishEvent(new UpdateDraftReviewEvent(UpdateDraftReviewEvent.TypeAction.delete, null, null));
                                }
                                Intent intent = new Intent(activity, ReviewDetailScreen.class);
                                intent.putExtra("reviewId", postReviewView.getReview().getId());
                                if (activity instanceof PostReviewActivity) {
                                    // The Facebook share flag is added only when the host activity
                                    // is a PostReviewActivity.
                                    intent.putExtra("isShareWithFB", postReviewView.isShareFacebook());
                                }
                                List<PhotoContent> reviewPhotoPosts = postReviewView.getPhotoPost();
                                // Photo contents are sent as JSON only when there is at least one.
                                // hasPhoto below uses the same test, so the two always agree.
                                if (reviewPhotoPosts != null && reviewPhotoPosts.size() > 0) {
                                    Gson gson = new Gson();
                                    String json = gson.toJson(reviewPhotoPosts);
                                    intent.putExtra("reviewphotoposts", json);
                                }
                                intent.putExtra("extra_edit_post_review", Type.post);
                                intent.putExtra("activityId", o.getActivityId());
                                intent.putExtra("extra_campaign_id", postReviewView.getCampaignId());
                                // The lucky-draw extra carries the publish response's activity id
                                // and session, together with the campaign id, the share hashtags
                                // and the photo flag.
                                CampaignLuckyDraw campaignLuckyDraw = new CampaignLuckyDraw();
                                campaignLuckyDraw.setActivityId(o.getActivityId());
                                campaignLuckyDraw.setLuckyDrawSession(o.getLuckyDrawSession());
                                campaignLuckyDraw.setCampaignId(postReviewView.getCampaignId());
                                campaignLuckyDraw.setHashTags(postReviewView.getHashtagShareCampaign());
                                boolean hasPhoto = reviewPhotoPosts != null && reviewPhotoPosts.size() > 0;
                                campaignLuckyDraw.setHasPhoto(hasPhoto);
                                intent.putExtra("extra_campaign_lucky_draw", campaignLuckyDraw);
                                // Analytics are sent only when a campaign id is set. Any exception
                                // from that call is swallowed so it cannot stop navigation to the
                                // detail screen.
                                if(!TextUtils.isEmpty(postReviewView.getCampaignId())) {
                                    try {
                                        CustomApplication.getInstance().sendEventGoogleAnalytics("Campaign_" + postReviewView.getCampaignId(),
                                                "Campaign_Place_Review",
                                                postReviewView.getResID(),
                                                postReviewView.getPostScreenName());
                                    }catch (Exception e){

                                    }

                                }
                                // The detail screen is started before the compose screen finishes.
                                activity.startActivity(intent);
                                activity.finish();
                            } else {
                                // A failed publish and a failed draft save both end in postFail.
                                postReviewView.postFail();
                            }
                        }
                    };
                    publishReviewLoader.execute();
                }

                @Override
                public void onFail(String errorMesage) {
                    postReviewView.postFail();
                }
            });
        }
    }

    @Override
    public void updateMoreSelected() {
        postReviewActionPresenter.updateMoreSelected();
    }

    @Override
    public void editReviewExecute() {
        UtilFuntions.checkAndCancelTasks(editReviewLoader);
        editReviewLoader = new EditReviewLoader(activity, postReviewView.getResID(), postReviewView.getReview(), postReviewView.hasPhoto()) {
            @Override
            protected void onPostExecuteOverride(CloudResponse cloudResponse) {
                if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                    // The list item is updated at the "pos" position from the launching intent; -1
                    // is used when it is absent. The result is sent as Activity.RESULT_OK, together
                    // with the review id and the photo contents as JSON.
                    DefaultEventManager.getInstance().publishEvent(new UpdateReviewItemEvent(postReviewView.getReview(), UpdateReviewItemEvent.Field.edit_review, activity.getIntent().getIntExtra("pos", -1)));

                    // Unlike publishing, the photo JSON is always put in the result, even for an
                    // empty list, which Gson writes as [].
                    List<PhotoContent> reviewPhotoPosts = postReviewView.getPhotoPost();
                    Gson gson = new Gson();
                    String json = gson.toJson(reviewPhotoPosts);

                    final Intent intent = new Intent();
                    intent.putExtra("reviewId", postReviewView.getReview().getId());
                    intent.putExtra("reviewphotoposts", json);
                    intent.putExtra("extra_edit_post_review", Type.edit);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    postReviewView.postFail();
                }
            }
        };
        editReviewLoader.execute();
    }

    @Override
    public boolean checkReviewValidation(EditText etContent, boolean hasRating, String resId) {
        // The result starts from the login check, and then only the first failing field check
        // acts. An empty restaurant id opens restaurant search, empty content fails, and a missing
        // rating shows the rating popup. A logged-out user still gets false even when all fields
        // pass.
        boolean result = FoodyAction.checkLogin(activity);
        String requiredMsg = activity.getString(R.string.TEXT_REQUIRED);
        String emailMsg = activity.getString(R.string.MESSAGE_EMAIL_INVALID);
        Validation validation = new Validation(emailMsg, requiredMsg);
        if (TextUtils.isEmpty(resId)) {
            postReviewActionView.doSearchResInfo();
            result = false;
        } else if (!validation.hasText(etContent)) {
            result = false;
        } else if (!hasRating) {
            postReviewActionView.showPopupRatingRequired();
            result = false;
        }
        return result;
    }

    @Override
    public void removeNetWorkPhoto(final PhotoContent photoContent, final IWorker<PhotoContent> iWorker) {
        UtilFuntions.checkAndCancelTasks(deletePhotoLoader);
        deletePhotoLoader = new DeletePhotoLoader(activity, postReviewView.getResID(), postReviewView.getReview().getId(), photoContent.getPhotoId()) {
            @Override
            protected void onPostExecuteOverride(CloudResponse cloudResponse) {
                if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                    iWorker.onSuccess(photoContent, "");
                } else {
                    String msg = FUtils.getString(com.pellavio.base.R.string.MSG_CONNECTION_TIMEOUT);
                    if (cloudResponse != null && !TextUtils.isEmpty(cloudResponse.getErrorMsg())) {
                        msg = cloudResponse.getErrorMsg();
                    }
                    iWorker.onFail(msg);
                }
            }
        };
        deletePhotoLoader.execute();
    }

    @Override
    public void removeNetWorkVideo(final PhotoContent photoContent, final IWorker<PhotoContent> iWorker) {
        UtilFuntions.checkAndCancelTasks(deleteVideoLoader);
        // Same flow as photo removal, except the request is built without the restaurant id.
        deleteVideoLoader = new DeleteVideoLoader(activity, postReviewView.getReview().getId(), photoContent.getPhotoId()) {
            @Override
            protected void onPostExecuteOverride(CloudResponse cloudResponse) {
                if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                    iWorker.onSuccess(photoContent, "");
                } else {
                    String msg = FUtils.getString(com.pellavio.base.R.string.MSG_CONNECTION_TIMEOUT);
                    if (cloudResponse != null && !TextUtils.isEmpty(cloudResponse.getErrorMsg())) {
                        msg = cloudResponse.getErrorMsg();
                    }
                    iWorker.onFail(msg);
                }
            }
        };
        deleteVideoLoader.execute();
    }

    @Override
    public void showTakeHashTag() {
        // Opens the hashtag picker seeded with the view's current hashtags, using request code
        // 230.
        FoodyAction.openHashtagForResult(activity, postReviewView.getHashtags(), 230);
    }

    @Override
    public void updateHashtag(List<HashTag> hashTags) {
        postReviewView.updateHashtag(hashTags);
    }

    /**
     * These setters seed the paging state for a review that did not come with a detail response,
     * and must run before loadReViewFromNetwork(Review) to take effect.
     */
    @Override
    public void setPhotoNextItemId(String mPhotoNextItemId) {
        this.mPhotoNextItemId = mPhotoNextItemId;
    }

    @Override
    public void setPhotoTotalCount(int mPhotoTotalCount) {
        this.mPhotoTotalCount = mPhotoTotalCount;
    }

    @Override
    public void setPhotoResultCount(int mPhotoResultCount) {
        mPhotoResulCount = mPhotoResultCount;
    }

    @Override
    public boolean isMoreSeleted(Review review) {
        // More info counts as selected when comments are locked or when any of cost, comeback or
        // person count is set.
        return review.isLockedComment() || review.getCost() != null || review.getComeback() != null || review.getPersonCount() != null;
    }

    @Override
    public void checkDraftReview() {
        // Asks for existing drafts for the current restaurant. When the list is not empty, the
        // first one is offered to the user. On OK responses getUserReviews() is assumed non-null,
        // since its size is read unguarded.
        UtilFuntions.checkAndCancelTasks(draftReviewRestaurantLoader);
        draftReviewRestaurantLoader = new DraftReviewRestaurantLoader(activity) {
            @Override
            protected void onPostExecuteOverride(ListUserReviewResponse listUserReviewResponse) {
                super.onPostExecuteOverride(listUserReviewResponse);
                if (listUserReviewResponse != null && listUserReviewResponse.isHttpStatusOK()) {
                    List<UserReview> userReviews = listUserReviewResponse.getUserReviews();
                    if (userReviews.size() > 0) {
                        UserReview userReview = userReviews.get(0);
                        postReviewView.showConfirmOpenDraftReview(userReview);
                    }
                }
            }
        };
        draftReviewRestaurantLoader.execute(postReviewView.getResID());
    }

    @Override
    public void showRating(String resName, String resAddress) {
        postReviewActionPresenter.showRating(resName, resAddress);
    }

    @Override
    public void showRating(Review review, String resName, String resAddress) {
        postReviewActionPresenter.showRating(review, resName, resAddress);
    }

    @Override
    public void showMoreInfo(String resName, String resAddress) {
        postReviewActionPresenter.showMoreInfo(resName, resAddress);
    }

    @Override
    public void showMoreInfo(Review review, String resName, String resAddress) {
        postReviewActionPresenter.showMoreInfo(review, resName, resAddress);
    }

    /**
     * The callback runs only for a valid response; on failure it is never called, so the caller
     * hears nothing. Unlike the other loaders, this task starts with executeTaskMultiMode.
     */
    @Override
    public void getCampaign(String campaignId, final OnAsyncTaskCallBack<DetailPlayRuleResponse> callBack) {
        UtilFuntions.checkAndCancelTasks(getCampaignDetailPlayRuleTask);
        getCampaignDetailPlayRuleTask = new GetCampaignDetailPlayRuleTask(activity, campaignId){
            @Override
            protected void onPostExecuteOverride(DetailPlayRuleResponse detailPlayRuleResponse) {
                super.onPostExecuteOverride(detailPlayRuleResponse);
                if (callBack != null && CloudUtils.isResponseValid(detailPlayRuleResponse)) {
                    callBack.onPostExecute(detailPlayRuleResponse);
                }
            }
        };
        getCampaignDetailPlayRuleTask.executeTaskMultiMode();
    }
}
