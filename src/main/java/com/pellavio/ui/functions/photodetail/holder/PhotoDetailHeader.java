/*
 * Binds a PhotoDetailHeaderModel into the header row of a photo detail list: the cover image, the
 * restaurant name, rating and address, the table and delivery order buttons, a photo stats line,
 * the poster's details, and the control that loads more comments. initView looks up every view
 * once and registers the holder as the click listener for save, like, share and load-more, which
 * onClick then forwards to the event object with the adapter position. renderData runs on each
 * bind, fills the views and attaches lambdas that capture the current item and call FoodyAction or
 * the event. The cover image loads with a spinner, retries after errors and notifies an optional
 * ImageLoadComplete listener when it succeeds.
 */
package com.pellavio.ui.functions.photodetail.holder;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.Callback;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.microsite.MappingResAndDelivery;
import com.pellavio.ui.functions.photodetail.ImageLoadComplete;
import com.pellavio.ui.functions.photodetail.event.PhotoDetailEvent;
import com.pellavio.ui.functions.photodetail.model.PhotoDetailHeaderModel;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.HexColorValidator;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

public class PhotoDetailHeader extends BaseRvViewHolder<PhotoDetailHeaderModel, PhotoDetailEvent, BaseRvViewHolderFactory> implements View.OnClickListener {

    ImageView imgHeader;

    LinearLayout ll_action;
    LinearLayout llActionSave;
    LinearLayout llActionLike;
    ImageView btnLike;
    TextView txtTextUserLike;
    LinearLayout llActionShare;
    ImageView btnShare;
    TextView txvEdit;

    RelativeLayout llResName;
    TextView txvResName;
    TextView txvAddress;
    private TextView txvLikeAndComment;

    TextView txtRatingPoint;
    private View llMoreItem;
    private ImageView btnLoadMore;
    private ProgressBar btnLoading;
    private RoundedVerified avatar;
    private TextView txtUserName;
    private LinearLayout llOriginDate;
    private TextView txtDate;
    private TextView txtDescription;
    private TextView tvUserReview;
    private View thumbnailLoading;
    private ImageLoadComplete imageLoadCompleteEvent;
    private ImageView icTypeApp;
    private View llOrder;
    private View llOderTable;
    private View llOderDelivery;

    /**
     * Only the delivery button consults this guard, and it opens the delivery menu only when
     * check() returns true. It is created once per holder, so it is shared across rebinds.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);
    private LinearLayout llResCaption;
    /**
     * Counts header image load errors and is only ever incremented here, so the count carries
     * across every bind of this holder and limits the total number of retries.
     */
    private int failRequestCount;
    private Mobile3GView m3GView;

    /**
     * @param parentView view of RecyclerView
     * @param layoutID   layoutId of Item
     */
    public PhotoDetailHeader(ViewGroup parentView, @LayoutRes int layoutID) {
        super(parentView, layoutID);
    }

    @Override
    protected void initView() {
        ll_action = (LinearLayout) findViewById(R.id.ll_action);
        llResName = (RelativeLayout) findViewById(R.id.llResName);
        txtRatingPoint = (TextView) findViewById(R.id.txtRatingPoint);
        txvResName = (TextView) findViewById(R.id.txvResName);
        txvAddress = (TextView) findViewById(R.id.txvAddress);

        imgHeader = (ImageView) findViewById(com.pellavio.tablenow.R.id.imgHeader);

        llActionSave = (LinearLayout) findViewById(R.id.llActionSave);
        llActionLike = (LinearLayout) findViewById(R.id.llActionLike);
        btnLike = (ImageView) findViewById(R.id.btnLike);
        txtTextUserLike = (TextView) findViewById(R.id.txtTextUserLike);
        llActionShare = (LinearLayout) findViewById(R.id.llActionShare);
        btnShare = (ImageView) findViewById(R.id.btnShare);

        txvEdit = (TextView) findViewById(R.id.txvEdit);

        llOrder = findViewById(R.id.llOrder);
        llOderTable = findViewById(R.id.llOderTable);
        llOderDelivery = findViewById(R.id.llOderDelivery);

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
        thumbnailLoading = findViewById(R.id.thumbnailLoading);
        m3GView = (Mobile3GView) findViewById(R.id.m3GView);
        // These four views share the single onClick below, which switches on the view id. Every
        // other click handler is set per bind in renderData.
        llActionSave.setOnClickListener(this);
        llActionLike.setOnClickListener(this);
        llActionShare.setOnClickListener(this);
        llMoreItem.setOnClickListener(this);
    }

    @Override
    protected void renderData(@NonNull PhotoDetailHeaderModel item, int position) {
        txvResName.setText(item.resName);

        // The listener is reassigned on every bind so that it captures the current item's resId. A
        // recycled holder therefore opens the restaurant that is shown, not the one from an
        // earlier bind.
        llResName.setOnClickListener(v -> {
            FoodyAction.openMicrosite(item.resId, getEvent().getActivity());
        });
        UIUtil.showRattingResBg(txtRatingPoint, item.resRating);
        txvAddress.setText(item.resAddress);

        Photo photo = item.photo;
        // With a null photo, the image, order buttons, stats, poster and review views are not
        // touched. The load-more state and the cover click below are still applied.
        if (photo != null) {
            loadImageHeader(photo);
            UIUtil.buttonLikeActived(btnLike, photo.isUserLike());
            llOrder.setVisibility(View.VISIBLE);
            if (item.tableBooking != null) {
                llOderTable.setVisibility(View.VISIBLE);
                llOderTable.setOnClickListener(v -> {
                    Restaurant restaurant = new Restaurant();
                    restaurant.setId(item.resId);
                    FoodyAction.openDealList(getEvent().getActivity(), restaurant);
                });
            }
            if (item.mDelivery != null) {
                llOderDelivery.setVisibility(View.VISIBLE);
                llOderDelivery.setOnClickListener(v -> {
                    if (doubleTouchPrevent.check()) {
                        FoodyAction.openMenuDeliveryNow(getEvent().getActivity(),
                                MappingResAndDelivery.mappingResAndDelivery(item));
                    }
                });
            }

            // Builds the stats line from the nonzero counts in the fixed order like, comment,
            // save, view, joined by " - ". For example like=3, comment=0, save=1, view=10 gives
            // the plural like text, a dash, the plural save text, a dash and the plural view text.
            // When all four counts are zero or negative, the fallback string is shown.
            SpannableStringBuilder2 builder2 = new SpannableStringBuilder2();
            int like = photo.getPhotoLike();
            int comment = photo.getPhotoComment();
            int save = photo.getPhotoSave();
            int view = photo.getPhotoView();

            if (like > 0) {
                builder2.appendNormal(UtilFuntions.getPluralString(like, R.plurals.TEXT_LIKE));
            }

            if (comment > 0) {
                // Adds the separator only after earlier text, so the line never starts with a
                // dash.
                if (builder2.length() > 0) {
                    builder2.appendNormal(" - ");
                }
                builder2.appendNormal(UtilFuntions.getPluralString(comment, com.pellavio.deliverynow.R.plurals.TEXT_COMMENT));
            }

            if (save > 0) {
                if (builder2.length() > 0) {
                    builder2.appendNormal(" - ");
                }
                builder2.appendNormal(UtilFuntions.getPluralString(save, R.plurals.TEXT_SAVE));
            }

            if (view > 0) {
                if (builder2.length() > 0) {
                    builder2.appendNormal(" - ");
                }
                builder2.appendNormal(UtilFuntions.getPluralString(view, R.plurals.TEXT_VIEW));
            }
            if (builder2.length() > 0) {
                txvLikeAndComment.setText(builder2.build());
            } else {
                txvLikeAndComment.setText(R.string.TEXT_LET_FIRST_PERSON_LIKE_PHOTO);
            }

            final User postUser = photo.getPostUser();
            if (postUser != null) {
                // An empty id or "0" is treated as having no profile to open. The listener is
                // cleared so that a recycled holder does not keep opening the previous poster.
                if (TextUtils.isEmpty(postUser.getId()) || "0".equalsIgnoreCase(postUser.getId())) {
                    avatar.setOnClickListener(null);
                } else {
                    avatar.setOnClickListener(v -> FoodyAction.openUser(postUser.getId(), getEvent().getActivity()));
                }
                ImageLoader.getInstance().load(getContext(), avatar.getRoundImage(), postUser.getPhoto(), 200);
                UtilFuntions.checkVerify(avatar, postUser.getStatus());
                txtUserName.setText(postUser.getDisplayName());
                txtDate.setText(CalendarUtils.convertDateNew(photo.getPostDate()));

                // The review link shows only when a real reviewId is present. The click passes
                // item.reviewType, or "review" when that type is empty.
                if (TextUtils.isEmpty(item.reviewId) || "0".equals(item.reviewId)) {
                    tvUserReview.setVisibility(View.GONE);
                } else {
                    final String msg = UtilFuntions.getString(R.string.text_video_detail_user_review,
                            postUser.getDisplayName());
                    tvUserReview.setText(msg);
                    tvUserReview.setVisibility(View.VISIBLE);
                    tvUserReview.setOnClickListener(v -> FoodyAction.openReviewCheckIn(item.reviewId,
                            !ValidUtil.isTextEmpty(item.reviewType) ? item.reviewType : "review", v.getContext()));
                }

                String description = photo.getPostTitle();
                // A photo without a title shows the generic upload text instead of an empty
                // description.
                if (!TextUtils.isEmpty(description)) {
                    txtDescription.setText(description);
                } else {
                    txtDescription.setText(R.string.TEXT_UPLOAD_PHOTO);
                }
                UIUtil.showIconTypeApp(icTypeApp, photo.getOrigin());
            }
        }
        // The comment paging state is read from the event on every bind. The spinner and the
        // load-more arrow always have opposite visibility, so exactly one of them shows while the
        // row is visible.
        llMoreItem.setVisibility(getEvent().canLoadMoreComment() ? View.VISIBLE : View.GONE);

        btnLoading.setVisibility(getEvent().isLoadingComment() ? View.VISIBLE : View.GONE);
        btnLoadMore.setVisibility(getEvent().isLoadingComment() ? View.GONE : View.VISIBLE);

        // Cover clicks go to the event. This runs even when the photo is null.
        imgHeader.setOnClickListener(v -> {
            getEvent().onCoverClick();
        });
    }

    /**
     * Shows the spinner, then picks the photo resource that suits the screen width. It uses the
     * photo's background color as the placeholder when that color is valid and loads the image
     * without cropping. A success hides the spinner and notifies the listener; an error hides the
     * spinner and may start a new attempt.
     */
    private void loadImageHeader(final Photo photo) {
        thumbnailLoading.setVisibility(View.VISIBLE);
        String url = photo.getBestResourceURLForSize(UtilFuntions.getScreenWidth());
        ColorDrawable defaultColor = null;
        // Validating first means Color.parseColor only gets strings that pass the hex check, since
        // it throws IllegalArgumentException on malformed input. Otherwise the placeholder stays
        // null.
        if (new HexColorValidator().validate(photo.getBgcolor())) {
            defaultColor = new ColorDrawable(Color.parseColor(photo.getBgcolor()));
        }
        // Gives the Mobile3GView the same target view and URL that the loader uses below.
        m3GView.setTargetAndUrl(imgHeader, url);
        ImageLoader.getInstance().loadNoCrop(imgHeader.getContext(), imgHeader, url, defaultColor, new Callback() {
            @Override
            public void onSuccess() {
                thumbnailLoading.setVisibility(View.GONE);
                if (imageLoadCompleteEvent != null) {
                    imageLoadCompleteEvent.onImageLoadComplete();
                    // The relayout is requested only when a listener is set, so that the image's
                    // new size is measured after the listener reacts.
                    imgHeader.requestLayout();
                }
            }

            @Override
            public void onError() {
                thumbnailLoading.setVisibility(View.GONE);
                // retry loading a limited number of times
                if (failRequestCount <= 3) {
                    failRequestCount++;
                    // The recursive call shows the spinner again and repeats the URL and
                    // placeholder selection for the same photo.
                    loadImageHeader(photo);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Drops clicks when isEventAlive() returns false, before getEvent() is called.
        if (!isEventAlive()) return;

        switch (v.getId()) {
            case R.id.llMoreItem:
                getEvent().onLoadMoreComment();
                break;
            case R.id.llActionSave:
                // Passes getAdapterPosition() so the event can find the item. During layout
                // changes, RecyclerView can return NO_POSITION (-1) here.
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

    /**
     * The listener is called only after a successful header image load.
     */
    public void setImageLoadCompleteEvent(ImageLoadComplete imageLoadCompleteEvent) {
        this.imageLoadCompleteEvent = imageLoadCompleteEvent;
    }

    public ImageLoadComplete getImageLoadCompleteEvent() {
        return imageLoadCompleteEvent;
    }
}
