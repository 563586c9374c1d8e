/*
 * Shows a paged list of the latest reviews, check-ins and uploads, and wires each row's like,
 * comment and share actions. Pages come from GetLatestReviewTask, using the domain and city held
 * in GlobalData and the cursor mNextItemId. refresh() resets the paging state and sets isRefresh,
 * so the next response clears the old rows before adding the new ones. Like calls change the count
 * in mData directly. onFoodyEvent writes edits, deletes and like changes back to the row at
 * mPositionClicked. A comment tap that needs a login is replayed after the login event arrives.
 */
package com.pellavio.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.ListLatestReviewResponse;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.Checkin;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.plugins.hashtag.manager.HashTagViewListManager;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.UpdateCheckInEvent;
import com.pellavio.events.UpdateCheckInItemEvent;
import com.pellavio.events.UpdateReviewItemEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.sharemanager.views.ShareChooserDialog;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.post.review.detail.checkin.CheckInDetailScreen;
import com.pellavio.ui.functions.post.review.detail.review.ReviewDetailScreen;
import com.pellavio.ui.functions.post.review.detail.upload.UploadDetailScreen;
import com.pellavio.ui.functions.userprofile.fragment.activity.loader.UserprofileActivityLikeLoader;
import com.pellavio.ui.tasks.GetLatestReviewTask;
import com.pellavio.ui.tasks.LikeDisLikeCheckInTask;
import com.pellavio.ui.views.ReviewActionBarView;
import com.pellavio.ui.views.viewholders.ReviewHolder;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.translate.google.Tranlate;
import com.pellavio.utils.translate.google.Translations;
import com.pellavio.vn.activity.TrackingConstants;

public abstract class BaseLatestReviewFragment extends BaseListReviewFragment{
    /**
     * Holds the item whose comment button was tapped last. onFoodyEvent can then open the comment
     * box for that same item once the login request comes back.
     */
    private Review itemWriteComment;
    private Tranlate.Translator translator;
    private SimpleArrayMap<String, Translations> TranslatetionsMap = new SimpleArrayMap<String, Translations>();

    /**
     * Runs for every row that is bound. It sets up hashtags, the type label, the restaurant link,
     * the title visibility and the action bar listener for that row.
     */
    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder baseHolder, final int position) {
        // The base binding runs first. The settings below run after it, so they win over any it
        // made to the same views.
        super.onBaseBindViewHolder(baseHolder, position);
        Review item = mData.get(position);
        ReviewHolder reviewHolder = (ReviewHolder) baseHolder;

        // A new tag manager is built on each bind, with deleting turned off. Tapping a tag opens
        // the list of reviews that carry that hashtag.
        HashTagViewListManager hashTagViewListController = new HashTagViewListManager(reviewHolder.pTagView);
        hashTagViewListController.setListData(item.getHashTags());
        hashTagViewListController.setCanDelete(false);
        hashTagViewListController.setOnTagWithDataClickListener((data1, position1) -> FoodyAction.openListReviewHasHashTag(getActivity(), data1));
        reviewHolder.pTagView.invalidate();
        reviewHolder.pTagView.postInvalidate();

        // The label stays empty unless the type is "checkin" or "upload". For example, a plain
        // review passes "" to showTypeOfReview.
        String itemReviewType="";
        if ("checkin".equals(item.getType()))
            itemReviewType= getString(R.string.TEXT_CHECKIN_profile);
        else if ("upload".equals(item.getType()))
            itemReviewType=getString(R.string.TEXT_PHOTO_profile);

        UIUtil.showTypeOfReview(reviewHolder.pRatingPoint.getContext(), reviewHolder.pRatingPoint, reviewHolder.pType, item.getRatingModel(), itemReviewType);
        reviewHolder.pLLReviewPhotoCount.setVisibility(View.GONE);
        reviewHolder.pResName.setVisibility(View.VISIBLE);
        reviewHolder.pResName.setText(item.getRestaurant().getName());
        // The click looks up mData by the bound position at click time, not at bind time. The null
        // check skips an empty slot.
        reviewHolder.pResName.setOnClickListener(v -> {
            Review item1 = mData.get(position);
            if (item1 != null) {
                FoodyAction.openMicrosite(item1.getRestaurant().getId(), getActivity());
            }
        });

        // The title shows only for the review and check-in types. Uploads and all other types hide
        // it.
        reviewHolder.pTitle.setVisibility(item.getType().equals(Constants.ReviewType.review.value) ||
                item.getType().equals(Constants.ReviewType.check_in.value)
                ? View.VISIBLE : View.GONE);

        reviewHolder.pReviewActionBarView.setVisibility(View.VISIBLE);
        // Every callback re-reads mData.get(position) when it fires. So it acts on whatever item
        // sits at that index at that moment.
        reviewHolder.pReviewActionBarView.setOnReviewActionBarListener(new ReviewActionBarView.OnReviewActionBarListener() {
            @Override
            public void onClickLike(boolean like) {
                Review item = mData.get(position);
                if(item!= null) {
                    final LoginUser loginUser = UserManager.getInstance().getLoginUser();
                    // Only a logged-in user sends a like. The type picks the call: review goes to
                    // likeUnLikeReview from the base class, check-in goes to the check-in task,
                    // and any other type goes to the upload loader.
                    if (loginUser != null && loginUser.isLoggedIn()) {
                        final String type = item.getType();
                        if (type.equals(Constants.ReviewType.review.value)) {
                            likeUnLikeReview(item.getRestaurant().getId(), item.getId(), like, position);
                        } else if (type.equals(Constants.ReviewType.check_in.value)) {
                            likeDiskLikeCheckIn(item.getId(), like, position);
                        } else {
                            likeDiskLikeUpload(item.getId(), like, position);
                        }
                    } else {
                        // With no logged-in user, the sign-in screen opens for a result and no
                        // like request is made.
                        startActivityForResult(new Intent(getActivity(), SignInFoodyActivity.class), 180);
                    }
                }
            }

            @Override
            public void onClickWriteComment() {
                // The item is stored before the login check. The replay in onFoodyEvent needs it
                // when login is still pending.
                itemWriteComment = mData.get(position);
                // When checkLogin returns true, the comment box opens at once. Otherwise the event
                // name login_for_lastest_review_post_comment is matched later in onFoodyEvent.
                if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ActionLoginRequired.login_for_lastest_review_post_comment.name()))) {
                    openDetailReviewPostComment(itemWriteComment);
                }
            }

            @Override
            public void onClickShare() {
                Review item = mData.get(position);
                if (item == null) return;

                String type = item.getType();
                // Reviews, uploads and any unknown type each send a "Share" analytics event with
                // the chosen share item's name. Check-ins go through shareCheckIn instead.
                if (type.equals(Constants.ReviewType.review.value)) {
                    ShareManager.shareReview(getActivity(), item.getRestaurant().getName(), item.getRestaurant().getAddress(), null, item,
                            shareItem -> ApplicationConfigs.getInstance().getBaseApplication()
                                    .sendEventGoogleAnalytics(TrackingConstants.getDiscoveryReviewsScreenName(),
                                            "Share",
                                            shareItem.name, false));
                } else if (type.equals(Constants.ReviewType.check_in.value)) {
                    shareCheckIn(getActivity(), item.getRestaurant().getName(), item);
                } else if (type.equals(Constants.ReviewType.upload.value)) {
                    ShareManager.shareUpload(getActivity(), item.getRestaurant().getName(), item.getRestaurant().getAddress(), null, item,
                            shareItem -> ApplicationConfigs.getInstance().getBaseApplication()
                                    .sendEventGoogleAnalytics(TrackingConstants.getDiscoveryReviewsScreenName(),
                                            "Share",
                                            shareItem.name, false));
                } else {
                    ShareManager.shareReview(getActivity(), item.getRestaurant().getName(), item.getRestaurant().getAddress(), null, item,
                            shareItem -> ApplicationConfigs.getInstance().getBaseApplication()
                                    .sendEventGoogleAnalytics(TrackingConstants.getDiscoveryReviewsScreenName(),
                                            "Share",
                                            shareItem.name, false));
                }
            }
        });

    }

    /**
     * Opens the item's detail screen with the comment box shown. Reviews open ReviewDetailScreen
     * with only the review id and the flag. Check-ins use openCheckInDetail with the flag set. Any
     * other type uses FoodyAction.openReviewCheckIn. A null item, such as itemWriteComment before
     * any tap, does nothing.
     */
    private void openDetailReviewPostComment(Review item) {
        if(item != null) {
            String type = item.getType();
            if (Constants.ReviewType.review.value.equals(type)) {
                Intent intent = new Intent(getActivity(), ReviewDetailScreen.class);
                intent.putExtra("reviewId", item.getId());
                intent.putExtra(Constants.EXTRA_SHOW_BOX_POST_COMMENT, true);
                getActivity().startActivity(intent);
            } else if (Constants.ReviewType.check_in.value.equals(type)) {
                openCheckInDetail(item, true);
            } else {
                FoodyAction.openReviewCheckIn(getActivity(), item, true);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // A row tap opens the detail screen that matches the item's type, through
        // openReviewDetail.
        Review mUserReview = mData.get(position);
        openReviewDetail(mUserReview);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore(int currentPage) {
        // More data loads only while the loaded count is below the server total. With a total of
        // 45 and 40 loaded, a request goes out. With 45 of 45, nothing happens. The request uses
        // the mNextItemId from the last response.
        if (mTotalCount > mResultCount ) {
            showLoadMore();
            // The domain and city ids are left null when GlobalData has none set.
            String domainId = null;
            if (GlobalData.getInstance().getCurrentDomain() != null)
                domainId = GlobalData.getInstance().getCurrentDomain().getId();
            String cityId = null;
            if (GlobalData.getInstance().getCurrentCity() != null)
                cityId = GlobalData.getInstance().getCurrentCity().getId();
            requestData(domainId, cityId);
        }
    }

    @Override
    protected void loadData() {
        // The loading view shows first, then a full reload starts from the first page.
        showLoadingView();
        refresh();
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if (ev instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent loginRequestEvent = (ActionLoginRequestEvent) ev;
            if (ActionLoginRequired.login_for_lastest_review_post_comment.name().equals(loginRequestEvent.getWhat())) {
                openDetailReviewPostComment(itemWriteComment);
            }
        }
        // A location change reloads the list from the first page.
        if (ev instanceof LocationChangedEvent) {
            refresh();
        }

        // Updates only touch the row at mPositionClicked. The bounds check stops a stale index
        // from throwing after the list has shrunk.
        if (mPositionClicked >= 0 && mPositionClicked < mData.size()) {
            Review userReview = mData.get(mPositionClicked);
            if (UpdateReviewItemEvent.class.isInstance(ev)) {
                UpdateReviewItemEvent event = (UpdateReviewItemEvent) ev;
                if (event != null && event.getData() != null) {
                    // A delete removes the row from both mData and the adapter. If none are left,
                    // the empty view shows.
                    if (event.getField() == UpdateReviewItemEvent.Field.delete_review) {
                        mData.remove(mPositionClicked);
                        mAdapter.removeItem(mPositionClicked);
                        if (mData.size() == 0) showEmptyView();
                    } else {
                        // Fields are copied into the existing item rather than replacing it. The
                        // restaurant, user and type on that row stay as they were.
                        Review review = event.getData();
                        userReview.setReviewTitle(review.getReviewTitle());
                        userReview.setContent(review.getContent());
                        userReview.setReviewPoint(review.getReviewPoint());
                        userReview.setCommentCount(review.getCommentCount());
                        userReview.setLikeCount(review.getLikeCount());
                        userReview.setPhotos(review.getPhotos());
                        userReview.setUserLike(review.isUserLike());
                        mData.set(mPositionClicked, userReview);
                        mAdapter.notifyItemChanged(mPositionClicked);
                    }
                }
            } else if (UpdateCheckInEvent.class.isInstance(ev)) {
                UpdateCheckInEvent updateCheckInEvent = (UpdateCheckInEvent) ev;
                if (updateCheckInEvent.getField().equals(UpdateCheckInEvent.Field.delete_check_in)) {
                    mData.remove(mPositionClicked);
                    mAdapter.removeItem(mPositionClicked);
                    if (mData.size() == 0) showEmptyView();
                } else {
                    // The event data is cast to Checkin. Only the content and photos are copied
                    // back.
                    Checkin checkin = (Checkin) updateCheckInEvent.getData();
                    userReview.setContent(checkin.getContent());
                    userReview.setPhotos(checkin.getPhotos());
                    mData.set(mPositionClicked, userReview);
                    mAdapter.notifyItemChanged(mPositionClicked);
                }
            } else if (ev instanceof UpdateCheckInItemEvent) {
                UpdateCheckInItemEvent event = (UpdateCheckInItemEvent) ev;
                if (mPositionClicked != -1) {
                    // The like state, the like count, the comment count and the content are copied
                    // from the check-in onto the row.
                    Checkin checkin = event.getData();
                    mData.get(mPositionClicked).setUserLike(checkin.isUserLike());
                    mData.get(mPositionClicked).setLikeCount(checkin.getLikeCount());
                    mData.get(mPositionClicked).setCommentCount(checkin.getCommentCount());
                    mData.get(mPositionClicked).setContent(checkin.getContent());
                    mAdapter.notifyItemChanged(mPositionClicked);
                }
            }
        }
    }

    @Override
    public void refresh() {
        // Sets the cursor back to "0", zeroes both counts and resets the endless listener.
        // isRefresh tells onPostExecute to clear the old rows before it appends.
        isRefresh = true;
        mNextItemId = "0";
        mTotalCount=0;
        mResultCount=0;
        if(mEndlessListener!=null){
            mEndlessListener.reset();
        }
        String domainId = null;
        if (GlobalData.getInstance().getCurrentDomain() != null) domainId = GlobalData.getInstance().getCurrentDomain().getId();
        String cityId = null;
        if (GlobalData.getInstance().getCurrentCity() != null) cityId = GlobalData.getInstance().getCurrentCity().getId();
        requestData(domainId, cityId);
    }

    @Override
    protected TypeListReview getTypeListReview() {
        // This list asks the server for every review type.
        return TypeListReview.ALL;
    }

    protected String getScreenName() {
        return "Latest Review Screen";
    }

    private GetLatestReviewTask mGetLatestReviewTask;

    @Override
    public void requestData(String domainId, String cityId) {
        // Any earlier request is passed to checkAndCancelTasks before the new one is built. The
        // field then refers only to the newest task.
        UtilFuntions.checkAndCancelTasks(mGetLatestReviewTask);
        mGetLatestReviewTask = new GetLatestReviewTask(getActivity(), cityId, domainId, mNextItemId,
                getTypeListReview().value, new OnAsyncTaskCallBack<ListLatestReviewResponse>() {
            @Override
            public void onPreExecute() {}

            @Override
            public void onPostExecute(ListLatestReviewResponse result) {
                try {
                    hiddenLoadMore();
                    // The clear waits until the response arrives, so the old rows stay visible
                    // during a refresh. It runs even when the result is an error.
                    if (isRefresh) {
                        isRefresh = false;
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        mSwipeRefresh.setRefreshing(false);
                        resetEndlessListener();
                    }
                    if (result != null) {
                        if (result.isHttpStatusOK()) {
                            // The cursor from this response becomes the start point for the next
                            // onLoadMore.
                            mNextItemId = result.getNextItemId();
                            // The total is set only while it is still 0, which is the state after
                            // refresh. Later pages do not change it.
                            if (mTotalCount == 0) {
                                mTotalCount = result.getTotalCount();
                            }
                            // The result count builds up over pages. For example, pages of 20 and
                            // 20 give 40, which onLoadMore compares with the total.
                            mResultCount += result.getResultCount();
                            mData.addAll(result.getLatestReviews());
                            mAdapter.notifyDataSetChanged();

                            if (!mData.isEmpty()) {
                                hidden();
                            } else {
                                showEmptyView();
                            }
                        } else {
                            // An error shows the error view and resets the endless listener, so
                            // scrolling can try the load again.
                            showErrorView(result.getErrorTitle(), result.getErrorMsg());
                            mEndlessListener.reset();
                        }
                    } else {
                        showErrorView();
                        mEndlessListener.reset();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        mGetLatestReviewTask.execute();
    }

    private LikeDisLikeCheckInTask mLikeDisLikeCheckInTask;
    private UserprofileActivityLikeLoader mLikeDisLikeUploadTask;
    /**
     * Sends "like" or "unlike" for a check-in while the progress dialog is shown. On an OK
     * response, the count changes by one in place rather than being fetched again. For example, 5
     * likes followed by a like gives 6 and userLike true.
     */
    private void likeDiskLikeCheckIn(String checkInId, final boolean like, final int position){
        UtilFuntions.checkAndCancelTasks(mLikeDisLikeCheckInTask);
        String s = like ? "like" : "unlike";
        mLikeDisLikeCheckInTask = new LikeDisLikeCheckInTask(
                getActivity(),
                checkInId,
                s,
                new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPreExecute() {
                        mProgressDialog.show();
                    }

                    @Override
                    public void onPostExecute(CloudResponse result) {
                        mProgressDialog.dismiss();
                        if (result != null && result.isHttpStatusOK()) {
                            // Position is the index captured when the button was tapped. The row
                            // at that index in mData gets the change.
                            if (like) {
                                mData.get(position).setLikeCount(mData.get(position).getLikeCount() + 1);
                            } else {
                                mData.get(position).setLikeCount(mData.get(position).getLikeCount() - 1);
                            }
                            mData.get(position).setUserLike(like);
                            mAdapter.notifyItemChanged(position);
                        }
                    }
                });
        mLikeDisLikeCheckInTask.execute();

    }
    private void likeDiskLikeUpload(String reviewId, final boolean like,final int position){
        UtilFuntions.checkAndCancelTasks(mLikeDisLikeCheckInTask);
        // The loader is built with type "upload", the id and the like flag. The callback is
        // attached afterwards with setCallBack.
        mLikeDisLikeUploadTask = new UserprofileActivityLikeLoader(getActivity(),"upload",reviewId,like,null);
        mLikeDisLikeUploadTask.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPreExecute() {
                mProgressDialog.show();
            }

            @Override
            public void onPostExecute(CloudResponse result) {
                mProgressDialog.dismiss();
                // Same local change as for check-ins. For example, 3 likes followed by an unlike
                // gives 2.
                if (result != null && result.isHttpStatusOK()) {
                    if (like) {
                        mData.get(position).setLikeCount(mData.get(position).getLikeCount() + 1);
                    } else {
                        mData.get(position).setLikeCount(mData.get(position).getLikeCount() - 1);
                    }
                    mData.get(position).setUserLike(like);
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
        mLikeDisLikeUploadTask.execute();
    }


    /**
     * Opens the detail screen by type. Reviews pass through a login check. Check-ins open without
     * the comment box. pr and qa items open nothing. Uploads open UploadDetailScreen with no login
     * check.
     */
    public void openReviewDetail(Review userReview){
        String type = userReview.getType();
        if(type.equals(Constants.ReviewType.review.value)){
            Intent intent = new Intent(getActivity(), ReviewDetailScreen.class);
            // The userId extra is added only when a login user object exists.
            if(UserManager.getInstance().getLoginUser() != null){
                intent.putExtra("userId", UserManager.getInstance().getLoginUser().getId());
            }
            intent.putExtra("resId", userReview.getRestaurant().getId());
            intent.putExtra("resName", userReview.getRestaurant().getName());
            intent.putExtra("resAddress", userReview.getRestaurant().getAddress());
            intent.putExtra("resAvatar", userReview.getRestaurant().getPhoto().getBestResourceURLForSize(100));
            intent.putExtra("idUserReview", userReview.getUser().getId());
            intent.putExtra("reviewId", userReview.getId());
            intent.putExtra("type", userReview.getType());
            intent.setClass(getActivity(), ReviewDetailScreen.class);
            // If a login is needed, the intent travels inside the event together with this class
            // name and open_review_detail. It does not start here.
            if(FoodyAction.checkLogin(getActivity(),new ActionLoginRequestEvent(intent,BaseLatestReviewFragment.class.getName(),ActionLoginRequired.open_review_detail.name()))){
                startActivity(intent);
            }
        }else if(type.equals(Constants.ReviewType.check_in.value)){
            openCheckInDetail(userReview, false);
        }else if(type.equals(Constants.ReviewType.pr.value)){
            // PR items have no detail screen
        }else if(type.equals(Constants.ReviewType.qa.value)){
            // Q&A items have no detail screen
        }else if(type.equals(Constants.ReviewType.upload.value)){
            Intent intent = new Intent(getActivity(), UploadDetailScreen.class);
            intent.putExtra("resId", userReview.getRestaurant().getId());
            intent.putExtra("resName", userReview.getRestaurant().getName());
            intent.putExtra("resAddress", userReview.getRestaurant().getAddress());
            intent.putExtra("resAvatar", userReview.getRestaurant().getPhoto().getBestResourceURLForSize(100));
            intent.putExtra("userBirthday", userReview.getUser().getDisplayName());
            intent.putExtra("userReviewCount", userReview.getUser().getReviewCount());
            intent.putExtra("userPhotoCount", userReview.getUser().getPhotoCount());
            intent.putExtra("avatar", userReview.getUser().getPhoto().getBestResourceURLForSize(100));
            // The content is trimmed before it is passed as the text extra.
            intent.putExtra("text", userReview.getContent().trim());
            intent.putExtra("uploadId", userReview.getId());
            intent.putExtra("photo_checkin", userReview.getPhotos());
            intent.putExtra("userId", userReview.getUser().getId());
            intent.putExtra("user_status", userReview.getUser().getStatus());
            intent.putExtra("date", userReview.getDate());
            intent.putExtra("type", userReview.getType());
            intent.putExtra("list_photo", userReview.getPhotos());

            startActivity(intent);
        }
    }

    /**
     * Builds the check-in detail intent from the user and review fields. If the review has no
     * user, nothing opens.
     */
    private void openCheckInDetail(Review review, boolean showBoxPostComment) {
        Intent data = new Intent(getActivity(), CheckInDetailScreen.class);
        User user=review.getUser();
        if(user!=null) {
            data.putExtra("userBirthday", user.getDisplayName());
            data.putExtra("userReviewCount", user.getReviewCount());
            data.putExtra("userPhotoCount", user.getPhotoCount());
            String avatar=user.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_AVATAR_USER_ITEM);
            data.putExtra("avatar", avatar);
            data.putExtra("text", review.getContent());
            data.putExtra("checkinId", review.getId());
            data.putExtra("photo_checkin", review.getPhotos());
            data.putExtra("userId", user.getId());
            data.putExtra("date", review.getDate());
            data.putExtra(Constants.EXTRA_SHOW_BOX_POST_COMMENT, showBoxPostComment);
            // This is started through the activity's startActivityForResult. The result goes to
            // the activity's onActivityResult, not to this fragment's.
            getActivity().startActivityForResult(data, 214);
        }
    }


    /**
     * Shares a check-in through shareReview with an empty address. Its listener body is empty, so
     * this path sends no analytics event.
     */
    protected void shareCheckIn(Activity context, String resName, Review review){
        ShareManager.shareReview(context, resName, "", null, review, new ShareChooserDialog.OnShareItemClickedListener() {
            @Override
            public void onShareItemClicked(ShareItem item) {
            }

        });
    }

}
