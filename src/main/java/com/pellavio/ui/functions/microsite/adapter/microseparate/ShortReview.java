/*
 * Renders one review as an item in a sectioned microsite list: author avatar and name, time,
 * title, rating, content with optional translation, hashtags, and either a photo gallery or a
 * video thumbnail. The item object holds the Review and its Translations, onCreateHolder inflates
 * mc_short_review into a ViewHolder, and onBindViewHolder fills the views from the item returned
 * by getMainData. Every click in the holder is forwarded to the IMicrosite listener as a pair of
 * layout position and view id. onItemEvent turns such an id into an action on the held review. A
 * translation request passes the item itself to onTranslate, and the next bind shows whatever
 * getTranslations then holds.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.plugins.hashtag.cunoraz.tagview.TagView;
import com.pellavio.common.plugins.hashtag.manager.HashTagViewListManager;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.ui.views.ReviewActionBarView;
import com.pellavio.ui.views.moregallery.GalleryTemplate;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.translate.google.Tranlate;
import com.pellavio.utils.translate.google.TranslateView;
import com.pellavio.utils.translate.google.Translations;
import com.pellavio.vn.activity.TrackingConstants;

public class ShortReview extends SeparaterHolder implements ISeparaterItem<ShortReview.ViewHolder, ShortReview, IMicrosite> {

    /**
     * The review shown by this item; it must be set through setmReview before binding or handling
     * events, since both dereference it without a check.
     */
    private Review mReview;

    /**
     * Translation of the review content, null until set or first requested through
     * getTranslations.
     */
    private Translations translations;

    public ShortReview() {
    }

    public Review getmReview() {
        return mReview;
    }

    /**
     * Creates an empty Translations on first call so the holder can read translated text without a
     * null check; later calls return that same instance until setTranslations replaces it.
     */
    public Translations getTranslations() {
        if (translations == null)
            translations = new Translations();
        return translations;
    }

    public void setmReview(Review mReview) {
        this.mReview = mReview;
    }

    public void setTranslations(Translations translations) {
        this.translations = translations;
    }

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.shortreviewitem;
    }

    @Override
    public ShortReview.ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, final IMicrosite event) {
        View view = getViewInstance(R.layout.mc_short_review, parent, inflater);
        return new ShortReview.ViewHolder(view, event);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    /**
     * The item is its own data, so the holder receives this object; setMainData ignores its
     * argument, and the review arrives only through setmReview.
     */
    @Override
    public ShortReview getMainData() {
        return this;
    }

    @Override
    public void setMainData(ShortReview data) {
    }

    /**
     * A tap on the avatar opens the author's profile and logs an analytics event. Like, share and
     * comment ids go to the short review handler. Any other id, such as the whole item, the
     * content text or the root layout, opens the review detail behind a login check, passing this
     * class name, and logs a second analytics event.
     */
    @Override
    public void onItemEvent(final int viewId, IMicrosite iMicroImplEvent) {
        switch (viewId) {
            case R.id.avatar:
                FoodyAction.openUser(mReview.getUser().getId(), iMicroImplEvent.getActivity());
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "ViewUserProfile", CommonGlobalData.getInstance().getCurrentCityName(), false);
                break;
            case R.id.ll_btn_like:
                iMicroImplEvent.getShortReviewImpl().onLike(mReview);
                break;
            case R.id.btn_share:
                iMicroImplEvent.getShortReviewImpl().onShare(mReview);
                break;
            case R.id.ll_action_comment:
                iMicroImplEvent.getShortReviewImpl().onComnent(mReview);
                break;
            default:
                FoodyAction.openReviewDetailWithLogin(iMicroImplEvent.getActivity(), mReview.getId(), ShortReview.class.getName());
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "ViewReviewDetail", CommonGlobalData.getInstance().getCurrentCityName(), false);
                break;
        }
    }

    private static int SHARE() {
        return 3;
    }

    private static int COMMENT() {
        return 2;
    }

    private static int LIKE() {
        return 1;
    }

    /**
     * Serves as both the action bar listener and the click listener, so every tap ends in
     * iMicroAdapterListener.onItemEvent with the current layout position.
     */
    static class ViewHolder extends SeparaterHolder.ViewHolder<ShortReview> implements ReviewActionBarView.OnReviewActionBarListener, View.OnClickListener {

        /**
         * Field initializers below run after super returns and before the rest of this body, so
         * the views they look up are already assigned when listeners are attached here.
         */
        public ViewHolder(View itemView, final IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            pReviewActionBarView.setOnReviewActionBarListener(this);

            txtNumberOfComment = (TextView) findId(R.id.txtNumberOfComment);
            txtNumberOfPhoto = (TextView) findId(R.id.txtNumberOfPhoto);

            mTagView = (TagView) findId(R.id.tag_view);
            userAvatar.setOnClickListener(this);
            itemView.setOnClickListener(this);
            tvContent.setOnClickListener(this);
            rootItemShortReview.setOnClickListener(this);
        }

        LinearLayout rootItemShortReview = (LinearLayout) findId(R.id.root_item_short_review);
        private TranslateView TVTranlate = (TranslateView) findId(R.id.TVTranlate);
        RoundedVerified userAvatar = (RoundedVerified) findId(R.id.avatar);
        TextView tvUserName = (TextView) findId(R.id.tvUserName);
        TextView tvTimeSpend = (TextView) findId(R.id.tvTimeSpend);
        TextView tvReviewTitle = (TextView) findId(com.pellavio.payment.R.id.tvTitle);
        TextView tvRatingPoint = (TextView) findId(R.id.ratingPoint);

        TextView txtNumberOfComment;
        TextView txtNumberOfPhoto;
        TextView tvContent = (TextView) findId(R.id.tvContent);
        ImageView icVideo = (ImageView) findId(R.id.ic_video);
        LinearLayout gvGalleryContainer = (LinearLayout) findId(R.id.gvGalleryContainer);


        ImageView icTypeApp = (ImageView) findId(R.id.icTypeApp);
        LinearLayout llTitleCheckIn = (LinearLayout) findId(R.id.llTitleCheckIn);
        public ReviewActionBarView pReviewActionBarView = (ReviewActionBarView) findId(R.id.review_action_bar);

        TagView mTagView;

        @Override
        public void onBindViewHolder(final ShortReview shortReview) {
            // Assumes the item already holds a review; the user part may be null and is then
            // skipped.
            final Review userReview = shortReview.getmReview();
            User user = userReview.getUser();

            // A new manager is built on each bind so the tag view shows this review's hashtags;
            // tapping a tag opens the reviews carrying it in the listener's city.
            HashTagViewListManager hashTagViewListController =
                    new HashTagViewListManager(mTagView);
            hashTagViewListController.setListData(userReview.getHashTags());
            hashTagViewListController.setCanDelete(false);
            hashTagViewListController.setOnTagWithDataClickListener((data, position) ->
                    FoodyAction.openListReviewHasHashTag((Activity) itemView.getContext(), data, iMicroAdapterListener.getCityId()));
            mTagView.postInvalidate();
            mTagView.invalidate();
            // Avatar, name, counters, like state and origin icon are written only when the review
            // has a user, so a recycled holder keeps the previous values otherwise; a null display
            // name likewise keeps the old text.
            if (user != null) {
                Photo photo = user.getPhoto();
                UtilFuntions.checkVerify(userAvatar, user.getStatus());
                // The avatar is loaded from the user's photo at the URL best suited to a 200 size.
                ImageLoader.getInstance().load(userAvatar.getContext(), userAvatar.getRoundImage(), photo.getBestResourceURLForSize(200));
                String name = user.getDisplayName();
                if (name != null) {
                    tvUserName.setText(name);
                }
                pReviewActionBarView.setTotalCommentLikeView(userReview.getCommentCount(), userReview.getLikeCount(), userReview.getViewCount());


                pReviewActionBarView.setLiked(userReview.isUserLike());
                UIUtil.showIconTypeApp(icTypeApp, userReview.getOrigin());

                UIUtil.showTotalReviewPhotoOfTopMember(txtNumberOfComment, txtNumberOfPhoto, user);

            }
            String textTimeSpend = CalendarUtils.convertDateNew(userReview.getDate());
            tvTimeSpend.setText(textTimeSpend);

            // A null title hides the title text, while the container below is hidden for both null
            // and empty titles.
            if (userReview.getReviewTitle() == null) {
                tvReviewTitle.setVisibility(View.GONE);
            } else {
                tvReviewTitle.setText(userReview.getReviewTitle());
                tvReviewTitle.setVisibility(View.VISIBLE);
            }
            RatingModel ratingModel = userReview.getRatingModel();

            // The rating is shown only when the review has a rating model.
            tvRatingPoint.setVisibility(ratingModel != null ? View.VISIBLE : View.GONE);
            if (ratingModel != null) {
                // Text starts green on every bind, so a recycled red rating is reset. It turns red
                // only when the average is not "_._" and parses below 6: "5.8" gives red, "7.2"
                // stays green, and "_._" stays green without being parsed.
                tvRatingPoint.setTextColor(ContextCompat.getColor(iMicroAdapterListener.getActivity(), com.pellavio.login.R.color.green_rating));
                if (!"_._".equals(ratingModel.getAverageRating()) &&
                        NumberParseUtils.newInstance().parseDouble(ratingModel.getAverageRating()) < 6) {
                    tvRatingPoint.setTextColor(ContextCompat.getColor(iMicroAdapterListener.getActivity(), com.pellavio.base.R.color.red_rating));
                }
                tvRatingPoint.setText(ratingModel.getAverageRating());
            }
            icVideo.setVisibility(userReview.getVideo() != null ? View.VISIBLE : View.GONE);

            // An empty title leaves the title text visible but hides its enclosing layout.
            if (TextUtils.isEmpty(userReview.getReviewTitle()))
                llTitleCheckIn.setVisibility(View.GONE);
            else
                llTitleCheckIn.setVisibility(View.VISIBLE);

            final String content = userReview.getContent();
            tvContent.setText(content);
            // The translate control appears only when Tranlate.shouldTranlate() allows it and
            // there is content to translate. Otherwise it is hidden.
            if (Tranlate.shouldTranlate() && !android.text.TextUtils.isEmpty(content)) {
                TVTranlate.setVisibility(View.VISIBLE);
                // On tap the view is reset with flag true. The listener's onTranslate then
                // receives this item, the content and the target language.
                TVTranlate.setOnTranlate(v1 -> {
                            TVTranlate.shows(null, null, true);
                            iMicroAdapterListener.getShortReviewImpl().onTranslate(shortReview, content, Tranlate.target());
                        }
                );
                // Before any translation this is the empty instance from getTranslations, so the
                // shown text is whatever an empty Translations holds.
                Translations reviewTranslations = shortReview.getTranslations();
                TVTranlate.shows(reviewTranslations.getTranslatedText()
                        , Tranlate.tranFrom(reviewTranslations.getDetectedSourceLanguage()));
            } else {
                TVTranlate.setVisibility(View.GONE);
            }
            // With neither photos nor a video, the gallery container is cleared.
            if (userReview.getPhotos() != null || userReview.getVideo() != null) {
                final Context context = iMicroAdapterListener.getActivity();
                if (userReview.getPhotos() != null && !userReview.getPhotos().isEmpty()) {
                    // The gallery calls getViewTemplate once per photo tile it builds; listSize,
                    // realSize and limit are fields of GalleryTemplate.
                    GalleryTemplate<View, Photo> gallery = new GalleryTemplate<View, Photo>(iMicroAdapterListener.getActivity()) {

                        @Override
                        public View getViewTemplate(Photo data, final int pos) {
                            View v = LayoutInflater.from(context).inflate(R.layout.more_gallery_item, null);
                            Mobile3GView m3GView = (Mobile3GView) v.findViewById(R.id.m3GView);
                            ImageViewTrapezoid thumbnail = (ImageViewTrapezoid) v.findViewById(com.pellavio.login.R.id.thumbnail);
                            if (pos == 0 && listSize == 1)
                                thumbnail.setTypeSquare();
                            else
                                thumbnail.setTypeSquare();
                            TextView moreOverlay = (TextView) v.findViewById(R.id.moreOverlay);
                            String urlForSize = data.getBestResourceURLForSize(500);
                            ImageLoader.getInstance().load(thumbnail.getContext(), thumbnail, urlForSize);
                            m3GView.setTargetAndUrl(thumbnail, urlForSize);
                            // moreCount compares the review's total photo count with the tiles
                            // shown. With realSize 8 and limit 4, the tile at pos 3 shows "+ 4"
                            // and gets no click listener here. Every other tile hides the overlay
                            // and opens the photo gallery at its position.
                            final int moreCount = realSize - limit;
                            if (pos + 1 == limit && moreCount > 0) {
                                final String moreItem = "+ " + moreCount;
                                moreOverlay.setText(moreItem);
                            } else {
                                moreOverlay.setVisibility(View.GONE);
                                v.setOnClickListener(clickedView -> FoodyAction.showPhotoOnGallery(userReview, pos, iMicroAdapterListener.getActivity(), false));
                            }

                            return v;
                        }
                    };
                    // The real size is the review's photo count rather than the list length, so
                    // the overlay can count photos that were not loaded.
                    gallery.setRealSize(userReview.getPhotoCount());
                    gallery.setList(userReview.getPhotos());

                    // Clearing first keeps a recycled holder from stacking a new gallery on top of
                    // the previous one.
                    gvGalleryContainer.removeAllViews();
                    gvGalleryContainer.addView(gallery, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    gvGalleryContainer.setVisibility(View.VISIBLE);
                } else if (userReview.getVideo() != null && userReview.getVideo().getPhoto() != null) {
                    gvGalleryContainer.removeAllViews();
                    MediaContentView mediaContentView = new MediaContentView(gvGalleryContainer.getContext());
                    // The thumbnail is sized to the screen width, and tapping the play area opens
                    // the video detail for this review's video.
                    UIUtil.showThumbVideo(context, userReview.getVideo(), mediaContentView.getImg(), DeviceUtil.getInstance(context).getScreenSize().screenWidth);
                    mediaContentView.setIconPlayVisible(View.VISIBLE);
                    mediaContentView.setViewVideoPlayerClick(type -> PhotoSlideDetailActivity.openVideoDetail(iMicroAdapterListener.getActivity(), userReview.getVideo()));
                    gvGalleryContainer.addView(mediaContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    gvGalleryContainer.setVisibility(View.VISIBLE);
                } else {
                    gvGalleryContainer.removeAllViews();
                }
            } else {
                gvGalleryContainer.removeAllViews();
            }
        }

        /**
         * The liked flag is not used; the like id alone routes the tap to onItemEvent's like case,
         * where the handler decides the new state.
         */
        @Override
        public void onClickLike(boolean liked) {
            iMicroAdapterListener.onItemEvent(getLayoutPosition(), R.id.ll_btn_like);
        }

        @Override
        public void onClickWriteComment() {
            iMicroAdapterListener.onItemEvent(getLayoutPosition(), R.id.ll_action_comment);
        }

        @Override
        public void onClickShare() {
            iMicroAdapterListener.onItemEvent(getLayoutPosition(), R.id.btn_share);
        }

        @Override
        public void onClick(View v) {
            // The avatar id leads to the profile. Ids of the item, content and root views have no
            // case of their own and open the review detail.
            iMicroAdapterListener.onItemEvent(getLayoutPosition(), v.getId());
        }
    }
}
