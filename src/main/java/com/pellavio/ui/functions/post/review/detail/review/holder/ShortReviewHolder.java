/*
 * Binds one review as a compact list row: author avatar, name and counts, date, title, a colored
 * average rating, content, hashtags, a photo gallery or video thumbnail, an action bar and an
 * optional translate control. Action bar taps go to the object returned by the event's
 * getReviewActionBarEvent. Taps on the title, the content or the whole row call openReviewDetail,
 * which hands the model to the event. All views are found once in initView. renderData resets most
 * views and listeners on each bind, so a recycled row is rebuilt from the current Review.
 */
package com.pellavio.ui.functions.post.review.detail.review.holder;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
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
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.post.review.detail.event.UserActionActionBarHolerEvent;
import com.pellavio.ui.functions.post.review.detail.factory.ReviewDetailFactory;
import com.pellavio.ui.functions.post.review.detail.review.event.ShortReviewEvent;
import com.pellavio.ui.functions.post.review.detail.review.model.ShortReviewModel;
import com.pellavio.ui.views.ReviewActionBarView;
import com.pellavio.ui.views.moregallery.GalleryTemplate;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.translate.google.Tranlate;
import com.pellavio.utils.translate.google.TranslateView;
import com.pellavio.utils.translate.google.Translations;

public class ShortReviewHolder extends BaseRvViewHolder<ShortReviewModel, ShortReviewEvent, ReviewDetailFactory> {
    RoundedVerified userAvatar;
    TextView tvUserName, txtNumberOfComment, txtNumberOfPhoto;
    TextView tvTimeSpend;
    TextView tvReviewTitle;
    TextView tvRatingPoint;
    TextView tvContent;
    ImageView icVideo;
    LinearLayout gvGalleryContainer;
    ImageView icTypeApp;
    LinearLayout llTitleCheckIn;
    /**
     * This field is public, unlike the other views, so code outside the holder can read it. It is
     * filled in initView.
     */
    public ReviewActionBarView pReviewActionBarView;
    TagView tagView;
    private TranslateView TVTranlate;

    public ShortReviewHolder(ViewGroup parentView, @LayoutRes int resId, ReviewDetailFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        userAvatar = (RoundedVerified) findViewById(R.id.avatar);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvTimeSpend = (TextView) findViewById(R.id.tvTimeSpend);
        tvReviewTitle = (TextView) findViewById(R.id.tvTitle);
        tvRatingPoint = (TextView) findViewById(R.id.ratingPoint);
        tvContent = (TextView) findViewById(R.id.tvContent);
        icVideo = (ImageView) findViewById(R.id.ic_video);
        gvGalleryContainer = (LinearLayout) findViewById(R.id.gvGalleryContainer);
        icTypeApp = (ImageView) findViewById(R.id.icTypeApp);
        llTitleCheckIn = (LinearLayout) findViewById(R.id.llTitleCheckIn);
        pReviewActionBarView = (ReviewActionBarView) findViewById(R.id.review_action_bar);
        txtNumberOfComment = (TextView) findViewById(R.id.txtNumberOfComment);
        txtNumberOfPhoto = (TextView) findViewById(R.id.txtNumberOfPhoto);
        tagView = (TagView) findViewById(R.id.tag_view);

        TVTranlate = (TranslateView) findViewById(R.id.TVTranlate);
    }

    @Override
    protected void renderData(@NonNull ShortReviewModel data, int position) {
        final Review userReview = data.getData();

        // A fresh tag manager wraps the same tagView on every bind, and the list is set without
        // first checking whether it is empty.
        HashTagViewListManager hashTagViewListController = new HashTagViewListManager(tagView);
        hashTagViewListController.setListData(userReview.getHashTags());
        hashTagViewListController.setCanDelete(false);
        // Tag taps cast the item view's context to Activity, so the row must be inflated under an
        // Activity context.
        hashTagViewListController.setOnTagWithDataClickListener((tag, tagPosition) -> FoodyAction.openListReviewHasHashTag((Activity) itemView.getContext(), tag));
        tagView.postInvalidate();
        tagView.invalidate();
        // REFRESH USER

        User user = userReview.getUser();
        // Author fields and the action bar are filled only when a user exists; with no user the
        // author fields are cleared and the action bar keeps whatever a recycled view held.
        if (user != null) {
            Photo photo = user.getPhoto();
            UtilFuntions.checkVerify(userAvatar, user.getStatus());
            // The avatar loads the photo URL best suited to size 200 into the round image inside
            // the verified-avatar view.
            ImageLoader.getInstance().load(userAvatar.getContext(), userAvatar.getRoundImage(), photo.getBestResourceURLForSize(200));

            // USER
            final String name = user.getDisplayName();
            if (name != null) {
                tvUserName.setText(name);
            }

            // ACTION BAR
            pReviewActionBarView.setTotalCommentLikeView(userReview.getCommentCount(), userReview.getLikeCount(), userReview.getViewCount());
            pReviewActionBarView.setLiked(userReview.isUserLike());
            pReviewActionBarView.setEnabledComment(!userReview.isLockedComment());

            // TYPE APP
            UIUtil.showIconTypeApp(icTypeApp, userReview.getOrigin());

            // NUMBER OF COMMENT, PHOTO
            String txtComment = UIUtil.convertThousandToK(user.getReviewCount());
            txtNumberOfComment.setText(txtComment);
            String txtPhoto = UIUtil.convertThousandToK(user.getPhotoCount());
            txtNumberOfPhoto.setText(txtPhoto);
            // The listener captures this bind's user id. The else branch removes it so a row
            // without an author has no avatar tap.
            userAvatar.setOnClickListener(v -> FoodyAction.openUser(user.getId(), getViewFactory().getActivity()));
        } else {
            userAvatar.getRoundImage().setImageDrawable(null);
            tvUserName.setText(null);
            txtNumberOfComment.setText(null);
            txtNumberOfPhoto.setText(null);
            userAvatar.setOnClickListener(null);
        }

        // TIME SPEND
        String textTimeSpend = CalendarUtils.convertDateNew(userReview.getDate());
        tvTimeSpend.setText(textTimeSpend);

        // TITLE
        if (userReview.getReviewTitle() == null) {
            tvReviewTitle.setVisibility(View.GONE);
        } else {
            tvReviewTitle.setVisibility(View.VISIBLE);
            tvReviewTitle.setText(userReview.getReviewTitle());
        }

        // RATING POINT
        RatingModel ratingModel = userReview.getRatingModel();
        tvRatingPoint.setVisibility(View.VISIBLE);
        final Activity context = getViewFactory().getActivity();
        if (ratingModel != null) {
            // Green is the default and switches to red when the average parses below 6 and is not
            // "_._". For example, "5.5" turns red, "8.0" stays green, and "_._" skips parsing and
            // stays green.
            tvRatingPoint.setTextColor(ContextCompat.getColor(context, R.color.green_rating));

            if (!"_._".equals(ratingModel.getAverageRating()) && NumberParseUtils.newInstance().parseDouble(ratingModel.getAverageRating()) < 6) {
                tvRatingPoint.setTextColor(ContextCompat.getColor(context, R.color.red_rating));
            }
            tvRatingPoint.setText(ratingModel.getAverageRating());
        }

        // VIDEO ICON
        icVideo.setVisibility(userReview.getVideo() != null ? View.VISIBLE : View.GONE);

        // ENABLE TITLE CHECKIN
        llTitleCheckIn.setVisibility(TextUtils.isEmpty(userReview.getReviewTitle()) ? View.GONE : View.VISIBLE);

        // CONTENT
        final String content = userReview.getContent();
        tvContent.setText(content);
        Log.d("reviewtitle..", String.valueOf(content));

        // GALLERY LAYOUT
        if (userReview.getPhotos() != null || userReview.getVideo() != null) {
            if (userReview.getPhotos() != null && !userReview.getPhotos().isEmpty()) {
                // An anonymous GalleryTemplate builds one tile per photo through getViewTemplate.
                // It reads the template's listSize, realSize and limit fields.
                GalleryTemplate<View, Photo> galleryTemplate = new GalleryTemplate<View, Photo>(context) {
                    @Override
                    public View getViewTemplate(Photo data, int pos) {
                        View view = LayoutInflater.from(context).inflate(R.layout.more_gallery_item, null);

                        ImageViewTrapezoid imageView = (ImageViewTrapezoid) view.findViewById(R.id.thumbnail);
                        if (pos == 0 && listSize == 1) {
                            imageView.setTypeSquare();
                        } else {
                            imageView.setTypeSquare();
                        }

                        TextView moreOverlay = (TextView) view.findViewById(R.id.moreOverlay);
                        String urlForSize = data.getBestResourceURLForSize(500);
                        ImageLoader.getInstance().load(imageView.getContext(), imageView, urlForSize);
                        Mobile3GView m3GView = (Mobile3GView) view.findViewById(R.id.m3GView);
                        m3GView.setTargetAndUrl(imageView, urlForSize);

                        // realSize is the review's total photo count, set below. With 12 photos
                        // and a limit of 4, moreCount is 8, so the tile at pos 3 shows "+ 8" and
                        // gets no click listener.
                        int moreCount = realSize - limit;
                        if (pos + 1 == limit && moreCount > 0) {
                            String moreItem = "+ " + moreCount;
                            moreOverlay.setText(moreItem);
                        } else {
                            // Only tiles without the overflow label hide it and open the photo
                            // gallery at their own position.
                            moreOverlay.setVisibility(View.GONE);
                            view.setOnClickListener(v -> FoodyAction.showPhotoOnGallery(userReview, pos, context, false));
                        }
                        return view;
                    }
                };

                // The real size can exceed the loaded photo list, and it drives the "+ n" count on
                // the last tile.
                galleryTemplate.setRealSize(userReview.getPhotoCount());
                galleryTemplate.setList(userReview.getPhotos());
                // Old children are removed before adding, so a recycled row holds one gallery and
                // not several stacked ones.
                gvGalleryContainer.removeAllViews();
                gvGalleryContainer.addView(galleryTemplate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                gvGalleryContainer.setVisibility(View.VISIBLE);

            } else if (userReview.getVideo() != null && userReview.getVideo().getPhoto() != null) {
                gvGalleryContainer.removeAllViews();
                MediaContentView mediaContentView = new MediaContentView(gvGalleryContainer.getContext());
                // The video thumbnail is sized to the full screen width, not the item width.
                UIUtil.showThumbVideo(context, userReview.getVideo(), mediaContentView.getImg(), DeviceUtil.getInstance(context).getScreenSize().screenWidth);
                mediaContentView.setIconPlayVisible(View.VISIBLE);
                // Tapping the player opens the video detail screen for this review's video.
                mediaContentView.setViewVideoPlayerClick(clickType -> PhotoSlideDetailActivity.openVideoDetail(context, userReview.getVideo()));
                gvGalleryContainer.addView(mediaContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                gvGalleryContainer.setVisibility(View.VISIBLE);
            } else {
                gvGalleryContainer.removeAllViews();
            }
        } else {
            gvGalleryContainer.removeAllViews();
        }

        // The action bar event is fetched once per bind and shared by the three callbacks below.
        final UserActionActionBarHolerEvent reviewActionBarEvent = getEvent().getReviewActionBarEvent();

        // The listener is replaced on each bind and captures the current userReview, so likes,
        // comments and shares apply to the review shown.
        pReviewActionBarView.setOnReviewActionBarListener(new ReviewActionBarView.OnReviewActionBarListener() {
            @Override
            public void onClickLike(boolean toLike) {
                reviewActionBarEvent.onClickLike(toLike, userReview);
            }

            @Override
            public void onClickWriteComment() {
                reviewActionBarEvent.onClickWriteComment(userReview);
            }

            @Override
            public void onClickShare() {
                reviewActionBarEvent.onClickShare(userReview);
            }
        });

        // All three targets open the same detail, and rebinding them each time keeps them pointing
        // at the current model.
        tvReviewTitle.setOnClickListener(v -> openReviewDetail(data));
        tvContent.setOnClickListener(v -> openReviewDetail(data));
        itemView.setOnClickListener(v -> openReviewDetail(data));

        GestureDetectorCompat mDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The click listeners on the text views already open the detail.
                // Returning false from both the detector and the touch listeners keeps the normal
                // click handling on the text views working.
                return false;
            }
        });
        tvContent.setOnTouchListener((view, motionEvent) -> {
            mDetector.onTouchEvent(motionEvent);
            return false;
        });
        tvReviewTitle.setOnTouchListener((view, motionEvent) -> {
            mDetector.onTouchEvent(motionEvent);
            return false;
        });

        // Same rule as the detail header: the translate control shows only when translation is
        // wanted and the content is non-empty.
        if (Tranlate.shouldTranlate() && !TextUtils.isEmpty(content)) {
            TVTranlate.setVisibility(View.VISIBLE);
            TVTranlate.setOnTranlate(v -> {

                // A tap puts the view into its pending state, then asks the event to translate
                // this model's content into the target language.
                TVTranlate.shows(null,null, true);
                getEvent().onTranslate(data, content, Tranlate.target());
            });
            Translations translations = data.getTranslations();
            // Each bind shows the translated text and detected source language that the model's
            // Translations currently holds.
            TVTranlate.shows(translations.getTranslatedText(), Tranlate.tranFrom(translations.getDetectedSourceLanguage()));
        } else {
            TVTranlate.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the title, content and row taps, each of which hands the whole model to the event.
     */
    private void openReviewDetail(@NonNull ShortReviewModel data) {
        getEvent().openReviewDetail(data);
    }
}
