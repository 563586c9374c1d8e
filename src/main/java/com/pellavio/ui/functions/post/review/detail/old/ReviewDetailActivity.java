/*
 * Shows one review in full. It loads the review by id from the cloud service and fills a list-view
 * header with the author, rating, translations, hashtags, video and photo gallery. It then loads a
 * page of comments into a SimpleAdapter that reads from the commentData maps. Users can like,
 * share, post comments, and edit or delete comments, while the review owner can also edit, delete
 * or lock the review from a quick-action menu. When launched with a "reviewphotoposts" extra, it
 * also builds an upload grid and sends local files through a bound upload service, tracking each
 * file's views in listUploadRelations until the receiver's onFinished reloads the review. Network
 * work runs in BaseAsyncTask subclasses whose post-execute handlers update the views, write counts
 * into the result intent and publish UpdateReviewItemEvent.
 */
package com.pellavio.ui.functions.post.review.detail.old;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.common.managers.cloudservice.response.PendingPointsResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoResponse;
import com.pellavio.common.managers.cloudservice.response.ReviewDetailResponse;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoResponse;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Comment;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.PairIDName;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.Translation;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;
import com.pellavio.common.plugins.gallery.MediaChooser;
import com.pellavio.common.plugins.hashtag.cunoraz.tagview.TagView;
import com.pellavio.common.plugins.hashtag.manager.HashTagViewListManager;
import com.pellavio.common.plugins.hashtag.manager.TagViewListManager;
import com.pellavio.common.plugins.keyboardvisibilityevent.KeyboardVisibilityEvent;
import com.pellavio.common.plugins.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.From;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.ResultIPC;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.configs.AppConfigs;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.UpdateReviewItemEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.services.FoodyServiceManager;
import com.pellavio.services.IFoodyService;
import com.pellavio.services.upload.UploadConfigs;
import com.pellavio.services.upload.UploadDescription;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.services.upload.UploadServiceReceiver;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.sharemanager.views.ShareChooserDialog;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.adapters.SimpleAdapter.ViewVisibility;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.review.GetPhotoOfReviewDetailTask;
import com.pellavio.ui.functions.post.review.PostReviewActivity;
import com.pellavio.ui.functions.post.review.detail.review.ReviewDetailScreen;
import com.pellavio.ui.functions.userprofile.UserProfileActivity;
import com.pellavio.ui.quickactions.QuickActionMenuForReviewDetail1;
import com.pellavio.ui.views.ContentNoExistsView;
import com.pellavio.ui.views.HeaderRestaurantInfo;
import com.pellavio.ui.views.PhotoItemView;
import com.pellavio.ui.views.ReviewPhotoItemView;
import com.pellavio.utils.DebugLog;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The activity is its own click listener for the header and comment-box buttons, the comment
 * list's scroll listener, the keyboard-visibility listener, the swipe-refresh listener and the
 * hashtag-click listener. onCreate wires each of these to this instance, so the dispatch for all
 * of them lives in this one class.
 */
public class ReviewDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, KeyboardVisibilityEventListener, SwipeRefreshLayout.OnRefreshListener, TagViewListManager.OnTagWithDataClickListener<HashTag> {

    private static final String TAG = "ReviewDetailActivity";

    private LinearLayout container;
    private HeaderRestaurantInfo headerRestaurantInfor;
    private PopupWindow ratingPopupMenu;
    private ReviewPhotoItemView llGalleryContainer2;
    private View fakeFooter, listViewFooter, listViewHeader, rootView, icFBFriend, llWriteComment;
    private TagView hashTagView;
    private ListView lvComment;
    /**
     * Backing list for the comment adapter; one map per comment row. The keys match the `from`
     * array built in onCreate, plus "commentId" and "userid", which delete, update and avatar
     * handlers use to find a row. Both comment-loading tasks clear this list before rebuilding it,
     * so it only ever holds the latest load.
     */
    private List<HashMap<String, Object>> commentData = new ArrayList<>();

    private SimpleAdapter adapterComment;
    private ImageView imvLikeUnlike;
    private TextView txtTextUserLike;

    /**
     * Keys shared between the row maps and the adapter's `from` array; a row value stored under
     * another key is not shown by the adapter. The literal "userid" used when reading rows has the
     * same value as COMMENT_ITEM_ID.
     */
    private static final String COMMENT_ITEM_AVATAR = "avatar";
    private static final String COMMENT_ITEM_NAME = "name";
    private static final String COMMENT_ITEM_DATE = "date";
    private static final String COMMENT_ITEM_CONTENT = "content";
    private static final String COMMENT_ITEM_ID = "userid";

    private Activity activity;
    /**
     * activityId comes from the extra named by activitykey() and is sent to the pending-points
     * call and the edit screen. idUserReview is the review author's id, first from the intent and
     * then replaced by the loaded review. It decides which comments show a delete action.
     * mPhotoNextItemId is the paging cursor returned by each extra photo fetch.
     */
    private String activityId,
            idUserReview = "", mUserId, mPhotoNextItemId, reviewId, mRestaurantName = "",
            mRestaurantId = "", mRestaurantAddress = "";
    /**
     * currentReview is parsed from the "currentReview" JSON extra in onCreate. reviewDetail is the
     * server copy, replaced on every successful ReviewLoader run, and most handlers read it, so
     * they assume the first load has finished.
     */
    private Review currentReview, reviewDetail;
    private String mDate;

    /**
     * needToRefreshMicrosite is assigned nowhere in the code shown here.
     */
    private boolean needToRefreshMicrosite = false;

    /**
     * Passed to the quick-action menu before it is shown. It starts true, can be overridden by the
     * "Editable" extra, is set to false when an upload grid starts and back to true only when
     * every file of that upload succeeds.
     */
    private boolean editable = true;

    private HashTagViewListManager hashTagViewListController;
    private TextView txtSeeTranslation;
    private TextView txtHideTranslation;
    private LinearLayout llTranslationContent;
    /**
     * Maps an upload id to the views of its grid tile, stored by position as [ProgressBar, check
     * ImageView, delete ImageView or null, thumbnail ImageView, Integer grid index]. The upload
     * receiver looks entries up by id to update progress, success and retry state. onFinished
     * empties the map.
     */
    private Map<String, ArrayList> listUploadRelations = new ConcurrentHashMap<>();
    private EmojiconTextView txtTitleTranslated;
    private EmojiconTextView txtContentTranslated;

    /**
     * True while the footer input holds an existing comment being edited rather than a new one.
     * The text watcher reads it to choose between showing the update/cancel buttons and the post
     * button.
     */
    private boolean isEdit = false;
    private ArrayList<Photo> mListReviewPhoto;
    /**
     * Comment id from the "extra_comment_id" extra; LoadCommentTask looks for it among the loaded
     * comments and scrolls the list to it.
     */
    private String commentIdNeedFocus;
    private boolean editreview = false;
    private MultiSwipeRefreshLayout swipe_container;

    private String requestId;
    /**
     * Number of tiles per row in the upload grid built by displayGalleryThumbnailUploading; it
     * also caps the column count used for tile width.
     */
    private int ROW_SPLIT_ITEM_COUNT = 3;

    /**
     * 1 when the edit screen returned a "refresh" flag, otherwise 0; onActivityResult also saves
     * it to GlobalData under the same name.
     */
    private int isResfreshFromEditReview = 0;


    /**
     * The task instances are kept in fields so a newer request can cancel the one still running,
     * and so onDestroy can cancel the verifier and the loader.
     */
    private EditableVerifer editableVerifer;
    private ReviewPostActionExecutor markReviewUseful;
    private PostCommentTask postCommentTask;
    private ReviewLoader reviewLoader;
    private GetPhotoOfReviewDetailTask getPhotoOfReviewDetailTask;
    private LoadCommentTask loadCommentTask;
    private LoadAllCommentTask loadAllCommentTask;
    private TextView viewAllCommentFooter;
    private DelReview delReview;


    /**
     * Full display height in pixels and half of it, measured once in onCreate.
     */
    private float heghtPixel;
    private float halfOfheghtPixel;

    private boolean justDown;
    private boolean justUP;

    /**
     * Local mirror of whether the user has liked or disliked the review. ReviewLoader sets both
     * from the server, and a successful like or dislike call flips them. likeOrUnlikeReview sends
     * "unlike" when isLiked is true and "like" otherwise.
     */
    private boolean isLiked = false;
    private boolean isDisliked = false;



    /**
     * Resumes an action that was held back until the user logged in, matched by the event's action
     * name. A like is sent at once. A comment opens the keyboard on the comment list after 500 ms,
     * posted to the main thread so it runs after the current event has been handled.
     */
    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if (ActionLoginRequestEvent.class.isInstance(ev)) {
            ActionLoginRequestEvent event = (ActionLoginRequestEvent) ev;
            if (ActionLoginRequired.login_like.name().equals(event.getWhat())) {
                likeOrUnlikeReview();
            } else if (ActionLoginRequired.login_comment.name().equals(event.getWhat())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DeviceUtil.getInstance(ReviewDetailActivity.this).openKeyboard(lvComment);
                    }
                }, 500);
            }
        }
    }


    @Override
    protected boolean getIsShowDialogOffline() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Review Detail Screen";
    }

    /**
     * Scroll-state changes need no handling; only onScroll positions are tracked.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    /**
     * Measures by pixels, not by adapter position: it is true when the list has no children or the
     * first child's top edge is exactly 0. A header scrolled up by even one pixel returns false.
     */
    private boolean listIsAtTop() {
        if (lvComment.getChildCount() == 0) return true;
        return lvComment.getChildAt(0).getTop() == 0;
    }

    private boolean isMoveDownValided;
    private boolean isMoveUPValided;
    private boolean preparedUp = false;

    /**
     * isMoveDownValided is true only when item 0 is visible and flush with the top. With no items
     * it is true because isShowAll stays true. preparedUp is true when the last item is visible.
     * For example, first=0, visible=5, total=5 sets both true; first=2, visible=3, total=10 sets
     * both false.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        isMoveDownValided = false;
        boolean isShowAll = true;
        if (totalItemCount > 0) {
            isShowAll = listIsAtTop();
        }
        if (firstVisibleItem == 0 && isShowAll){
            isMoveDownValided = true;
        }
        preparedUp = firstVisibleItem + visibleItemCount == totalItemCount;
    }

    /**
     * Extra key under which launchers pass the activity id; onCreate reads activityId with this
     * same key.
     */
    public static String activitykey(){
        return "activity";
    }



    /**
     * The comment box shows only while the soft keyboard is up, and the spacer under the list
     * follows it so the list's last rows are not hidden behind the box.
     */
    @Override
    public void onVisibilityChanged(boolean isKeyboardVisible) {
        listViewFooter.setVisibility(isKeyboardVisible ? View.VISIBLE : View.GONE);
        showFakeFooter(isKeyboardVisible);
    }

    /**
     * Swipe-down reloads the whole review; ReviewLoader stops the refresh spinner when it
     * finishes, whatever the result.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Opens the list of reviews carrying the tapped hashtag, scoped to the review's city. Each
     * step of restaurant to city to id is null-checked, so a review without a restaurant or city
     * passes a null cityId.
     */
    @Override
    public void onTagClick(HashTag data, int position) {
        Restaurant res = null;
        if (reviewDetail.getRestaurant() != null) {
            res = reviewDetail.getRestaurant();
        }
        City city = null;
        if (res != null) {
            city = res.getCity();
        }
        String cityId = null;
        if (city != null) {
            cityId = city.getId();
        }
        FoodyAction.openListReviewHasHashTag(this, data, cityId);
    }

    /**
     * Fetches the next page of this review's photos after the cursor in mPhotoNextItemId. Any
     * fetch still running is cancelled first, so only one page request is active. On success the
     * page is appended, the cursor moves on and the gallery is redrawn with the server's total
     * count. On failure only the spinner is hidden and the cursor stays, so the next tap asks for
     * the same page. Nothing happens before the review has loaded.
     */
    private void getPhotoOfReviewDetail(int requestCount){
        if(reviewDetail != null){
            UtilFuntions.checkAndCancelTasks(getPhotoOfReviewDetailTask);
            findViewById(R.id.progress_bar_load_more).setVisibility(View.VISIBLE);
            getPhotoOfReviewDetailTask = new GetPhotoOfReviewDetailTask(this, reviewDetail.getId(), getPhotoNextItemId(),requestCount ,new OnAsyncTaskCallBack<PhotoResponse>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute(PhotoResponse result) {
                    findViewById(R.id.progress_bar_load_more).setVisibility(View.GONE);
                    if(result != null && result.isHttpStatusOK()){
                        // Appending keeps earlier pages, so the gallery grows; for example, 15
                        // shown plus a page of 15 gives 30 thumbnails against the review's total
                        // photo count.
                        mListReviewPhoto.addAll(result.getPhotos());
                        mPhotoNextItemId = result.getNextItemId();
                        reviewDetail.setPhotos(mListReviewPhoto);
                        displayGalleryThumbnail(reviewDetail.getPhotoCount(),mListReviewPhoto);
                    }
                }
            });
            getPhotoOfReviewDetailTask.execute();
        }
    }

    private String getPhotoNextItemId(){
        return mPhotoNextItemId;
    }

    /**
     * Replaces the first-page comment list with every comment of the review. Rows are built like
     * LoadCommentTask's but without the "verify" entry, focus scrolling, the view-all footer or an
     * UpdateReviewItemEvent. It records in the result intent the number of comments actually
     * loaded.
     */
    class LoadAllCommentTask extends BaseAsyncTask<Void, Void, Void> {
        private String restId;
        private String reviewId;
        private List<Comment> mListComment;
        private CommentResponse mResponse;

        public LoadAllCommentTask(Activity activity, String restId, String reviewId) {
            super(activity);
            this.restId = restId;
            this.reviewId = reviewId;
            // Clearing here runs on the thread that builds the task, the click handler on the main
            // thread, and onPreExecuteOverride clears again before the request starts.
            if (commentData.size() > 0) {
                commentData.clear();
            }

        }

        @Override
        protected Void doInBackgroundOverride(Void... params) {


            try {

                // Any exception is swallowed and leaves mListComment null, which the post-execute
                // step reports with a toast.
                mResponse = CloudService.getAllCommentReview(restId,
                        reviewId);
                if (mResponse != null) {
                    mListComment  = mResponse.getComments();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecuteOverride() {
            commentData.clear();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecuteOverride(Void result) {

            // Activity.runOnUiThread runs the block at once when already on the main thread and
            // posts it otherwise, so the adapter is only touched on the main thread.
            runOnUiThread(() -> {
                // Notifying before the null check makes the cleared list show even when loading
                // failed.
                adapterComment.notifyDataSetChanged();
                if (mListComment == null) {
                    Toast.makeText(ReviewDetailActivity.this,
                            "Error when load comments", Toast.LENGTH_SHORT)
                            .show();
                } else {


                    // An empty list leaves commentData empty and skips the count, result and
                    // header updates.
                    if (mListComment.size() != 0) {
                        final int iComment = mListComment.size();

                        for (int i = 0; i < iComment; i++) {
                            HashMap<String, Object> item = new HashMap<>();
                            final Comment comment = mListComment.get(i);
                            String idUserComment = comment.getUser().getId();

                            // Action visibility: the logged-in review author sees delete on every
                            // comment but edit only on their own. Any other logged-in user sees
                            // both only on their own comments. Everyone else sees neither. For
                            // example, if the author "u1" views a comment by "u2", delete is
                            // visible and edit is gone.
                            if (UserManager.getInstance() != null
                                    && UserManager.getInstance().getLoginUser() != null
                                    && UserManager.getInstance().getLoginUser().isLoggedIn()
                                    && UserManager.getInstance().getLoginUser().getId()
                                    .equals(idUserReview)) {
                                item.put("showActionDelete",
                                        new ViewVisibility(View.VISIBLE));
                                if (UserManager.getInstance().getLoginUser().getId()
                                        .equals(idUserComment)) {
                                    item.put("showActionEdit",
                                            new ViewVisibility(View.VISIBLE));
                                } else {
                                    item.put("showActionEdit",
                                            new ViewVisibility(View.GONE));
                                }
                            } else if (UserManager.getInstance() != null
                                    && UserManager.getInstance().getLoginUser() != null
                                    && UserManager.getInstance().getLoginUser().isLoggedIn()
                                    && UserManager.getInstance().getLoginUser().getId()
                                    .equals(idUserComment)) {
                                item.put("showActionEdit",
                                        new ViewVisibility(View.VISIBLE));
                                item.put("showActionDelete",
                                        new ViewVisibility(View.VISIBLE));
                            } else {
                                item.put("showActionEdit",
                                        new ViewVisibility(View.GONE));
                                item.put("showActionDelete",
                                        new ViewVisibility(View.GONE));
                            }
                            // The comment id stored in the row is how DeleteCommnetItem and
                            // UpdateCommnetItem later find the row to remove or rewrite.
                            item.put("commentId", comment.getId());
                            // Edit puts the comment text into the footer input, swaps the post
                            // button for update and cancel, and sets both listeners for this
                            // comment before forcing the keyboard open. The listeners are reset on
                            // every edit tap, so the update button always targets the comment
                            // whose edit was tapped last.
                            item.put("actionEdit",
                                    (View.OnClickListener) v -> {
                                        isEdit = true;
                                        ((EditText) listViewFooter
                                                .findViewById(R.id.input_comment_text))
                                                .setText(comment.getText());
                                        listViewFooter.findViewById(
                                                R.id.buttonPostComment)
                                                .setVisibility(View.GONE);
                                        listViewFooter.findViewById(
                                                R.id.btnUpdateComment)
                                                .setVisibility(View.VISIBLE);
                                        listViewFooter
                                                .findViewById(
                                                        R.id.btnCancelUpdateComment)
                                                .setVisibility(View.VISIBLE);
                                        listViewFooter
                                                .findViewById(R.id.btnUpdateComment)
                                                .setOnClickListener(
                                                        new OnClickListener() {

                                                            @Override
                                                            public void onClick(
                                                                    View v) {
                                                                // isEdit is cleared before the request is sent;
                                                                // UpdateCommnetItem sets it back to true if the
                                                                // server rejects the change.
                                                                isEdit = false;
                                                                UpdateCommnetItem updateComment = new UpdateCommnetItem(
                                                                        ReviewDetailActivity.this);
                                                                updateComment
                                                                        .setCommentId(comment
                                                                                .getId());
                                                                // The text watcher hides the update button whenever
                                                                // the trimmed input is empty, so this value is
                                                                // normally non-empty when it is sent.
                                                                String newComment = ((EditText) listViewFooter
                                                                        .findViewById(R.id.input_comment_text))
                                                                        .getText()
                                                                        .toString()
                                                                        .trim();
                                                                updateComment
                                                                        .setNewContentComment(newComment);
                                                                updateComment
                                                                        .execute();

                                                                EditText myEditText = (EditText) listViewFooter
                                                                        .findViewById(R.id.input_comment_text);
                                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                imm.hideSoftInputFromWindow(
                                                                        myEditText.getWindowToken(),
                                                                        0);
                                                            }
                                                        });
                                        // Cancel leaves edit mode and empties the input. Emptying
                                        // the input also makes the text watcher hide the post
                                        // button, so the footer ends with no action buttons until
                                        // the user types again.
                                        listViewFooter
                                                .findViewById(
                                                        R.id.btnCancelUpdateComment)
                                                .setOnClickListener(
                                                        new OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    View v) {
                                                                isEdit = false;
                                                                ((EditText) listViewFooter
                                                                        .findViewById(R.id.input_comment_text))
                                                                        .setText("");
                                                                listViewFooter
                                                                        .findViewById(
                                                                                R.id.btnUpdateComment)
                                                                        .setVisibility(
                                                                                View.GONE);

                                                                listViewFooter
                                                                        .findViewById(
                                                                                R.id.btnCancelUpdateComment)
                                                                        .setVisibility(
                                                                                View.GONE);

                                                                EditText myEditText = (EditText) listViewFooter
                                                                        .findViewById(R.id.input_comment_text);
                                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                imm.hideSoftInputFromWindow(
                                                                        myEditText.getWindowToken(),
                                                                        0);
                                                            }
                                                        });
                                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                                .toggleSoftInput(InputMethodManager.SHOW_FORCED,
                                                        0);
                                    });
                            // Delete first leaves any edit in progress so stale text is not left
                            // in the box. It then asks for confirmation, and only the positive
                            // button runs DeleteCommnetItem for the comment captured with this
                            // row.
                            item.put("actionDelete",
                                    (View.OnClickListener) v -> {
                                        if (isEdit) {
                                            isEdit = false;
                                            ((EditText) listViewFooter
                                                    .findViewById(R.id.input_comment_text))
                                                    .setText("");
                                            listViewFooter
                                                    .findViewById(
                                                            R.id.btnUpdateComment)
                                                    .setVisibility(
                                                            View.GONE);

                                            listViewFooter
                                                    .findViewById(
                                                            R.id.btnCancelUpdateComment)
                                                    .setVisibility(
                                                            View.GONE);
                                        }
                                        String titles = getString(R.string.TEXT_WARNING);
                                        String messages = getString(R.string.PERMANENT_REMOVE_COMMENT);
                                        new AlertDialog.Builder(
                                                ReviewDetailActivity.this)
                                                .setTitle(
                                                        titles)
                                                .setMessage(
                                                        messages)
                                                .setNegativeButton(
                                                        com.pellavio.payment.R.string.L_ACTION_NO,
                                                        (dialog, which) -> dialog.dismiss())
                                                .setPositiveButton(
                                                        com.pellavio.base.R.string.TEXT_DELETE,
                                                        (dialog, which) -> {
                                                            dialog.dismiss();
                                                            DeleteCommnetItem delete = new DeleteCommnetItem(
                                                                    ReviewDetailActivity.this);
                                                            delete.setCommentId(comment
                                                                    .getId());
                                                            delete.execute();
                                                        })
                                                .show();
                                    });
                            item.put("onClick_UserAvatar",
                                    (View.OnClickListener) v -> {
                                        // The list position includes the header rows, so the
                                        // header count is subtracted to index commentData. With
                                        // one header, a row at list position 3 reads commentData
                                        // index 2.
                                        int pos = lvComment
                                                .getPositionForView(v)
                                                - lvComment
                                                .getHeaderViewsCount();
                                        String userId = commentData
                                                .get(pos)
                                                .get("userid")
                                                .toString();
                                        Intent intent = new Intent(
                                                ReviewDetailActivity.this,
                                                UserProfileActivity.class);
                                        intent.putExtra("userId",
                                                userId);
                                        // The profile opens directly only when checkLogin returns
                                        // true; otherwise the intent and the profile action name
                                        // go with the login request event.
                                        if (FoodyAction.checkLogin(ReviewDetailActivity.this, new ActionLoginRequestEvent(intent, UserProfileActivity.class.getName(), ActionLoginRequired.open_user_profile.name()))) {
                                            startActivity(intent);
                                        }
                                    });
                            // Display fields come from the comment's user and text; the date is
                            // formatted by CalendarUtils.convertDateNew, not by the
                            // SimpleDateFormat made on the next lines.
                            item.put("origin", UIUtil.getIconTypeApp(comment.getFromOrigin()));
                            item.put("avatar", mListComment.get(i).getUser().getPhoto().getLargeImage());
                            item.put("content", mListComment.get(i).getText());
                            item.put("userid", mListComment.get(i).getUser().getId());
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss", Locale.US);
                            String newDate = CalendarUtils.convertDateNew(mListComment.get(i).getDate());
                            item.put("date", newDate);

                            item.put("name", mListComment.get(i).getUser()
                                    .getDisplayName());
                            commentData.add(item);
                        }
                        adapterComment.notifyDataSetChanged();
                        updateActivityContent();
                        // The count goes back to the caller as a string extra with result code
                        // 100, and setResult is repeated on each load so the newest count is the
                        // one returned.
                        getIntent().putExtra("CommentCount",
                                "" + iComment);
                        setResult(100, getIntent());
                    }
                }
            });
        }
    }

    /**
     * Refreshes the header's combined comment, like and view counts from reviewDetail. It does
     * nothing before the first load, so tasks may call it at any time.
     */
    private void updateActivityContent() {
        if (reviewDetail == null) return;
        TextView textView = (TextView) findViewById(R.id.txtNumberOfLikeCommentView);
        UIUtil.showTotalCommentLikeViews(this, textView, reviewDetail.getCommentCount(), reviewDetail.getLikeCount(), reviewDetail.getViewCount());
    }

    /**
     * Loads the first page of comments. It runs after every successful review load and after each
     * posted comment. It also handles focusing a requested comment, the "view all" footer, and
     * sending the server's total count to the caller and to other screens.
     */
    class LoadCommentTask extends BaseAsyncTask<Void, Void, Void> {
        private String restId;
        private String reviewId;
        private List<Comment> mListComment;
        private CommentResponse mResponse;

        public LoadCommentTask(Activity activity, String restId, String reviewId) {
            super(activity);
            this.restId = restId;
            this.reviewId = reviewId;
        }

        @Override
        protected Void doInBackgroundOverride(Void... params) {


            try {

                // The page size is sent as the string "15", and the same number is the threshold
                // for the view-all footer below.
                mResponse = CloudService.getCommentReview(restId,
                        reviewId,
                        "15");
                if (mResponse != null) {
                    mListComment  = mResponse.getComments();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecuteOverride() {
            // Clears the rows and redraws before the request, so old comments disappear while the
            // new page loads.
            commentData.clear();
            adapterComment.notifyDataSetChanged();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecuteOverride(Void result) {

            runOnUiThread(() -> {
                adapterComment.notifyDataSetChanged();
                if (mListComment == null) {
                    Toast.makeText(ReviewDetailActivity.this,
                            "Error when load comments", Toast.LENGTH_SHORT)
                            .show();
                } else {


                    if (mListComment.size() != 0) {
                        final int iComment = mListComment.size();
                        int indexCommentNeedFocus = -1;
                        for (int i = 0; i < iComment; i++) {
                            HashMap<String, Object> item = new HashMap<>();
                            final Comment comment = mListComment.get(i);
                            // Rows are appended in server order after a clear, so index i here is
                            // also the comment's index in commentData.
                            if (!TextUtils.isEmpty(commentIdNeedFocus)) {
                                if (comment.getId().equals(commentIdNeedFocus)) {
                                    indexCommentNeedFocus = i;
                                }
                            }


                            String idUserComment = comment.getUser().getId();

                            if (UserManager.getInstance() != null
                                    && UserManager.getInstance().getLoginUser() != null
                                    && UserManager.getInstance().getLoginUser().isLoggedIn()
                                    && UserManager.getInstance().getLoginUser().getId()
                                    .equals(idUserReview)) {
                                item.put("showActionDelete",
                                        new ViewVisibility(View.VISIBLE));
                                if (UserManager.getInstance().getLoginUser().getId()
                                        .equals(idUserComment)) {
                                    item.put("showActionEdit",
                                            new ViewVisibility(View.VISIBLE));
                                } else {
                                    item.put("showActionEdit",
                                            new ViewVisibility(View.GONE));
                                }
                            } else if (UserManager.getInstance() != null
                                    && UserManager.getInstance().getLoginUser() != null
                                    && UserManager.getInstance().getLoginUser().isLoggedIn()
                                    && UserManager.getInstance().getLoginUser().getId()
                                    .equals(idUserComment)) {
                                item.put("showActionEdit",
                                        new ViewVisibility(View.VISIBLE));
                                item.put("showActionDelete",
                                        new ViewVisibility(View.VISIBLE));
                            } else {
                                item.put("showActionEdit",
                                        new ViewVisibility(View.GONE));
                                item.put("showActionDelete",
                                        new ViewVisibility(View.GONE));
                            }
                            item.put("commentId", comment.getId());
                            item.put("actionEdit",
                                    (View.OnClickListener) v -> {
                                        isEdit = true;
                                        ((EditText) listViewFooter
                                                .findViewById(R.id.input_comment_text))
                                                .setText(comment.getText());
                                        listViewFooter.findViewById(
                                                R.id.buttonPostComment)
                                                .setVisibility(View.GONE);
                                        listViewFooter.findViewById(
                                                R.id.btnUpdateComment)
                                                .setVisibility(View.VISIBLE);
                                        listViewFooter
                                                .findViewById(
                                                        R.id.btnCancelUpdateComment)
                                                .setVisibility(View.VISIBLE);
                                        listViewFooter
                                                .findViewById(R.id.btnUpdateComment)
                                                .setOnClickListener(
                                                        new OnClickListener() {

                                                            @Override
                                                            public void onClick(
                                                                    View v) {
                                                                isEdit = false;
                                                                UpdateCommnetItem updateComment = new UpdateCommnetItem(
                                                                        ReviewDetailActivity.this);
                                                                updateComment
                                                                        .setCommentId(comment
                                                                                .getId());
                                                                String newComment = ((EditText) listViewFooter
                                                                        .findViewById(R.id.input_comment_text))
                                                                        .getText()
                                                                        .toString()
                                                                        .trim();
                                                                updateComment
                                                                        .setNewContentComment(newComment);
                                                                updateComment
                                                                        .execute();

                                                                EditText myEditText = (EditText) listViewFooter
                                                                        .findViewById(R.id.input_comment_text);
                                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                imm.hideSoftInputFromWindow(
                                                                        myEditText.getWindowToken(),
                                                                        0);
                                                            }
                                                        });
                                        listViewFooter
                                                .findViewById(
                                                        R.id.btnCancelUpdateComment)
                                                .setOnClickListener(
                                                        new OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    View v) {
                                                                isEdit = false;
                                                                ((EditText) listViewFooter
                                                                        .findViewById(R.id.input_comment_text))
                                                                        .setText("");
                                                                listViewFooter
                                                                        .findViewById(
                                                                                R.id.btnUpdateComment)
                                                                        .setVisibility(
                                                                                View.GONE);

                                                                listViewFooter
                                                                        .findViewById(
                                                                                R.id.btnCancelUpdateComment)
                                                                        .setVisibility(
                                                                                View.GONE);

                                                                EditText myEditText = (EditText) listViewFooter
                                                                        .findViewById(R.id.input_comment_text);
                                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                imm.hideSoftInputFromWindow(
                                                                        myEditText.getWindowToken(),
                                                                        0);
                                                            }
                                                        });
                                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                                .toggleSoftInput(InputMethodManager.SHOW_FORCED,
                                                        0);
                                    });
                            item.put("actionDelete",
                                    (View.OnClickListener) v -> {
                                        if (isEdit) {
                                            isEdit = false;
                                            ((EditText) listViewFooter
                                                    .findViewById(R.id.input_comment_text))
                                                    .setText("");
                                            listViewFooter
                                                    .findViewById(
                                                            R.id.btnUpdateComment)
                                                    .setVisibility(
                                                            View.GONE);

                                            listViewFooter
                                                    .findViewById(
                                                            R.id.btnCancelUpdateComment)
                                                    .setVisibility(
                                                            View.GONE);
                                        }
                                        String titles = getString(R.string.MSG_DELETE_COMMENT_REVIEW_TITLE);
                                        String messages = getString(R.string.CONFIRM_REMOVE_COMMENT);
                                        new AlertDialog.Builder(
                                                ReviewDetailActivity.this)
                                                .setTitle(
                                                        titles)
                                                .setMessage(
                                                        messages)
                                                .setNegativeButton(
                                                        com.pellavio.payment.R.string.L_ACTION_NO,
                                                        (dialog, which) -> dialog.dismiss())
                                                .setPositiveButton(
                                                        com.pellavio.base.R.string.L_ACTION_YES_DELETE,
                                                        (dialog, which) -> {
                                                            dialog.dismiss();
                                                            DeleteCommnetItem delete = new DeleteCommnetItem(
                                                                    ReviewDetailActivity.this);
                                                            delete.setCommentId(comment
                                                                    .getId());
                                                            delete.execute();
                                                        })
                                                .show();
                                    });
                            item.put("onClick_UserAvatar",
                                    (View.OnClickListener) v -> {
                                        int pos = lvComment
                                                .getPositionForView(v)
                                                - lvComment
                                                .getHeaderViewsCount();
                                        String userId = commentData
                                                .get(pos)
                                                .get("userid")
                                                .toString();
                                        Intent intent = new Intent(
                                                ReviewDetailActivity.this,
                                                UserProfileActivity.class);
                                        intent.putExtra("userId",
                                                userId);
                                        if (FoodyAction.checkLogin(ReviewDetailActivity.this, new ActionLoginRequestEvent(intent, UserProfileActivity.class.getName(), ActionLoginRequired.open_user_profile.name()))) {
                                            startActivity(intent);
                                        }
                                    });
                            item.put("origin", UIUtil.getIconTypeApp(comment.getFromOrigin()));
                            item.put("avatar", mListComment.get(i).getUser().getPhoto().getLargeImage());
                            item.put("content", mListComment.get(i).getText());
                            item.put("userid", mListComment.get(i).getUser().getId());
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss", Locale.US);
                            String newDate = CalendarUtils.convertDateNew(mListComment.get(i).getDate());
                            item.put("date", newDate);
                            // Adds the "verify" entry bound to the avatar view according to the
                            // commenter's status; LoadAllCommentTask rows lack this entry.
                            UtilFuntions.checkVerify(item, "verify", mListComment.get(i).getUser().getStatus());

                            item.put("name", mListComment.get(i).getUser()
                                    .getDisplayName());
                            commentData.add(item);
                        }
                        adapterComment.notifyDataSetChanged();
                        // -1 means no match, or no requested comment, so the list keeps its scroll
                        // position.
                        if (indexCommentNeedFocus != -1) {
                            lvComment.setSelection(indexCommentNeedFocus);
                        }
                        // The previous view-all footer is removed first so repeated loads, such as
                        // after posting a comment, never stack two footers.
                        if (viewAllCommentFooter != null) {
                            lvComment.removeFooterView(viewAllCommentFooter);
                            viewAllCommentFooter = null;
                        }
                        // The footer appears only when the server total exceeds the 15 requested.
                        // With a total of 40 it reads the formatted string with 40. Tapping it
                        // cancels any running full load, starts LoadAllCommentTask and removes
                        // itself.
                        if (mResponse.getTotalCount() > 15) {
                            final TextView txtViewAllComment = new TextView(getApplicationContext());
                            txtViewAllComment.setBackgroundColor(getResources().getColor(com.pellavio.utils.R.color.white));
                            txtViewAllComment.setTextColor(getResources().getColor(com.pellavio.base.R.color.black));
                            txtViewAllComment.setGravity(Gravity.CENTER);
                            int padding = UtilFuntions.convertDipToPixels(getApplicationContext(), 10f);
                            txtViewAllComment.setPadding(0, padding, 0, padding);
                            String strViewAllComment = getResources().getString(R.string.TEXT_VIEW_ALL_COMMENT);
                            strViewAllComment = String.format(strViewAllComment, mResponse.getTotalCount());
                            txtViewAllComment.setText(strViewAllComment);

                            txtViewAllComment.setOnClickListener(v -> {
                                if (loadAllCommentTask != null
                                        && !loadAllCommentTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                                    loadAllCommentTask.cancel(true);
                                }
                                loadAllCommentTask = new LoadAllCommentTask(
                                        ReviewDetailActivity.this, mRestaurantId,
                                        reviewDetail.getId());
                                loadAllCommentTask.execute();
                                lvComment.removeFooterView(txtViewAllComment);
                            });

                            lvComment.addFooterView(txtViewAllComment);
                            viewAllCommentFooter = txtViewAllComment;
                        }

                        // The result extra and reviewDetail take the server's total, not the
                        // number of rows shown; for example, 15 rows with a total of 40 report 40.
                        // The published event carries the list position from the "pos" extra, or
                        // -1 when the extra is absent.
                        getIntent().putExtra("CommentCount",
                                "" + mResponse.getTotalCount());
                        setResult(100, getIntent());
                        reviewDetail.setCommentCount(mResponse.getTotalCount());
                        updateActivityContent();
                        DefaultEventManager.getInstance().publishEvent(new UpdateReviewItemEvent(reviewDetail, UpdateReviewItemEvent.Field.comment_count, getIntent().getIntExtra("pos", -1)));
                    }
                }
            });
        }
    }

    /**
     * Fetches pending reward points for activityId. On success it removes the show-point extra, so
     * later calls to checkIfNeedShowRatingPoint do not show it again. It then shows a dialog whose
     * positive button opens the reward-redeem screen.
     */
    private class PendingPointsOfReview extends
            BaseAsyncTask<Void, PendingPointsResponse, PendingPointsResponse> {

        public PendingPointsOfReview(Activity activity) {
            super(activity);
        }

        @Override
        protected PendingPointsResponse doInBackgroundOverride(Void... params) {
            PendingPointsResponse result = CloudService.getPendingPoints(activityId);
            return result;
        }

        @Override
        protected void onPostExecuteOverride(PendingPointsResponse result) {
            if (result != null && result.isHttpStatusOK()) {
                getIntent().removeExtra(ReviewDetailActivity.showPointKey());
                // The plural form is chosen from the point value cast to int, while the message is
                // formatted with the original value; 1 gives the singular form and 5 the plural.
                String message = getResources().getQuantityString(R.plurals.TEXT_MESSAGE_BONUS_POINT_APPROVING, (int) result.getPoint());
                message = String.format(message, (result.getPoint()));
                QuickDialogs.showAlert(ReviewDetailActivity.this, false, getString(R.string.L_ACTION_VIEW_REWARD_POINT), getString(R.string.L_ACTION_CLOSE), null, String.format(message), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FoodyAction.openRedeemRewardPoint(ReviewDetailActivity.this);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        }

    }

    /**
     * Dims the root background after a successful load; tranparentRoot undoes it when the activity
     * finishes.
     */
    private void dimRoot(){
        View bg = findViewById(R.id.bgRoot);
        if(bg != null){
            bg.setBackgroundColor(getResources().getColor(com.pellavio.base.R.color.dimbg));
        }
    }

    /**
     * Only the presence of this extra matters, not its value; checkIfNeedShowRatingPoint tests
     * hasExtra.
     */
    public static String showPointKey() {
        return "showpoint";
    }


    private void tranparentRoot(){
        View bg = findViewById(R.id.bgRoot);
        if(bg != null) {
            bg.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * Runs after the normal gallery is shown, or after an upload completes with no failures, so
     * the points dialog appears once the content is ready.
     */
    private void checkIfNeedShowRatingPoint(){
        if(getIntent().hasExtra(showPointKey())){
            showDialogPendingPointsOfReview();
        }
    }

    private void showDialogPendingPointsOfReview() {
        PendingPointsOfReview pendingPointsOfReview = new PendingPointsOfReview(this);
        pendingPointsOfReview.execute();
    }


    /**
     * Switches the header from the upload grid to the regular photo view. The container lookup is
     * cached on first use. The view gets the server's total count and the loaded photos, and the
     * number shown equals the number loaded.
     */
    private void displayGalleryThumbnail(int totalPhotoCount, ArrayList<Photo> photos) {
        if (container == null) {
            container = (LinearLayout) listViewHeader.findViewById(R.id.llGalleryContainer);
        }
        container.setVisibility(View.GONE);
        llGalleryContainer2.setVisibility(View.VISIBLE);
        llGalleryContainer2.setData(totalPhotoCount, photos);
        llGalleryContainer2.setMaxPhotoShow(photos.size());
    }


    /**
     * Handles only RESULT_OK with data. Code 180 is the sign-in started by onClick_PostComment; if
     * the screen was opened to post a comment, the box and keyboard come back after 200 ms. Code
     * 181 is the edit screen started by EditableVerifer; its returned intent is redirected to
     * ReviewDetailScreen and this screen closes. For 188, action 2 or a non-empty "resId" closes
     * this screen.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        if (resultCode == RESULT_OK
                && data != null) {

            if (data != null) {
                // The refresh flag is stored for every OK result, whatever the request code.
                isResfreshFromEditReview = data.getBooleanExtra(
                        "refresh", false) ? 1 : 0;
                GlobalData.getInstance().saveInt(getApplicationContext(), "isResfreshFromEditReview",
                        isResfreshFromEditReview);
            }

            if (requestCode == 180) {
                if (getIntent() != null && getIntent().getBooleanExtra(Constants.EXTRA_SHOW_BOX_POST_COMMENT, false)) {
                    new Handler().postDelayed(() -> {
                        showKeyBoardAt((EditText) listViewFooter.findViewById(R.id.input_comment_text));
                    }, 200);
                    listViewFooter.setVisibility(View.VISIBLE);
                }

            } else if (requestCode == 181) {
                editreview = getIntent().getBooleanExtra("editreview", false);
                // The returned intent is reused as is, so all its extras reach ReviewDetailScreen.
                data.setClass(this, ReviewDetailScreen.class);
                startActivity(data);
                finish();
            } else if (requestCode == 188) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    int action = bundle.getInt("action");
                    if (action == 2) {
                        finish();
                    } else {
                        String resId = data.getStringExtra("resId");
                        if (resId != null && !"".equals(resId)) {
                            finish();
                        }
                    }
                }
            }
        }
        // super runs in every case, including results that do not match a known code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides the keyboard while a focused view still exists, cancels the verifier and the review
     * loader, unbinds the upload service only if it was bound, unregisters the upload receiver and
     * resets the media chooser before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }

        UtilFuntions.checkAndCancelTasks(editableVerifer);
        UtilFuntions.checkAndCancelTasks(reviewLoader);

        if (isBound) {
            unbindService(uploadServiceConnection);
        }
        uploadReceiver.unregister(this);
        MediaChooser.resetDefault();
        super.onDestroy();
    }

    /**
     * Locks or unlocks commenting on the review, with "block" or "unblock" chosen by the menu from
     * the current lock state. On HTTP 200 it flips the local flag and hides or shows the comment
     * box to match; otherwise it shows the server's error. setCancelable(false) stops the back key
     * from dismissing the dialog, so the cancel listener only fires on a programmatic cancel.
     */
    class LockCommentExecutor extends BaseAsyncTask<String, Void, CloudResponse> {

        private ProgressDialog progressBar;

        public LockCommentExecutor(final Activity activity) {

            super(activity);

        }

        @Override
        protected CloudResponse doInBackgroundOverride(String... params) {

            return CloudService.blockReview(reviewDetail.getId(), params[0]);

        }

        @Override
        protected void onPostExecuteOverride(final CloudResponse result) {

            if (progressBar != null && progressBar.isShowing()) {

                progressBar.dismiss();

            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result.getHttpCode() == 200) {
                        // The server's answer is not read back; success is taken to mean the state
                        // is now the opposite of before.
                        reviewDetail.setLockComment(!reviewDetail.isLockedComment());
                        if (reviewDetail.isLockedComment()) {
                            Toast.makeText(ReviewDetailActivity.this, R.string.MESSAGE_BLOCK_REVIEW, Toast.LENGTH_LONG).show();
                            listViewFooter.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(ReviewDetailActivity.this, R.string.MESSAGE_UNBLOCK_REVIEW, Toast.LENGTH_LONG).show();
                            listViewFooter.setVisibility(View.VISIBLE);
                        }
                    } else {
                        new AlertDialog.Builder(ReviewDetailActivity.this).setTitle(result.getErrorTitle())
                                .setMessage(result.getErrorMsg())
                                .setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> dialog.dismiss()).show();

                    }
                }
            });

        }

        @Override
        protected void onPreExecuteOverride() {

            progressBar = ProgressDialog.show(ReviewDetailActivity.this, null, "Waiting...", true);
            progressBar.setCancelable(false);
            progressBar.setOnCancelListener(dialogInterface -> {
                if (progressBar != null) {
                    progressBar.dismiss();
                    cancel(true);
                }
            });
        }

    }

    /**
     * On connect it converts the binder to the upload service interface and registers the receiver
     * with it, so upload callbacks can reach this screen. isBound gates the unbind in onDestroy.
     * On disconnect both are cleared, and retry taps then do nothing.
     */
    private ServiceConnection uploadServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder boundService) {
            remoteService = IFoodyService.Stub.asInterface(boundService);

            uploadReceiver.register(ReviewDetailActivity.this,
                    remoteService, true);

            isBound = true;
            Log.d(TAG, "onUploadServiceConnected()");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteService = null;
            isBound = false;
            Log.d(TAG, "onUploadServiceDisconnected");
        }
    };


    /**
     * Builds the header's upload grid from the new photos and queues each local file on one
     * UploadRequest. Each file's views are recorded in listUploadRelations so receiver callbacks
     * can update that tile. It then starts the upload and blocks editing until it finishes.
     * Example: 4 new photos and 2 already uploaded give size 5, numCol 3 and rows 5/3+1=2; row one
     * holds items 0 to 2, row two holds item 3 and the overlay tile.
     */
    private void displayGalleryThumbnailUploading(List<PhotoContent> reviewPhotoPostsOnlyNewUpload, int numUploaded) {
        LinearLayout container = (LinearLayout) findViewById(R.id.llGalleryContainer);
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        llGalleryContainer2.setVisibility(View.GONE);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // extra slot for the "+N uploaded" overlay
        if (numUploaded > 0) {
            // The null added to the caller's list is recognised later as photoContentNew == null;
            // since it is added last, the overlay is always the final tile.
            reviewPhotoPostsOnlyNewUpload.add(null);
        }
        int size = reviewPhotoPostsOnlyNewUpload.size();

        // Fewer than three items widen the tiles; with two items numCol is 2 and each tile is half
        // the screen width.
        int numCol = size < ROW_SPLIT_ITEM_COUNT ? size : ROW_SPLIT_ITEM_COUNT;

        // Every file joins a single request tagged with requestId from onCreate, the same id the
        // receiver was given, and with the review id as metadata, so the service can group the
        // files and report them together.
        UploadRequest uploadRequest = new UploadRequest(requestId, mRestaurantId, mRestaurantName, mRestaurantAddress, UploadRequest.RequestType.review);
        uploadRequest.setHeaders(UploadConfigs.getHeaderConfigs());
        uploadRequest.setParameters(UploadConfigs.getParameterConfigs());
        uploadRequest.addMeta(UploadRequest.RequestType.review.name(), reviewId);

        // Row count is a ceiling division; for example, 6 items give 2 rows and 7 items give 3.
        for (int i = 0; i < (size / ROW_SPLIT_ITEM_COUNT) + (size % ROW_SPLIT_ITEM_COUNT > 0 ? 1 : 0); i++) {
            LinearLayout photo_row = new LinearLayout(this);
            // Row height equals tile width, so each tile is square.
            photo_row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / numCol));

            for (int j = 0; j < ROW_SPLIT_ITEM_COUNT; j++) {
                int itemIndex = i * ROW_SPLIT_ITEM_COUNT + j;
                if (itemIndex >= size) {
                    break;
                }
                PhotoContent photoContentNew = reviewPhotoPostsOnlyNewUpload.get(itemIndex);
                PhotoContent photoUpload = photoContentNew;
                // A video goes into the shared video holder, not a grid cell. A local video is
                // queued with a null delete-button slot, which is why the receiver null-checks
                // that slot. A video already online only gets a thumbnail and is not uploaded.
                if(photoUpload != null && photoUpload.isVideo()) {
                    FrameLayout viewVideoHolder = (FrameLayout) findViewById(R.id.llVideoHolder);
                    viewVideoHolder.setVisibility(View.VISIBLE);
                    MediaContentView image = (MediaContentView) viewVideoHolder.findViewById(R.id.videoThumbnail);
                    ImageView btnCheck = (ImageView) viewVideoHolder.findViewById(R.id.imgCheck);
                    ProgressBar progressBar = (ProgressBar) viewVideoHolder.findViewById(com.pellavio.base.R.id.progressBar);
                    if (photoUpload.getImageFromType().equals(From.LOCAL)) {
                        ImageLoader.getInstance().load(image.getContext(), image.getImg(), photoUpload.getUrl());
                        File fileUpload = new File(photoContentNew.getUrl());
                        String url = UploadConfigs.urlReviewUpload(mRestaurantId, reviewId, fileUpload);
                        UploadDescription description = new UploadDescription(photoContentNew.getCategory(),
                                photoContentNew.getDescription(), null, null, 0);
                        UploadFile uploadFile = uploadRequest.addFileToUpload(url, fileUpload.getPath(),
                                fileUpload.getName(), description, true, 0);
                        listUploadRelations.put(uploadFile.getUploadId(), new ArrayList(Arrays.asList(progressBar, btnCheck,
                                null, image.getImg(), itemIndex)));
                    } else {
                        // The thumbnail address is built from the video's id; nothing is queued
                        // for upload in this case.
                        String urlYou = "https://img.youtube.com/vi/" + photoUpload.getId() + "/0.jpg";
                        ImageLoader.getInstance().load(image.getContext(), image.getImg(), urlYou);
                    }
                } else {
                    // The overlay tile shows "+N" and a label, where N is the count of photos
                    // already online and left out of this upload.
                    if (photoContentNew == null) {
                        FrameLayout llItem = (FrameLayout) getLayoutInflater().inflate(R.layout.item_uploaded_review, null, false);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth / numCol, screenWidth / numCol);
                        llItem.setLayoutParams(layoutParams);
                        TextView txt_more_overlay = (TextView) llItem.findViewById(R.id.moreOverlay);
                        txt_more_overlay.setText(String.format("+%s %s", numUploaded, UtilFuntions.getString(R.string.text_num_uploaded_photo)));
                        photo_row.addView(llItem);
                    } else {
                        FrameLayout llItem = (FrameLayout) getLayoutInflater().inflate(R.layout.comment_detail_photo_row_photo_item, null, false);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth / numCol, screenWidth / numCol);
                        llItem.setLayoutParams(layoutParams);
                        ImageView thumbnail = ((ImageView) llItem.findViewById(com.pellavio.login.R.id.thumbnail));
                        ImageView btnDelete = (ImageView) llItem.findViewById(R.id.btnRemovePhoto);
                        ImageView btnCheck = (ImageView) llItem.findViewById(R.id.imgCheck);
                        ProgressBar progressBar = (ProgressBar) llItem.findViewById(com.pellavio.base.R.id.progressBar);
                        // Local photos are queued and start with the pending icon. The bar's
                        // maximum is set to the file length here, but onStart resets it to 100.
                        // The thumbnail is loaded from the file itself. Photos already online are
                        // only shown.
                        if (photoContentNew.getImageFromType().equals(From.LOCAL)) {
                            File fileUpload = new File(photoContentNew.getUrl());
                            llItem.findViewById(R.id.imgCheck).setVisibility(View.VISIBLE);

                            String url = UploadConfigs.urlReviewUpload(mRestaurantId, reviewId, fileUpload);
                            UploadDescription description = new UploadDescription(photoContentNew.getCategory(),
                                    photoContentNew.getDescription(), null, null, 0);
                            UploadFile uploadFile = uploadRequest.addFileToUpload(url, fileUpload.getPath(),
                                    fileUpload.getName(), description, true, 0);
                            listUploadRelations.put(uploadFile.getUploadId(), new ArrayList(Arrays.asList(progressBar, btnCheck,
                                    btnDelete, thumbnail, itemIndex)));
                            progressBar.setMax((int) fileUpload.length());
                            btnCheck.setImageResource(R.drawable.pending_icon);
                            thumbnail.getLayoutParams().width = screenWidth / numCol;
                            thumbnail.getLayoutParams().height = screenWidth / numCol;
                            thumbnail.setBackgroundResource(com.pellavio.base.R.color.placeholder);
                            ImageLoader.getInstance().load(thumbnail.getContext(), thumbnail, com.pellavio.base.R.color.placeholder, new File(fileUpload.getPath()));
                        } else {
                            String urlphoto = photoContentNew.getUrl();
                            ImageLoader.getInstance().load(thumbnail.getContext(), thumbnail, com.pellavio.base.R.color.placeholder, urlphoto);
                        }
                        photo_row.addView(llItem);
                    }
                }
            }
            container.addView(photo_row);
        }
        // Editing is blocked before the upload starts; only a fully successful onFinished sets it
        // back to true.
        editable = false;
        uploadRequest.startUpload(this);
    }

    /**
     * Server photo records collected as each file completes; onFinished appends them to
     * reviewDetail's photos.
     */
    private ArrayList<Photo> listPhotoUploaded = new ArrayList<>();

    /**
     * Receives upload-service callbacks for this screen's request. Each callback finds the file's
     * tile views by upload id, and unknown ids are ignored. View changes are posted to the main
     * thread, and exceptions are logged, not thrown.
     */
    private UploadServiceReceiver uploadReceiver = new UploadServiceReceiver() {
        @Override
        public void onStart(UploadFile fileUpload, int progress, int max) {
            try {
                final ArrayList listObj = listUploadRelations.get(fileUpload.getUploadId());

                if (listObj != null) {
                    runOnUiThread(() -> {
                        ProgressBar progressBar = (ProgressBar) listObj.get(0);
                        ImageView btnCheck = (ImageView) listObj.get(1);
                        ImageView btnDelete = (ImageView) listObj.get(2);

                        btnCheck.setVisibility(View.GONE);
                        if (btnDelete != null) {
                            btnDelete.setVisibility(View.GONE);
                        }
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setBackgroundColor(Color.BLACK);
                        progressBar.setMax(100);
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        @Override
        public void onProgress(UploadFile fileUpload, int progress) {
            try {
                final ArrayList listObj = listUploadRelations.get(fileUpload.getUploadId());
                if (listObj != null) {
                    runOnUiThread(() -> {
                        ProgressBar progressBar = (ProgressBar) listObj.get(0);
                        progressBar.post(() -> progressBar.setProgress(progress));
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        @Override
        public void onProgress(UploadFile fileUpload, long uploadedBytes, long totalBytes) {

        }

        // Synchronized so completions are handled one at a time. The logged-in user's photo count
        // goes up by one per completed file before the response is checked. An empty response, or
        // a file with no tile, gets no tile update.
        @Override
        public synchronized void onCompleted(UploadFile fileUpload, int serverResponseCode, String serverResponseMessage) {
            try {
                runOnUiThread(() -> {
                    final ArrayList listObj = listUploadRelations.get(fileUpload.getUploadId());
                    if (UserManager.getInstance().getLoginUser() != null) {
                        int numUser = UserManager.getInstance().getLoginUser().getPhotoCount();
                        numUser++;
                        UserManager.getInstance().getLoginUser().setPhotoCount(numUser);
                    }

                    if (listObj != null && !TextUtils.isEmpty(serverResponseMessage)) {

                        UploadPhotoResponse uploadResponse = new UploadPhotoResponse();
                        try {
                            // A parse failure is only printed; photo and video then stay null,
                            // nothing is added, but the tile is still marked done.
                            CloudDispatcher.getInstance().parse(serverResponseMessage, uploadResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Photo photo = uploadResponse.getPhoto();
                        Video video = uploadResponse.getVideo();
                        if (photo != null) {
                            listPhotoUploaded.add(photo);
                        }
                        if (video != null) {
                            // A returned video is stored as a Photo holding only the video URL, so
                            // the review's photo list can carry it.
                            Photo photoVideo = new Photo();
                            photoVideo.setUrlPhoto(video.getURL());
                            listPhotoUploaded.add(photoVideo);

                        }


                        ProgressBar progressBar = (ProgressBar) listObj.get(0);
                        ImageView btnCheck = (ImageView) listObj.get(1);

                        ImageView thumbnail = (ImageView) listObj.get(3);
                        progressBar.setVisibility(View.GONE);
                        btnCheck.setVisibility(View.VISIBLE);
                        btnCheck.setImageResource(R.drawable.photo_chooser_checked_icon);
                    }
                });

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        @Override
        public void onFinished(final String requestId, final ArrayList<UploadFile> failedList) {
            reviewDetail.getPhotos().addAll(listPhotoUploaded);
            DefaultEventManager.getInstance().publishEvent(new UpdateReviewItemEvent(reviewDetail, UpdateReviewItemEvent.Field.edit_review, getIntent().getIntExtra("pos", -1)));
            ReviewDetailActivity.this.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (failedList.size() == 0) {
                                for (ArrayList listObj : listUploadRelations.values()) {
                                    runOnUiThread(() -> {
                                        ProgressBar progressBar = (ProgressBar) listObj.get(0);
                                        ImageView btnCheck = (ImageView) listObj.get(1);
                                        ImageView thumbnail = (ImageView) listObj.get(3);
                                        progressBar.setVisibility(View.GONE);
                                        btnCheck.setImageResource(R.drawable.photo_chooser_checked_icon);
                                        btnCheck.setVisibility(View.VISIBLE);
                                    });
                                }
                                checkIfNeedShowRatingPoint();
                                if (GlobalData.listPhoto != null && GlobalData.listPhoto.size() > 0) {
                                    GlobalData.listPhoto.clear();
                                }

                                getIntent().removeExtra("PhotoUpload");
                                Intent intent = new Intent(AppConfigs.ACTON_REFRESH);
                                intent.putExtra("resId", reviewDetail.getResId());
                                intent.putExtra("reviewId", reviewDetail.getId());
                                // The refresh broadcast names both the restaurant and the review
                                // so receivers can tell which data changed.
                                sendBroadcast(intent);
                                loadData();
                                editable = true;
                            }
                        }
                    }
            );
            listUploadRelations.clear();
        }

        @Override
        public void onRemovedUploadFile(UploadFile fileUpload) {

        }

        // Marks a failed file: red bar, retry icon on the check view, and the delete icon hidden.
        // Tapping retry removes its own listeners, so one tap sends one retry. It then resets the
        // bar and asks the bound service to retry this upload. With no bound service, the tap only
        // hides the icon.
        @Override
        public void onError(final UploadFile file, int httpCode, final String exception) {
            final ArrayList listObj = listUploadRelations.get(file.getUploadId());

            if (listObj != null) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final ProgressBar progressBar = (ProgressBar) listObj.get(0);
                            final ImageView btnCheck = (ImageView) listObj.get(1);
                            ImageView btnDelete = (ImageView) listObj.get(2);
                            final ImageView thumbnail = (ImageView) listObj.get(3);

                            int indexSelection = (int) listObj.get(4);
                            View.OnClickListener onclick = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    btnCheck.setOnClickListener(null);
                                    thumbnail.setOnClickListener(null);
                                    btnCheck.setVisibility(View.GONE);
                                    if (remoteService != null) {
                                        try {
                                            progressBar.setProgress(0);

                                            progressBar.setBackgroundColor(
                                                    Color.BLACK);

                                            remoteService.retryUpload(file.getRequestId(), file.getUploadId());

                                        } catch (Exception ex) {
                                            Log.e(TAG, "Bound Upload Service Error: " + ex.getMessage());
                                        }
                                    }
                                }
                            };

                            progressBar.setBackgroundColor(Color.RED);

                            btnCheck.setImageResource(R.drawable.ic_retry_upload);
                            btnCheck.setVisibility(View.VISIBLE);

                            if (btnDelete != null) {
                                btnDelete.setVisibility(View.GONE);
                            }

                            btnCheck.setOnClickListener(onclick);

                        }
                    });

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    };


    /**
     * Set from the binder when the service connects and cleared on disconnect; retry taps use it
     * only when it is non-null.
     */
    private IFoodyService remoteService;
    boolean isBound = false;

    /**
     * Deletion runs only after the confirmation dialog's positive button, and the task is stored
     * in delReview.
     */
    public void onClick_DeleteReview(View v) {
        String titles = getString(R.string.MESSAGE_DELETE_REVIEW_TITLE);
        String messages = getString(R.string.MESSAGE_DELETE_REVIEW_MESAGE);
        new AlertDialog.Builder(this).setTitle(titles).setMessage(messages).setPositiveButton(com.pellavio.base.R.string.L_ACTION_YES_DELETE, (dialog, which) -> {
            delReview = new DelReview(ReviewDetailActivity.this);
            delReview.execute();
            dialog.dismiss();
        }).setNegativeButton(R.string.SCREEN_WRITE_REVIEW_CONFIRM_DIALOG_NO, (dialog, which) -> {
            dialog.dismiss();
        }).show();
    }

    /**
     * Editing is allowed only after the server confirms it: a verifier still running is cancelled
     * and a new one decides whether to open the edit screen.
     */
    public void onClick_EditReview(View v) {
        if (editableVerifer != null && !editableVerifer.getStatus().equals(AsyncTask.Status.FINISHED)) {
            editableVerifer.cancel(true);
        }
        editableVerifer = new EditableVerifer(this);
        editableVerifer.execute();
    }

    /**
     * Opens the restaurant's page and closes this screen.
     */
    public void onClick_GotoRestaurant(View v) {
        FoodyAction.openMicrosite(mRestaurantId, this);
        finish();
    }

    /**
     * A logged-out user is sent to sign-in with code 180, which onActivityResult handles. Nothing
     * happens until the review has loaded or while comments are locked. Blank or whitespace-only
     * text shows a toast. Otherwise the untrimmed text is posted.
     */
    public void onClick_PostComment(View v) {
        if (UserManager.getInstance().getLoginUser() == null || !UserManager.getInstance().getLoginUser().isLoggedIn()) {
            Intent intent = new Intent(this, SignInFoodyActivity.class);
            startActivityForResult(intent, 180);
        } else if (reviewDetail != null) {
            if (reviewDetail == null || !reviewDetail.isLockedComment()) {
                final EditText comment_box = ((EditText) listViewFooter
                        .findViewById(R.id.input_comment_text));
                String strComment = comment_box.getText().toString();

                if (strComment.trim().length() == 0) {
                    Toast.makeText(this, R.string.MESSAGE_EMPTY_COMMENT_CONTENT,
                            Toast.LENGTH_SHORT).show();
                } else {
                    postCommentTask = new PostCommentTask(this, reviewDetail.getResId(), reviewDetail.getId(), strComment);
                    postCommentTask.execute();
                }

            }

        }
    }

    /**
     * Posts a new comment. On HTTP 200 it empties the input, hides the keyboard and reloads the
     * first comment page; otherwise it shows the server's error. The reload task is not stored in
     * loadCommentTask, so a later review reload does not cancel it.
     */
    class PostCommentTask extends BaseAsyncTask<Void, Void, CloudResponse> {
        private String restaurantId;
        private String reviewId;
        private String strComment;
        private ProgressDialog progressBar;

        public PostCommentTask(Activity activity, String restaurantId, String reviewId, String strComment) {
            super(activity);
            this.restaurantId = restaurantId;
            this.reviewId = reviewId;
            this.strComment = strComment;
        }

        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            // The text goes through UtilFuntions.enCodeStringToXML before being sent.
            return CloudService.postCommentForReview(restaurantId, reviewId, UtilFuntions.enCodeStringToXML(strComment));
        }

        @Override
        protected void onPostExecuteOverride(CloudResponse result) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar != null
                                && progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                        if (result.getHttpCode() == 200) {
                            final EditText myEditText = (EditText) listViewFooter.findViewById(R.id.input_comment_text);
                            myEditText.setText("");

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);

                            LoadCommentTask task = new LoadCommentTask(ReviewDetailActivity.this, mRestaurantId, reviewId);
                            task.execute();
                        } else {
                            new AlertDialog.Builder(ReviewDetailActivity.this).setTitle(result.getErrorTitle()).setMessage(result.getErrorMsg())
                                    .setPositiveButton(R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * A dialog already showing is reused with a new message; otherwise a cancelable one is
         * created.
         */
        @Override
        protected void onPreExecuteOverride() {
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.setMessage(getResources().getString(com.pellavio.login.R.string.TEXT_LOADING));
            } else {
                progressBar = ProgressDialog.show(ReviewDetailActivity.this, null, getResources().getString(com.pellavio.login.R.string.TEXT_LOADING));
                progressBar.setCancelable(true);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Toggles the like: "unlike" when isLiked is true, otherwise "like". It reads reviewDetail, so
     * it depends on the review having loaded.
     */
    private void likeOrUnlikeReview() {
        markReviewUseful = new ReviewPostActionExecutor(ReviewDetailActivity.this, reviewDetail.getResId(), reviewDetail.getId(), !isLiked ? "like" : "unlike");
        markReviewUseful.execute();
    }

    /**
     * Opens the profile of a comment's author; it uses the same position arithmetic as the per-row
     * avatar listener and the same login gate.
     */
    public void onClick_UserAvatar(View v) {
        int pos = lvComment.getPositionForView(v) - lvComment.getHeaderViewsCount();
        String userId = commentData.get(pos).get("userid").toString();
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("userId", userId);
        if (FoodyAction.checkLogin(this, new ActionLoginRequestEvent(intent, UserProfileActivity.class.getName(), ActionLoginRequired.open_user_profile.name()))) {
            startActivity(intent);
        }
    }

    /**
     * Sends a like/unlike or dislike/undislike action. The background step flips the matching flag
     * on HTTP 200, or records the error title and message. The main-thread step updates the like
     * count, icon and text, or shows the error. Any other action string sends nothing and returns
     * null, and the post step then does nothing.
     */
    class ReviewPostActionExecutor extends BaseAsyncTask<Void, Void, CloudResponse> {

        private String mRestaurantId;
        private String mReviewId;
        private String action;
        private ProgressDialog progressBar;
        private String errorTitle;
        private String errorMsg;

        public ReviewPostActionExecutor(final Activity activity, String mRestaurantId, String mReviewId, String action) {
            super(activity);
            this.mRestaurantId = mRestaurantId;
            this.mReviewId = mReviewId;
            this.action = action;
        }

        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            CloudResponse result = null;
            if ("like".equalsIgnoreCase(action) || "unlike".equalsIgnoreCase(action)) {
                result = CloudService.postActionReview(mRestaurantId, mReviewId, action);
                if (result.getHttpCode() != 200) {
                    errorTitle = result.getErrorTitle();
                    errorMsg = result.getErrorMsg();
                } else {
                    // The flag is flipped only after the server accepts the action, so a failed
                    // call leaves the like state unchanged.
                    isLiked = !isLiked;
                    reviewDetail.setUserLike(isLiked);
                }
            } else if ("dislike".equalsIgnoreCase(action) || "undislike".equalsIgnoreCase(action)) {
                result = CloudService.postActionReview(mRestaurantId, mReviewId, action);
                if (result.getHttpCode() != 200) {
                    errorTitle = result.getErrorTitle();
                    errorMsg = result.getErrorMsg();
                } else {
                    isDisliked = !isDisliked;
                    reviewDetail.setUserDislike(isDisliked);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecuteOverride(CloudResponse result) {
            if (result != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar != null
                                && progressBar.isShowing()) {
                            progressBar.dismiss();
                        }

                        // A missing error title and message mean success. For example, a like with
                        // count 7 stores 8, writes "LikeCount" as "8" and publishes a like_count
                        // event; an unlike from 7 stores 6.
                        if (errorTitle == null && errorMsg == null) {
                            int likeCount = -1;
                            try {
                                likeCount = reviewDetail.getLikeCount();

                                if (currentReview != null) {
                                }

                                LoginUser loginUser = UserManager.getInstance().getLoginUser();
                                User user = new User();
                                user.setId(loginUser.getId());
                                user.setUserName(loginUser.getUserName());
                                user.setDisplayName(loginUser.getDisplayName());

                                List<User> listUserLikes = null;
                                if (listUserLikes == null) {
                                    listUserLikes = new ArrayList<>();
                                }

                                if ("like".equalsIgnoreCase(action) || "unlike".equalsIgnoreCase(action)) {
                                    if ("like".equalsIgnoreCase(action)) {
                                        likeCount++;
                                        listUserLikes.add(user);
                                        imvLikeUnlike.setImageResource(R.drawable.ic_review_detail_liked);
                                        // Liking clears an existing dislike locally, so the two
                                        // states are never both shown as set after a like.
                                        if (reviewDetail.isUserDislike()) {
                                            isDisliked = !isDisliked;
                                            reviewDetail.setUserDislike(isDisliked);
                                        }
                                    } else {
                                        likeCount--;
                                        imvLikeUnlike.setImageResource(R.drawable.ic_review_detail_unliked);
                                        // After an unlike the label goes back to the default
                                        // helpful text.
                                        txtTextUserLike.setText(R.string.SCREEN_COMMENT_DETAIL_HEADER_HELPFUL);
                                        for (User usr : listUserLikes) {
                                            if (usr != null && user != null
                                                    && !TextUtils.isEmpty(usr.getId()) && !TextUtils.isEmpty(user.getId())
                                                    && usr.getId().equals(user.getId())) {
                                                listUserLikes.remove(usr);
                                            }
                                        }
                                    }

                                }
                                reviewDetail.setLikeCount(likeCount);
                                updateActivityContent();
                                getIntent().putExtra("LikeCount", "" + likeCount);
                                DefaultEventManager.getInstance().publishEvent(new UpdateReviewItemEvent(reviewDetail, UpdateReviewItemEvent.Field.like_count, getIntent().getIntExtra("pos", -1)));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            new AlertDialog.Builder(ReviewDetailActivity.this).setTitle(errorTitle).setMessage(errorMsg)
                                    .setPositiveButton(R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                });

            }
        }

        /**
         * The first run creates a cancelable dialog; later runs of the same task only refresh its
         * message.
         */
        @Override
        protected void onPreExecuteOverride() {
            if (progressBar == null) {
                progressBar = ProgressDialog.show(ReviewDetailActivity.this, null, getString(com.pellavio.login.R.string.TEXT_LOADING));
                progressBar.setCancelable(true);
            } else {
                progressBar.setMessage(getString(com.pellavio.login.R.string.TEXT_LOADING));
            }

        }
    }


    /**
     * Loads the review by reviewId and fills the whole header. On HTTP 200 it also starts the
     * first comment page and decides between the normal gallery and a new upload grid. 404 shows
     * the not-exists view. Any other status shows the error layout, whose tap reloads. The swipe
     * spinner is stopped in every case.
     */
    protected class ReviewLoader extends BaseAsyncTask<Void, Void, ReviewDetailResponse> {
        public ReviewLoader(Activity activity) {
            super(activity);
        }

        @Override
        protected ReviewDetailResponse doInBackgroundOverride(Void... params) {
            ReviewDetailResponse result = CloudService.getReviewDetail_NewApi(reviewId);
            return result;
        }

        @Override
        protected void onPostExecuteOverride(ReviewDetailResponse result) {
            ReviewDetailActivity.this.runOnUiThread(() -> {

                if (result.getHttpCode() == 200) {
                    dimRoot();
                    reviewDetail = result.getReview();
                    // Server values replace the restaurant name, id and address from the intent;
                    // all later requests and the share action use these.
                    updateDisplayHeader(reviewDetail.getRestaurant());
                    mRestaurantName = reviewDetail.getRestaurant().getName();
                    mRestaurantId = reviewDetail.getRestaurant().getId();
                    mRestaurantAddress = reviewDetail.getRestaurant().getAddress();
                    listViewHeader.findViewById(R.id.llCommentDetailTitle).setVisibility(View.VISIBLE);
                    Animation animation_hide = AnimationUtils.loadAnimation(ReviewDetailActivity.this, R.anim.alert_show);
                    listViewHeader.findViewById(R.id.llCommentDetailTitle).startAnimation(animation_hide);
                    headerRestaurantInfor.setResName(reviewDetail.getRestaurant().getName());
                    headerRestaurantInfor.setResAddress(reviewDetail.getRestaurant().getAddress());
                    idUserReview = reviewDetail.getUser().getId();
                    // Falls back to the review's own restaurant id when the embedded restaurant
                    // carries none.
                    if (mRestaurantId == null) {
                        mRestaurantId = reviewDetail.getResId();
                    }

                    // Locked reviews disable the write-comment row and its icon and label.
                    llWriteComment.setEnabled(!reviewDetail.isLockedComment());
                    findViewById(R.id.imgComment).setEnabled(!reviewDetail.isLockedComment());
                    findViewById(R.id.txtWriteComment).setEnabled(!reviewDetail.isLockedComment());

                    findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
                    findViewById(R.id.screen_comment_detail).setVisibility(View.VISIBLE);
                    findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
                    findViewById(R.id.icMore).setVisibility(View.GONE);
                    // The more-actions icon shows only when the logged-in id read in onCreate
                    // matches the review author, compared without case.
                    if (mUserId != null && mUserId.equalsIgnoreCase(reviewDetail.getUser().getId())) {
                        findViewById(R.id.icMore).setVisibility(View.VISIBLE);
                    }
                    hashTagViewListController.setListData(reviewDetail.getHashTags());
                    final Video video = reviewDetail.getVideo();
                    // Tapping the video area, or a press-and-hold on it, opens the slide viewer at
                    // position 0 with the video included; the play icon opens the video player
                    // instead.
                    if (video != null) {
                        FrameLayout viewVideoHolder = (FrameLayout) findViewById(R.id.llVideoHolder);
                        viewVideoHolder.setVisibility(View.VISIBLE);
                        int screenWidth = getResources().getDisplayMetrics().widthPixels;
                        viewVideoHolder.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PhotoSlideDetailActivity.openPhotosFromReview(ReviewDetailActivity.this, reviewId, null, reviewDetail.getPhotos(), video, reviewDetail.getPhotoCount(), 0, true);
                            }
                        });
                        MediaContentView image = (MediaContentView) viewVideoHolder.findViewById(R.id.videoThumbnail);
                        image.setViewVideoPlayerClick(new MediaContentView.IViewVideoPlayerClick() {
                            @Override
                            public void onViewVideoClick(MediaContentView.ViewVideoClickType viewVideoClickType) {
                                switch (viewVideoClickType) {
                                    case click_hold:
                                        PhotoSlideDetailActivity.openPhotosFromReview(ReviewDetailActivity.this, reviewId, null, reviewDetail.getPhotos(), video, reviewDetail.getPhotoCount(), 0, true);
                                        break;
                                    case click_icon_play:
                                        FoodyAction.openVideo(ReviewDetailActivity.this, video, mRestaurantId, getScreenName());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        UIUtil.showThumbVideo(ReviewDetailActivity.this, video, image.getImg(), screenWidth);
                    }

                    // The like state is reset from the server on every load, so a pull-to-refresh
                    // drops any local change.
                    isLiked = reviewDetail.isUserLike();
                    isDisliked = reviewDetail.isUserDislike();
                    if (isLiked) {
                        imvLikeUnlike.setImageResource(R.drawable.ic_review_detail_liked);
                    } else {
                        imvLikeUnlike.setImageResource(R.drawable.ic_review_detail_unliked);
                        txtTextUserLike.setText(R.string.SCREEN_COMMENT_DETAIL_HEADER_HELPFUL);
                    }

                    PairIDName people = reviewDetail.getPersonCount();

                    // The people count and price rows are hidden when missing or blank; the
                    // comeback row is hidden only when missing.
                    if (people != null && people.getValue().trim().length() > 0) {
                        TextView txtPersonNum = (TextView) findViewById(R.id.txtNumberOfPeopleCome);
                        txtPersonNum.setText(people.getValue() + " " + getResources().getString(R.string.COMMENT_DETAIL_ACTIVITY_PEOPLENUM));
                    } else {
                        findViewById(R.id.txtNumberOfPeopleCome).setVisibility(View.GONE);
                    }

                    PairIDName price = reviewDetail.getCost();
                    if (price != null && price.getValue().trim().length() > 0) {
                        TextView txtPrice = (TextView) findViewById(R.id.txtPrice);
                        txtPrice.setText(price.getValue());
                    } else {
                        findViewById(R.id.txtPrice).setVisibility(View.GONE);
                    }

                    PairIDName comeBack = reviewDetail.getComeback();
                    if (comeBack != null) {
                        TextView txtComeBack = (TextView) findViewById(R.id.txtComeback);
                        txtComeBack.setText(comeBack.getValue()
                                + " "
                                + getResources().getString(
                                R.string.MICROSCREENACTIVITY_BACK));
                    } else {
                        findViewById(R.id.txtComeback).setVisibility(View.GONE);
                    }

                    updateActivityContent();
                    getIntent().putExtra("CommentCount", "" + reviewDetail.getCommentCount());
                    getIntent().putExtra("LikeCount", "" + reviewDetail.getLikeCount());
                    // A restaurant name passed in the intent overrides the server name in the
                    // header, and the address is overridden only when the intent's is non-empty.
                    if (getIntent().getStringExtra("resName") != null) {
                        headerRestaurantInfor.setResName(getIntent()
                                .getStringExtra("resName"));
                        String resAddress = getIntent().getStringExtra("resAddress");
                        if (!TextUtils.isEmpty(resAddress)) {
                            headerRestaurantInfor.setResAddress(resAddress);
                        }
                    }
                    // This list is what getPhotoOfReviewDetail appends later pages to.
                    mListReviewPhoto = reviewDetail.getPhotos();
                    String strCurTime = reviewDetail.getDate();
                    UtilFuntions.convertStrToDateTime(strCurTime);
                    mDate = CalendarUtils.convertDateNew(strCurTime);

                    TextView txtOwnerName = (TextView) findViewById(R.id.txtOwnerName);

                    txtOwnerName.setText(reviewDetail.getUser().getDisplayName());

                    int numOfComment = reviewDetail.getUser().getReviewCount();
                    int numOfPhotos = reviewDetail.getUser().getPhotoCount();

                    TextView txtNbComment = (TextView) findViewById(R.id.txtNumberOfComment);
                    TextView txtNbPhoto = (TextView) findViewById(R.id.txtNumberOfPhoto);
                    txtNbComment.setText(UIUtil.convertThousandToK(numOfComment));
                    txtNbPhoto.setText(UIUtil.convertThousandToK(numOfPhotos));

                    icFBFriend.setVisibility(reviewDetail.getUser().isHasFBFriend() ? View.VISIBLE : View.GONE);
                    ImageView imgTypeApp = (ImageView) ReviewDetailActivity.this.findViewById(R.id.icTypeApp);

                    UIUtil.showIconTypeApp(imgTypeApp, reviewDetail.getOrigin());

                    TextView txtDuration = (TextView) findViewById(R.id.txtDuration);
                    txtDuration.setText(mDate);
                    String reviewConTent = reviewDetail.getContent();
                    if (!TextUtils.isEmpty(reviewConTent)) {
                        TextView txtCommentContent = (TextView) findViewById(R.id.txtCommentContent);
                        txtCommentContent.setText(reviewConTent);
                    }
                    if (!TextUtils.isEmpty(reviewDetail.getReviewTitle())) {
                        TextView txtCommentTitle = (TextView) findViewById(R.id.txtCommentTitle);
                        txtCommentTitle.setText(reviewDetail.getReviewTitle());
                    }

                    // ratings below 6 are shown in red
                    if (reviewDetail.getRatingModel() != null) {
                        // The colour test uses the default average, while the text shown comes
                        // from getAverageRating. For example, 5.5 turns the text red; 6.0, 0 or a
                        // blank value keep the default colour.
                        String ratingDefalt = reviewDetail.getRatingModel().getAverageRatingDefalt();
                        if (!TextUtils.isEmpty(ratingDefalt)) {
                            final float averageRatingDefalt = UtilFuntions.parseFloatNumberic(ratingDefalt);
                            if (0 < averageRatingDefalt && averageRatingDefalt < 6) {
                                ((TextView) findViewById(R.id.txtRatingPoint)).setTextColor(Color.RED);
                            }
                        }

                        ((TextView) findViewById(R.id.txtRatingPoint)).setText(reviewDetail.getRatingModel().getAverageRating());
                    }

                    RoundedVerified ownerAvatarView = (RoundedVerified) findViewById(R.id.image_owner_avatar);
                    if (reviewDetail.getUser() != null && reviewDetail.getUser().getPhoto() != null) {
                        String imageUrl = reviewDetail.getUser().getPhoto().getBestResourceURLForSize(200);

                        ImageLoader.getInstance().load(ownerAvatarView.getContext(), ownerAvatarView.getRoundImage(), com.pellavio.base.R.color.placeholder, imageUrl);
                    }
                    UtilFuntions.checkVerify(ownerAvatarView, reviewDetail.getUser().getStatus());
                    // A comment load still running from an earlier review load is cancelled so
                    // only the newest page fills the list.
                    if (loadCommentTask != null
                            && !loadCommentTask.getStatus().equals(
                            AsyncTask.Status.FINISHED)) {
                        loadCommentTask.cancel(true);
                    }

                    loadCommentTask = new LoadCommentTask(ReviewDetailActivity.this, mRestaurantId, reviewDetail.getId());
                    loadCommentTask.execute();

                    List<Translation> listTranslations = reviewDetail.getTranslations();

                    // Only the first translation is used. The see-translation link is shown unless
                    // the hide link is already visible, which keeps an expanded translation open
                    // across reloads.
                    if (listTranslations != null && listTranslations.size() > 0) {
                        if (txtHideTranslation.getVisibility() != View.VISIBLE) {
                            txtSeeTranslation.setVisibility(View.VISIBLE);
                        }
                        Translation translation = listTranslations.get(0);

                        if (translation != null) {

                            if (!TextUtils.isEmpty(translation.title)) {
                                txtTitleTranslated.setText(translation.title,
                                        TextView.BufferType.SPANNABLE);
                                txtTitleTranslated.setVisibility(View.VISIBLE);
                            } else {
                                txtTitleTranslated.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(translation.content)) {
                                txtContentTranslated.setText(translation.content,
                                        TextView.BufferType.SPANNABLE);
                                txtContentTranslated.setVisibility(View.VISIBLE);
                            } else {
                                txtContentTranslated.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        txtSeeTranslation.setVisibility(View.GONE);
                    }

                    // New photos are handled only when the intent has extras. The
                    // "reviewphotoposts" extra is removed after reading so a reload does not
                    // upload again. Items already online are only counted. For example, 5 items
                    // with 2 online give numUploaded 2 and 3 queued; with none queued the normal
                    // gallery is shown.
                    if (getIntent().getExtras() != null) {
                        if (getIntent().hasExtra("reviewphotoposts")) {
                            List<PhotoContent> reviewPhotoPosts = (List<PhotoContent>) new Gson()
                                    .fromJson(getIntent().getStringExtra("reviewphotoposts"), new TypeToken<ArrayList<PhotoContent>>() {
                                    }.getType());
                            getIntent().removeExtra("reviewphotoposts");
                            List<PhotoContent> reviewPhotoPostsOnlyNewUpload = new ArrayList<PhotoContent>();
                            int numUploaded = 0;
                            for (int k = 0; k < reviewPhotoPosts.size(); k++) {
                                if (reviewPhotoPosts.get(k).getImageFromType().equals(From.INTERNET)) {
                                    numUploaded++;
                                } else {
                                    reviewPhotoPostsOnlyNewUpload.add(reviewPhotoPosts.get(k));
                                }
                            }
                            if (reviewPhotoPostsOnlyNewUpload.size() == 0) {
                                displayGalleryThumbnail(reviewDetail.getPhotoCount(), mListReviewPhoto);
                            } else {
                                displayGalleryThumbnailUploading(reviewPhotoPostsOnlyNewUpload, numUploaded);
                            }
                        } else {
                            displayGalleryThumbnail(reviewDetail.getPhotoCount(), mListReviewPhoto);
                            // The points dialog check happens here only on the path without an
                            // upload; with an upload, onFinished makes it.
                            checkIfNeedShowRatingPoint();
                        }
                    }


                } else { // result not 200
                    // 404 means the review no longer exists and shows a dedicated view. Other
                    // failures show the server's title and message in the generic error layout.
                    if (result != null && result.getHttpCode() == 404) {
                        ContentNoExistsView viewNoExists = (ContentNoExistsView) findViewById(R.id.content_no_exists_view);
                        viewNoExists.show(getString(R.string.TEXT_REVIEW));
                    } else {
                        View errorlayout = findViewById(com.pellavio.login.R.id.genericErrorView);
                        errorlayout.setVisibility(View.VISIBLE);
                        findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
                        findViewById(R.id.screen_comment_detail).setVisibility(View.GONE);
                        ((TextView) errorlayout.findViewById(com.pellavio.login.R.id.txtErrorMessage)).setText(result.getErrorMsg());
                        ((TextView) errorlayout.findViewById(com.pellavio.login.R.id.txtErrorTitle)).setText(result.getErrorTitle());
                    }
                }
                // Runs after either branch, so the pull-to-refresh spinner always stops.
                swipe_container.setRefreshing(false);
            });

        }
    }

    /**
     * Shows the translated text and hides the link that opened it; onClick_HideTranslate reverses
     * both.
     */
    public void onClick_SeeTranslate(View v) {
        txtSeeTranslation.setVisibility(View.GONE);
        llTranslationContent.setVisibility(View.VISIBLE);
    }

    public void onClick_HideTranslate(View v) {
        txtSeeTranslation.setVisibility(View.VISIBLE);
        llTranslationContent.setVisibility(View.GONE);
    }

    /**
     * Central click dispatch for header and footer views registered in onCreate. Like and
     * write-comment first pass a login check; their ActionLoginRequestEvent names the action that
     * onFoodyEvent resumes after login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llCommentDetailTitle:
                onClick_GotoRestaurant(v);
                break;
            case R.id.txtSeeTranslation:
                onClick_SeeTranslate(v);
                break;
            case R.id.txtHideTranslation:
                onClick_HideTranslate(v);
                break;
            case R.id.lnearUseful:
                if (FoodyAction.checkLogin(ReviewDetailActivity.this, new ActionLoginRequestEvent(ActionLoginRequired.login_like.name()))) {
                    likeOrUnlikeReview();
                }
                break;
            case R.id.llWriteComment:
                if (FoodyAction.checkLogin(ReviewDetailActivity.this, new ActionLoginRequestEvent(ActionLoginRequired.login_comment.name()))) {
                    showKeyBoardAt((EditText) listViewFooter.findViewById(R.id.input_comment_text));
                }

                break;
            case R.id.lnearShare:
                onClick_Share(v);
                break;
            case R.id.buttonPostComment:
                onClick_PostComment(v);
                break;
            default:
                break;
        }
    }

    /**
     * Shares the review with the stored restaurant name and address and the "resAvatar" extra; the
     * item-picked callback does nothing.
     */
    public void onClick_Share(View v) {
        String resPhoto = getIntent().getStringExtra("resAvatar");
        ShareManager.shareReview(this, mRestaurantName, mRestaurantAddress, resPhoto, reviewDetail, new ShareChooserDialog.OnShareItemClickedListener() {
            @Override
            public void onShareItemClicked(ShareItem item) {

            }
        });
    }

    /**
     * Kept so a second tap on the more icon, or the back key, can close the open menu.
     */
    private QuickActionMenuForReviewDetail1 actionMenu;

    /**
     * Toggles the owner's action menu. Its items run edit, delete, or lock with "block"/"unblock"
     * chosen from the current lock state. The menu gets the current editable flag, which is false
     * while an upload is running.
     */
    @Override
    public void onActionMoreClick(View view) {
        if (actionMenu != null && actionMenu.isShowing()) {
            actionMenu.dismiss();
        } else {
            actionMenu = new QuickActionMenuForReviewDetail1(this, reviewDetail) {
                @Override
                public void onClick(View itemView) {
                    dismiss();
                    switch (itemView.getId()) {
                        case R.id.actionEditReview:
                            ReviewDetailActivity.this.onClick_EditReview(itemView);
                            break;
                        case R.id.actionDeleteReview:
                            ReviewDetailActivity.this.onClick_DeleteReview(itemView);
                            break;
                        case R.id.actionLockReview: {
                            LockCommentExecutor executor = new LockCommentExecutor(ReviewDetailActivity.this);
                            executor.execute(ReviewDetailActivity.this.reviewDetail.isLockedComment() ? "unblock" : "block");
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
            actionMenu.setEditable(editable);
            actionMenu.show(view);
        }
    }

    /**
     * Opens the photo slide viewer at the tapped position with the review's photos and video; taps
     * before the review loads are ignored.
     */
    private void showPhotoOnGallery(Review reviewDetail, int positionOnGallery) {
        if (reviewDetail == null) return;
        Video video = reviewDetail.getVideo();
        PhotoSlideDetailActivity.openPhotosFromReview(this, reviewId, mRestaurantId, reviewDetail.getPhotos(), video, reviewDetail.getPhotoCount(), positionOnGallery, false);
    }

    /**
     * Setup order: inflate the layout and set up swipe refresh and the keyboard listener, read the
     * intent extras, then inflate the list header and look up its views. Next it binds the comment
     * adapter, installs the input watcher and shows the loading state. Finally it starts the
     * review load, creates the upload request id and binds the upload service that feeds
     * uploadReceiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset before the intent is read, so a missing "Editable" extra means editing is allowed.
        editable = true;
        super.onCreate(savedInstanceState);
        DebugLog.show("V2.6", "Review Detail");
        setContentViewWithAction(R.layout.screen_review_detail1, 9);
        setTitle(R.string.TEXT_REVIEW);
        rootView = findViewById(R.id.rootView);
        swipe_container = (MultiSwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Only the comment list view can start a swipe refresh.
        swipe_container.setSwipeableChildren(R.id.lvAlbum);

        swipe_container.setOnRefreshListener(this);

        KeyboardVisibilityEvent.setEventListener(this, this);

        Display display = getWindowManager().getDefaultDisplay();
        heghtPixel = display.getHeight();
        halfOfheghtPixel = heghtPixel / 2;

        activity = this;
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null) {
            mUserId = loginUser.getId();
        }
        reviewId = getIntent().getStringExtra("reviewId");
        activityId = getIntent().getStringExtra(activitykey());
        idUserReview = getIntent().getStringExtra("idUserReview");

        mRestaurantId = getIntent().getStringExtra("resId");
        mRestaurantName = getIntent().getStringExtra("resName");
        mRestaurantAddress = getIntent().getStringExtra("resAddress");

        currentReview = new Gson().fromJson(getIntent().getStringExtra("currentReview"), Review.class);
        mDate = getIntent().getStringExtra("date");
        // The flag is overridden only when the key is present, and then defaults to false if its
        // value cannot be read as a boolean.
        if (getIntent().getExtras().containsKey("Editable")) {
            editable = getIntent().getBooleanExtra("Editable", false);
        }
        editreview = getIntent().getBooleanExtra("editreview", false);
        commentIdNeedFocus = getIntent().getStringExtra("extra_comment_id");
        lvComment = (ListView) findViewById(R.id.lvAlbum);

        // The header is inflated separately and added to the list, so review details scroll
        // together with the comments; its views are found through listViewHeader, not the
        // activity.
        listViewHeader = getLayoutInflater().inflate(R.layout.new_screen_review_detail_header, null, false);
        headerRestaurantInfor = (HeaderRestaurantInfo) listViewHeader.findViewById(R.id.headerRestaurantInfo);
        headerRestaurantInfor.setOnClickListener(this);
        fakeFooter = findViewById(R.id.space_bottom_list);

        headerRestaurantInfor.setHeaderServiceEvent(id -> {
            if (id == R.id.icTable) {
                FoodyAction.openDealList(ReviewDetailActivity.this, mRestaurantId);
            } else if (id == R.id.icDelivery) {
                FoodyAction.openMenuDeliveryNow(ReviewDetailActivity.this, mRestaurantId);
            }
        });
        llGalleryContainer2 = (ReviewPhotoItemView) listViewHeader.findViewById(R.id.llGalleryContainer2);
        llGalleryContainer2.setOnClickPhotoItemListener(new PhotoItemView.OnClickPhotoItemListener() {
            @Override
            public void onClickPhoto(int p) {
                showPhotoOnGallery(reviewDetail, p);
            }

            @Override
            public void onClickVideo(int p) {

            }

            @Override
            public void onClickMore() {
                getPhotoOfReviewDetail(15);
            }
        });
        // Despite its name this is the comment box in the activity layout, not a list footer; it
        // stays hidden until the keyboard appears.
        listViewFooter = findViewById(R.id.llBoxComment);
        icFBFriend = listViewHeader.findViewById(R.id.icFBFriend);
        imvLikeUnlike = (ImageView) listViewHeader
                .findViewById(R.id.imvUseful);
        txtTextUserLike = (TextView) listViewHeader.findViewById(R.id.txtTextUserLike);
        llWriteComment = listViewHeader.findViewById(R.id.llWriteComment);

        hashTagView = (TagView) listViewHeader.findViewById(R.id.tag_view);
        hashTagViewListController = new HashTagViewListManager(hashTagView);
        hashTagViewListController.setCanDelete(false);
        hashTagViewListController.setOnTagWithDataClickListener(this);

        txtSeeTranslation = (TextView) listViewHeader
                .findViewById(R.id.txtSeeTranslation);
        llTranslationContent = (LinearLayout) listViewHeader.findViewById(R.id.llTranslationContent);
        txtContentTranslated = (EmojiconTextView) listViewHeader
                .findViewById(R.id.txtContentTranslated);
        txtTitleTranslated = (EmojiconTextView) listViewHeader.findViewById(R.id.txtTitleTranslated);
        txtHideTranslation = (TextView) listViewHeader
                .findViewById(R.id.txtHideTranslation);
        txtSeeTranslation.setOnClickListener(this);
        txtHideTranslation.setOnClickListener(this);
        llWriteComment.setOnClickListener(this);
        // Screens opened to post a comment show the keyboard 200 ms after creation, but only when
        // the user is already logged in.
        if (getIntent() != null && getIntent().getBooleanExtra(Constants.EXTRA_SHOW_BOX_POST_COMMENT, false) && FoodyAction.checkLogin(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyBoardAt((EditText) listViewFooter.findViewById(R.id.input_comment_text));
                }
            }, 200);
        }
        // Before KitKat, ListView requires headers to be added before setAdapter, so the header is
        // added first.
        lvComment.addHeaderView(listViewHeader);
        listViewFooter.setVisibility(View.GONE);

        listViewFooter.findViewById(R.id.buttonPostComment).setOnClickListener(this);
        listViewHeader.findViewById(R.id.lnearUseful).setOnClickListener(
                this);
        listViewHeader.findViewById(R.id.lnearShare).setOnClickListener(this);
        listViewHeader.findViewById(R.id.llCommentDetailTitle).setOnClickListener(this);

        listViewHeader.findViewById(R.id.txtRatingPoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickDialogs.showRatingDetail(ReviewDetailActivity.this, v, reviewDetail.getRatingModel());
            }
        });

        // from and to are parallel arrays: the key at index i is bound to the view id at index i.
        // avatarComment appears three times (click, image, verify) and each action view twice
        // (visibility, listener), so one view receives several values.
        String[] from = new String[]{"onClick_UserAvatar", COMMENT_ITEM_AVATAR,
                COMMENT_ITEM_NAME, COMMENT_ITEM_CONTENT, COMMENT_ITEM_DATE, "showActionEdit", "showActionDelete", "actionEdit", "actionDelete", "verify", "origin"
        };

        int[] to = new int[]{R.id.avatarComment, R.id.avatarComment,
                R.id.txtPosterName, R.id.txtCommentContent, R.id.txtCmtDate, R.id.actionEdit, R.id.actionDelete, R.id.actionEdit, R.id.actionDelete, R.id.avatarComment, R.id.icTypeApp};

        adapterComment = new SimpleAdapter(this, commentData,
                R.layout.comment_item, from, to);
        lvComment.setAdapter(adapterComment);

        // The owner avatar opens the author's profile under the same login gate as comment
        // avatars; it reads reviewDetail, so it depends on a finished load.
        listViewHeader.findViewById(R.id.image_owner_avatar).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReviewDetailActivity.this,
                        UserProfileActivity.class);
                intent.putExtra("userId", reviewDetail.getUser().getId());
                if (FoodyAction.checkLogin(ReviewDetailActivity.this, new ActionLoginRequestEvent(intent, UserProfileActivity.class.getName(), ActionLoginRequired.open_user_profile.name()))) {
                    startActivity(intent);
                }
            }
        });

        ((EditText) this.listViewFooter
                .findViewById(R.id.input_comment_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    if (isEdit) {
                        listViewFooter.findViewById(
                                R.id.btnUpdateComment).setVisibility(
                                View.VISIBLE);
                        listViewFooter.findViewById(
                                R.id.btnCancelUpdateComment).setVisibility(
                                View.VISIBLE);
                    } else {
                        listViewFooter.findViewById(
                                R.id.buttonPostComment).setVisibility(
                                View.VISIBLE);
                    }
                } else {
                    listViewFooter.findViewById(
                            R.id.buttonPostComment).setVisibility(
                            View.GONE);
                    listViewFooter.findViewById(
                            R.id.btnUpdateComment).setVisibility(
                            View.GONE);

                    listViewFooter.findViewById(
                            R.id.btnCancelUpdateComment).setVisibility(
                            View.GONE);
                }

            }
        });

        // Starts in the loading state. Tapping the error layout goes back to loading and reloads.
        final View errorlayout = findViewById(com.pellavio.login.R.id.genericErrorView);
        errorlayout.setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.VISIBLE);
        findViewById(R.id.screen_comment_detail).setVisibility(View.GONE);
        errorlayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.VISIBLE);
                findViewById(R.id.screen_comment_detail).setVisibility(View.GONE);
                errorlayout.setVisibility(View.GONE);
                loadData();
            }
        });

        loadData();
        // The id is created once per screen and shared by the upload request and the receiver, so
        // callbacks from other requests are not matched to this screen.
        requestId = UploadRequest.generateId();
        Intent serviceToStart = new Intent(this, FoodyServiceManager.class);
        bindService(serviceToStart, uploadServiceConnection, BIND_AUTO_CREATE);

        uploadReceiver.setRequestId(requestId);
    }

    /**
     * Cancels any loader still running before starting a new one, so only the latest response
     * fills the screen.
     */
    private void loadData() {
        UtilFuntions.checkAndCancelTasks(reviewLoader);
        reviewLoader = new ReviewLoader(this);
        reviewLoader.execute();
    }

    /**
     * Hides the keyboard while a focused view still exists and clears the dimmed background before
     * the base finish.
     */
    @Override
    public void finish() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
        tranparentRoot();
        super.finish();
    }


    /**
     * Back closes an open action menu and returns without calling super, so the default back
     * handling does not run for that key-up.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && actionMenu != null && actionMenu.isShowing()) {
            actionMenu.dismiss();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }


    // check review have editable
    private class EditableVerifer extends BaseAsyncTask<Void, Void, ReviewDetailResponse> {
        /**
         * The dialog persists across runs of one task; a new task instance always creates its own.
         */
        private ProgressDialog progressBar;

        public EditableVerifer(Activity activity) {
            super(activity);
        }

        @Override
        protected void onPreExecuteOverride() {
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.setMessage(getResources().getString(com.pellavio.login.R.string.TEXT_LOADING));
            } else {
                progressBar = ProgressDialog.show(ReviewDetailActivity.this, null, getString(com.pellavio.login.R.string.TEXT_LOADING));
                progressBar.setCancelable(true);
            }
        }

        @Override
        protected ReviewDetailResponse doInBackgroundOverride(Void... params) {
            // Any exception is swallowed and yields null, and the post step then only dismisses
            // the dialog.
            ReviewDetailResponse result = null;
            try {
                result = CloudService.checkReviewEditable(mRestaurantId, reviewDetail.getId());

            } catch (Exception ex) {

            }

            return result;
        }

        @Override
        protected void onPostExecuteOverride(ReviewDetailResponse result) {
            progressBar.dismiss();
            if (result != null) {
                // On HTTP 200 it opens PostReviewActivity in edit mode with code 181. The review
                // object goes through ResultIPC and only the returned integer id is put in the
                // intent, along with the restaurant fields, photo cursor and activity id.
                if (result.getHttpCode() == 200) {
                    Intent intent = new Intent();
                    intent.setClass(ReviewDetailActivity.this, PostReviewActivity.class);
                    intent.putExtra("resId", mRestaurantId);
                    intent.putExtra("resName", mRestaurantName);
                    intent.putExtra("resAddress", mRestaurantAddress);
                    intent.putExtra(PostReviewActivity.TYPE(), PostReviewActivity.editType());
                    int rIPCId = ResultIPC.get().setLargeData(reviewDetail);
                    intent.putExtra(ResultIPC.id(), rIPCId);
                    intent.putExtra("mPhotoNextItemId", getPhotoNextItemId());
                    intent.putExtra("activityId", activityId);
                    intent.putExtra("is_edit_description_key", true);
                    intent.putExtra("editreview", true);
                    startActivityForResult(intent, 181);
                } else if (result.getErrorMsg() != null && !result.getErrorMsg().isEmpty()) {
                    new AlertDialog.Builder(ReviewDetailActivity.this)
                            .setTitle(getResources().getString(R.string.TITLE_EDIT_WRITE_REVIEW))
                            .setMessage(result.getErrorMsg())
                            .setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> dialog.dismiss()).show();
                }

            }

        }

    }

    /**
     * Deletes one comment, whose id must be set with setCommentId before execute. On HTTP 200 it
     * removes rows with that id, lowers the review's comment count by one, refreshes the header
     * and publishes a comment_count event; otherwise it shows a toast with the server's message.
     */
    private class DeleteCommnetItem extends
            BaseAsyncTask<String, Void, CloudResponse> {
        private String commentId;
        private ProgressDialog progressDialog;

        public DeleteCommnetItem(Activity activity) {
            super(activity);
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        @Override
        protected CloudResponse doInBackgroundOverride(String... params) {
            return CloudService.removeCommentReview(reviewId, commentId);

        }

        @Override
        protected void onPreExecuteOverride() {
            progressDialog = ProgressDialog.show(ReviewDetailActivity.this,
                    null, getString(com.pellavio.base.R.string.TEXT_PLEASE_WAITING));
        }

        @Override
        protected void onPostExecuteOverride(CloudResponse result) {
            progressDialog.dismiss();
            ReviewDetailActivity.this.runOnUiThread(() -> {
                if (result != null) {
                    if (result.getHttpCode() == 200) {
                        for (int i = 0; i < commentData.size(); i++) {
                            HashMap<String, Object> item = commentData.get(i);
                            if (commentId.equals(item.get("commentId"))) {
                                commentData.remove(i);
                            }
                        }
                        adapterComment.notifyDataSetChanged();
                        int sizeComment = commentData.size();
                        // The count drops by exactly one however many rows were removed; for
                        // example, 10 becomes 9.
                        reviewDetail.setCommentCount(reviewDetail.getCommentCount() - 1);
                        updateActivityContent();
                        DefaultEventManager.getInstance().publishEvent(new UpdateReviewItemEvent(reviewDetail, UpdateReviewItemEvent.Field.comment_count, getIntent().getIntExtra("pos", -1)));
                    } else {
                        Toast.makeText(ReviewDetailActivity.this,
                                result.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            });

        }

    }

    /**
     * Rewrites one comment's text; the id and new text must be set before execute. On HTTP 200 it
     * updates the row's content and replaces its edit action with one that preloads the new text,
     * then empties the input and hides update and cancel. The new edit action does not set the
     * update or cancel listeners.
     */
    private class UpdateCommnetItem extends
            BaseAsyncTask<Void, Void, CloudResponse> {
        private String commentId;
        private String newContentComment;
        private ProgressDialog progressDialog;

        public UpdateCommnetItem(Activity activity) {
            super(activity);
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public void setNewContentComment(String newContentComment) {
            this.newContentComment = newContentComment;
        }

        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {

            // The new text goes through UtilFuntions.enCodeStringToXML, like new comments.
            return CloudService.updateCommentReviewDetail(reviewId, commentId,
                    UtilFuntions.enCodeStringToXML(newContentComment));
        }

        @Override
        protected void onPreExecuteOverride() {
            progressDialog = ProgressDialog.show(ReviewDetailActivity.this,
                    null, "Updating...");

        }

        @Override
        protected void onPostExecuteOverride(CloudResponse result) {
            progressDialog.dismiss();
            ReviewDetailActivity.this.runOnUiThread(() -> {
                if (result != null) {
                    if (result.getHttpCode() == 200) {
                        for (final HashMap<String, Object> item : commentData) {
                            if (commentId.equals(item.get("commentId"))) {
                                item.put("content", newContentComment);
                                item.put("actionEdit", (View.OnClickListener) v -> {
                                    isEdit = true;
                                    listViewFooter.findViewById(R.id.buttonPostComment)
                                            .setVisibility(View.GONE);
                                    ((EditText) listViewFooter
                                            .findViewById(R.id.input_comment_text))
                                            .setText(newContentComment);
                                    listViewFooter
                                            .findViewById(R.id.input_comment_text)
                                            .requestFocus();
                                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                            .toggleSoftInput(InputMethodManager.SHOW_FORCED,
                                                    0);
                                });
                            }
                        }
                        adapterComment.notifyDataSetChanged();
                        ((EditText) listViewFooter
                                .findViewById(R.id.input_comment_text))
                                .setText("");
                        listViewFooter
                                .findViewById(R.id.btnUpdateComment)
                                .setVisibility(View.GONE);

                        listViewFooter
                                .findViewById(R.id.btnCancelUpdateComment)
                                .setVisibility(View.GONE);

                    } else {
                        // A rejected update puts the screen back in edit mode so the text watcher
                        // keeps showing update and cancel for another try.
                        isEdit = true;
                        new AlertDialog.Builder(ReviewDetailActivity.this).setTitle(result.getErrorTitle()).setMessage(result.getErrorMsg())
                                .setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> dialog.dismiss()).show();
                    }
                }

            });

        }

    }

    /**
     * The table-booking and delivery entries in the header show only when the restaurant carries
     * those objects.
     */
    private void updateDisplayHeader(Restaurant restaurant) {
        headerRestaurantInfor.setDisplayTableNow(restaurant.getTableBooking() != null);
        headerRestaurantInfor.setDisplayDeliveryNow(restaurant.getDelivery() != null);
    }

    /**
     * Spacer under the list that follows the comment box's visibility, so the last comment rows
     * stay above the box.
     */
    private void showFakeFooter(boolean isShow) {
        fakeFooter.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Deletes the review. On HTTP 200 it publishes a delete_review event, shows a toast,
     * broadcasts a refresh with the restaurant id, returns that same intent as the RESULT_OK
     * result and closes the screen; otherwise it shows the server's message. Cancelling the
     * progress dialog cancels the task.
     */
    class DelReview extends BaseAsyncTask<Void, Void, CloudResponse> {

        private ProgressDialog progressBar;

        public DelReview(Activity activity) {
            super(activity);
        }

        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            return CloudService.deleteReview(reviewDetail.getResId(), reviewDetail.getId());
        }

        @Override
        protected void onPostExecuteOverride(CloudResponse result) {
            if (progressBar != null
                    && progressBar.isShowing()) {
                progressBar.dismiss();
            }
            ReviewDetailActivity.this.runOnUiThread(() -> {
                if (result.getHttpCode() == 200) {
                    DefaultEventManager.getInstance().publishEvent(new UpdateReviewItemEvent(reviewDetail, UpdateReviewItemEvent.Field.delete_review, getIntent().getIntExtra("pos", -1)));
                    Toast.makeText(getApplicationContext(), R.string.MESSAGE_DELETED_REVIEW,
                            Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(AppConfigs.ACTON_REFRESH);
                    intent.putExtra("resId", reviewDetail.getResId());
                    sendBroadcast(intent);
                    // The broadcast intent doubles as the result, so the caller receives "resId"
                    // with RESULT_OK.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    new AlertDialog.Builder(ReviewDetailActivity.this)
                            .setMessage(result.getErrorMsg())
                            .setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> dialog.dismiss()).show();
                }
            });

        }

        @Override
        protected void onPreExecuteOverride() {
            progressBar = ProgressDialog.show(ReviewDetailActivity.this, null, getString(com.pellavio.base.R.string.TEXT_DELETING), true);
            progressBar.setCancelable(true);
            progressBar.setOnCancelListener(dialogInterface -> {
                if (progressBar != null) {
                    progressBar.dismiss();
                    cancel(true);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
