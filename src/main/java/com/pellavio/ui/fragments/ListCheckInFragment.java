/*
 * Shows a restaurant's check-ins as a paged list of review rows, loaded through GetListCheckInTask
 * using mResId and the inherited mNextItemId cursor. Each bound row wires its taps to the check-in
 * detail screen, a user profile, a rating dialog, the photo slider, like/unlike and sharing.
 * mPositionClicked records the row the user last acted on. Event-bus updates from the detail
 * screen (edit, delete, like and comment counts) and a like resumed after login are applied to
 * that row. Translations are stored per review id and trigger a full rebind when they arrive.
 */
package com.pellavio.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantCheckinResponse;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.Checkin;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.UpdateCheckInEvent;
import com.pellavio.events.UpdateCheckInItemEvent;
import com.pellavio.login.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.post.review.detail.checkin.CheckInDetailScreen;
import com.pellavio.ui.functions.userprofile.UserProfileActivity;
import com.pellavio.ui.tasks.GetListCheckInTask;
import com.pellavio.ui.tasks.LikeDisLikeCheckInTask;
import com.pellavio.ui.views.PhotoItemView;
import com.pellavio.ui.views.ReviewActionBarView;
import com.pellavio.ui.views.viewholders.ReviewHolder;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.translate.google.Tranlate;
import com.pellavio.utils.translate.google.Translations;

/**
 * Rows live in the inherited mData list and mAdapter. This subclass supplies the check-in request,
 * the row layout and the click handling.
 */
public class ListCheckInFragment extends BaseListFragment<Review> {

    /**
     * Kept so that a new page request can cancel the one still running before it starts.
     */
    private GetListCheckInTask mGetListCheckInTask;

    /**
     * Read from the fragment arguments in setUpUI. mResName is passed to sharing.
     */
    protected String mResName, mResAddress;

    /**
     * Shown while a like/unlike request runs and dismissed when it returns.
     */
    private ProgressDialog mProgressDialog;
    private LikeDisLikeCheckInTask mLikeDisLikeCheckInTask;

    /**
     * Index of the row last tapped or acted on, where -1 means none. Every handler also checks it
     * against mData's size, because the list may have been refreshed or shortened since the tap.
     */
    private int mPositionClicked = -1;
    private String mResId;
    /**
     * Current translation task, cancelled before a replacement starts.
     */
    private Tranlate.Translator translator;

    /**
     * Translation results keyed by review id, filled in by onTranslate's callback.
     */
    private SimpleArrayMap<String, Translations> TranslatetionsMap = new SimpleArrayMap<>();

    /**
     * Applies bus events to the remembered row. UpdateCheckInEvent and UpdateCheckInItemEvent only
     * act when mPositionClicked is set and still in range. A login event can instead set
     * mPositionClicked itself.
     */
    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if (ev instanceof UpdateCheckInEvent) {
            UpdateCheckInEvent event = (UpdateCheckInEvent) ev;
            // Removing from both mData and the adapter keeps adapter positions in step with the
            // list. When the last row goes, the empty view is shown.
            if (event.getField().equals(UpdateCheckInEvent.Field.delete_check_in)) {
                if (mPositionClicked != -1 && mData.size() > mPositionClicked) {
                    mData.remove(mPositionClicked);
                    mAdapter.removeItem(mPositionClicked);
                    if (mData.size() == 0) showEmptyView();
                }
            } else if (mPositionClicked != -1 && mData.size() > mPositionClicked) {
                Checkin checkin = (Checkin) event.getData();
                mData.get(mPositionClicked).setContent(checkin.getContent());
                mData.get(mPositionClicked).setPhotos(checkin.getPhotos());
                mData.get(mPositionClicked).setLikeCount(checkin.getLikeCount());
                mData.get(mPositionClicked).setUserLike(checkin.isUserLike());
                mAdapter.notifyItemChanged(mPositionClicked);
            }
        } else if (ev instanceof UpdateCheckInItemEvent) {
            UpdateCheckInItemEvent event = (UpdateCheckInItemEvent) ev;
            if (mPositionClicked != -1 && mData.size() > mPositionClicked) {
                Checkin checkin = event.getData();
                mData.get(mPositionClicked).setUserLike(checkin.isUserLike());
                mData.get(mPositionClicked).setLikeCount(checkin.getLikeCount());
                mData.get(mPositionClicked).setCommentCount(checkin.getCommentCount());
                mData.get(mPositionClicked).setContent(checkin.getContent());
                mAdapter.notifyItemChanged(mPositionClicked);
            }
        } else if (ev instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent loginRequestEvent = (ActionLoginRequestEvent) ev;

            if (ActionLoginRequired.login_like.name().equals(loginRequestEvent.getWhat())) {
                if (loginRequestEvent.getData() instanceof Integer) {
                    int position = (int) loginRequestEvent.getData();
                    if (position >= 0 && position < mData.size()) {
                        mPositionClicked = position;
                        likeDiskLikeCheckIn(mData.get(position).getId(), true, position);
                    }

                }
            }
        }
    }

    /**
     * Creates the progress dialog before any like can run. Without fragment arguments, the
     * restaurant fields stay null.
     */
    @Override
    protected void setUpUI() {
        super.setUpUI();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.TEXT_LOADING));
        if (getArguments() != null) {
            mResId = getArguments().getString("resId");
            mResName = getArguments().getString("resName");
            mResAddress = getArguments().getString("resAddress");
        }
    }

    /**
     * Inflates the shared item_review layout for every view type and wraps it in a ReviewHolder.
     */
    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.pellavio.id.activity.R.layout
                .item_review, parent, false);
        ReviewHolder holder = new ReviewHolder(view);
        return holder;
    }

    /**
     * Binds one row. The listeners capture position and read mData.get(position) only when
     * clicked, so they act on whatever item occupies that index at click time.
     */
    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder baseHolder, final int position) {
        final Review item = mData.get(position);
        final ReviewHolder holder = (ReviewHolder) baseHolder;
        String url = item.getUser().getPhoto().getBestResourceURLForSize(PhotoConfig
                .SIZE_AVATAR_USER_ITEM);
        ImageLoader.getInstance().load(holder.pAvatar.getContext(),
                holder.pAvatar.getRoundImage(), url);
        UtilFuntions.checkVerify(holder.pAvatar, item.getUser().getStatus());
        holder.pUserName.setText(item.getUser().getDisplayName());


        UIUtil.showTypeOfReview(holder.pRatingPoint.getContext(), holder.pRatingPoint, holder
                .pType, item.getRatingModel(), item.getType());
        // The user's review and photo totals are abbreviated by convertThousandToK before display.
        holder.pReviewCount.setText(UIUtil.convertThousandToK(item.getUser().getReviewCount()));
        holder.pPhotoCount.setText(UIUtil.convertThousandToK(item.getUser().getPhotoCount()));

        UIUtil.showIconTypeApp(holder.pIconTypeApp, item.getOrigin());

        UIUtil.showDurationDate(holder.pDate.getContext(), holder.pDate, item.getDate());

        holder.pTitle.setText(item.getReviewTitle());
        // TextUtils.isEmpty treats both null and "" as empty, so an untitled review takes no
        // space.
        holder.pTitle.setVisibility(TextUtils.isEmpty(item.getReviewTitle()) ? View.GONE : View
                .VISIBLE);

        holder.pContent.setText(item.getContent());
        holder.pPhotoItemView.setData(item.getPhotoCount(), item.getPhotos());

        final String content = item.getContent();
        // Reset on every bind because holders are recycled and may still show another row's
        // translation state.
        holder.TVTranlate.setVisibility(View.GONE);
        // Hides the divider on the last row. With 5 items, position 4 satisfies 4 >= 4 and is
        // hidden, while position 3 keeps its divider.
        holder.pDivider.setVisibility(position >= mData.size() - 1 ?
                View.GONE : View.VISIBLE);
        holder.pReviewActionBarView.setTotalCommentLikeView(item.getCommentCount(), item
                .getLikeCount(), item.getViewCount());
        holder.pReviewActionBarView.setLiked(item.isUserLike());

        // A tap on the body opens the detail without the comment box. Storing mPositionClicked
        // first lets the update events sent back later find this row.
        holder.pManItem.setOnClickListener(v -> {
            Review item1 = mData.get(position);
            if (item1 != null) {
                mPositionClicked = position;
                openCheckInDetail(item1, false);
            }
        });


        // The profile opens at once only if checkLogin returns true. Otherwise checkLogin receives
        // an ActionLoginRequestEvent holding the prepared intent, tagged open_user_profile.
        holder.pAvatar.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), UserProfileActivity.class);
            intent.putExtra("userId", mData.get(position).getUser().getId());
            if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(intent,
                    UserProfileActivity.class.getName(), ActionLoginRequired.open_user_profile
                    .name()))) {
                startActivity(intent);
            }
        });

        // The rating model is read at click time, not at bind time.
        holder.pRatingPoint.setOnClickListener(v -> QuickDialogs.showRatingDetail(getActivity(), v,
                mData.get(position).getRatingModel()));

        holder.pPhotoItemView.setOnClickPhotoItemListener(new PhotoItemView
                .OnClickPhotoItemListener() {
            // Photo and video taps both open the slide viewer at the tapped index, passing the
            // check-in id, restaurant id and photo list.
            @Override
            public void onClickPhoto(int photoIndex) {
                Review review = mData.get(position);
                if (review != null) {
                    PhotoSlideDetailActivity.openPhotosFromCheckIn(getActivity(), review
                            .getId(), mResId, review.getPhotos(), review.getPhotoCount()
                            , photoIndex);
                }
            }

            @Override
            public void onClickVideo(int photoIndex) {
                Review review = mData.get(position);
                if (review != null) {
                    PhotoSlideDetailActivity.openPhotosFromCheckIn(getActivity(), review
                            .getId(), mResId, review.getPhotos(), review
                            .getPhotoCount(), photoIndex);
                }
            }

            // The "more" tile opens the detail screen the same way a body tap does.
            @Override
            public void onClickMore() {
                final Review item = mData.get(position);
                if (item != null) {
                    mPositionClicked = position;
                    openCheckInDetail(item, false);
                }
            }
        });

        holder.pReviewActionBarView.setOnReviewActionBarListener(new ReviewActionBarView
                .OnReviewActionBarListener() {
            // Gated by login. The request event carries the position and the login_like name,
            // which onFoodyEvent matches to retry the like once the user has logged in.
            @Override
            public void onClickLike(boolean isLike) {
                if (mData.get(position) != null) {
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(position,
                            "", ActionLoginRequired.login_like.name()))) {
                        mPositionClicked = position;
                        likeDiskLikeCheckIn(mData.get(position).getId(), isLike, position);
                    }
                }

            }

            // Same as a body tap, but the detail screen is asked to show the comment box.
            @Override
            public void onClickWriteComment() {
                mPositionClicked = position;
                Review item = mData.get(position);
                if (item != null) {
                    mPositionClicked = position;
                    openCheckInDetail(item, true);
                }
            }

            // Uses the restaurant name from the arguments together with the review's content, URL
            // and id.
            @Override
            public void onClickShare() {
                Review review = mData.get(position);
                if (review != null) {
                    shareCheckIn(getActivity(), mResName, review);
                }
            }
        });
    }

    /**
     * Updates the row's translate view, then translates content into the language from
     * Tranlate.target(). The result is stored by onTranslate and applied through a full rebind.
     */
    private void onTranslateClicked(ReviewHolder holder, Review item, String content, View v) {
        holder.TVTranlate.shows(null, null, true);
        onTranslate(item, content, Tranlate.target());
    }

    /**
     * Initial load continues from the current cursor.
     */
    @Override
    protected void loadData() {
        getListCheckIn(mResId, mNextItemId);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Fetches only while the server's total exceeds what has been received. With a total of 25, it
     * fetches at 20 received and stops at 25. The footer shown here is hidden in getListCheckIn's
     * callback.
     */
    @Override
    public void onLoadMore(int currentPage) {
        if (mTotalCount > mResultCount) {
            showLoadMore();
            getListCheckIn(mResId, mNextItemId);
        }
    }

    /**
     * The base refresh runs first, then the fetch uses mNextItemId as it stands after that reset.
     */
    @Override
    public void refresh() {
        super.refresh();
        getListCheckIn(mResId, mNextItemId);
    }

    /**
     * The empty view and the error view both retry the same way: show the loading view, then
     * refresh.
     */
    @Override
    public void onEmptyViewClicked() {
        showLoadingView();
        refresh();
    }

    @Override
    public void onErrorViewClicked() {
        showLoadingView();
        refresh();
    }

    /**
     * Cancels any pending translation so only the latest request reports back.
     * notifyDataSetChanged runs even on a null result; only non-null results are stored.
     */
    private void onTranslate(final Review item, final String content, String target) {
        UtilFuntions.checkAndCancelTasks(translator);
        translator = new Tranlate.Translator(getActivity(), content, target, null);
        translator.setCallBack(new OnAsyncTaskCallBack<Translations>() {
            @Override
            public void onPostExecute(Translations translations) {
                if (translations != null && item != null) {
                    TranslatetionsMap.put(item.getId(), translations);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        translator.executeTaskMultiMode();
    }

    /**
     * Cancelling the running request means only one page load is in flight, so a stale response
     * cannot append rows.
     */
    private void getListCheckIn(String resId, String nextITemId) {
        UtilFuntions.checkAndCancelTasks(mGetListCheckInTask);
        mGetListCheckInTask = new GetListCheckInTask(getActivity(), resId, nextITemId, new OnAsyncTaskCallBack<ListRestaurantCheckinResponse>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(ListRestaurantCheckinResponse result) {
                // On a refresh, old rows are cleared only when the new response arrives, so the
                // old list stays visible until then. This happens even if the request failed.
                hiddenLoadMore();
                if (isRefresh) {
                    isRefresh = false;
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    mSwipeRefresh.setRefreshing(false);
                    resetEndlessListener();
                }
                // A null result and a non-OK HTTP status both lead to the error view.
                if (result != null) {
                    if (result.isHttpStatusOK()) {
                        // The cursor advances with each page. The total is taken only while
                        // mTotalCount is 0, normally from the first successful page. mResultCount
                        // accumulates, so pages of 10 and 10 give 20.
                        mNextItemId = result.getNextItemId();
                        if (mTotalCount == 0) {
                            mTotalCount = result.getTotalCount();
                        }
                        mResultCount += result.getResultCount();
                        mData.addAll(result.getListCheckins());
                        mAdapter.notifyDataSetChanged();
                        // An OK response that leaves the list empty shows the empty view instead
                        // of the rows.
                        if (!mData.isEmpty()) {
                            hidden();
                        } else {
                            showEmptyView();
                        }
                    } else {
                        showErrorView();
                    }
                } else {
                    showErrorView();
                }
            }
        });
        mGetListCheckInTask.execute();
    }

    /**
     * Sends "like" or "unlike" for one check-in, cancelling any earlier request first. Only on an
     * OK response is the row updated locally, with no refetch. The count moves by one (7 becomes 8
     * on a like) and the flag is set to the requested state.
     */
    private void likeDiskLikeCheckIn(final String checkInId, final boolean like, final int position) {
        UtilFuntions.checkAndCancelTasks(mLikeDisLikeCheckInTask);
        String action = like ? "like" : "unlike";
        mLikeDisLikeCheckInTask = new LikeDisLikeCheckInTask(getActivity(), checkInId,
                action, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPreExecute() {
                mProgressDialog.show();
            }

            @Override
            public void onPostExecute(CloudResponse result) {
                mProgressDialog.dismiss();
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
        mLikeDisLikeCheckInTask.execute();
    }

    /**
     * Copies the fragment arguments first, so the restaurant extras travel along, then adds the
     * user and check-in fields. Nothing starts when the review has no user. Launching through the
     * host activity with request code 214 delivers the result to the activity, not this fragment.
     */
    private void openCheckInDetail(Review review, boolean showBoxPostComment) {
        Intent data = new Intent(getActivity(), CheckInDetailScreen.class);
        if (getArguments() != null) {
            data.putExtras(getArguments());
        }
        User user = review.getUser();
        if (user != null) {
            data.putExtra("userBirthday", user.getDisplayName());
            data.putExtra("userReviewCount", user.getReviewCount());
            data.putExtra("userPhotoCount", user.getPhotoCount());
            String avatar = user.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_AVATAR_USER_ITEM);
            data.putExtra("avatar", avatar);
            data.putExtra("text", review.getContent());
            data.putExtra("checkinId", review.getId());
            data.putExtra("photo_checkin", review.getPhotos());
            data.putExtra("userId", user.getId());
            data.putExtra("date", review.getDate());
            data.putExtra(Constants.EXTRA_SHOW_BOX_POST_COMMENT, showBoxPostComment);
            getActivity().startActivityForResult(data, 214);
        }
    }

    /**
     * Protected, so a subclass can override how a check-in is shared.
     */
    protected void shareCheckIn(Activity context, String resName, Review review) {
        ShareManager.shareCheckin(context, resName, review.getContent(), review
                .getUrl(), review.getId(), review);
    }

}
