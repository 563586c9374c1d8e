/*
 * Shows one restaurant check-in with its author, photos, like and comment counts and comment
 * thread, and for a newly posted check-in also uploads its local photos. setUpUI wires views and
 * listeners first. setUpData then reads the intent extras and navigateViewByType picks a path.
 * VIEW_DETAIL asks the presenter for the check-in and fills the screen in
 * onResultGetCheckInDetail. POST_CHECKIN binds the upload service, builds the photo grid and
 * starts an UploadRequest whose progress comes back through mUploadReceiver. Comment loading,
 * posting, editing and deleting each run as an async task that cancels the previous one of its
 * kind, and changes reach other screens as DefaultEventManager events.
 */
package com.pellavio.ui.functions.post.checkin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CheckinDetailResponse;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.common.managers.cloudservice.response.PendingPointsResponse;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoResponse;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.Checkin;
import com.pellavio.common.model.Comment;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.LoadMoreComment;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.From;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.configs.AppConfigs;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.UpdateCheckInEvent;
import com.pellavio.events.UpdateCheckInItemEvent;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.NoScrollLinearLayoutManager;
import com.pellavio.listeners.OnActionCommentListener;
import com.pellavio.listeners.OnClickLoadMoreListener;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.services.FoodyServiceManager;
import com.pellavio.services.IFoodyService;
import com.pellavio.services.upload.UploadConfigs;
import com.pellavio.services.upload.UploadDescription;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.services.upload.UploadServiceReceiver;
import com.pellavio.sharemanager.ShareChooserUtil;
import com.pellavio.sharemanager.ShareInfo;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.adapters.ListCommentCheckInAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.dividers.SimpleDividerItemDecoration;
import com.pellavio.ui.functions.campaign.CampaignUtils;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.post.checkin.presenter.CheckInDetailPresenterImpl;
import com.pellavio.ui.functions.post.checkin.presenter.ICheckInDetailPresenter;
import com.pellavio.ui.functions.post.checkin.view.ICheckInDetailView;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.review.model.CampaignLuckyDraw;
import com.pellavio.ui.tasks.DeleteCommentCheckInTask;
import com.pellavio.ui.tasks.EditCommentCheckInTask;
import com.pellavio.ui.tasks.GetAllCommentCheckInTask;
import com.pellavio.ui.tasks.GetListCommentCheckInTask;
import com.pellavio.ui.tasks.LikeDisLikeCheckInTask;
import com.pellavio.ui.tasks.PostCommentCheckInTask;
import com.pellavio.ui.views.BoxInputCommentView;
import com.pellavio.ui.views.ContentNoExistsView;
import com.pellavio.ui.views.HeaderRestaurantInfo;
import com.pellavio.ui.views.ItemImageUploadPhoto;
import com.pellavio.ui.views.LinearLayoutDetectsSoftKeyboard;
import com.pellavio.ui.views.PhotoItemView;
import com.pellavio.ui.views.ReviewActionBarView;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.CustomApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as the presenter's view and as the listener for the photo grid, action bar, comment box
 * and comment list, so most public methods below are callbacks fired by those components rather
 * than called from inside this class.
 */
public class DetailCheckInCompatActivity extends BaseCompatActivity implements
        ICheckInDetailView, View.OnClickListener,
        PhotoItemView.OnClickPhotoItemListener,
        ReviewActionBarView.OnReviewActionBarListener,
        BoxInputCommentView.OnBoxInPutCommentListener,
        OnClickLoadMoreListener,
        OnActionCommentListener{
	/**
	 * Log tag used by the service-connection and upload-receiver messages.
	 */
	public static String TAG = "DetailCheckInActivity";
    /**
     * Last URL handed to checkShareFacebook. It starts empty, so the first real URL triggers the
     * share check and later calls with the same URL are ignored.
     */
    String currentURL = "";
    /**
     * Callers send the ordinal of one of these constants in the DETAIL_CHECKIN_TYPE extra, and
     * navigateViewByType compares ordinals. The declaration order is therefore part of that
     * contract, and reordering the constants would flip the mode that existing callers open.
     */
    public enum DETAIL_CHECKIN_TYPE{
        POST_CHECKIN,VIEW_DETAIL
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {

        setTitle(getString(R.string.TEXT_CHECKIN));

        // The presenter must exist before setUpData runs, because navigateViewByType calls
        // doGetCheckInDetail on it in view mode.
        mICheckInDetailPresenter = new CheckInDetailPresenterImpl(this);
        // One non-cancellable progress dialog is shared by load-more, like, post, edit and delete.
        // Some tasks set a message and others just call show, so those reuse whatever message the
        // previous operation left.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

        mLlRoot = (LinearLayoutDetectsSoftKeyboard) findViewById(R.id.ll_root);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mHeaderRestaurantInfo = findViewById(R.id.headerRestaurantInfo);
        mAvatar = findViewById(R.id.image_owner_avatar);
        llGalleryContainer = findViewById(R.id.llGalleryContainer);
        mPhotoItemView = (PhotoItemView) findViewById(R.id.photo_item_view);
        mReviewActionBarView = (ReviewActionBarView) findViewById(R.id.review_action_bar);
        mBoxInputCommentView = (BoxInputCommentView) findViewById(R.id.box_input_comment);
        // The adapter is given mDataComment itself. The comment methods below mutate that list in
        // place and then notify the adapter, so the field must not be reassigned to a new list.
        mListCommentCheckInAdapter = new ListCommentCheckInAdapter(this, mDataComment);
        mRecyclerViewListComment = (RecyclerView) findViewById(R.id.recycler_view_comments);
        // The list does not scroll on its own and nested scrolling is off, so it scrolls as part
        // of mScrollView. That is why scrollToItemCommentById and scrollToBottom move the
        // ScrollView, not the RecyclerView.
        mRecyclerViewListComment.setLayoutManager(new NoScrollLinearLayoutManager(this));
        mRecyclerViewListComment.addItemDecoration(new SimpleDividerItemDecoration(this, com.pellavio.login.R.drawable.line_divider));
        mRecyclerViewListComment.setAdapter(mListCommentCheckInAdapter);
        mRecyclerViewListComment.setNestedScrollingEnabled(false);

        // The comment box is visible only while the soft keyboard is up. Opening the keyboard is
        // therefore how the box is revealed, as in onClickWriteComment and the
        // EXTRA_SHOW_BOX_POST_COMMENT case.
        mLlRoot.setOnKeyBoardListener(shown -> mBoxInputCommentView.setVisibility(shown ? View.VISIBLE : View.GONE));

        mListCommentCheckInAdapter.setOnActionCommentListener(this);
        mListCommentCheckInAdapter.setOnClickLoadMoreListener(this);
        mPhotoItemView.setOnClickPhotoItemListener(this);
        mReviewActionBarView.setOnReviewActionBarListener(this);
        mBoxInputCommentView.setOnBoxInPutCommentListener(this);

        mHeaderRestaurantInfo.setOnClickListener(this);
        // mResId is read at click time, so these icons use the id copied from the latest detail
        // response rather than the one from the intent.
        mHeaderRestaurantInfo.setHeaderServiceEvent(id -> {
            if(id == R.id.icTable) {
                FoodyAction.openDealList(this, mResId);
            } else if(id == R.id.icDelivery) {
                FoodyAction.openMenuDeliveryNow(this, mResId);
            }
        });
        mAvatar.setOnClickListener(this);
    }

    /**
     * Shares the check-in URL to Facebook when the caller set the isShareWithFB extra. It is
     * called from initView and from onResultGetCheckInDetail. The currentURL comparison means the
     * share chooser opens at most once per distinct URL.
     */
    private void checkShareFacebook(String url) {
        if (!TextUtils.equals(currentURL, url)) {
            currentURL = url;
            boolean isShareWithFB = getIntent().getBooleanExtra("isShareWithFB", false);
            if (isShareWithFB) {
                CampaignLuckyDraw luckyDraw = (CampaignLuckyDraw) getIntent().getSerializableExtra("extra_campaign_lucky_draw");
                // The lucky-draw campaign extra is optional. When present it supplies the share
                // hashtag and tag list. The result comes back to onActivityResult under request
                // code 236, which that method treats as the Facebook share.
                ShareInfo shareInfo = new ShareInfo(null, luckyDraw != null ? luckyDraw.getShareHashTag() : null);
                shareInfo.setUrl(url);
                if (luckyDraw != null) shareInfo.setHashTags(luckyDraw.getHashTags());
                ShareChooserUtil.shareUrlByFacebook(this, shareInfo, 236);
            }
        }
    }

    @Override
    protected void setUpData() {
        // mCheckin is created before navigateViewByType runs, because initView reads its URL and
        // showAndUploadPhoto stores photos on it.
        mCheckin    = new Checkin();
		// These extras fill the session fields shown in initView. In view mode the detail response
		// overwrites them.
		mResId      = getIntent().getStringExtra("resId");
        mResName    = getIntent().getStringExtra("resName");
        mResAddress = getIntent().getStringExtra("resAddress");
        mActivityId = getIntent().getStringExtra("activityId");
		mCheckInId  = getIntent().getStringExtra("checkinId");
		isEdit      = getIntent().getBooleanExtra("isEdit",false);
		mPostName   = getIntent().getStringExtra("userBirthday");
		mReviewCount= getIntent().getIntExtra("userReviewCount",0);
		mUserPhotoCount = getIntent().getIntExtra("userPhotoCount",0);
		mUserAvatar = getIntent().getStringExtra("avatar");
		mUserId     = getIntent().getStringExtra("userId");
		// A missing extra falls back to VIEW_DETAIL, so a caller that only sends ids gets the
		// server-loaded detail screen.
		mDetailCheckInType = getIntent().getIntExtra("DETAIL_CHECKIN_TYPE",DETAIL_CHECKIN_TYPE.VIEW_DETAIL.ordinal());
		mCheckInNote=getIntent().getStringExtra("text");
		// This stays null when the extra is absent. The code that appends to mPhotos checks for
		// null first.
		mPhotos    = (ArrayList<Photo>) getIntent().getSerializableExtra("photo_checkin");
		mDatePost  = getIntent().getStringExtra("date");
        // The raw date string is converted for display here. The POST_CHECKIN path then blanks it
        // in navigateViewByType.
        mDatePost  = CalendarUtils.convertDateNew(mDatePost);
        // Id of a comment to scroll to after each comment load. When empty, no focusing happens.
        commentIdNeedFocus = getIntent().getStringExtra("extra_comment_id");
        if (getIntent().getBooleanExtra(Constants.EXTRA_SHOW_BOX_POST_COMMENT, false)) {
            // This needs mBoxInputCommentView, which setUpUI assigns, so setUpUI must already have
            // run. The keyboard listener then makes the box visible.
            DeviceUtil.getInstance(this).openKeyboard(mBoxInputCommentView.getEdtInput());
        }

        // parse json to list photo
        mPhotoUpload = new Gson().fromJson(getIntent().getStringExtra("PhotoUpload"), new TypeToken<ArrayList<PhotoContent>>() {
        }.getType());

        // The intent's note is stored on mCheckin so that sharing and published events carry it
        // before any detail response arrives.
        mCheckin.setContent(mCheckInNote);
        navigateViewByType(mDetailCheckInType);
        // Loads the first three comments. Later reloads keep this limit of 3 until the user taps
        // load more.
        getListComment(mCheckInId, 3);
	}

    @Override
    protected void loadData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.detail_checkin_activity;
    }

    @Override
    protected boolean getIsShowDialogOffline(){
        return true;
    }

    @Override
    protected String getScreenName() {
        return "CheckIn Detail Screen";
    }

    @Override
    protected int menuId() {
        return R.menu.checkin_detail_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here fall through to return true. Unhandled ids go to the base class.
        switch (item.getItemId()){
            case android.R.id.home:
                // In edit mode, home returns through finishDetailCheckIn with the EDIT_CHECK_IN
                // flag, the same as the back key.
                if(isEdit)
                    finishDetailCheckIn("EDIT_CHECK_IN");
                else
                    return super.onOptionsItemSelected(item);
                break;
            case R.id.btnDeleteCheckin:
                // In this dialog the positive button only dismisses, and the negative button
                // labelled yes-delete performs the delete. The action is decided by which button
                // is pressed, not by the positive/negative convention.
                new AlertDialog.Builder(DetailCheckInCompatActivity.this)
                        .setTitle(getResources().getString(R.string.TITLE_DELETE_CHECK_IN))
                        .setMessage(getString(R.string.MSG_DELETE_CHECKIN))
                        .setPositiveButton(com.pellavio.payment.R.string.L_ACTION_NO, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        })
                        .setNegativeButton(com.pellavio.base.R.string.L_ACTION_YES_DELETE, (dialogInterface, i) -> {
                            // The presenter reports back through onDeleteCheckIn, which shows the
                            // dialog, and then onResultDeleteCheckIn.
                            mICheckInDetailPresenter.doDeleteCheckIn(DetailCheckInCompatActivity.this, mResId, mCheckInId);
                        })
                        .show();
                break;

            case R.id.btnEditCheckin:
                // Asks the server whether this check-in may still be edited. onResultCheckEditAble
                // opens the editor only on an OK response.
                mICheckInDetailPresenter.doCheckEditAble(this, mResId, mCheckInId);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Mirrors the home button: in edit mode the screen finishes with the EDIT_CHECK_IN flag
        // instead of the default back behaviour.
        if(isEdit)
            finishDetailCheckIn("EDIT_CHECK_IN");
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The avatar opens the poster's profile using mUserId. llCommentDetailTitle opens the
        // restaurant page for mResId.
        switch (v.getId()){
            case R.id.image_owner_avatar:
                FoodyAction.openUser(mUserId, this);
                break;
            case R.id.llCommentDetailTitle:
                FoodyAction.openMicrosite(mResId, this);
                break;
        }
    }


    // --------callback for list comment--------------
    private int mPositionClicked = -1;
    @Override
    public void onClickLikeUnLikeComment(boolean like, int commentPosition) {

    }

    @Override
    public void onClickEdit(int commentPosition) {
        // The position is saved before the box switches to edit mode, because onClickDone reports
        // only the new text.
        this.mPositionClicked = commentPosition;
        Comment comment = mDataComment.get(commentPosition);
        mBoxInputCommentView.edit(comment.getText());
    }


    @Override
    public void onClickDelete(int commentPosition) {
        // Confirmation comes first. The position is passed along so a successful delete can remove
        // that row locally.
        Comment comment = mDataComment.get(commentPosition);
        confirmDeleteComment(this.mCheckInId, comment.getId(), commentPosition);
    }

    @Override
    public void onRetryEditComment(int position) {

    }

    @Override
    public void onRetryPostComment(int position) {

    }
    //===============================================

    private boolean isClickedLoadMore;
    @Override
    public void onClickLoadMore(Type whatLoadMore, int commentPosition) {
        // Other load-more types are ignored.
        if(whatLoadMore == Type.comment){
            isClickedLoadMore = true;
            mProgressDialog.setMessage(getString(com.pellavio.login.R.string.TEXT_LOADING) );
            // The dialog opened here is closed by getAllComment's onPostExecute.
            mProgressDialog.show();
            getAllComment(mCheckInId);
        }
    }

    // --------callback for BoxInputCommentView----------
    @Override
    public void onClickPost(View v,String commentText) {
        // An empty submission only hides the keyboard, which in turn hides the box through the
        // keyboard listener.
        if (TextUtils.isEmpty(commentText)) {
            DeviceUtil.getInstance(this).hideKeyboard(mBoxInputCommentView.getEdtInput());
        } else {
            // The login-request event carries the comment text under the login_post_comment name.
            // If FoodyAction.checkLogin returns false, onFoodyEvent posts that same text when an
            // event with this name comes back.
            ActionLoginRequestEvent<String> event = new ActionLoginRequestEvent<>(commentText, getClass().getName(), ActionLoginRequired.login_post_comment.name());
            if(FoodyAction.checkLogin(this, event)){
                postComment(mCheckInId, commentText);
            }
        }
    }

    //===============================================
    @Override
    public void onClickDone(View v,String resultEditedComment) {
        // -1 means no edit started through onClickEdit, so Done does nothing.
        if (mPositionClicked != -1){
            Comment comment = mDataComment.get(mPositionClicked);
            // The comment id is taken from the current list at the stored position, and the same
            // position is later used to update that row in place.
            editComment(mCheckInId, comment.getId(), resultEditedComment, mPositionClicked);
        }
    }

    //===============================================
    @Override
    public void onCLickCancel(View v) {

    }

    //-------Callback for PhotoItemView---------
    @Override
    public void onClickPhoto(int p) {
        // Opens the photo viewer on the whole mPhotos list, starting at the tapped index p.
        PhotoSlideDetailActivity.openPhotosFromCheckIn(this, mCheckin.getId(), mResId, mPhotos, mPhotos.size(), p);
    }

    @Override
    public void onClickVideo(int p) {

    }

    @Override
    public void onClickMore() {
        // Starts at the first photo and passes the check-in's own photo count rather than
        // mPhotos.size().
        PhotoSlideDetailActivity.openPhotosFromCheckIn(this, mCheckin.getId(), mResId, mPhotos, mCheckin.getPhotoCount(), 0);
    }

    //------Callback for ReviewActionBarView---------
    @Override
    public void onClickLike(boolean like) {
        // Signed-in users like or unlike right away. Others are sent to sign-in with request code
        // 180, whose result is handled in onActivityResult's non-236 branch.
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if(loginUser != null && loginUser.isLoggedIn()){
            likeDiskLikeCheckIn(mCheckInId, like);
        }  else {
            startActivityForResult(new Intent(this, SignInFoodyActivity.class), 180);
        }
    }

    @Override
    public void onClickWriteComment() {
        // Opening the keyboard is what makes the comment box visible.
        DeviceUtil.getInstance(this).openKeyboard(mBoxInputCommentView.getEdtInput());
    }

    @Override
    public void onClickShare() {
        // The null guard skips sharing if the check-in has not been set.
        if(mCheckin != null){
            shareCheckIn(this, mResName, mCheckin);
        }
    }

    @Override
    public void onGetCheckInDetail() {
        // Called by the presenter before the request so the loading bar replaces any earlier error
        // view.
        showViewLoading();
    }

    @Override
    public void onResultGetCheckInDetail(CheckinDetailResponse result) {
        // Only a non-null OK response fills the screen. A 404 and every other failure, including
        // null, take the two branches below.
        if (result != null && result.isHttpStatusOK()) {
            mCheckin = result.getCheckin();
            // Header table-booking and delivery icons are set from the response's restaurant
            // before the session fields are copied.
            updateDisplayHeader(mCheckin.getRestaurant());
            Checkin checkin = result.getCheckin();
            User user = checkin.getUser();
            Restaurant restaurant = checkin.getRestaurant();
            // These session fields are what later actions read: the edit intent, sharing, header
            // clicks and the menu visibility check.
            mResId = restaurant.getId();
            mResName = restaurant.getName();
            mResAddress = restaurant.getAddress();
            mCheckInId = checkin.getId();
            mPostName = user.getDisplayName();
            mReviewCount = user.getReviewCount();
            mUserPhotoCount = user.getPhotoCount();
            mUserAvatar = User.getAvatarUrl(user, 200);
            mUserId = user.getId();
            mCheckInNote = checkin.getContent();
            mDatePost = CalendarUtils.convertDateNew(result.getCheckin().getDate());
            // Re-runs initView with the poster's status, replacing the logged-in user's status
            // that navigateViewByType used for the first draw.
            initView(user.getStatus());
            mPhotos = checkin.getPhotos();
            // Every photo is shown, in a grid with three columns.
            mPhotoItemView.setMaxPhotoShow(mPhotos.size());
            mPhotoItemView.setDefaultSpanColumn(3);
            mPhotoItemView.setMaxSpanColumn(3);
            mPhotoItemView.setData(mPhotos.size(), mPhotos);
            mReviewActionBarView.setLiked(checkin.isUserLike());
            mReviewActionBarView.setTotalCommentLikeView(checkin.getCommentCount(), checkin.getLikeCount(), checkin.getViewCount());
            ImageView icTypeApp = findViewById(R.id.icTypeApp);
            UIUtil.showIconTypeApp(icTypeApp, checkin.getOrigin());
            // The menu's owner actions can be decided now that mUserId holds the poster's id.
            showBtnQuickAction();
            showViewContent();
            // Sharing can run only now, because the check-in URL arrives with the response.
            checkShareFacebook(checkin.getUrl());
        } else if (result != null && result.getHttpCode() == 404) {
            ContentNoExistsView contentNoExistsView = (ContentNoExistsView) findViewById(R.id.content_no_exists_view);
            contentNoExistsView.show(getString(R.string.TEXT_CHECKIN_DETAIL_LIST));
            if (menuItems != null) {
                menuItems.findItem(com.pellavio.base.R.id.llMenu).setVisible(false);
            }
        }else{
            String title = getResources().getString(R.string.TITLE_NOTIFICATION_FROM_SYSTEM);
            String  mess = getResources().getString(R.string.MSG_CHECK_IN_NOT_EXIST);
            showViewError(title, mess);
            if (menuItems != null) {
                menuItems.findItem(com.pellavio.base.R.id.llMenu).setVisible(false);
            }
        }
    }

    private void updateDisplayHeader(Restaurant restaurant) {
        // Each header icon is shown when the restaurant has that service object, that is, when it
        // is non-null.
        mHeaderRestaurantInfo.setDisplayTableNow(restaurant.getTableBooking() != null);
        mHeaderRestaurantInfo.setDisplayDeliveryNow(restaurant.getDelivery() != null);
    }


    @Override
    public void onDeleteCheckIn() {
        // Called by the presenter just before the delete request. onResultDeleteCheckIn dismisses
        // the dialog.
        mProgressDialog.setMessage(getString(com.pellavio.base.R.string.TEXT_DELETING));
        mProgressDialog.show();
    }

    @Override
    public void onResultDeleteCheckIn(CloudResponse result) {
        mProgressDialog.dismiss();
        if(result != null && result.isHttpStatusOK()) {
            // On success, other screens are told through an event and a refresh broadcast carrying
            // resId. The screen then finishes with the DELETE_CHECK_IN flag.
            DefaultEventManager.getInstance().publishEvent(new UpdateCheckInEvent(UpdateCheckInEvent.Field.delete_check_in, mCheckin));
            sendBroadcast(new Intent(AppConfigs.ACTON_REFRESH).putExtra("resId", mResId));
            finishDetailCheckIn("DELETE_CHECK_IN");
        } else {
            // The message shown is the server's non-empty error message, otherwise the
            // connection-lost text. The dialog title is always the delete title.
            String title = getResources().getString(R.string.TITLE_NOTIFICATION_FROM_SYSTEM);
            String  mess = getResources().getString(com.pellavio.base.R.string.MSG_CONNECTION_LOST);
            if (result != null) {
                if (!TextUtils.isEmpty(result.getErrorTitle())) {
                    title = result.getErrorTitle();
                }
                if (!TextUtils.isEmpty(result.getErrorMsg())) {
                    mess = result.getErrorMsg();
                }
            }
            QuickDialogs.showErrorDialog(this, getResources().getString(R.string.TITLE_DELETE_CHECK_IN), mess);
        }
    }

    @Override
    public void onCheckEditAble() {
    }

    @Override
    public void onResultCheckEditAble(CloudResponse result) {
        // The check-in is editable, so its current values go to EditCheckInCompatActivity and this
        // screen closes.
        if(result != null && result.isHttpStatusOK()) {
            Intent intent = new Intent(DetailCheckInCompatActivity.this, EditCheckInCompatActivity.class);
            intent.putExtra("edit", true);
            intent.putExtra("CheckinId", mCheckInId);
            intent.putExtra("resAddress", mResAddress);
            intent.putExtra("resName", mResName);
            intent.putExtra("resId", mResId);
            intent.putExtra("text", mCheckInNote);
            // mPhotos is an ArrayList of Photo, passed as a serializable extra.
            intent.putExtra("photo_checkin", mPhotos);
            startActivityForResult(intent, 204);
            finish();
        } else {
            String title = getResources().getString(R.string.TITLE_NOTIFICATION_FROM_SYSTEM);
            String  mess = getResources().getString(com.pellavio.base.R.string.MSG_CONNECTION_LOST);
            if (result != null) {
                if (!TextUtils.isEmpty(result.getErrorTitle())) {
                    title = result.getErrorTitle();
                }
                if (!TextUtils.isEmpty(result.getErrorMsg())) {
                    mess = result.getErrorMsg();
                }
            }
            // The same fallback applies as for delete: the server's message if non-empty,
            // otherwise connection lost, under the edit title.
            QuickDialogs.showErrorDialog(this, getResources().getString(R.string.TITLE_EDIT_CHECK_IN), mess);
        }
    }

    @Override
    public void onSetUpMenuView(Menu menu) {
       // Menu creation and the detail response can finish in either order. Both call
       // showBtnQuickAction, so whichever runs last sets the final visibility.
       showBtnQuickAction();
    }

    /**
     * Comment id from the extra_comment_id extra, consulted after every comment load.
     */
    private String commentIdNeedFocus;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, apart from the super call at the end.
        if(resultCode == RESULT_OK) {
            // 236 is the request code used by checkShareFacebook for the Facebook share.
            if(requestCode == 236) {
                CampaignLuckyDraw luckyDraw = (CampaignLuckyDraw) getIntent().getSerializableExtra("extra_campaign_lucky_draw");
                // The campaign step runs only with returned data and a lucky draw that has a
                // non-empty campaign id and hasPhoto set.
                if (data != null && luckyDraw != null && !TextUtils.isEmpty(luckyDraw.getCampaignId()) && luckyDraw.isHasPhoto()) {
                    String postId = data.getStringExtra("extra_facebook_post_id");
                    String fbUserId = data.getStringExtra("extra_facebook_user_id");
                    luckyDraw.setPostId(postId);
                    luckyDraw.setFbId(fbUserId);
                    // An empty post id means no Facebook post id came back, so the campaign screen
                    // is not opened.
                    if (!TextUtils.isEmpty(postId)) {
                        CampaignUtils.openCampaignPlay(this, luckyDraw);
                        // Analytics failures are swallowed so they cannot break the return from
                        // the share.
                        try { CustomApplication.getInstance().sendEventGoogleAnalytics("Campaign_" + luckyDraw.getCampaignId(), "Campaign_FBShare_" + mResId, postId, getScreenName());
                        } catch (Exception ex) { }
                    }
                }
            } else {
                // Any other request code, such as sign-in or edit, can ask to open the restaurant
                // page by returning action 1.
                if (data != null) {
                    int action = data.getIntExtra("action", -1);
                    switch (action) {
                        case 1:
                            FoodyAction.openMicrosite(mResId, this);
                            break;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isBound becomes true only in onServiceConnected. Unbinding and unregistering therefore
        // happen only if the connection actually completed, which is only ever on the POST_CHECKIN
        // path.
        if(isBound) {
            unbindService(mUploadServiceConnection);
            mUploadReceiver.unregister(this);
        }

        // In edit mode the final mCheckin is published as an edit, so list screens can refresh
        // that item.
        if(isEdit) {
            DefaultEventManager.getInstance().publishEvent(new UpdateCheckInEvent(UpdateCheckInEvent.Field.edit_check_in, mCheckin));
        }
    }

    /**
     * UI And Event Encapsulation:
     */
    private RoundedVerified mAvatar;
    private LinearLayout llGalleryContainer;
    /**
     * Three thumbnails per row. Each row is also screenWidth / 3 pixels high, so the thumbnails
     * are square.
     */
    private static final int SPAN_COL	= 3;
    /**
     * Photos handed to the photo viewer. The detail response replaces this list, while the upload
     * path appends both already-uploaded photos and newly completed uploads to it.
     */
    private ArrayList<Photo> mPhotos = new ArrayList<>();
    private ScrollView mScrollView;
    private ProgressDialog mProgressDialog;
    private ListCommentCheckInAdapter mListCommentCheckInAdapter;
    /**
     * The loaded comments, optionally followed by one LoadMoreComment placeholder that tells the
     * adapter how many more exist.
     */
    private ArrayList<Comment> mDataComment = new ArrayList<>();
    private RecyclerView mRecyclerViewListComment;
    private PhotoItemView mPhotoItemView;
    private ReviewActionBarView mReviewActionBarView;
    private BoxInputCommentView mBoxInputCommentView;
    private LinearLayoutDetectsSoftKeyboard mLlRoot;

    /**
     * Network Encapsulation :
     */
    private ICheckInDetailPresenter mICheckInDetailPresenter;
    private LikeDisLikeCheckInTask mLikeDisLikeCheckInTask;
    private PostCommentCheckInTask mPostCommentCheckInTask;
    private GetListCommentCheckInTask mGetListCommentCheckInTask;
    private EditCommentCheckInTask mEditCommentCheckInTask;
    private DeleteCommentCheckInTask mDeleteCommentCheckInTask;
    private GetAllCommentCheckInTask mGetAllCommentCheckInTask;

    /** Data Session :  */
    private HeaderRestaurantInfo mHeaderRestaurantInfo;
    private Checkin mCheckin;
    /**
     * Session copies of the check-in and poster data. They start from intent extras and are
     * overwritten by the detail response in view mode.
     */
    private String  mCheckInNote, mResId, mResName, mResAddress, mCheckInId, mPostName,  mUserAvatar, mUserId, mDatePost, mActivityId;
    /**
     * Defaults to VIEW_DETAIL's ordinal, matching the fallback in setUpData.
     */
    private int mReviewCount, mUserPhotoCount, mDetailCheckInType = DETAIL_CHECKIN_TYPE.VIEW_DETAIL.ordinal();
    /**
     * Set from the isEdit extra. It changes back, home and onDestroy, and whether an upload finish
     * asks for pending points.
     */
    private boolean isEdit;

    /** Upload Data Session : */
    private UploadRequest mUploadRequest;
    /**
     * Upload request id generated in navigateViewByType. It names the UploadRequest and is given
     * to mUploadReceiver via setRequestId.
     */
    private String requestId;
    // upload id -> [progressBar, imgSuccess, imgDelete, imgThumbnail, item index, item view]
    private Map<String, ArrayList> mListUploadRelation = new ConcurrentHashMap<>();
    /**
     * Photos picked in the posting screen. Local ones are uploaded here, and already-hosted ones
     * are only displayed.
     */
    private ArrayList<PhotoContent> mPhotoUpload = new ArrayList<>();

    /**
     * Lays the selected photos out in rows of SPAN_COL thumbnails under llGalleryContainer. At the
     * same point it queues every local photo in one UploadRequest tied to this check-in. Each
     * queued file is recorded in mListUploadRelation so the upload callbacks can find its progress
     * bar and icons. It uses requestId, so navigateViewByType must generate that first.
     */
    private void showAndUploadPhoto(ArrayList<PhotoContent> listPhotoSelected, String checkinId) {
        int mTotalContentItem = listPhotoSelected.size();
        int mRowCount = 0;
        if (mTotalContentItem != 0) {
            // Rows round up. For example, 7 photos give 7 % 3 = 1, so one partial row, plus 7 / 3
            // = 2 full rows, making 3 rows. The last row holds only index 6.
            mRowCount = (mTotalContentItem % SPAN_COL > 0 ? 1 : 0) + (mTotalContentItem / SPAN_COL);
            int screenWidth = UtilFuntions.getScreenWidth();
            // build the upload request for this check-in
            mUploadRequest = new UploadRequest(requestId, mResId, mResName, mResAddress, UploadRequest.RequestType.checkin);
            mUploadRequest.setHeaders(UploadConfigs.getHeaderConfigs());
            mUploadRequest.setParameters(UploadConfigs.getParameterConfigs());
            mUploadRequest.addMeta(UploadRequest.RequestType.checkin.name(), checkinId);
            for (int i = 0; i < mRowCount; i++) {
                LinearLayout llRowGallery = new LinearLayout(this);
                // With a 1080-pixel screen, each row is 1080 / 3 = 360 pixels high.
                llRowGallery.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / SPAN_COL));
                for (int j = 0; j < SPAN_COL; j++) {
                    // Index of the photo in this row and column. In the last, partial row the loop
                    // stops at the first index past the end, so no empty cells are created.
                    int contentItemIndex = i * SPAN_COL + j;
                    if (contentItemIndex >= mTotalContentItem) {
                        break;
                    }
                    PhotoContent photoPost = listPhotoSelected.get(contentItemIndex);
                    final ItemImageUploadPhoto itemImageUploadPhoto = new ItemImageUploadPhoto(this, photoPost, screenWidth);
                    // Only locally picked photos are uploaded. They start with a pending icon and
                    // a progress bar scaled 0 to 100.
                    if(photoPost.getImageFromType() == From.LOCAL) {
                        itemImageUploadPhoto.getViewHolder().progressBar.setMax(100);
                        itemImageUploadPhoto.getViewHolder().imgSuccess.setImageResource(R.drawable.pending_icon);
                        itemImageUploadPhoto.getViewHolder().imgSuccess.setVisibility(View.VISIBLE);
                        String description = photoPost.getDescription();
                        int album = photoPost.getCategory();
                        File fileUpload = new File(photoPost.getUrl());
                        // Each file gets its own upload URL built from the restaurant id, the
                        // check-in id and the file.
                        String url = UploadConfigs.urlCheckinUpload(mResId, checkinId, fileUpload);
                        UploadDescription des = new UploadDescription(album, description, null, null, 0);
                        UploadFile uploadFile = mUploadRequest.addFileToUpload(url, fileUpload.getPath(), fileUpload.getName(), des, true, 0);

                        // The upload id links receiver callbacks back to these views. Index 4 is
                        // the position in the grid.
                        mListUploadRelation.put(uploadFile.getUploadId(), new ArrayList<>(Arrays.asList(itemImageUploadPhoto.getViewHolder().progressBar,
                                itemImageUploadPhoto.getViewHolder().imgSuccess,
                                itemImageUploadPhoto.getViewHolder().imgDelete,
                                itemImageUploadPhoto.getViewHolder().imgThumbnail,
                                contentItemIndex, itemImageUploadPhoto)));
                    } else {
                        // Photos already on the server are marked done immediately and become
                        // Photo objects so they can join the viewer list.
                        itemImageUploadPhoto.getViewHolder().imgSuccess.setImageResource(R.drawable.photo_chooser_checked_icon);
                        itemImageUploadPhoto.getViewHolder().imgSuccess.setVisibility(View.VISIBLE);
                        Photo photo = new Photo();
                        photo.setId(photoPost.getPhotoId());
                        photo.setPostTitle(photoPost.getDescription());
                        photo.setCategory(photoPost.getCategory());
                        ImageResource imageResource = new ImageResource();
                        imageResource.setWidth(screenWidth/SPAN_COL);
                        imageResource.setHeight(screenWidth/SPAN_COL);
                        imageResource.setURL(photoPost.getUrl());
                        // Tapping the thumbnail opens the viewer at this photo's position in
                        // mPhotos, looked up when tapped.
                        itemImageUploadPhoto.getViewHolder().imgThumbnail.setOnClickListener(v -> PhotoSlideDetailActivity.openPhotosFromCheckIn(this, mCheckin.getId(), mResId, mPhotos, mPhotos.size(), mPhotos.indexOf(photo)));
                        photo.getListPhotoImages().add(imageResource);
                        if(mPhotos == null) {
                            mPhotos = new ArrayList<>();
                        }
                        mPhotos.add(photo);
                    }
                    llRowGallery.addView(itemImageUploadPhoto);
                }
                llGalleryContainer.addView(llRowGallery);
            }
            // Hosted photos are on the check-in before uploads finish. The upload starts only when
            // the list was non-empty.
            mCheckin.setPhotos(mPhotos);
            mUploadRequest.startUpload(this);
        }
    }

    private void showPhoto(ArrayList<Photo> listPhoto) {
        int mTotalContentItem = listPhoto.size();
        int mRowCount = 0;
        if (mTotalContentItem != 0) {
            mRowCount = (mTotalContentItem % SPAN_COL > 0 ? 1 : 0) + (mTotalContentItem / SPAN_COL);
            int screenWidth = UtilFuntions.getScreenWidth();
            for (int i = 0; i < mRowCount; i++) {
                LinearLayout llRowGallery = new LinearLayout(this);
                llRowGallery.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / SPAN_COL));
                for (int j = 0; j < SPAN_COL; j++) {
                    int contentItemIndex = i * SPAN_COL + j;
                    if (contentItemIndex >= mTotalContentItem) {
                        break;
                    }
                    Photo photo = listPhoto.get(contentItemIndex);
                    ItemImageUploadPhoto itemImageUploadPhoto = new ItemImageUploadPhoto(this, photo, screenWidth);
                    llRowGallery.addView(itemImageUploadPhoto);
                }
                llGalleryContainer.addView(llRowGallery);
            }
        }
    }

    /**
     * Routes setUpData into one of the two modes. In POST_CHECKIN, the request id is created
     * before the upload request is built, and the service is bound so the receiver can register
     * once it connects. The poster's review and photo counts are then refreshed from the user
     * profile. In VIEW_DETAIL the presenter loads the check-in. Both paths draw the header right
     * away with the logged-in user's status.
     */
    private void navigateViewByType(int type) {
        if(type == DETAIL_CHECKIN_TYPE.POST_CHECKIN.ordinal()) {
            // A new post has no date yet, so the date line is blank.
            mDatePost = "";
            requestId = UploadRequest.generateId();
            Intent intent = new Intent(this, FoodyServiceManager.class);
            // Binding is asynchronous. mUploadReceiver is registered with the service only in
            // onServiceConnected.
            bindService(intent, mUploadServiceConnection, BIND_AUTO_CREATE);
            mUploadReceiver.setRequestId(requestId);

            showAndUploadPhoto(mPhotoUpload, mCheckInId);
            // The callback skips all work if the activity has finished, and it swallows view
            // errors. A failed refresh only leaves the old counts.
            UserManager.getInstance().loadUserProfile(this, false, new OnAsyncTaskCallBack<UserProfileResponse>() {
                @Override
                public void onPostExecute(UserProfileResponse loginResponse) {
                    if (!FUtils.checkActivityFinished(DetailCheckInCompatActivity.this)) {
                        if (loginResponse != null) {
                            try {
                                if (loginResponse.isHttpStatusOK()) {
                                    LoginUser loginUser = UserManager.getInstance().getLoginUser();
                                    if (loginUser != null) {
                                        ((TextView) findViewById(R.id.txtReviewCount)).setText(UIUtil.convertThousandToK(loginUser.getReviewCount()));
                                        updateUserPhotoCount(loginUser.getPhotoCount());
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            });
        } else if(type == DETAIL_CHECKIN_TYPE.VIEW_DETAIL.ordinal()) {
            // View mode: onGetCheckInDetail and onResultGetCheckInDetail follow from the
            // presenter.
            mICheckInDetailPresenter.doGetCheckInDetail(this, mResId, mCheckInId);
        }
        // Uses the logged-in user's status, or null when no user is signed in. In view mode
        // onResultGetCheckInDetail redraws with the poster's status.
        initView(UserManager.getInstance().getLoginUser() == null? null : UserManager.getInstance().getLoginUser().getStatus());
    }

    private void updateUserPhotoCount(int photoCount) {
        ((TextView) findViewById(R.id.txtPhotoCount)).setText(UIUtil.convertThousandToK(photoCount));
    }

    /**
     * Fills the header, avatar, poster name, counts, date and note from the session fields, then
     * runs the share check with mCheckin's URL. It runs once from navigateViewByType and again
     * after a successful detail load.
     */
    private void initView(String userStatus) {

        mHeaderRestaurantInfo.setResName(mResName);
        mHeaderRestaurantInfo.setResAddress(mResAddress);

        UtilFuntions.checkVerify(mAvatar, userStatus);
        // Without an avatar URL the image is left as it was, but the verified badge is still set
        // from the status.
        if (mUserAvatar != null) {
            ImageLoader.getInstance().load(mAvatar.getContext(), mAvatar.getRoundImage(), mUserAvatar);
        }

        ((TextView) findViewById(R.id.txtPostUserName)).setText(mPostName);
        ((TextView) findViewById(R.id.txtReviewCount)).setText(UIUtil.convertThousandToK(mReviewCount));

        updateUserPhotoCount(mUserPhotoCount);

        ((TextView) findViewById(R.id.txtPostDate)).setText(mDatePost);
        // An empty note is replaced by the default checked-in text. The field itself is
        // reassigned, not just the text view, so later readers of mCheckInNote see that text.
        if (TextUtils.isEmpty(mCheckInNote)) {
            mCheckInNote = getString(R.string.TEXT_CHECKED_IN);
        }
        TextView txtCheckinContent = (TextView) findViewById(R.id.txtCheckinContent);
        txtCheckinContent.setText(mCheckInNote);

        // In view mode mCheckin still has no URL on the first call. The share check runs
        // meaningfully after the detail response sets one.
        checkShareFacebook(mCheckin.getUrl());
    }

    /**
     * Hides the error view and shows the loading bar.
     */
    private void showViewLoading() {
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.VISIBLE);
    }

    /**
     * Hides both the loading bar and the error view, leaving the content visible.
     */
    private void showViewContent() {
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
    }

    private void showViewError(String title, String msg) {
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.VISIBLE);
        findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
        ((TextView) findViewById(com.pellavio.login.R.id.txtErrorTitle)).setText(title);
        ((TextView) findViewById(com.pellavio.login.R.id.txtErrorMessage)).setText(msg);
        // Tapping the error view repeats the detail request with the current ids.
        findViewById(com.pellavio.login.R.id.genericErrorView).setOnClickListener(view -> mICheckInDetailPresenter.doGetCheckInDetail(DetailCheckInCompatActivity.this, mResId, mCheckInId));
    }

    /**
     * Sends a like or unlike for the check-in, cancelling any earlier like task first. On success
     * it adjusts the local count and liked flag, and publishes the change for other screens. The
     * count is changed locally by one rather than reloaded.
     */
    private void likeDiskLikeCheckIn(String checkInId, boolean like) {
        UtilFuntions.checkAndCancelTasks(mLikeDisLikeCheckInTask);
        String action = (like) ? "like" : "unlike";
        mLikeDisLikeCheckInTask = new LikeDisLikeCheckInTask(this, checkInId, action, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPreExecute() {
                mProgressDialog.setMessage(getString(com.pellavio.login.R.string.TEXT_LOADING));
                mProgressDialog.show();
            }

            @Override
            public void onPostExecute(CloudResponse result) {
                mProgressDialog.dismiss();
                if (result != null && result.isHttpStatusOK()) {

                    // Example: 12 likes and a like gives 13. An unlike from 12 gives 11.
                    if (like) {
                        mCheckin.setLikeCount(mCheckin.getLikeCount() + 1);
                    } else {
                        mCheckin.setLikeCount(mCheckin.getLikeCount() - 1);
                    }

                    mCheckin.setUserLike(like);
                    mReviewActionBarView.setLiked(mCheckin.isUserLike());
                    mReviewActionBarView.setTotalCommentLikeView(mCheckin.getCommentCount(), mCheckin.getLikeCount(), mCheckin.getViewCount());

                    Review review = new Review();
                    review.setId(mCheckin.getId());
                    // Other screens get a like_count update for this check-in.
                    DefaultEventManager.getInstance().publishEvent(new UpdateCheckInItemEvent(mCheckin, UpdateCheckInItemEvent.Field.like_count, -1));
                }
            }
        });

        mLikeDisLikeCheckInTask.execute();
    }

    /**
     * Posts a comment and, on success, bumps the local comment count and publishes it. It then
     * reloads the thread at the current depth. A server error shows its message, and a null result
     * is silent.
     */
    private void postComment(String checkInId, String commentText) {
        UtilFuntions.checkAndCancelTasks(mPostCommentCheckInTask);
        mPostCommentCheckInTask = new PostCommentCheckInTask(this, checkInId, commentText, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPreExecute() {
                mProgressDialog.show();
            }

            @Override
            public void onPostExecute(CloudResponse result) {
                mProgressDialog.dismiss();
                if (result != null) {
                    if (result.isHttpStatusOK()) {
                        mCheckin.setCommentCount(mCheckin.getCommentCount() + 1);
                        mReviewActionBarView.setTotalCommentLikeView(mCheckin.getCommentCount(), mCheckin.getLikeCount(), mCheckin.getViewCount());

                        DefaultEventManager.getInstance().publishEvent(new UpdateCheckInItemEvent(mCheckin, UpdateCheckInItemEvent.Field.comment_count, -1));
                        // The reload matches what the user is seeing: three comments, or the full
                        // list after load more.
                        if (!isClickedLoadMore) {
                            getListComment(checkInId, 3);
                        } else {
                            getAllComment(checkInId);
                        }
                    } else {
                        QuickDialogs.showAlert(DetailCheckInCompatActivity.this, result.getErrorMsg());
                    }
                }
            }
        });

        mPostCommentCheckInTask.execute();
    }

    /**
     * Replaces mDataComment with up to limit comments. When the server reports more than it
     * returned, a LoadMoreComment row is appended carrying the remainder. It then scrolls to
     * commentIdNeedFocus if one was given.
     */
    private void getListComment(String checkInId, int limit) {
        UtilFuntions.checkAndCancelTasks(mGetListCommentCheckInTask);
        mGetListCommentCheckInTask = new GetListCommentCheckInTask(this, checkInId, limit, new OnAsyncTaskCallBack<CommentResponse>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(CommentResponse result) {
                // The list is cleared before the success check, so a failed load leaves the thread
                // empty.
                mDataComment.clear();
                if (result != null && result.isHttpStatusOK()) {
                    mDataComment.addAll(result.getComments());
                    // Example: total 10 and 3 returned gives a placeholder with 10 - 3 = 7
                    // remaining.
                    if (result.getTotalCount() > result.getResultCount()) {
                        LoadMoreComment loadMoreComment = new LoadMoreComment();
                        loadMoreComment.setTotalCount(result.getTotalCount() - result.getResultCount());
                        mDataComment.add(loadMoreComment);
                    }
                }
                mListCommentCheckInAdapter.notifyDataSetChanged();
                scrollToItemCommentById(commentIdNeedFocus);
            }
        }, null, null);

        mGetListCommentCheckInTask.execute();
    }

    /**
     * Replaces mDataComment with every comment and adds no placeholder. It then scrolls to the
     * focused comment, or to the bottom when there is none.
     */
    private void getAllComment(String checkinId) {
        UtilFuntions.checkAndCancelTasks(mGetAllCommentCheckInTask);
        mGetAllCommentCheckInTask = new GetAllCommentCheckInTask(this, checkinId, new OnAsyncTaskCallBack<CommentResponse>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(CommentResponse result) {
                // Closes the dialog opened by onClickLoadMore. It is checked first because reloads
                // after post or delete come here too.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mDataComment.clear();
                if (result != null && result.isHttpStatusOK()) {
                    mDataComment.addAll(result.getComments());
                }
                mListCommentCheckInAdapter.notifyDataSetChanged();
                if(TextUtils.isEmpty(commentIdNeedFocus)) {
                    scrollToBottom();
                } else {
                    scrollToItemCommentById(commentIdNeedFocus);
                }
            }
        });

        mGetAllCommentCheckInTask.execute();
    }

    /**
     * Scrolls the outer ScrollView to the first comment whose id matches. An empty id, or no
     * match, does nothing.
     */
    private void scrollToItemCommentById(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        boolean found = false;
        int foundPos = 0;
        for(int i = 0; i < mDataComment.size(); i++) {
            Comment comment = mDataComment.get(i);
            if(commentId.equals(comment.getId())) {
                found = true;
                foundPos = i;
                break;
            }
        }
        if(found) {
            final int position = foundPos;
            Handler handler = new Handler();
            // The delay gives the RecyclerView time to lay out the new rows. If the row is still
            // not laid out, findViewByPosition returns null, and the resulting exception is caught
            // and logged.
            handler.postDelayed(() -> {
                try {
                    View child = mRecyclerViewListComment.getLayoutManager().findViewByPosition(position);
                    mScrollView.scrollTo(0, child.getBottom());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }, 500);
        }
    }

    /**
     * Runs deleteComment only when the user confirms in the yes/no dialog.
     */
    private void confirmDeleteComment(final String checkInId, final String commentId, final int position) {
        QuickDialogs.showAlertYesNo(this,
                R.string.MSG_DELETE_COMMENT_REVIEW_TITLE,
                R.string.CONFIRM_REMOVE_COMMENT,
                (dialog, which) -> deleteComment(checkInId, commentId, position));
    }

    /**
     * Saves the edited text of one comment. On success only that row's text is replaced and
     * re-bound, and the list is not reloaded.
     */
    private void editComment(final String checkInId, String commentId, final String commentText, final int position) {
        UtilFuntions.checkAndCancelTasks(mEditCommentCheckInTask);
        mEditCommentCheckInTask = new EditCommentCheckInTask(this, checkInId, commentId, commentText, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPreExecute() {
                mProgressDialog.show();
            }

            @Override
            public void onPostExecute(CloudResponse result) {
                mProgressDialog.dismiss();
                if (result != null && result.isHttpStatusOK()) {
                    // position comes from onClickEdit. It still points at the right row only if
                    // the list has not been reloaded since.
                    mDataComment.get(position).setText(commentText);
                    mListCommentCheckInAdapter.notifyItemChanged(position);
                }
            }
        });

        mEditCommentCheckInTask.execute();
    }

    /**
     * Deletes one comment. On success it removes the row, lowers the comment count and publishes
     * the change. It also reloads the thread at the current depth, which replaces the list it just
     * edited.
     */
    private void deleteComment(String checkInId, String commentId, final int position) {
        UtilFuntions.checkAndCancelTasks(mDeleteCommentCheckInTask);
        mDeleteCommentCheckInTask = new DeleteCommentCheckInTask(this, checkInId, commentId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPreExecute() {
                mProgressDialog.setMessage(getString(com.pellavio.base.R.string.TEXT_DELETING));
                mProgressDialog.show();
            }

            @Override
            public void onPostExecute(CloudResponse result) {
                mProgressDialog.dismiss();
                if (result != null) {
                    if (result.isHttpStatusOK()) {
                        // The local removal updates the view at once, before the reload below
                        // replaces the list.
                        mDataComment.remove(position);
                        mListCommentCheckInAdapter.notifyItemRemoved(position);

                        // Example: 5 comments becomes 4 on the action bar.
                        mCheckin.setCommentCount(mCheckin.getCommentCount() - 1);
                        mReviewActionBarView.setTotalCommentLikeView(mCheckin.getCommentCount(), mCheckin.getLikeCount(), mCheckin.getViewCount());

                        if (!isClickedLoadMore) {
                            getListComment(checkInId, 3);
                        } else {
                            getAllComment(checkInId);
                        }

                        DefaultEventManager.getInstance().publishEvent(new UpdateCheckInItemEvent(mCheckin, UpdateCheckInItemEvent.Field.comment_count, -1));
                    } else {
                        QuickDialogs.showAlert(DetailCheckInCompatActivity.this, result.getErrorMsg());
                    }
                }
            }
        });

        mDeleteCommentCheckInTask.execute();
    }

    private void scrollToBottom() {
        // Posted so the scroll runs after the new rows have been laid out. Otherwise fullScroll
        // would use the old content height.
        mScrollView.post(()-> mScrollView.fullScroll(ScrollView.FOCUS_DOWN));
    }

    /**
     * Shows the owner menu only when a signed-in user's id equals the poster's mUserId. Before the
     * menu exists there is nothing to update.
     */
    private void showBtnQuickAction(){
        boolean isDisplayBtnQuickAction = (UserManager.getInstance().getLoginUser() != null && mUserId != null && UserManager.getInstance().getLoginUser().getId().equals(mUserId));
        if(menuItems != null) {
            menuItems.findItem(com.pellavio.base.R.id.llMenu).setVisible(isDisplayBtnQuickAction);
        }
    }

    /**
     * Finishes with RESULT_CANCELED but still returns data. The caller learns what happened from
     * the boolean extra named by checkInStatus, such as EDIT_CHECK_IN or DELETE_CHECK_IN.
     */
    private void finishDetailCheckIn(String checkInStatus){
        Intent result = new Intent();
        result.putExtra(checkInStatus, true);
        setResult(Activity.RESULT_CANCELED, result);
        finish();
    }

    /**
     * The parameter shadows the field of the same name. onClickShare passes mResName and the
     * current check-in.
     */
    protected void shareCheckIn(Activity context, String resName, Checkin mCheckin) {
        if (mCheckin != null) {
            ShareManager.shareCheckin(context, resName, mCheckin.getContent(), mCheckin.getUrl(),
                    mCheckin.getId(), mCheckin);
        }
    }

    /**
     * Upload service interface, set while bound. The retry click in onError uses it and does
     * nothing when it is null.
     */
    private IFoodyService mRemoteService;
    boolean isBound = false;
    private ServiceConnection mUploadServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is wrapped through the AIDL Stub before the receiver registers with it.
            mRemoteService = IFoodyService.Stub.asInterface(service);
            // The receiver starts getting callbacks only from here, after the service connects.
            mUploadReceiver.register(DetailCheckInCompatActivity.this, mRemoteService, true);

            isBound = true;
            FLog.d(TAG, "onUploadServiceConnected()");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, retry taps do nothing and onDestroy skips unbinding.
            mRemoteService = null;
            isBound = false;
            FLog.d(TAG, "onUploadServiceDisconnected");
        }
    };
    /**
     * Turns upload-service callbacks into view changes on the matching grid item found through
     * mListUploadRelation. View changes run through runOnUiThread or View.post so they happen on
     * the main thread, whatever thread delivers the callback. Uploads not found in the map are
     * ignored.
     */
    private UploadServiceReceiver mUploadReceiver = new UploadServiceReceiver() {
        @Override
        public void onStart(UploadFile fileUpload, int fileNumber, int size) {
            // Setup Background View Before Uploading
            try {
                // The progress bar is shown and the icon switches from pending to uploading.
                ArrayList listObj = mListUploadRelation.get(fileUpload.getUploadId());
                if(listObj != null) {
                    runOnUiThread(()-> {
                        ProgressBar progressBar = (ProgressBar) listObj.get(0);
                        ImageView imgSuccess = (ImageView) listObj.get(1);

                        progressBar.setVisibility(View.VISIBLE);
                        // A black bar background marks an active upload. onError turns it red.
                        progressBar.setBackgroundColor(Color.BLACK);
                        imgSuccess.setImageResource(R.drawable.uploading_icon);
                        imgSuccess.setVisibility(View.VISIBLE);
                    });
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }

        @Override
        public void onProgress(UploadFile fileUpload, int progress) {
            try {
                final ArrayList listObj = mListUploadRelation.get(fileUpload.getUploadId());
                if(listObj != null) {
                    ProgressBar progressBar = (ProgressBar) listObj.get(0);
                    // Progress values are passed straight to a bar whose maximum was set to 100.
                    progressBar.post(()-> progressBar.setProgress(progress));
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }

        @Override
        public void onProgress(UploadFile fileUpload, long uploadedBytes, long totalBytes) { }

        @Override
        public synchronized void onCompleted(UploadFile fileUpload, int serverResponseCode, String serverResponseMessage) {
            try {
                runOnUiThread(() -> {
                    mUserPhotoCount += 1;
                    if(UserManager.getInstance().getLoginUser() != null) {
                        int photoCount = UserManager.getInstance().getLoginUser().getPhotoCount();
                        // The logged-in user's count is incremented and shown. For example, 40
                        // becomes 41.
                        UserManager.getInstance().getLoginUser().setPhotoCount(++photoCount);
                        updateUserPhotoCount(photoCount);
                    }
                    final ArrayList listObj = mListUploadRelation.get(fileUpload.getUploadId());
                    if(listObj != null) {
                        ArrayList<Photo> listPhoto = new ArrayList<>();
                        // An empty response leaves the item as it is, without the done mark.
                        // onFinished can still mark it done later.
                        if (!TextUtils.isEmpty(serverResponseMessage)) {
                            UploadPhotoResponse uploadPhotoResponse = new UploadPhotoResponse();
                            try {
                                CloudDispatcher.getInstance().parse(serverResponseMessage, uploadPhotoResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // parse catches its own errors, so a failed parse shows here as a
                            // response without a photo; then nothing is added to the list.
                            Photo photo = uploadPhotoResponse.getPhoto();
                            if (photo == null) {
                                // This return leaves only the UI-thread lambda. The counters above
                                // have already been raised.
                                return;
                            }
                            listPhoto.add(photo);
                            Log.i("onCompleted", "Photo: "+ photo.getBestResourceURLForSize(0));
                            if(mPhotos == null) {
                                mPhotos = new ArrayList<>();
                            }
                            mPhotos.add(photo);

                            ProgressBar progressBar = (ProgressBar) listObj.get(0);
                            ImageView imageView = (ImageView) listObj.get(1);
                            final ImageView thumbnail = (ImageView) listObj.get(3);
                            progressBar.setVisibility(View.GONE);
                            imageView.setImageResource(R.drawable.photo_chooser_checked_icon);
                            Log.i("checked_icon", "***");
                            imageView.setVisibility(View.VISIBLE);
                            // Tapping the thumbnail opens the viewer at this photo's position in
                            // mPhotos.
                            thumbnail.setOnClickListener(v -> PhotoSlideDetailActivity.openPhotosFromCheckIn(DetailCheckInCompatActivity.this, mCheckin.getId(), mResId, mPhotos, mPhotos.size(), mPhotos.indexOf(photo)));
                        }
                    }
                });
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }

        @Override
        public void onRemovedUploadFile(UploadFile fileUpload) { }

        @Override
        public void onError(UploadFile fileUpload, int serverResponseCode, String exception) {
            // Notify Error On View
            final ArrayList listObj = mListUploadRelation.get(fileUpload.getUploadId());
            if (listObj != null) {
                try {
                    runOnUiThread(() -> {
                        ProgressBar progressBar = (ProgressBar) listObj.get(0);
                        final ImageView imageView = (ImageView) listObj.get(1);
                        final ImageView imgThumbnail = (ImageView) listObj.get(3);
                        
                        View.OnClickListener onclick = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Listeners are cleared and the icon hidden so a second tap cannot
                                // send a second retry.
                                imageView.setOnClickListener(null);
                                imgThumbnail.setOnClickListener(null);
                                imageView.setVisibility(View.GONE);
                                // Without a bound service the tap only clears the item's icon and
                                // listeners.
                                if (mRemoteService != null) {
                                    try {
                                        progressBar.setProgress(0);
                                        progressBar.setBackgroundColor(Color.BLACK);
                                        mRemoteService.retryUpload(fileUpload.getRequestId(), fileUpload.getUploadId());
                                    } catch (Exception ex) {
                                        Log.e(TAG, "Bound Upload Service Error: " + ex.getMessage());
                                    }
                                }
                            }
                        };
                        progressBar.setBackgroundColor(Color.RED);
                        imageView.setImageResource(R.drawable.ic_retry_upload);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setOnClickListener(onclick);
                    });
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                }
            }
        }

        @Override
        public void onFinished(String requestId, ArrayList<UploadFile> failedList) {
            try {
                Log.e("Dev", "DetailCheckInActivity -> onFinished -> fail: " + failedList.size());
                // The done marking and follow-up run only when no file failed. With any failure,
                // the items keep their retry icons.
                if(failedList.size() == 0){
                    // Every item in the map is marked done, including any whose onCompleted
                    // response gave no photo.
                    for(ArrayList listObj : mListUploadRelation.values()){
                        runOnUiThread(()-> {
                            ProgressBar progressBar = (ProgressBar) listObj.get(0);
                            ImageView imageView = (ImageView) listObj.get(1);
                            final ImageView thumbnail = (ImageView) listObj.get(3);

                            progressBar.setVisibility(View.GONE);
                            imageView.setImageResource(R.drawable.photo_chooser_checked_icon);
                            imageView.setVisibility(View.VISIBLE);
                        });
                    }

                    // An edited check-in only stores the photo list. A new check-in asks the
                    // server for pending reward points.
                    if(isEdit){
                        mCheckin.setPhotos(mPhotos);
                    } else{
                        OnAsyncTaskCallBack<PendingPointsResponse> callbackGetPendingPoints = new OnAsyncTaskCallBack<PendingPointsResponse>() { // Register CallBack Listener
                            @Override
                            public void onPostExecute(PendingPointsResponse result) {
                                runOnUiThread(()-> {
                                    // A 200 response shows the pending points with a button that
                                    // opens the reward redemption screen. Any other code shows the
                                    // server's error message.
                                    if (result.getHttpCode() == 200) {
                                        QuickDialogs.showAlert(DetailCheckInCompatActivity.this,
                                                false,
                                                getString(R.string.L_ACTION_VIEW_REWARD_POINT),
                                                getString(R.string.L_ACTION_CLOSE),
                                                null,
                                                String.format(getApplicationContext().getString(R.string.TEXT_PENDING_POINT_APPROVING), result.getPoint() + ""),
                                                (dialogInterface, i) -> FoodyAction.openRedeemRewardPoint(DetailCheckInCompatActivity.this),
                                                (dialogInterface, i) -> dialogInterface.dismiss()
                                        );
                                    } else {
                                        QuickDialogs.showAlert(DetailCheckInCompatActivity.this, result.getErrorMsg());
                                    }
                                });
                            }
                        };

                        // Any earlier pending-points task is cancelled before a new one starts.
                        UtilFuntions.checkAndCancelTasks(taskGetPendingPoint);
                        taskGetPendingPoint = new BaseAsyncTask<Void, Void, PendingPointsResponse>(DetailCheckInCompatActivity.this, callbackGetPendingPoints) {
                            @Override
                            protected PendingPointsResponse doInBackgroundOverride(Void... voids) {
                                // The lookup uses the activityId intent extra.
                                return CloudService.getPendingPoints(mActivityId);
                            }
                        };
                        taskGetPendingPoint.execute();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * The pending-points task, kept so a later onFinished can cancel it.
     */
    private BaseAsyncTask<Void, Void, PendingPointsResponse> taskGetPendingPoint;

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Handles only login-request events named login_post_comment, posting the text saved in
        // onClickPost once the user can comment.
        if(ActionLoginRequestEvent.class.isInstance(ev)){
            ActionLoginRequestEvent<String> event = (ActionLoginRequestEvent<String>) ev;
            if(ActionLoginRequired.login_post_comment.name().equals(event.getWhat())){
                String commentText = event.getData();
                postComment(mCheckInId, commentText);
            }
        }
    }
}
