/*
 * Drives the screen for writing, editing or resuming a restaurant review: title and body text with
 * a live word count, photos and videos, hashtags, rating, extra details and a campaign tip bubble.
 * The mode lives in fromType (general, edit or draft) and is chosen in setUpData from the intent
 * extras. It decides whether a send edits or publishes and whether autosave runs. Text changes,
 * clicks and activity results all change the shared review object and then ping
 * InvalidateUpdatePresenter. That presenter calls back into invalidateUpdate, which saves a draft
 * outside edit mode. The done menu item validates and sends through the presenter. Back or home
 * hands the exit decision to the presenter, which may show the save-draft dialog.
 */
package com.pellavio.ui.functions.post.review;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.PostReviewResponse;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.Video;
import com.pellavio.common.plugins.gallery.MediaChooser;
import com.pellavio.common.plugins.hashtag.cunoraz.tagview.TagView;
import com.pellavio.common.plugins.hashtag.manager.HashTagViewListManager;
import com.pellavio.common.plugins.hashtag.manager.TagViewListManager;
import com.pellavio.common.utils.ResultIPC;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.UpdateDraftReviewEvent;
import com.pellavio.events.UpdateReviewItemEvent;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IWorker;
import com.pellavio.tooltip.Tooltip;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.campaign.CampaignUtils;
import com.pellavio.ui.functions.campaign.play.DetailPlayRuleResponse;
import com.pellavio.ui.functions.campaign.widget.CampaignTipView;
import com.pellavio.ui.functions.post.PostUtils;
import com.pellavio.ui.functions.post.actionbar.review.PostReviewActionPresenterImpl;
import com.pellavio.ui.functions.post.actionbar.review.PostReviewActionView;
import com.pellavio.ui.functions.post.basepostphoto.BasePostPhotoCompatActivity;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.photoedit.PhotoReviewEditAcitivity;
import com.pellavio.ui.functions.post.review.detail.Type;
import com.pellavio.ui.functions.post.review.detail.review.ReviewDetailScreen;
import com.pellavio.utils.AccentRemover;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

public class PostReviewActivity extends BasePostPhotoCompatActivity<PostReviewActionPresenterImpl> implements PostReviewView,
        PostReviewActionView, OnPhotPostClickListener, View.OnClickListener, TagViewListManager.OnTagWithDataChangeListener, Tooltip.Callback, InvalidateUpdatePresenter.IInvalidateUpdatePresenter {

    /**
     * These four static methods give the mode strings: TYPE() is the intent extra key, and the
     * other three are the values stored in fromType and compared against it.
     */
    public static String generalType() {
        return "general";
    }
    public static String TYPE() {
        return "type";
    }

    public static String editType() {
        return "edit";
    }

    public static String draftType() {
        return "draft";
    }

    /**
     * Created in setUpUI; setUpData calls it on every path except the type-only case, so it must
     * exist before setUpData runs.
     */
    private PostReviewPresenter postReviewPresenter;
    /**
     * The working model, never null after construction unless setReview is handed null. Text
     * listeners, hashtag changes and activity results write into it, and loading a draft or edit
     * replaces it entirely.
     */
    private Review review;

    /**
     * Set by setHasRating, including from the 212 result branch. It is passed to
     * checkReviewValidation in post() and gates the selected rating icon in setRatingCount.
     */
    private boolean hasRating;

    private EditText edtPostTitle;
    private TextView wordCount;

    EditListener edtPostTitleListener;
    private HashTagViewListManager hashTagViewListManager;
    /**
     * Stays null until getCampaignDetail gets a response whose campaign id matches campaignId.
     */
    private List<HashTag> campaignHashTag;
    /**
     * The local video last opened for trimming in onViewMedia; the 231 result branch removes it
     * before adding the returned file.
     */
    private PhotoContent currentVideoEdit;
    /**
     * Created in setUpUI and shut down in onDestroy; it owns the delayed autosave that ends in
     * invalidateUpdate.
     */
    private InvalidateUpdatePresenter invalidateUpdatePresenter;

    /**
     * Starting with an empty Review lets the text listeners and getters write into a real object
     * before any data loads. canEdit starts true so the first back press can offer the save-draft
     * dialog.
     */
    public PostReviewActivity() {
        super();
        review = new Review();
        canEdit = true;
        fromType = generalType();
    }

    @Override
    public List<HashTag> getHashtagShareCampaign() {
        return campaignHashTag;
    }

    private void setOnClick(int id) {
        findViewById(id).setOnClickListener(this);
    }

    @Override
    protected String getTitleActivity() {
        return FUtils.getString(R.string.TEXT_WRITE_REVIEW);
    }

    @Override
    protected int getHeaderPostLayoutId() {
        return R.layout.post_review_header_item_layout;
    }

    @Override
    protected int menuId() {
        return R.menu.post_review_menu;
    }

    @Override
    protected PostReviewActionPresenterImpl createPostActionPresenter() {
        return new PostReviewActionPresenterImpl(this, this);
    }

    /**
     * The content field's hint and counting rule depend on the server setting. The title and body
     * watchers both copy text into review and restart the autosave delay on every keystroke.
     */
    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        super.setUpUI(savedInstanceState);
        setTitle(R.string.TEXT_WRITE_REVIEW);
        invalidateUpdatePresenter = new InvalidateUpdatePresenter(this, this);

        postReviewPresenter = new PostReviewPresenterImpl(this, this, this);

        TagView tagViewGroup = (TagView) headerPostView.findViewById(R.id.tagViewGroup);
        hashTagViewListManager = new HashTagViewListManager(tagViewGroup);
        hashTagViewListManager.setCanDelete(true);
        hashTagViewListManager.setTagChangeListener(this);

        wordCount = (TextView) headerPostView.findViewById(R.id.word_count);
        edtPostTitle = (EditText) headerPostView.findViewById(R.id.edtReviewTitle);
        edtPostTitleListener = new EditListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps review in step with the field, so autosave and posting read the latest
                // title without touching the view.
                review.setReviewTitle(s.toString());
                invalidateUpdatePresenter.delayAutoUpdateReview();
            }
        };

        EditListener edtPostContentListener;
        if (FoodySettings.getInstance().isThaiServer()) {
            edtPostContent.setHint(R.string.TEXT_ENTER_CONTENT_REVIEW_thai);
            edtPostContentListener = new EditListener() {
                @Override
                public void afterTextChanged(Editable s) {
                    String content = s.toString();
                    review.setContent(content);

                    // Newlines become spaces, then every whitespace character is removed, so
                    // countThai receives one unbroken run of text.
                    content = content.trim().replaceAll("\\n"," ").replaceAll("\\s","");
                    int count = AccentRemover.countThai(content);
                    wordCount.setText(getString(R.string.TEXT_CONTENT_REVIEW_WORD_COUNT_thai, count));
                    invalidateUpdatePresenter.delayAutoUpdateReview();
                }
            };
        } else {
            // The hint string takes a number argument: 50 when isIndoServer is true, otherwise
            // 100.
            edtPostContent.setHint(FUtils.getString(R.string.TEXT_ENTER_CONTENT_REVIEW, FoodySettings.getInstance().isIndoServer() ? 50 : 100));
            edtPostContentListener = new EditListener() {
                @Override
                public void afterTextChanged(Editable s) {
                    String content = s.toString();
                    review.setContent(content);
                    // Newlines are turned into spaces before splitting. For example, "Nice
                    // place\nGood food" becomes "Nice place Good food", which splits into 4 tokens
                    // and shows a count of 4.
                    content = content.trim().replaceAll("\\n"," ");

                    String[] splits = content.split("\\s");
                    wordCount.setText(getString(R.string.TEXT_CONTENT_REVIEW_WORD_COUNT, splits.length));
                    invalidateUpdatePresenter.delayAutoUpdateReview();
                }
            };
        }
        // The watchers are attached last. Any later setText, such as in updateTextContent,
        // therefore also updates review, the word count and the autosave timer.
        edtPostContent.addTextChangedListener(edtPostContentListener);
        edtPostTitle.addTextChangedListener(edtPostTitleListener);
    }

    /**
     * Picks the mode from the extras. If the TYPE extra is present, its value becomes fromType,
     * and only the edit value loads anything. If there is no TYPE but there is a reviewId, a draft
     * is downloaded. Otherwise a new review starts: it checks for an existing draft and fetches
     * the campaign tip.
     */
    @Override
    protected void setUpData() {
        super.setUpData();
        Intent i = getIntent();
        final String reviewId = getIntent().getStringExtra("reviewId");

        if (getIntent().hasExtra(TYPE())) {
            String t = getIntent().getStringExtra(TYPE());
            if (t != null) {
                // A null extra value keeps the current fromType, which is general from
                // construction.
                fromType = t;
            }
            if (fromType.equals(editType())) {
                boolean loadEditFromNetwork = false;
                // A serialized Review under EXTRA_REVIEW takes priority over every other source of
                // edit data.
                Review editreview = (Review) getIntent().getSerializableExtra(Constants.EXTRA_REVIEW);
                if (editreview != null) {
                    review = editreview;
                    postReviewPresenter.loadReViewFromNetwork(review);
                } else if (loadEditFromNetwork) {
                    postReviewPresenter.loadReViewFromNetwork(mResId, reviewId);
                } else {
                    String mPhotoNextItemId = i.getStringExtra("mPhotoNextItemId");
                    int mPhotoTotalCount = i.getIntExtra("mPhotoTotalCount", 0);
                    int mPhotoResultCount = i.getIntExtra("mPhotoResultCount", 0);

                    Review tmpReview;
                    // Next choice is a Review passed as JSON under "review" and parsed with Gson.
                    if (i.hasExtra("review")) {
                        String tmp = getIntent().getStringExtra("review");
                        tmpReview = new Gson().fromJson(tmp, Review.class);
                    } else {
                        // Otherwise the review is taken from ResultIPC under the int id extra,
                        // defaulting to -1. recycle follows the read immediately, so this activity
                        // does not read that entry again.
                        int id = i.getIntExtra(ResultIPC.id(), -1);
                        tmpReview = (Review) ResultIPC.get().getLargeData(id);
                        ResultIPC.get().recycle(id);
                    }
                    if (tmpReview != null) {
                        review = tmpReview;
                        // The photo paging values are handed over only when a review object
                        // arrived. Without one, the review is loaded by restaurant id and reviewId
                        // instead.
                        postReviewPresenter.setPhotoNextItemId(mPhotoNextItemId);
                        postReviewPresenter.setPhotoTotalCount(mPhotoTotalCount);
                        postReviewPresenter.setPhotoResultCount(mPhotoResultCount);
                        postReviewPresenter.loadReViewFromNetwork(tmpReview);
                    } else {
                        postReviewPresenter.loadReViewFromNetwork(mResId, reviewId);
                    }

                }
                setTitle(R.string.TITLE_EDIT_WRITE_REVIEW);
                // A review being edited cannot be moved to another restaurant.
                enableChooseRestaurant(false);


                // When this flag is set, the gallery opens right away, so the user lands directly
                // on adding photos to the edited review.
                boolean edittoaddmorephoto = getIntent().getBooleanExtra(editToAddMorePhoto(), false);
                if (edittoaddmorephoto ) {
                    showGallery();
                }
            }
        } else if (!TextUtils.isEmpty(reviewId)) {
            // Reaching here means there is no TYPE extra; a bare reviewId is treated as a draft to
            // resume.
            loadDraft(reviewId);
        } else {
            // The draft check runs only when a restaurant id is known. getCampaignDetail itself
            // returns early when campaignId is empty.
            if (!TextUtils.isEmpty(mResId))
                postReviewPresenter.checkDraftReview();
            getCampaignDetail();
        }
    }

    /**
     * Locks the actions, the photo items and the restaurant picker while the draft downloads, and
     * marks the mode as draft. updateDraftReviewtoUI later re-enables only the actions.
     */
    private void loadDraft(String reviewId) {
        enableActions(false);
        enableEditItem(false);
        enableChooseRestaurant(false);
        setType(PostReviewActivity.draftType());
        postReviewPresenter.downloadReview(mResId, reviewId);
    }


    @Override
    public void enableEditItem(boolean enable) {
        // The adapter may not exist yet; the call is then silently skipped.
        if (mAdapter != null)
            mAdapter.setEnableEditItem(enable);
    }

    @Override
    public void enableChooseRestaurant(boolean enable) {
        headerRestaurantInfo.setEnabled(enable);
    }

    /**
     * Besides the buttons and the done item, this also sets canEdit. While actions are locked,
     * showSaveDraftConfirm closes the screen without asking.
     */
    @Override
    public void enableActions(boolean isEnable) {
        actionAddPhoto.setEnabled(isEnable);
        actionTakeHashTag.setEnabled(isEnable);
        actionRating.setEnabled(isEnable);
        actionCheckShareFacebook.setEnabled(isEnable);
        actionAddMoreInfo.setEnabled(isEnable);
        // Before the options menu is inflated, menuItems is null and only the buttons change.
        if (menuItems != null) {
            MenuItem item = menuItems.findItem(R.id.action_done);
            if (item != null) {
                item.setEnabled(isEnable);
            }
        }
        canEdit = isEnable;
    }

    /**
     * Holds one of the mode strings, or any value received under the TYPE extra. post(),
     * saveAsDraftRuntime and the loadFrom* checks all compare against it.
     */
    private String fromType = generalType();

    @Override
    public void setType(String fromType) {
        this.fromType = fromType;
    }

    @Override
    public String getType() {
        return fromType;
    }

    @Override
    public void setRatingModel(RatingModel ratingModel) {
        review.setRatingModel(ratingModel);
    }

    private boolean canEdit;

    /**
     * The order matters. The downloaded review replaces the model first, so the UI update and
     * hashtags use it. Selected media is cleared before the draft's photos load, so they are not
     * added to the earlier selection. Actions are unlocked at the end.
     */
    @Override
    public void updateDraftReviewtoUI(Review userReview) {
        setReview(userReview);
        postReviewPresenter.updateReViewToUI(review);
        clearAllMediaSelected();
        postReviewPresenter.loadPhotoDraft(mResId);
        if (userReview != null && userReview.getHashTags() != null) {
            updateHashtag(userReview.getHashTags());
        }
        enableActions(true);
    }

    @Override
    public void setReviewId(String reviewId) {
        review.setId(reviewId);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public List<PhotoContent> getPhotoPost() {
        return photoContents;
    }

    /**
     * Undoes what post() did to the done item: it restores the post title and enables it again.
     */
    @Override
    public void postFail() {
        if (menuItems != null) {
            MenuItem item = menuItems.findItem(R.id.action_done);
            if (item != null) {
                item.setTitle(R.string.L_ACTION_POST);
                item.setEnabled(true);
            }
        }
    }

    @Override
    public boolean isRestaurantEmpty() {
        return TextUtils.isEmpty(mResId);
    }

    @Override
    public void setReview(Review review) {
        this.review = review;
    }

    /**
     * Two listeners are passed. The first deletes the found draft by its own id. The second locks
     * the UI, switches to draft mode, deletes the draft whose id is on the currently held review,
     * then downloads the offered draft by its id.
     */
    @Override
    public void showConfirmOpenDraftReview(final Review userReview) {
        AlertDialogUtils.showAlert(this,
                FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE),
                FUtils.getString(R.string.MSG_LOAD_DRAFT_REVIEW),
                FUtils.getString(com.pellavio.payment.R.string.L_ACTION_NO),
                FUtils.getString(com.pellavio.login.R.string.L_ACTION_YES),
                (dialog, which) -> {
                    postReviewPresenter.deleteDraftReviewbyID(userReview.getId());
                    dialog.dismiss();
                }, (dialog, which) -> {
                    enableActions(false);
                    enableEditItem(false);
                    enableChooseRestaurant(false);
                    setType(PostReviewActivity.draftType());
                    postReviewPresenter.deleteDraftReviewbyID(getReview().getId());
                    postReviewPresenter.downloadReview(mResId, userReview.getId());
                    dialog.dismiss();
                });
    }

    @Override
    public String getResID() {
        return mResId;
    }

    /**
     * Only non-empty values are written, so an empty title or body in the loaded review leaves the
     * field as it is. Each setText also fires the watchers from setUpUI.
     */
    @Override
    public void updateTextContent(Review review) {
        if (review != null) {
            String title = review.getReviewTitle();
            String content = review.getContent();
            if (!TextUtils.isEmpty(title)) {
                edtPostTitle.setText(title);
            }
            if (!TextUtils.isEmpty(content)) {
                edtPostContent.setText(content);
            }
        }
    }

    @Override
    public boolean isReviewTextEmpty() {
        return TextUtils.isEmpty(edtPostContent.getText());
    }

    @Override
    public boolean isReviewTitleEmpty() {
        return TextUtils.isEmpty(edtPostTitle.getText());
    }

    /**
     * With canEdit true, three labels and three listeners are passed: saveAsDraft, no action, and
     * cancelreview. With canEdit false, for example while a draft is still loading, the screen
     * just closes.
     */
    @Override
    public void showSaveDraftConfirm() {
        if (canEdit) {
            AlertDialogUtils.showAlert(this,
                    UtilFuntions.getString(R.string.SAVE_DRAFT_CONFIRM_TITLE),
                    UtilFuntions.getString(R.string.SAVE_DRAFT_CONFIRM),
                    UtilFuntions.getString(R.string.L_ACTION_SAVE_AS_DRAFT),
                    UtilFuntions.getString(R.string.CONTINUTE_REVIEW),
                    UtilFuntions.getString(R.string.CANCEL_REVIEW),
                    (dialog, which) -> saveAsDraft(), null, (dialog, which) -> cancelreview(), 1, 1);
        } else {
            finish();
        }
    }

    /**
     * The delete request is started and the screen finishes at once, without waiting for the
     * delete to succeed.
     */
    private void cancelreview() {
        postReviewPresenter.deleteDraftReview();
        updateAfterDeleteReview();
    }

    @Override
    public void updateAfterDeleteReview() {
        // The delete event carries null for both the review and the restaurant; listeners only
        // learn that a draft was deleted.
        DefaultEventManager.getInstance().publishEvent(new UpdateDraftReviewEvent(UpdateDraftReviewEvent.TypeAction.delete, null, null));
        finish();
    }

    /**
     * The autosave path. It does nothing in edit mode, so editing a published review never creates
     * a draft. A successful save switches fromType to draft, which changes what
     * loadFromDraftReview reports afterwards.
     */
    private void saveAsDraftRuntime() {
        if (!editType().equalsIgnoreCase(fromType)) {
            postReviewPresenter.saveReviewAsDraft(new IWorker<PostReviewResponse>() {
                @Override
                public void onSuccess(PostReviewResponse obj, String msg) {
                    fromType = PostReviewActivity.draftType();
                }

                @Override
                public void onFail(String errorMesage) {
                    // On failure only a toast appears, and fromType keeps its previous value.
                    Toast.makeText(PostReviewActivity.this, com.pellavio.base.R.string.MSG_CONNECTION_LOST, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * The explicit save chosen from the dialog. On success it announces the draft together with a
     * Restaurant built from the current restaurant fields. It then opens ReviewDetailScreen on the
     * draft and closes this screen. On failure the error is shown, and the screen closes once the
     * message is acknowledged.
     */
    private void saveAsDraft() {
        postReviewPresenter.saveReviewAsDraft(new IWorker<PostReviewResponse>() {
            @Override
            public void onSuccess(PostReviewResponse obj, String msg) {
                Restaurant res = new Restaurant();
                res.setId(mResId);
                res.setName(mResName);
                res.setAddress(mResAddress);
                DefaultEventManager.getInstance().publishEvent(new UpdateDraftReviewEvent(UpdateDraftReviewEvent.TypeAction.update, review, res));
                Intent i = new Intent(PostReviewActivity.this, ReviewDetailScreen.class);
                i.putExtra("reviewId", review.getId());
                List<PhotoContent> photos = getPhotoPost();
                // The photo JSON extra is added only when there is at least one photo; an empty
                // list sends no "reviewphotoposts" extra at all.
                if (photos != null && photos.size() > 0) {
                    Gson gson = new Gson();
                    String photoPostsStr = gson.toJson(photos);
                    i.putExtra("reviewphotoposts", photoPostsStr);
                }
                i.putExtra("extra_edit_post_review", Type.draft);
                startActivity(i);
                finish();
            }

            @Override
            public void onFail(String errorMesage) {
                QuickDialogs.showAlertOk(PostReviewActivity.this,
                        errorMesage,
                        (dialog, which) -> PostReviewActivity.this.finish());
            }
        });
    }

    @Override
    public boolean loadFromDraftReview() {
        return PostReviewActivity.draftType().equals(fromType);
    }

    @Override
    public Review getReview() {
        return review;
    }

    @Override
    public boolean hasPhoto() {
        // Looks only at mediasSelectedFromGallery.
        return !ValidUtil.isListEmpty(mediasSelectedFromGallery);
    }

    @Override
    public boolean loadFromEditReview() {
        return editType().equals(fromType);
    }

    @Override
    public void showDeleteDraftSuccess() {
        Toast.makeText(this, getString(R.string.txt_delete_draft_review_success), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDeleteDraftFail() {
    }

    /**
     * Validates through the presenter using the content field, hasRating and the restaurant id. In
     * edit mode it runs editReviewExecute; in any other mode, draft included, it publishes. After
     * that the done item shows the sending text and stays disabled until postFail.
     */
    private boolean post(MenuItem item) {
        boolean posted = false;
        if (postReviewPresenter.checkReviewValidation(edtPostContent, hasRating, mResId)) {
            if (fromType.equals(editType())) {
                postReviewPresenter.editReviewExecute();
            } else {
                postReviewPresenter.pushlishReview();
            }
            item.setTitle(R.string.TEXT_SENDING_FEEDBACK);
            item.setEnabled(false);
            posted = true;
        }
        return posted;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case R.id.action_done:
                // The tap counts as handled even when validation fails and nothing is sent.
                post(item);
                consumed = true;
                break;

            case android.R.id.home:
                // The keyboard is hidden before the presenter decides whether to save a draft, so
                // any dialog appears without the keyboard over it.
                DeviceUtil.getInstance(this).hideKeyboard(edtPostTitle);
                postReviewPresenter.checkIfNeedSaveDraft();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    /**
     * Ignores positions past the end of photoContents. The warning text depends on whether the
     * item is a video. Local items are only removed from the list. Network videos and photos are
     * first deleted on the server, then removed locally, and an edit event is published.
     */
    @Override
    public void onGridviewRemoveClick(final int pos, View v) {
        if (photoContents.size() > pos) {
            String msg = getString(R.string.TEXT_WARNING_DELETE_PHOTO);
            final PhotoContent photoContent = photoContents.get(pos);
            if (photoContent.isVideo()) {
                msg = getString(R.string.TEXT_WARNING_DELETE_VIDEO);
            }
            showDialogConfirm(
                getString(R.string.TEXT_WARNING), msg, (dialog, which) -> {
                // The local check uses the item at pos read on confirmation. The network branches
                // use photoContent, captured when the dialog opened.
                PhotoContent photo = photoContents.get(pos);
                if (photo.isFromLocal()) {
                    removePhotoContent(photo);
                } else if (photoContent.isVideo()) {
                    postReviewPresenter.removeNetWorkVideo(photoContent, new IWorker<PhotoContent>() {
                        @Override
                        public void onSuccess(PhotoContent photoContent, String msg) {
                            review.setVideo(null);
                            removePhotoContent(photoContent);
                            // Balances the increment in addVideoNetWork, so the video count
                            // reflects the removed network video.
                            currentVideoSelectedCounter--;
                            DefaultEventManager.getInstance().publishEvent(
                                    new UpdateReviewItemEvent(review, UpdateReviewItemEvent.Field.edit_review, getIntent().getIntExtra("pos", -1)));
                        }

                        @Override
                        public void onFail(String errorMesage) {
                            Toast.makeText(PostReviewActivity.this, getString(R.string.txt_delete_photo_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    postReviewPresenter.removeNetWorkPhoto(photoContent, new IWorker<PhotoContent>() {
                        @Override
                        public void onSuccess(PhotoContent photoContent, String msg) {
                            // The removed photo is filtered out of review's photo list by its
                            // photo id before the local list item goes.
                            review.setPhotos(PostUtils.removePhotoServer(review.getPhotos(), photoContent.getPhotoId()));
                            removePhotoContent(photoContent);
                            DefaultEventManager.getInstance().publishEvent(
                                    new UpdateReviewItemEvent(review, UpdateReviewItemEvent.Field.edit_review, getIntent().getIntExtra("pos", -1)));

                        }

                        @Override
                        public void onFail(String errorMesage) {
                            Toast.makeText(PostReviewActivity.this, getString(R.string.txt_delete_photo_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                dialog.dismiss();
            });
        }
    }

    @Override
    public void onViewMedia(int pos) {
        // Only a local video opens the trim screen, with the time limit from GlobalData. Network
        // videos and every photo go to the default viewer in the superclass.
        if (photoContents.size() > pos) {
            PhotoContent photo = photoContents.get(pos);
            if (photo.isVideo() && photo.isFromLocal()) {
                currentVideoEdit = photo;
                FoodyAction.openTrimVideoScreen(this, photo.getUrl(), GlobalData.getInstance().getCurrentReviewVideoTimeLimit());
            } else {
                super.onViewMedia(pos);
            }
        }
    }

    @Override
    public void showPostReviewCloseEditConfirm() {
        showDialogConfirm(FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE), FUtils.getString(R.string.SCREEN_EDIT_REVIEW_CONFIRM_DIALOG_TITLE),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing after confirmation returns RESULT_CANCELED together with the
                        // review id, so the caller still learns which review was open.
                        Intent i = new Intent();
                        i.putExtra("reviewId", getReview().getId());
                        setResult(RESULT_CANCELED, i);
                        finish();
                    }
                });
    }

    /**
     * onDestroy resets MediaChooser to its defaults and shuts down invalidateUpdatePresenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaChooser.resetDefault();
        invalidateUpdatePresenter.onDestroy();
    }

    /**
     * Three buttons are handled here with the review and restaurant name and address. The
     * superclass onClick then runs for every view, these included. Every click also refreshes the
     * autosave.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionTakeHashTag:
                postReviewPresenter.showTakeHashTag();
                break;
            case R.id.actionRating:
                postReviewPresenter.showRating(review,mResName,mResAddress);
                break;
            case R.id.actionAddMoreInfo:
                postReviewPresenter.showMoreInfo(review,mResName,mResAddress);
                break;
        }
        super.onClick(v);
        invalidateUpdatePresenter.invalidateAutoUpdateReview();
    }


    @Override
    public void setRatingCount(String count) {
        // The selected icon needs both a non-null count and hasRating. Otherwise the average
        // rating text is hidden and the plain icon is restored.
        if (count != null && hasRating) {
            icRating.setImageResource(R.drawable.ic_post_review_rating_selected);
        } else {
            txtAvgRatingPoint.setVisibility(View.GONE);
            icRating.setImageResource(R.drawable.ic_post_review_rating);
        }
    }

    @Override
    public void setMoreInfoSelected(boolean hasChange) {
        icMore.setImageResource(hasChange ? R.drawable.ic_review_tab_more : R.drawable.ic_review_tab_more_gray);
    }

    @Override
    public void showPopupRatingRequired() {
        // The OK action jumps straight to the rating screen; the final false is passed through to
        // AlertDialogUtils.
        AlertDialogUtils.showAlert(this, null, FUtils.getString(R.string.TEXT_PLEASE_RATING_RES),
                FUtils.getString(R.string.txt_rate_dialog_ok), (dialog, which) -> {
            postReviewPresenter.showRating(review,mResName,mResAddress);
            dialog.dismiss();
        } , false);
    }

    @Override
    protected boolean isShowActionShareFacebook() {
        return true;
    }

    @Override
    protected boolean isShowActionHashTag() {
        return true;
    }

    @Override
    protected boolean isShowActionRating() {
        return true;
    }

    @Override
    protected boolean isShowPostContent() {
        return true;
    }

    @Override
    protected boolean isOnlyImageGallery() {
        return false;
    }

    @Override
    public void setHasRating(boolean hasRating) {
        this.hasRating = hasRating;
    }

    @Override
    public boolean hasRating() {
        return hasRating;
    }

    @Override
    public void updateMoreState() {
        setMoreInfoSelected(true);
    }

    @Override
    public void updateHashtag(List<HashTag> hashTags) {
        hashTagViewListManager.setListData(hashTags);
    }

    @Override
    public List<HashTag> getHashtags() {
        return hashTagViewListManager.getTagDatas();
    }

    /**
     * onUserCancelToolTipHashTag stores false under this key in GlobalData; onTooltipClose calls
     * it only when the user closed a tooltip.
     */
    private static final String PRE_SHOW_HASHTAG_TOOL_TIP = "pre_show_hashtag_tool_tip";

    private void onUserCancelToolTipHashTag() {
        GlobalData.getInstance().saveBoolean(this, PRE_SHOW_HASHTAG_TOOL_TIP, false);
    }

    /**
     * Reads the restaurant from the "res" bundle entry and clears any earlier campaign tip (id
     * 111). It then takes campaignId from the default campaign and fetches its details, or stores
     * an empty id. A non-empty id turns Facebook sharing on, while an empty one leaves
     * isShareWithFB unchanged. Finally the share icon is updated to match.
     */
    @Override
    protected void initResInforExtras(Bundle bundle) {
        super.initResInforExtras(bundle);
        if (bundle != null && bundle.containsKey("res")) {
            Restaurant restaurant = (Restaurant) bundle.getSerializable("res");
            if (restaurant != null) {
                Tooltip.remove(this, 111);
                Campaign campaign = restaurant.getDefaultCampaign();
                if (campaign != null) {
                    campaignId = campaign.getId();
                    getCampaignDetail();
                } else {
                    campaignId = "";
                }
                if (!TextUtils.isEmpty(campaignId)) {
                    isShareWithFB = true;
                }
                if (isShareWithFB) {
                    icShareFacebook.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fbook));
                } else {
                    icShareFacebook.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fbook_2));
                }
            }
        }
    }

    /**
     * Applies the same campaign and share-icon logic as initResInforExtras whenever the superclass
     * reports a new restaurant. Because campaignId is reassigned here, an older campaign response
     * still in flight can arrive after the id has changed.
     */
    @Override
    public void updateResInfo(Restaurant restaurant) {
        super.updateResInfo(restaurant);
        if (restaurant != null) {
            Tooltip.remove(this, 111);
            Campaign campaign = restaurant.getDefaultCampaign();
            if (campaign != null) {
                campaignId = campaign.getId();
                getCampaignDetail();
            } else {
                campaignId = "";
            }
            if (!TextUtils.isEmpty(campaignId)) {
                isShareWithFB = true;
            }
            if (isShareWithFB) {
                icShareFacebook.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fbook));
            } else {
                icShareFacebook.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fbook_2));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored entirely. Any OK result, even one whose request code
        // matches no branch, refreshes the autosave at the end.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 230:
                    if (data.hasExtra("extra_hashtags")) {
                        List<HashTag> hashTags = (List<HashTag>) data.getSerializableExtra("extra_hashtags");
                        // Hashtags returned under "extra_hashtags" go to the presenter rather than
                        // straight into hashTagViewListManager.
                        postReviewPresenter.updateHashtag(hashTags);
                    }
                    break;
                case 189:
                    // This code is used by onEditPhoto. The returned reviewId is reloaded as a
                    // draft only when both it and the restaurant id are non-empty.
                    final String reviewId = data.getStringExtra("reviewId");
                    if (!ValidUtil.isTextEmptyAny(mResId, reviewId)) {
                        loadDraft(reviewId);
                    }
                    break;

                case 180:
                    if (menuItems != null) {
                        // Retries sending through the done menu item, with the same validation as
                        // a tap.
                        post(menuItems.findItem(R.id.action_done));
                    }
                    break;

                case 231:
                    Uri uri = data.getData();
                    // The media scanner is told about the returned file before it replaces the
                    // trimmed video: currentVideoEdit is removed and the file added through
                    // fetchImage.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    File file = new File(uri.getPath());
                    removePhotoContent(currentVideoEdit);
                    fetchImage(file);
                    break;
                case 213:
                    // Copies person count, cost, comeback and comment lock only when the result
                    // also sets "haschange" to true.
                    if (data.hasExtra(Review.class.getName()) && data.getBooleanExtra("haschange", false)) {
                        Review rev = (Review) data.getSerializableExtra(Review.class.getName());
                        review.setPersonCount(rev.getPersonCount());
                        review.setCost(rev.getCost());
                        review.setComeback(rev.getComeback());
                        review.setLockComment(rev.isLockedComment());
                        postReviewPresenter.updateMoreSelected();
                    }
                    break;

                case 212:
                    // Copies the same four fields with no "haschange" check. A non-null rating
                    // model also sets hasRating and is passed to updateRating.
                    RatingModel rm = null;
                    if (data.hasExtra(Review.class.getName())) {
                        Review rev = (Review) data.getSerializableExtra(Review.class.getName());
                        review.setPersonCount(rev.getPersonCount());
                        review.setCost(rev.getCost());
                        review.setComeback(rev.getComeback());
                        review.setLockComment(rev.isLockedComment());
                        postReviewPresenter.updateMoreSelected();
                        rm = rev.getRatingModel();
                    }

                    if (rm != null) {
                        setHasRating(true);
                        postReviewPresenter.updateRating(rm);
                    }
                    break;

                case 210:
                    // Repeats the draft check once a restaurant id is known.
                    if (!TextUtils.isEmpty(mResId)) {
                        postReviewPresenter.checkDraftReview();
                    }
                    break;
            }
            invalidateUpdatePresenter.invalidateAutoUpdateReview();
        }
    }

    @Override
    public void onEditPhoto(int position) {
        // Sends the whole photoContents list as JSON together with the chosen position and
        // restaurant id. The result comes back under 189.
        if (photoContents.size() > position) {
            Intent i = new Intent(this, PhotoReviewEditAcitivity.class);
            i.putExtra("pos", position);
            i.putExtra(Constants.EXTRA_RES_ID, mResId);
            Gson gson = new Gson();
            String photoPostsStr = gson.toJson(photoContents);
            i.putExtra("reviewphotoposts", photoPostsStr);
            startActivityForResult(i, 189);
        }
    }

    @Override
    public void addVideoNetWork(Video video) {
        PhotoContent photoContent = postActionPresenter.createPhotoPost(video);
        // The item id is the Video's hashCode. currentVideoSelectedCounter goes up by one and is
        // lowered again on removal in onGridviewRemoveClick.
        photoContent.setId(video.hashCode());
        photoContents.add(photoContent);
        currentVideoSelectedCounter++;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key returns false without calling super.onKeyUp, so the superclass key handling
        // does not run on back; the presenter alone decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            postReviewPresenter.checkIfNeedSaveDraft();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected String getScreenName() {
        return "Post Review Screen";
    }

    @Override
    public String getPostScreenName() {
        return getScreenName();
    }

    @Override
    public void onTagChange(int curNumberTag) {
        // The hashtag icon shows the selected state when there is at least one tag. The tag list
        // is also written to review so autosave and posting see the latest tags.
        if (curNumberTag > 0) {
            icTakeHashTag.setImageResource(R.drawable.ic_post_review_hashtag_selected);
        } else {
            icTakeHashTag.setImageResource(R.drawable.ic_post_review_hashtag);
        }
        if (review != null) {
            review.setHashTags(hashTagViewListManager.getTagDatas());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Nothing happens when campaignId is empty. The response is used only if its campaign detail
     * is non-null and its id matches the current campaignId ignoring case; older responses for
     * another campaign are dropped. The tip color comes from the campaign logo's bgcolor and falls
     * back to the green default if it is missing or cannot be parsed.
     */
    @Override
    public void getCampaignDetail() {
        if (TextUtils.isEmpty(campaignId))
            return;
        postReviewPresenter.getCampaign(campaignId, new OnAsyncTaskCallBack<DetailPlayRuleResponse>() {
            @Override
            public void onPostExecute(final DetailPlayRuleResponse detailPlayRuleResponse) {
                if (detailPlayRuleResponse.getCampaignDetail() != null) {
                    // campaignId can have been emptied by updateResInfo while the request was
                    // running; in that case the old tip is removed instead of shown.
                    if (TextUtils.isEmpty(campaignId)) {
                        Tooltip.remove(PostReviewActivity.this, 111);
                    } else {
                        int colorSelected = FUtils.getColor(com.pellavio.base.R.color.green_button_deactive);
                        Campaign campaign = CampaignUtils.findCampaignInMeta(campaignId, null);
                        if (campaign != null && campaign.getLogo() != null && !TextUtils.isEmpty(campaign.getLogo().getBgcolor())) {
                            try {
                                // Color.parseColor throws IllegalArgumentException for an
                                // unrecognized string, which falls back to the default color.
                                colorSelected = Color.parseColor(campaign.getLogo().getBgcolor());
                            } catch (IllegalArgumentException e) {
                                colorSelected = FUtils.getColor(com.pellavio.base.R.color.green_button_deactive);
                            }
                        }
                        if (!TextUtils.isEmpty(detailPlayRuleResponse.getCampaignDetail().getId())) {
                            if (campaignId.equalsIgnoreCase(detailPlayRuleResponse.getCampaignDetail().getId())) {
                                // The campaign hashtags are stored only once the ids match, which
                                // is how getHashtagShareCampaign gets a value.
                                campaignHashTag = detailPlayRuleResponse.getCampaignDetail().getHashTags();
                                String textDes = detailPlayRuleResponse.getCampaignDetail().getTipDesc();
                                int widthView = FUtils.getScreenWidth();
                                CampaignTipView viewTooltip = new CampaignTipView(PostReviewActivity.this);
                                viewTooltip.setTextDesc(textDes);
                                viewTooltip.setShowBtnViewCampaignRule(detailPlayRuleResponse.getCampaignDetail().isShowRuleDescription());
                                // The tip is limited to 65% of the screen width; on a
                                // 1080-pixel-wide screen that is (int) 702.0, which is 702.
                                viewTooltip.setMaxWidth((int) (widthView * 0.65));
                                viewTooltip.setColorPrimary(PostReviewActivity.this, colorSelected);
                                viewTooltip.setViewClickedListener(new CampaignTipView.OnCampaignTipViewClickedListener() {
                                    @Override
                                    public void onBtnViewCampaignRuleClicked() {
                                        FoodyAction.openCampaignRuleDialog(PostReviewActivity.this, detailPlayRuleResponse.getCampaignDetail().getDescRule());
                                        // Opening the rules also closes the tip, since both use id
                                        // 111.
                                        Tooltip.remove(PostReviewActivity.this, 111);
                                        try {
                                            // An analytics failure is caught and ignored, so it
                                            // cannot block the click.
                                            CustomApplication.getInstance()
                                                    .sendEventGoogleAnalytics("Campaign_" + campaignId, "Campaign_Tip_Click", mResId, getScreenName());
                                        } catch (Exception e) {

                                        }
                                    }

                                    @Override
                                    public void onBtnCloseClicked() {
                                        Tooltip.remove(PostReviewActivity.this, 111);
                                    }
                                });
                                // The tip uses id 111, the same id every Tooltip.remove call in
                                // this class targets. It is anchored above the Facebook share
                                // action and activates after an 800 ms delay.
                                Tooltip.Builder builder = new Tooltip.Builder(111)
                                        .withCustomView(viewTooltip)
                                        .anchor(actionCheckShareFacebook, Tooltip.Gravity.TOP)
                                        .activateDelay(800)
                                        .withStyleId(R.style.toolTipStyle2)
                                        .maxWidth((int) (widthView * 0.65)).withArrow(true)
                                        .setStrokeColor(colorSelected)
                                        .text(textDes)
                                        .build();
                                Tooltip.TooltipView toolTipViewFacebook = Tooltip.make(PostReviewActivity.this, builder);
                                toolTipViewFacebook.setTextColor(colorSelected);
                                toolTipViewFacebook.show();
                                try
                                {
                                    // The show event is sent only after the tooltip's show() call;
                                    // any exception is swallowed.
                                    CustomApplication.getInstance()
                                            .sendEventGoogleAnalytics("Campaign_" + campaignId, "Campaign_Tip_Show", mResId, getScreenName());
                                } catch (Exception e)
                                {

                                }

                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public String getCampaignId() {
        return campaignId;
    }

    @Override
    public void onTooltipClose(Tooltip.TooltipView tooltipView, boolean fromUser, boolean containsTouch) {
        // Only a close made by the user records the preference; closes by timeout or code leave it
        // untouched.
        if (fromUser) {
            onUserCancelToolTipHashTag();
        }
    }

    @Override
    public void onTooltipFailed(Tooltip.TooltipView tooltipView) {
    }

    @Override
    public void onTooltipShown(Tooltip.TooltipView tooltipView) {
    }

    @Override
    public void onTooltipHidden(Tooltip.TooltipView tooltipView) {
    }

    @Override
    public boolean isShareFacebook() {
        return isShareWithFB;
    }

    @Override
    public Review getInvalidateModel() {
        // Returns the live review reference, not a copy, to InvalidateUpdatePresenter through its
        // callback interface.
        return review;
    }

    @Override
    public void invalidateUpdate() {
        // The autosave callback; it delegates to saveAsDraftRuntime, which skips edit mode.
        saveAsDraftRuntime();
    }
}
