/*
 * Binds a user's profile activity feed, a ListReview of UserReview entries, into RecyclerView rows
 * through the "Other" hooks of NetworkViewStateAdapter, with one layout for every row. Each bind
 * sets the header from the review's user, a type label, a rating or advertisement badge, hashtags,
 * title and content. It then fills the media area with a photo gallery, a video thumbnail or
 * nothing. The ViewHolder, the gallery tiles and the video view all pass clicks to
 * IActivityListener with the row position or the review, so the listener resolves what to open.
 * The user id given to the constructor decides once whether promoted and Q&A rows show the
 * advertisement badge.
 */
package com.pellavio.ui.functions.userprofile.fragment.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.ListReview;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;
import com.pellavio.common.model.UserReview;
import com.pellavio.common.plugins.hashtag.cunoraz.tagview.TagView;
import com.pellavio.common.plugins.hashtag.manager.HashTagViewListManager;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.userprofile.fragment.activity.IActivityListener;
import com.pellavio.ui.views.ReviewActionBarView;
import com.pellavio.ui.views.moregallery.GalleryTemplate;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class UserProfileReviewCheckInUpLoadAdapter extends NetworkViewStateAdapter {
    /**
     * The constructor stores the caller's list itself, so itemCount and onBindOtherViewHolder
     * always read the caller's current contents.
     */
    private ListReview<UserReview> userReviews;
    private Context context;
    private int screenWD;
    IActivityListener iActivityListener;
    LayoutInflater inflater;
    /**
     * Computed once from the userId passed to the constructor. It only matters for pr and qa rows,
     * where it swaps the rating for the advertisement image.
     */
    private boolean isCurrentUser;
    /**
     * When set to true before binding, the type label is hidden on every row bound afterwards.
     */
    private boolean onlyOneType = false;

    public void setOnlyOneType(boolean onlyOneType) {
        this.onlyOneType = onlyOneType;
    }
    public UserProfileReviewCheckInUpLoadAdapter(String userId, ListReview<UserReview> userReviews, Context context, int screenWD,
                                                 IActivityListener iActivityListener,
                                                 INetWorkViewStateListener iNetWorkViewStateListener) {
        super(context, iNetWorkViewStateListener);
        this.userReviews = userReviews;
        this.context = context;
        this.screenWD = screenWD;
        this.iActivityListener = iActivityListener;
        inflater = LayoutInflater.from(context);
        isCurrentUser = FoodyAction.isCurrentUser(userId);
    }

    /**
     * These are matched against UserReview.getType() to pick the label, the badge and which
     * counters a row shows.
     */
    private String TYPE_PR = "pr";
    private String TYPE_REVIEW = "review";
    private String TYPE_QA = "qa";
    private String TYPE_CHECKIN = "checkin";
    private String TYPE_PHOTO = "upload";


    @Override
    public int itemCount() {
        return userReviews.size();
    }

    @Override
    protected int getOtherItemViewType(int position) {
        // Every entry uses the same user_profile_review_item layout, so a single view type 0 is
        // enough.
        return 0;
    }

    @Override
    protected ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater layoutInflater, int viewType) {
        View view = inflater.inflate(R.layout.user_profile_review_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, iActivityListener);
        return viewHolder;
    }


    @Override
    protected void onBindOtherViewHolder(NetworkViewStateAdapter.ViewHolder baseHolder, int position, int viewType) {
        ViewHolder holder = (ViewHolder) baseHolder;
        final UserReview userReview = userReviews.get(position);
        // A new manager wraps the recycled holder's TagView on each bind. Tag clicks cast context
        // to Activity, so the adapter must be built with an Activity context.
        HashTagViewListManager hashTagViewListManager = new HashTagViewListManager(holder.mTagView);
        hashTagViewListManager.setListData(userReview.getHashTags());
        hashTagViewListManager.setCanDelete(false);
        hashTagViewListManager.setOnTagWithDataClickListener((dataClick, position1) -> {
            FoodyAction.openListReviewHasHashTag((Activity) context, dataClick);
        });
        holder.mTagView.postInvalidate();
        holder.mTagView.invalidate();
        if(TextUtils.isEmpty(userReview.getReviewTitle())){
            holder.tvReviewTitle.setVisibility(View.GONE);
        } else {
            holder.tvReviewTitle.setText(userReview.getReviewTitle());
            holder.tvReviewTitle.setVisibility(View.VISIBLE);
        }
        // Content is always shown. Only the title and its container depend on whether a title
        // exists.
        holder.tvContent.setVisibility(View.VISIBLE);
        User user = userReview.getUser();

        // Every step in this block depends on the review's user. With no user, the avatar, name,
        // type label, action bar and app icon are left as they are.
        if (user != null) {
            Photo photo = user.getPhoto();
            ImageLoader.getInstance().load(holder.userAvatar.getContext(), holder.userAvatar.getRoundImage(), photo.getBestResourceURLForSize(200));
            UtilFuntions.checkVerify(holder.userAvatar, user.getStatus());
            String userName = user.getDisplayName();
            if (userName != null) holder.tvUserName.setText(userName);
            String reviewType = userReview.getType();
            // Type strings are compared ignoring case here. Review, pr and qa fill the like and
            // comment counters and clear the label. "upload" gets the photo label. Any other
            // non-empty type, checkin included, hides the title and is labelled as checked in.
            // Every branch hides llReview.
            if (!TextUtils.isEmpty(reviewType)) {
                if (reviewType.equalsIgnoreCase(TYPE_REVIEW) ||
                        reviewType.equalsIgnoreCase(TYPE_PR) ||
                        reviewType.equalsIgnoreCase(TYPE_QA)) {

                    int likeConut = userReview.getLikeCount();
                    int reviewCount = userReview.getCommentCount();
                    holder.tvUseFull.setText(UtilFuntions.getPluralString(likeConut, R.plurals.TEXT_LIKE));
                    holder.tvCommentCount.setText(UtilFuntions.getPluralString(reviewCount, R.plurals.TEXT_COMMENT));
                    holder.tvReviewtype.setText("");
                    holder.llReview.setVisibility(View.GONE);
                } else if (TYPE_PHOTO.equalsIgnoreCase(reviewType)) {
                    holder.tvReviewtype.setText(R.string.TEXT_PHOTO_profile);
                    holder.llReview.setVisibility(View.GONE);
                } else {
                    holder.tvReviewTitle.setVisibility(View.GONE);
                    holder.tvReviewtype.setText(R.string.TEXT_CHECKED_IN);
                    holder.llReview.setVisibility(View.GONE);
                }
                holder.pReviewActionBarView.setVisibility(View.VISIBLE);
            }
            // This runs after the branch above, so it overrides whatever label was just set.
            if (onlyOneType)
                holder.tvReviewtype.setVisibility(View.GONE);
            // The action bar takes all three counts and the like state from the review. These two
            // calls run even when the type is empty.
            holder.pReviewActionBarView.setTotalCommentLikeView(userReview.getCommentCount(),
                    userReview.getLikeCount(), userReview.getViewCount());
            holder.pReviewActionBarView.setLiked(userReview.isUserLike());
            UIUtil.showIconTypeApp(holder.icTypeApp, userReview.getOrigin());

        }

        // The video icon depends only on a video object being present, independent of whether the
        // media area below shows photos.
        holder.icVideo.setVisibility(userReview.getVideo() != null ? View.VISIBLE : View.GONE);

        String dateTimeSpend = CalendarUtils.convertDateNew(userReview.getDate());
        holder.tvTimeSpend.setText(dateTimeSpend);
        Restaurant restaurant = userReview.getRestaurant();
        if (restaurant != null) holder.tvRestaurant.setText(restaurant.getName());
        RatingModel ratingModel = userReview.getRatingModel();
        // These type checks are case-sensitive, unlike the ones above. Example: on the viewer's
        // own profile a "pr" row shows the advertisement image. On someone else's profile the same
        // row falls to the last branch and shows its rating.
        if (isCurrentUser && (TYPE_PR.equals(userReview.getType()) || TYPE_QA.equals(userReview.getType()))) {
            holder.tvRatingPoint.setVisibility(View.GONE);
            holder.imgAdvertisement.setVisibility(View.VISIBLE);
        } else if (TYPE_CHECKIN.equals(userReview.getType()) || TYPE_PHOTO.equals(userReview.getType())) {
            holder.tvRatingPoint.setVisibility(View.GONE);
            holder.imgAdvertisement.setVisibility(View.GONE);
        } else {
            holder.tvRatingPoint.setVisibility(View.VISIBLE);
            holder.imgAdvertisement.setVisibility(View.GONE);
            if (ratingModel != null) {
                holder.tvRatingPoint.setTextColor(ContextCompat.getColor(context, R.color.green_rating));
                // Green is the default and red applies below 6. "5.8" turns red, "7.2" stays
                // green, and the placeholder "_._" skips parsing, stays green and is shown as is.
                if (!"_._".equals(ratingModel.getAverageRating()) && NumberParseUtils.newInstance().parseDouble(ratingModel.getAverageRating()) < 6) {
                    holder.tvRatingPoint.setTextColor(ContextCompat.getColor(context, R.color.red_rating));
                }
                holder.tvRatingPoint.setText(ratingModel.getAverageRating());
            }
        }
        // llTitleCheckIn follows only the title's emptiness, separately from tvReviewTitle, which
        // the type branch may already have hidden.
        if (TextUtils.isEmpty(userReview.getReviewTitle())) {
            holder.llTitleCheckIn.setVisibility(View.GONE);
        } else {
            holder.llTitleCheckIn.setVisibility(View.VISIBLE);
        }
        holder.tvContent.setText(userReview.getContent());


        //Photo Gallery
        holder.gvGalleryContainer.removeAllViews();

        // Photos take priority over video. A video is shown only when the review has no photos and
        // the video has a thumbnail photo. Otherwise the container is left empty.
        if (userReview.getPhotos() != null && !userReview.getPhotos().isEmpty()) {
            GalleryTemplate<View, Photo> gvGallery = new GalleryTemplate<View, Photo>(context) {
                @Override
                public View getViewTemplate(final Photo data, final int pos) {
                    View view = UserProfileReviewCheckInUpLoadAdapter.this.inflater.inflate(R.layout.more_gallery_item, null);
                    ImageViewTrapezoid imageView = (ImageViewTrapezoid) view.findViewById(R.id.thumbnail);
                    TextView moreOverlay = (TextView) view.findViewById(R.id.moreOverlay);
                    String url = data.getBestResourceURLForSize(500);
                    ImageLoader.getInstance().load(imageView.getContext(), imageView, url);
                    Mobile3GView mobile3GView = (Mobile3GView) view.findViewById(R.id.m3GView);
                    mobile3GView.setTargetAndUrl(imageView, url);

                    // realSize and limit are GalleryTemplate fields, and setRealSize below is
                    // given the review's total photo count. Example: 7 photos with a limit of 4
                    // gives realMore 3, so the tile at pos 3 shows "+ 3" and gets no click
                    // listener. Every other tile hides the overlay and opens the photo at its
                    // index.
                    int realMore = this.realSize - this.limit;
                    if (pos + 1 == this.limit && realMore > 0) {
                        String moreText = "+ " + realMore;
                        moreOverlay.setText(moreText);
                    } else {
                        moreOverlay.setVisibility(View.GONE);
                        view.setOnClickListener(v -> UserProfileReviewCheckInUpLoadAdapter.this.iActivityListener.onOpentPhotoOfReviewCheckin(userReview, pos));
                    }

                    return view;
                }
            };

            // The real size is the server's photo count, which can exceed the photos actually in
            // the list. That difference is what produces the "+ N" overlay.
            gvGallery.setRealSize(userReview.getPhotoCount());
            gvGallery.setList(userReview.getPhotos());
            holder.gvGalleryContainer.removeAllViews();
            holder.gvGalleryContainer.addView(gvGallery, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            holder.gvGalleryContainer.setVisibility(View.VISIBLE);
        } else if (userReview.getVideo() != null && userReview.getVideo().getPhoto() != null) {
            final MediaContentView mediaContentView = new MediaContentView(context);
            // A hold opens the review's video through the listener, and the play icon opens the
            // video player for this review's restaurant id.
            mediaContentView.setViewVideoPlayerClick(clickType -> {
                switch (clickType) {
                    case click_hold:
                        iActivityListener.onOpenVideoOfReviewCheckin(userReview, 0);
                    case click_icon_play:
                        FoodyAction.openVideo(iActivityListener.getActivity(), userReview.getVideo(), userReview.getResId(), "User Profile Screen");
                        break;
                }
            });
            holder.gvGalleryContainer.addView(mediaContentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The thumbnail is sized to the device's screen width from DeviceUtil, not to the
            // screenWD field.
            UIUtil.showThumbVideo(context, userReview.getVideo(), mediaContentView.getImg(),  DeviceUtil.getInstance(context).getScreenSize().screenWidth);
            holder.gvGalleryContainer.setVisibility(View.VISIBLE);
        } else {
            holder.gvGalleryContainer.removeAllViews();
        }
    }


    /**
     * Caches the row's views and turns clicks on the text areas and the action bar into
     * IActivityListener calls that carry getLayoutPosition(). The listener then looks up the entry
     * by position.
     */
    static class ViewHolder extends NetworkViewStateAdapter.ViewHolder implements View.OnClickListener, ReviewActionBarView.OnReviewActionBarListener {
        private IActivityListener iActivityListener;
        RoundedVerified userAvatar;
        TextView tvUserName;
        TextView tvReviewtype;
        TextView tvTimeSpend;
        TextView tvRestaurant;
        TextView tvReviewTitle;
        TextView tvRatingPoint;
        TextView tvContent;
        TagView mTagView;
        LinearLayout gvGalleryContainer;
        TextView tvUseFull;
        TextView tvCommentCount;
        View llReview;
        ImageView imgAdvertisement, icTypeApp;
        LinearLayout llTitleCheckIn;
        ImageView icVideo;
        public ReviewActionBarView pReviewActionBarView;

        /**
         * An unchecked generic cast, so a layout id that points to a different view type fails
         * with ClassCastException where the field is assigned.
         */
        private <V> V bindId(View view, int resId) {
            return (V) view.findViewById(resId);
        }

        public ViewHolder(View itemView, IActivityListener iActivityListener) {
            super(itemView);
            this.iActivityListener = iActivityListener;
            userAvatar = bindId(itemView, R.id.avatar);
            tvUserName = bindId(itemView, R.id.tvUserName);
            tvReviewtype = bindId(itemView, R.id.reviewType);
            tvTimeSpend = bindId(itemView, R.id.tvTimeSpend);
            tvRestaurant = bindId(itemView, R.id.tvRestaurant);
            tvReviewTitle = bindId(itemView, R.id.tvTitle);
            tvRatingPoint = bindId(itemView, R.id.ratingPoint);
            tvContent = bindId(itemView, R.id.tvContent);
            mTagView = bindId(itemView, R.id.tag_view);
            gvGalleryContainer = bindId(itemView, R.id.gvGalleryContainer);
            tvUseFull = bindId(itemView, R.id.tvUsefull);
            tvCommentCount = bindId(itemView, R.id.tvCommentCount);
            llReview = bindId(itemView, R.id.llReview);
            imgAdvertisement = bindId(itemView, R.id.imgAdvertisement);
            icTypeApp = bindId(itemView, R.id.icTypeApp);
            llTitleCheckIn = bindId(itemView, R.id.llTitleCheckIn);
            icVideo = bindId(itemView, R.id.ic_video);
            pReviewActionBarView = bindId(itemView, R.id.review_action_bar);
            // The holder itself handles like, comment and share from the action bar.
            pReviewActionBarView.setOnReviewActionBarListener(this);

            tvRestaurant.setOnClickListener(this);
            // The wrapper, content and title all open the review. The restaurant name opens the
            // restaurant instead, as dispatched in onClick.
            itemView.findViewById(R.id.wrap_content).setOnClickListener(this);
            itemView.findViewById(R.id.tvContent).setOnClickListener(this);
            itemView.findViewById(R.id.tvTitle).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wrap_content:
                case R.id.tvContent:
                case R.id.tvTitle:
                    iActivityListener.onOpenReview(getLayoutPosition());
                    break;
                case R.id.tvRestaurant:
                    iActivityListener.onOpenRestaurant(getLayoutPosition());
                    break;
            }
        }


        /**
         * Forwards the new like state with the row position. The listener is responsible for
         * updating the entry.
         */
        @Override
        public void onClickLike(boolean checked) {
            iActivityListener.onClickLike(checked, getLayoutPosition());
        }

        @Override
        public void onClickWriteComment() {
            iActivityListener.onClickWriteComment(getLayoutPosition());
        }

        @Override
        public void onClickShare() {
            iActivityListener.onClickShare(getLayoutPosition());
        }
    }

}
