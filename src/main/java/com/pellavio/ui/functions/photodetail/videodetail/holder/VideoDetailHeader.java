/*
 * Binds the header row of the video detail list: restaurant name, rating and address, the cover
 * image, reservation and delivery shortcuts, the poster's details, like and comment counts, and
 * the load-more-comments controls. initView looks up each view once and hides the like, save and
 * share actions. renderData fills the views from a VideoDetailHeaderModel and reports taps to the
 * PhotoDetailEvent. Playback happens inline: tapping the play icon swaps the cover for a
 * SimpleVideoView and registers the holder with the event, which can later pause it through
 * onPauseVideo. Each bind releases the player and shows the cover again, so a recycled row starts
 * from the still image.
 */
package com.pellavio.ui.functions.photodetail.videodetail.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IPauseVideo;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.microsite.MappingResAndDelivery;
import com.pellavio.ui.functions.photodetail.event.PhotoDetailEvent;
import com.pellavio.ui.functions.photodetail.videodetail.model.VideoDetailHeaderModel;
import com.pellavio.ui.views.video.SimpleVideoView;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.TrackingConstants;

public class VideoDetailHeader extends BaseRvViewHolder<VideoDetailHeaderModel, PhotoDetailEvent, BaseRvViewHolderFactory> implements View.OnClickListener, IPauseVideo {


    ImageView btnLike;
    ImageView btnShare;
    TextView txtTextUserLike, txvEdit;
    TextView txtRatingPoint;
    TextView txvResName;
    TextView txvAddress;
    /**
     * Shows the cover image and the play icon; the click callback set in renderData decides
     * between zooming and inline playback.
     */
    MediaContentView imgHeader;

    RelativeLayout llResName;
    LinearLayout llActionLike, llActionShare, llActionSave, ll_action;
    private LinearLayout llOrder, llOderTable, llOderDelivery;

    private LinearLayout llResCaption;
    private TextView txvLikeAndComment;
    private RoundedVerified avatar;
    private TextView txtUserName, txtDate, txtDescription, tvUserReview;
    private LinearLayout llOriginDate;
    private ImageView icTypeApp;
    private View llMoreItem;
    private ProgressBar btnLoading;
    private ImageView btnLoadMore;
    /**
     * Inline player, hidden on each bind and shown only after the play icon is tapped.
     */
    private SimpleVideoView simpleVV;
    private Mobile3GView m3GView;

    public VideoDetailHeader(ViewGroup parentView, @LayoutRes int layoutResId) {
        super(parentView, layoutResId);
    }

    @Override
    protected void initView() {
        simpleVV = (SimpleVideoView) findViewById(R.id.simpleVV);
        // Paused as soon as it is found, before any video is set, so a newly inflated holder
        // starts idle.
        simpleVV.pause();
        llResName = (RelativeLayout) findViewById(R.id.llResName);
        txtRatingPoint = (TextView) findViewById(R.id.txtRatingPoint);
        txvResName = (TextView) findViewById(R.id.txvResName);
        txvAddress = (TextView) findViewById(R.id.txvAddress);
        // These ids come from other modules' R classes; findViewById returns null for any of them
        // that this holder's layout does not contain.
        imgHeader = (MediaContentView) findViewById(com.pellavio.tablenow.R.id.imgHeader);

        llActionSave = (LinearLayout) findViewById(R.id.llActionSave);
        llActionLike = (LinearLayout) findViewById(R.id.llActionLike);
        btnLike = (ImageView) findViewById(R.id.btnLike);
        txtTextUserLike = (TextView) findViewById(R.id.txtTextUserLike);
        llActionShare = (LinearLayout) findViewById(R.id.llActionShare);
        btnShare = (ImageView) findViewById(R.id.btnShare);
        txvEdit = (TextView) findViewById(R.id.txvEdit);
        ll_action = (LinearLayout) findViewById(R.id.ll_action);

        llOrder = (LinearLayout) findViewById(R.id.llOrder);
        llOderTable = (LinearLayout) findViewById(R.id.llOderTable);
        llOderDelivery = (LinearLayout) findViewById(R.id.llOderDelivery);

        llResCaption = (LinearLayout) findViewById(R.id.llResCaption);
        txvLikeAndComment = (TextView) findViewById(R.id.txvLikeAndComment);
        avatar = (RoundedVerified) findViewById(R.id.avatar);
        txtUserName = (TextView) findViewById(com.pellavio.tablenow.R.id.txt_user_name);
        llOriginDate = (LinearLayout) findViewById(R.id.ll_origin_date);
        icTypeApp = (ImageView) findViewById(R.id.icTypeApp);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtDescription = (TextView) findViewById(com.pellavio.payment.R.id.txt_description);
        tvUserReview = (TextView) findViewById(R.id.tvUserReview);
        llMoreItem = findViewById(R.id.llMoreItem);
        btnLoading = (ProgressBar) findViewById(R.id.btn_loading);
        btnLoadMore = (ImageView) findViewById(R.id.btnLoadMore);

        // Listeners are registered even on the views hidden below; onClick routes each tap by view
        // id.
        llActionSave.setOnClickListener(this);
        llActionLike.setOnClickListener(this);
        llActionShare.setOnClickListener(this);
        llMoreItem.setOnClickListener(this);

        // Like, save, share, the counts line and load-more all start hidden; renderData shows
        // load-more again when the event reports more comments.
        llActionLike.setVisibility(View.GONE);
        llActionSave.setVisibility(View.GONE);
        llActionShare.setVisibility(View.GONE);
        txvLikeAndComment.setVisibility(View.GONE);
        llMoreItem.setVisibility(View.GONE);
        imgHeader.setIconPlayVisible(0);
        ll_action.setVisibility(View.GONE);
        // renderData later points this view at the cover image and its URL.
        m3GView = (Mobile3GView) findViewById(R.id.m3GView);

    }

    @Override
    protected void renderData(@NonNull final VideoDetailHeaderModel model, final int position) {
        //info restaurant
        txvResName.setText(model.resName);
        // Opens the restaurant page for model.resId, using the event's activity as it is at click
        // time.
        llResName.setOnClickListener(v -> FoodyAction.openMicrosite(model.resId, getEvent().getActivity()));
        UIUtil.showRattingResBg(txtRatingPoint, model.resRating);
        txvAddress.setText(model.resAddress);

        final Photo photo = model.photo;
        //content
        if (photo != null) {
            //image
            final String bestResourceURLForSize = photo.getBestResourceURLForSize(UtilFuntions.getScreenWidth());
            // The same screen-width-sized URL feeds both the cover and the mobile-data view, so
            // both refer to one image.
            ImageLoader.getInstance().load(imgHeader.getContext(), imgHeader.getImg(), bestResourceURLForSize);

            //Moble 3g
            m3GView.setTargetAndUrl(imgHeader.getImg(), bestResourceURLForSize);


            //button like
            UIUtil.buttonLikeActived(btnLike, photo.isUserLike());

            // The order row is shown whenever a photo exists; its two entries appear only when the
            // booking or delivery data is non-null.
            llOrder.setVisibility(View.VISIBLE);

            // Tapping the booking entry opens the deal list for a Restaurant that holds only the
            // id, then logs a reservation event with the current city name.
            if (model.tableBooking != null) {
                llOderTable.setVisibility(View.VISIBLE);
                llOderTable.setOnClickListener(v -> {
                    Restaurant res = new Restaurant();
                    res.setId(model.resId);
                    FoodyAction.openDealList(getEvent().getActivity(), res);
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getVideoDetailScreenName(), "ViewReservationOffer", CommonGlobalData.getInstance().getCurrentCityName(), false);

                });
            }
            if (model.mDelivery != null) {
                llOderDelivery.setVisibility(View.VISIBLE);
                llOderDelivery.setOnClickListener(v -> {
                    // A DoubleTouchPrevent with 1000 is built inside the click handler; the
                    // delivery menu opens and the event is logged only when check() passes.
                    DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);
                    if (doubleTouchPrevent.check()) {
                        FoodyAction.openMenuDeliveryNow(getEvent().getActivity(),
                                MappingResAndDelivery.mappingResAndDelivery(model));
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getVideoDetailScreenName(), "ViewDeliveryMenu", CommonGlobalData.getInstance().getCurrentCityName(), false);
                    }

                });
            }

            //content statistic
            SpannableStringBuilder2 builder2 = new SpannableStringBuilder2();
            // nView receives the like count and nLike the comment count; each part is added only
            // when it is above zero.
            int nView = photo.getPhotoLike();
            int nLike = photo.getPhotoComment();
            if (nView > 0)
                builder2.appendNormal(UtilFuntions.getPluralString(nView, R.plurals.TEXT_LIKE));
            if (nLike > 0) {
                // The dash is added only when both parts exist. For example, 3 likes and 0
                // comments gives only the likes text, 2 and 5 gives the likes text, a dash and the
                // comments text, and 0 and 0 falls through to the invite message.
                if (builder2.length() > 0) builder2.appendNormal(" - ");
                builder2.appendNormal(UtilFuntions.getPluralString(nLike, com.pellavio.deliverynow.R.plurals.TEXT_COMMENT));
            }
            if (builder2.length() > 0) {
                txvLikeAndComment.setText(builder2.build());
            } else {
                txvLikeAndComment.setText(R.string.TEXT_LET_FIRST_PERSON_LIKE_PHOTO);
            }

            //post
            final User user = photo.getPostUser();
            // The avatar, name, date, review link, description and app icon are filled only when
            // the photo has a post user.
            if (user != null) {
                avatar.setOnClickListener(v -> FoodyAction.openUser(user.getId(), getEvent().getActivity()));
                ImageLoader.getInstance().load(getContext(), avatar.getRoundImage(), user.getPhoto(), 200);
                UtilFuntions.checkVerify(avatar, user.getStatus());
                txtUserName.setText(user.getDisplayName());
                txtDate.setText(CalendarUtils.convertDateNew(photo.getPostDate()));
                // A review link appears only for a non-empty reviewId other than "0"; otherwise
                // the line is hidden, so a recycled row does not keep an old link.
                if (!TextUtils.isEmpty(model.reviewId) && !"0".equals(model.reviewId)) {
                    final String user_review = UtilFuntions.getString(R.string.text_video_detail_user_review, user.getDisplayName());
                    tvUserReview.setText(user_review);
                    tvUserReview.setVisibility(View.VISIBLE);
                    tvUserReview.setOnClickListener(v -> FoodyAction.openReviewCheckIn(model.reviewId, model.reviewType, v.getContext()));
                } else
                    tvUserReview.setVisibility(View.GONE);
                String postTitle = photo.getPostTitle();
                // An empty title falls back to the generic uploaded-video text.
                if (!TextUtils.isEmpty(postTitle)) {
                    txtDescription.setText(postTitle);
                } else {
                    txtDescription.setText(R.string.TEXT_UPLOAD_VIDEO);
                }
                UIUtil.showIconTypeApp(icTypeApp, photo.getOrigin());

            }
        }

        // The load-more controls follow the event's state at bind time; the spinner and the arrow
        // never show together, one while comments load and the other otherwise.
        llMoreItem.setVisibility(getEvent().canLoadMoreComment() ? View.VISIBLE : View.GONE);
        btnLoading.setVisibility(getEvent().isLoadingComment() ? View.VISIBLE : View.GONE);
        btnLoadMore.setVisibility(getEvent().isLoadingComment() ? View.GONE : View.VISIBLE);
        // Set on each bind, so the callback captures this bind's model and photo.
        imgHeader.setViewVideoPlayerClick(new MediaContentView.IViewVideoPlayerClick() {
            @Override
            public void onViewVideoClick(MediaContentView.ViewVideoClickType viewVideoClickType) {
                switch (viewVideoClickType) {
                    case click_hold:
                        // A press-and-hold on the cover goes to the event's onCoverClick instead
                        // of starting playback.
                        getEvent().onCoverClick();
                        break;
                    case click_icon_play:
                        // INVISIBLE rather than GONE keeps the cover's layout space while the
                        // player is shown.
                        imgHeader.setVisibility(View.INVISIBLE);
                        simpleVV.setVisibility(View.VISIBLE);
                        // Registers this holder as the IPauseVideo target, so the event can stop
                        // playback later through onPauseVideo.
                        getEvent().setPauseVideo(VideoDetailHeader.this);

                        Video video = photo.getVideo();
                        // The literal comes first, so a null type takes the else branch; the
                        // matching type plays the URL directly, and any other type goes to
                        // setYoutubeVideo.
                        if ("foody".equals(video.getTypeVideo()))
                            simpleVV.setDirectVideo(getActivity(), video.getURL());
                        else
                            simpleVV.setYoutubeVideo(video.getURL());
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getVideoDetailScreenName(), "PlayVideo", CommonGlobalData.getInstance().getCurrentCityName(), false);
                        break;
                }
            }
        });
        // Releases any player left from an earlier bind and resets to cover visible, player gone,
        // so playback starts only from a new tap on the play icon.
        simpleVV.release();
        imgHeader.setVisibility(View.VISIBLE);
        simpleVV.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Ignores clicks once the event is no longer alive, so no callback reaches a finished
        // screen.
        if (!isEventAlive())
            return;
        switch (v.getId()) {
            case R.id.llMoreItem:
                getEvent().onLoadMoreComment();
                break;
            case R.id.llActionSave:
                // The adapter position lets the event find this item in its list.
                getEvent().onActionPhotoSave(getAdapterPosition());
                break;
            case R.id.llActionLike:
                getEvent().onActionPhotoLike(getAdapterPosition());
                break;
            case R.id.llActionShare:
                getEvent().onActionPhotoShare(getAdapterPosition());
                break;
        }
    }

    @Override
    public void onPauseVideo() {
        // isShown is true only when the player and all its ancestors are visible, so a player
        // hidden by a rebind is left alone.
        if (simpleVV != null && simpleVV.isShown()) {
            simpleVV.pause();
        }
    }
}
