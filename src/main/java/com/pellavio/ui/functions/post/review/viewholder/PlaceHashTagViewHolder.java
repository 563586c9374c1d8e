/*
 * Binds one restaurant to a feed card and wires the card's taps to other screens. Each bind runs
 * renderData, which starts an asynchronous friend-review load and then fills three parts in order.
 * The header shows the rating, name, address and distance. The media area shows the cover image or
 * video icon, up to six thumbnails, the promotion buttons and inline review rows. The action row
 * shows review and photo counts, opening status and friend avatars. View lookups run once in
 * initView, and the render methods overwrite or clear those views because a recycled holder is
 * rebound to other restaurants. The friend list mListUser is shared by renderData,
 * renderActionView and the inner callback, which replaces the list and re-renders the action row
 * when its load is the latest one.
 */
package com.pellavio.ui.functions.post.review.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.ListReview;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.NextActionEventListener;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.PlaceMoreOptionListener;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.sharemanager.views.ShareChooserDialog;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.PlaceMoreOptionDialog;
import com.pellavio.ui.fragments.BaseListReviewFragment;
import com.pellavio.ui.functions.homescreen.FriendReviewResponse;
import com.pellavio.ui.functions.homescreen.FriendReviewTask;
import com.pellavio.ui.functions.homescreen.action.BoxUserOverlayView;
import com.pellavio.ui.functions.post.review.fragments.ListPlaceHashTagFragment;
import com.pellavio.ui.views.LayoutButtonECardBankCardTableNow2;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.FunctionUtil;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Card holder for a Restaurant item. As a FoodyEventHandler it reacts to login-request events
 * whose request id is this class's name, which is the id the review rows pass when they need a
 * login.
 */
public class PlaceHashTagViewHolder extends BaseRvViewHolder<Restaurant, BaseViewListener, BaseRvViewHolderFactory> implements FoodyEventHandler {

    /* HEADER VIEW */
    TextView home_new_ui_text_view_header_rate;
    TextView home_new_ui_text_view_header_title;
    TextView home_new_ui_text_view_header_sub_title;
    RelativeLayout home_new_ui_linear_layout_header_parent;
    TextView txtDistance;
    ImageView imgLocation;
    /**
     * Receives the cover image view and its URL in renderImageView, right after the cover image is
     * loaded.
     */
    private Mobile3GView m3GView;

    /* IMAGE VIEW */
    public View btMoreRes;

    View home_new_ui_action_linear_layout_more;
    View home_new_ui_action_linear_layout_save;
    View home_new_ui_action_linear_layout_review;

    LinearLayout home_new_ui_linear_layout_image_item_parent;
    /**
     * First thumbnail row, filled with photo indices 0 to 2. The second row takes indices 3 to 5,
     * and home_new_ui_linear_layout_pro_photo is shown or hidden depending on whether the
     * restaurant has any photos.
     */
    LinearLayout home_new_ui_linear_layout_pro_photo_1;
    LinearLayout home_new_ui_linear_layout_pro_photo_2;
    LinearLayout home_new_ui_linear_layout_pro_photo;
    /**
     * Promotion buttons are reset on every bind before the bank card, e-card, table and delivery
     * data are set, so a recycled card shows none of the previous restaurant's offers.
     */
    LayoutButtonECardBankCardTableNow2 llPromotionotion;
    MediaContentView viewVideoPlayer;
    /**
     * Holds one inflated row per review of the bound restaurant. It is emptied at the start of
     * each bind.
     */
    LinearLayout llCommentView;

    /* ACTION VIEW */
    TextView home_new_ui_action_button_review;
    TextView home_new_ui_action_button_photo;

    private LinearLayout llActionReview;
    private LinearLayout llActionPhoto;
    TextView operating;
    View operatingColor;
    /**
     * Shows avatars from mListUser, and opens the following-friends review list when tapped.
     */
    BoxUserOverlayView boxUserOverlayView;

    /**
     * Callback of the most recent bind. FriendReviewLoaderCallback compares itself with this field
     * to drop results that belong to earlier binds.
     */
    FriendReviewLoaderCallback mFriendReviewLoadTaskCallBack;
    FriendReviewTask mFriendReviewLoader;

    /**
     * Replaced, never mutated in place: renderData assigns a fresh empty list and the callback
     * assigns the response's list.
     */
    List<User> mListUser = new ArrayList<>();

    /**
     * Used to inflate review rows through its activity and to refresh the list after a place is
     * hidden, so it must be attached while cards are bound.
     */
    ListPlaceHashTagFragment fragment;

    /**
     * The view is inflated by the base class from resId. The fragment is kept for comment
     * inflation and refresh.
     */
    public PlaceHashTagViewHolder(ViewGroup parentView, @LayoutRes int resId, ListPlaceHashTagFragment fragment) {
        super(parentView, resId);
        this.fragment = fragment;
    }

    @Override
    protected void initView() {
        // Looks up the views of the header, media and action parts once per holder. The render
        // methods use these fields without null checks.
        initHeaderView();
        initImageView();
        initActionView();
    }

    @Override
    protected void renderData(@NonNull Restaurant data, int position) {
        // A new callback and task are created on every bind, so a recycled holder can start
        // several friend-review loads at once. Only the callback of the latest bind applies its
        // result; the friend list is cleared until that result arrives.
        mListUser = new ArrayList<>();
        mFriendReviewLoadTaskCallBack = new FriendReviewLoaderCallback();
        mFriendReviewLoadTaskCallBack.restaurant = data;
        // getContext() must be an Activity or this cast throws ClassCastException. The load is
        // keyed by the restaurant id.
        mFriendReviewLoader = new FriendReviewTask((Activity) getContext(), data.getId(), mFriendReviewLoadTaskCallBack);
        // The load runs asynchronously, so renderActionView below sees an empty friend list. The
        // callback stores the result and re-renders the action view.
        mFriendReviewLoader.execute();
        // The action row is rendered last, while mListUser is still the empty list set above, so
        // the avatars start cleared.
        renderHeaderView(data);
        renderImageView(data, position);
        renderActionView(data);

    }

    /* HEADER VIEW */
    private void initHeaderView() {
        home_new_ui_text_view_header_rate = (TextView) findViewById(R.id.home_new_ui_text_view_header_rate);
        home_new_ui_text_view_header_title = (TextView) findViewById(R.id.home_new_ui_text_view_header_title);
        home_new_ui_text_view_header_sub_title = (TextView) findViewById(R.id.home_new_ui_text_view_header_sub_title);
        home_new_ui_linear_layout_header_parent = (RelativeLayout) findViewById(R.id.home_new_ui_linear_layout_header_parent);
        txtDistance = (TextView) findViewById(R.id.txtDistance);
        imgLocation = (ImageView) findViewById(R.id.imgLocation);
        m3GView = (Mobile3GView) findViewById(R.id.m3GView);
    }

    private void renderHeaderView(Restaurant restaurant) {
        // header_getAverageRating returns the placeholder "_._" for an unrated place. The
        // placeholder is checked first so it is never parsed as a number.
        String sRating = header_getAverageRating(restaurant.getRatingModel().getAverageRating());
        if ("_._".equals(sRating)) {
            UtilFuntions.setColorGreen(home_new_ui_text_view_header_rate, getContext());
        } else if (UtilFuntions.parseFloatNumberic(sRating) < 6.0F) {
            UtilFuntions.setColorRed(home_new_ui_text_view_header_rate, getContext());
        } else {
            UtilFuntions.setColorGreen(home_new_ui_text_view_header_rate, getContext());
        }
        home_new_ui_text_view_header_rate.setText(sRating);
        home_new_ui_text_view_header_title.setText(restaurant.getName());
        home_new_ui_text_view_header_sub_title.setText(restaurant.getAddress());

        Location myLocation = GlobalData.getInstance().getMyLocation();

        InternetOptions internetOptions = new InternetOptions(getContext());

        // Distance is shown only when a location fix exists and InternetOptions reports that
        // location can be detected. Otherwise both views become INVISIBLE, which keeps their space
        // so the header layout does not shift.
        if (myLocation != null && internetOptions.canDetectLocation()) {
            txtDistance.setVisibility(View.VISIBLE);
            imgLocation.setVisibility(View.VISIBLE);
            // The distance is computed from the current location right before its text is read.
            restaurant.caculateDistance(myLocation);
            txtDistance.setText(restaurant.getDistanceText());
        } else {
            txtDistance.setVisibility(View.INVISIBLE);
            imgLocation.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on each bind, so it always captures the restaurant currently
        // shown.
        home_new_ui_linear_layout_header_parent.setOnClickListener(view -> FoodyAction.openMicrosite(restaurant.getId(), getContext()));
    }

    /* IMAGE VIEW */
    private void initImageView() {

        btMoreRes = findViewById(R.id.btMoreRes);
        home_new_ui_action_linear_layout_more = findViewById(R.id.home_new_ui_action_linear_layout_more);
        home_new_ui_action_linear_layout_save = findViewById(R.id.home_new_ui_action_linear_layout_save);
        home_new_ui_action_linear_layout_review = findViewById(R.id.home_new_ui_action_linear_layout_review);

        home_new_ui_linear_layout_image_item_parent = (LinearLayout) findViewById(R.id.home_new_ui_linear_layout_image_item_parent);
        home_new_ui_linear_layout_pro_photo_1 = (LinearLayout) findViewById(R.id.home_new_ui_linear_layout_pro_photo_1);
        home_new_ui_linear_layout_pro_photo_2 = (LinearLayout) findViewById(R.id.home_new_ui_linear_layout_pro_photo_2);
        home_new_ui_linear_layout_pro_photo = (LinearLayout) findViewById(R.id.home_new_ui_linear_layout_pro_photo);
        llPromotionotion = (LayoutButtonECardBankCardTableNow2) findViewById(R.id.llPromotionotion);
        viewVideoPlayer = (MediaContentView) findViewById(R.id.llPlayVideo);
        llCommentView = (LinearLayout) findViewById(R.id.llComments);
    }

    private void renderImageView(final Restaurant restaurant, int position) {
        int screenWidth = DeviceUtil.getInstance(getContext()).screenWidth;
        // The image variant is chosen for the full screen width. The photo's background colour
        // string is parsed for the loading placeholder, and Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        ImageResource imageResource = restaurant.getPhoto().getBestImageForSize(screenWidth);
        int bgcolor = Color.parseColor(restaurant.getPhoto().getBgcolor());

        // Only a resource with positive width and height is loaded. Otherwise the cover is set to
        // the default colour drawable, which also replaces any image left from a previous bind.
        if (imageResource != null
                && imageResource.getWidth() > 0
                && imageResource.getHeight() > 0) {
            int width = (int) imageResource.getWidth();
            int height = 0;
            if (0 < imageResource.getHeight() && 0 < imageResource.getWidth()) {
                height = (int) (screenWidth * imageResource.getHeight() / imageResource.getWidth());
            }
            String url = imageResource.getURL();

            ColorDrawable colorDrawable = new ColorDrawable(bgcolor);
            ImageLoader.getInstance().loadWidthColorDrawableHolder(viewVideoPlayer.getContext(),
                    viewVideoPlayer.getImg(),
                    colorDrawable,
                    url);

            // The same target and URL are handed to m3GView as were passed to the image loader
            // just above.
            m3GView.setTargetAndUrl(viewVideoPlayer.getImg(), url);
        } else {
            viewVideoPlayer.getImg().setImageDrawable(UtilFuntions.getDefaultDrawableColor());
        }
        // The play icon appears only when the restaurant has at least one video.
        viewVideoPlayer.setIconPlayVisible(restaurant.getTotalVideo() > 0 ? View.VISIBLE : View.GONE);

        image_initPhotoViewer(restaurant);

        llPromotionotion.reset();
        llPromotionotion.setBankCard(restaurant.getBankCards());
        // The e-card offer is set only when the app-wide data reports the e-card service. After
        // the reset above, it otherwise stays empty.
        if (GlobalData.getInstance().hasEcardService())
            llPromotionotion.setECard(restaurant.getMemberCard());
        llPromotionotion.setTableNow(restaurant.getTableBooking());
        llPromotionotion.setDeliveryNow(restaurant.getDelivery());
        // A held click opens the microsite and a tap on the play icon opens the video album. Every
        // other click type is ignored.
        viewVideoPlayer.setViewVideoPlayerClick(clickType -> {
            switch (clickType) {
                case click_hold:
                    FunctionUtil.openMicroSite(restaurant.getId(), getContext());
                    break;
                case click_icon_play:
                    FoodyAction.openResAlbumVideo((Activity) getContext(), restaurant);
                    break;
                default:
                    break;
            }
        });

        // These buttons are looked up inside the promotion layout. Their listeners are replaced on
        // each bind with lambdas that capture this bind's restaurant.
        llPromotionotion.findViewById(R.id.btn_table_now).setOnClickListener(view -> {
            FoodyAction.openDealList((Activity) getContext(), restaurant);
        });
        llPromotionotion.findViewById(R.id.btn_bank_card).setOnClickListener(view -> {
            FoodyAction.openMicrosite(restaurant.getId(), getContext());
        });
        llPromotionotion.findViewById(R.id.btn_e_card).setOnClickListener(view -> {
            FoodyAction.actionOpenECardDialog((FragmentActivity) getContext(), restaurant);
        });
        // Callbacks for the more-options dialog. Save and hide act on the restaurant captured from
        // this bind. Write review, share, report and notification act on the res the dialog passes
        // back.
        PlaceMoreOptionListener placeMoreOptionListener = new PlaceMoreOptionListener() {
            @Override
            public void onClickSave(Restaurant res, int position) {
                FoodyAction.actionSavePlace((FragmentActivity) getContext(), restaurant, new NextActionEventListener() {
                    @Override
                    public void nextAction(Object data) {

                    }
                });
            }

            @Override
            public void onClickWriteReview(Restaurant res, int position) {
                FoodyAction.actionPostReview((Activity) getContext(), res);
            }

            @Override
            public void onClickShare(Restaurant res, int position) {
                ShareManager.shareRestaurant((Activity) getContext(), res, new ShareChooserDialog.OnShareItemClickedListener() {
                    @Override
                    public void onShareItemClicked(ShareItem shareItem) {

                    }
                });
            }

            @Override
            public void onClickReportProblem(Restaurant res, int position) {
                // The report flow gets a login-request event tagged report_wrong_info_place_feed
                // with the place attached, and a pending open-map permission action.
                NextActionPermission openMapNextActionPermission = new NextActionPermission(
                        getClass().getCanonicalName(),
                        NextActionPermission.ActionRequirePermission.openMap);
                ActionLoginRequestEvent<Restaurant> event = new ActionLoginRequestEvent<>(ActionLoginRequired.report_wrong_info_place_feed.name());
                event.setData(res);
                UtilFuntions.checkAndOpenReportDialogPlace(
                        (BaseCompatActivity) getContext(),
                        res,
                        event,
                        openMapNextActionPermission,
                        true);
            }

            @Override
            public void onClickTurnOnNotification(Restaurant res, int position) {
                // With a null res nothing happens. Otherwise a login-request event tagged
                // turn_on_notification_place_feed carries the place into the ask dialog.
                if (res != null) {
                    ActionLoginRequestEvent<Restaurant> event = new ActionLoginRequestEvent<>(ActionLoginRequired.turn_on_notification_place_feed.name());
                    event.setData(res);
                    UtilFuntions.turnNotificationOnPlaceAskDialog(
                            res.getId(),
                            true,
                            event,
                            (Activity) getContext(),
                            ((BaseCompatActivity) getContext()).getTaskmanager());
                }
            }

            @Override
            public void onClickHidePlace(Restaurant res, int position) {

                if (res != null) {
                    ActionLoginRequestEvent<Restaurant> event = new ActionLoginRequestEvent<>(ActionLoginRequired.hide_place_on_place_feed.name());
                    event.setData(res);
                    // The bound restaurant's id is used even though res is what gets null-checked.
                    // fragment.refresh is passed as the callback that the dialog flow runs
                    // afterwards.
                    UtilFuntions.hidePlaceAskDialog(
                            restaurant.getId(),
                            event,
                            true,
                            (BaseCompatActivity) getContext(),
                            ((BaseCompatActivity) getContext()).getTaskmanager(),
                            () -> fragment.refresh());
                }
            }
        };

        btMoreRes.setOnClickListener(v -> {
            PlaceMoreOptionDialog placeMoreOptionDialog = new PlaceMoreOptionDialog(getContext(), restaurant, position, placeMoreOptionListener);
            // The hide-place entry is removed before the dialog is shown.
            placeMoreOptionDialog.hideAction_HidePlace();
            placeMoreOptionDialog.show();
        });

        // Comment rows are rebuilt from scratch on every bind. A null review list leaves the
        // section empty.
        llCommentView.removeAllViews();
        if (restaurant.getReviews() != null) {
            List<Review> reviewItems = restaurant.getReviews();
            for (int j = 0; j < reviewItems.size(); j++) {
                Review reviewItem = reviewItems.get(j);
                renderCommentView(reviewItem);
            }
        }
    }

    private void renderCommentView(Review reviewItem) {
        // The row is inflated through the fragment's activity with no parent, and tagged
        // "comment_view" before being filled.
        View commentView = fragment.getActivity().getLayoutInflater().inflate(R.layout.home_new_ui_comment_item_of_child, null);
        commentView.setTag("comment_view");

        RoundedVerified home_new_ui_comment_image_avartar = (RoundedVerified) commentView.findViewById(R.id.home_new_ui_comment_image_avartar);
        TextView home_new_comment_rate = (TextView) commentView.findViewById(R.id.home_new_comment_rate);
        TextView home_new_comment_name = (TextView) commentView.findViewById(R.id.home_new_comment_name);
        TextView home_new_comment_desc = (TextView) commentView.findViewById(R.id.home_new_comment_desc);

        final User user = reviewItem.getUser();

        // A review without a user still gets a row, with its text views left unset, and the row
        // still opens the review detail when tapped.
        if (user != null) {
            // Load image
            ImageResource item = user.getPhoto().getBestImageForSize(200);
            // Size suffixes _112. and _56. are rewritten to _150. in the avatar URL. replaceAll
            // takes a regex, so each dot there matches any character.
            String reviewAvatarUrl = item.getURL().replaceAll("_112.", "_150.").replaceAll("_56.", "_150.");
            UtilFuntions.checkVerify(home_new_ui_comment_image_avartar, user.getStatus());
            ImageLoader.getInstance().load(home_new_ui_comment_image_avartar.getContext(), home_new_ui_comment_image_avartar.getRoundImage(), reviewAvatarUrl);
            home_new_comment_rate.setText(reviewItem.getRatingModel() != null ? reviewItem.getRatingModel().getAverageRating() : null);
            home_new_comment_name.setText(user.getDisplayName());
            home_new_comment_desc.setText(reviewItem.getContent());
            // This overrides the rating text set a few lines up. A missing or unparsable rating
            // gives 0, which is shown as "0.0" in red because it is below 6.0.
            float rate = getRatingPoint(reviewItem.getRatingModel());
            home_new_comment_rate.setText(String.valueOf(rate));
            home_new_comment_name.setText(user.getDisplayName());
            home_new_comment_desc.setText(reviewItem.getContent());
            if (rate < 6.0F) {
                home_new_comment_rate.setTextColor(Color.RED);
            } else {
                home_new_comment_rate.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.base.R.color.home_new_circle_bg));
            }
        }
        // The tap is tagged with this class's name. onFoodyEvent matches that name and reads the
        // event's data as the review id to open.
        commentView.setOnClickListener(v -> FoodyAction.openReviewDetailWithLogin(getContext(), reviewItem.getId(), PlaceHashTagViewHolder.class.getName()));
        llCommentView.addView(commentView);
    }

    /**
     * Returns 0 for a null model, an empty average, or a value the parser rejects. A parse failure
     * is only logged.
     */
    private float getRatingPoint(RatingModel ratingModel) {
        if (ratingModel != null) {
            String avg = ratingModel.getAverageRating();
            if (!TextUtils.isEmpty(avg)) {
                try {
                    return NumberParseUtils.newInstance().parseFloat(avg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return 0;
    }

    private String header_getAverageRating(String averageRating) {
        // Only exactly "0.0" or an empty string becomes "_._". Any other text, such as "0" or
        // "0.00", is returned unchanged.
        String strAvgRatingPoint = "" + averageRating;
        if ("0.0".equalsIgnoreCase(strAvgRatingPoint) || "".equalsIgnoreCase(strAvgRatingPoint)) {
            strAvgRatingPoint = "_._";
        }
        return strAvgRatingPoint;
    }

    private void image_initPhotoViewer(final Restaurant restaurant) {
        home_new_ui_linear_layout_pro_photo_1.removeAllViews();
        home_new_ui_linear_layout_pro_photo_2.removeAllViews();
        // The photos are copied into a local list, and a null source list gives an empty one. An
        // empty list hides the photo section and adds no thumbnails.
        final List<Photo> imageItems = new ArrayList<>();
        if (restaurant.getListPhoto() != null)
            for (Photo item : restaurant.getListPhoto()) {
                imageItems.add(item);
            }
        if (imageItems.size() > 0) {
            home_new_ui_linear_layout_pro_photo.setVisibility(View.VISIBLE);
        } else {
            home_new_ui_linear_layout_pro_photo.setVisibility(View.GONE);
        }
        image_bindPhotoViewer(imageItems, restaurant);
    }

    private void image_bindPhotoViewer(List<Photo> imageItems, final Restaurant restaurant) {
        int count;
        // Thumbnails fill whole rows of three where possible. Example: 8 photos give 6, 4 or 5
        // photos give 3, and 2 photos give 2.
        if (imageItems.size() >= 6) {
            count = 6;
        } else {
            if (imageItems.size() >= 3) {
                count = 3;
            } else {
                count = imageItems.size();
            }
        }
        int screenWidth = DeviceUtil.getInstance(getContext()).screenWidth;
        // Each square is a third of the screen width plus 1dp. Example: a 1080px screen at a
        // 1dp-to-3px density gives 363px squares.
        int w = (screenWidth / 3) + UtilFuntions.convertDipToPixels(getContext(), 1f);
        for (int i = 0; i < count; i++) {
            ImageResource imgItem = imageItems.get(i).getBestImageForSize(w);
            // For i from 0 to 2, i % 2 == i holds for 0 and 1, and i == 2 catches 2, so all three
            // go to row 1. Indices 3 to 5 then satisfy i % 5 == i or i == 5 and go to row 2.
            if (i % 2 == i || i == 2) {
                home_new_ui_linear_layout_pro_photo_1.addView(image_createImage(restaurant, w, imgItem.getURL(), i, 0));
            } else if (i % 5 == i || i == 5) {
                home_new_ui_linear_layout_pro_photo_2.addView(image_createImage(restaurant, w, imgItem.getURL(), i, 0));
            }
        }
        // With three or fewer thumbnails the second row is empty, so row 1's bottom margin is
        // zeroed. With none, its top margin is zeroed as well.
        if (count < 4) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) home_new_ui_linear_layout_pro_photo_1.getLayoutParams();
            m.bottomMargin = 0;
            if (count == 0) m.topMargin = 0;
        }
    }

    private ImageView image_createImage(final Restaurant restaurant, int width, String ImageUrl, final int index, int bgcolor) {
        ImageView imageView = new ImageView(getContext());
        // Each thumbnail is square, width by width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        imageView.setLayoutParams(layoutParams);
        int b = UtilFuntions.convertDipToPixels(getContext(), 1f);
        // no right padding on the last image of each row
        if (index != 2 && index != 5) {
            imageView.setPadding(0, 0, b, 0);
        }
        ColorDrawable colorDrawable = new ColorDrawable();
        ImageLoader.getInstance().loadWidthColorDrawableHolder(imageView.getContext(), imageView, colorDrawable, ImageUrl);
        // Tapping a thumbnail opens the restaurant album at this thumbnail's index.
        imageView.setOnClickListener(view -> FunctionUtil.onImageAdapterItemAlbumClick(restaurant, index, (Activity) getContext(), null));
        return imageView;
    }

    /* ACTION VIEW */
    private void initActionView() {
        home_new_ui_action_button_review = (TextView) findViewById(R.id.text_total_review);
        home_new_ui_action_button_photo = (TextView) findViewById(R.id.text_total_photo);
        llActionReview = (LinearLayout) findViewById(R.id.ll_action_review);
        llActionPhoto = (LinearLayout) findViewById(R.id.ll_action_photo);
        operating = (TextView) findViewById(R.id.operating);
        operatingColor = findViewById(R.id.operatingColor);
        boxUserOverlayView = (BoxUserOverlayView) findViewById(R.id.box_user_overlay);
    }

    private void renderActionView(final Restaurant restaurant) {
        ListReview<Review> reviews = (ListReview<Review>) restaurant.getReviews();
        final int reviewCount = restaurant.getReviewCount();
        final int photoCount = restaurant.getPhotoCount();
        int videoCount = restaurant.getTotalVideo();
        // UIUtil decides from the three counts how the review and photo labels and their
        // containers are shown.
        UIUtil.showTotalPhotoVideoReview(home_new_ui_action_button_review, llActionReview, home_new_ui_action_button_photo, llActionPhoto, reviewCount, photoCount, videoCount);
        // Opening status is shown only when both the text and the colour are non-empty. Otherwise
        // both status views are hidden.
        if (!TextUtils.isEmpty(restaurant.getOpeningText()) && !TextUtils.isEmpty(restaurant.getOpeningColor())) {
            UtilFuntions.checkOperating(operating, restaurant.getOpeningText(), operatingColor, restaurant.getOpeningColor());
        } else {
            operating.setVisibility(View.GONE);
            operatingColor.setVisibility(View.GONE);
        }
        // The photo and review listeners are replaced on each bind, so they use the current
        // restaurant's id.
        llActionPhoto.setOnClickListener(v -> FoodyAction.openResPhotoAlbum((Activity) getContext(), restaurant.getId()));
        llActionReview.setOnClickListener(v -> FoodyAction.openListReview((Activity) getContext(), restaurant.getId()));
        // Avatars are set only when the list is non-empty. Otherwise the overlay's users and
        // click listener are cleared.
        if (!ValidUtil.isListEmpty(mListUser)) {
            boxUserOverlayView.setUsers(mListUser);
            boxUserOverlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FoodyAction.openListReview((Activity) getContext(), restaurant.getId(), BaseListReviewFragment.TypeListReview.FOLLOWING);
                }
            });
        } else {
            boxUserOverlayView.setUsers(new ArrayList<>());
            boxUserOverlayView.setOnClickListener(null);
        }

    }

    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        if (foodyEvent instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent alrEvent = (ActionLoginRequestEvent) foodyEvent;
            // Events with no request id, or one meant for another handler, are ignored.
            if (alrEvent.getRequestId() != null && alrEvent.getRequestId().equals(PlaceHashTagViewHolder.class.getName())) {
                // The event data is cast to String, so an event tagged with this class name must
                // carry a String review id.
                String reviewID = (String) alrEvent.getData();
                FoodyAction.openReviewDetail(getContext(), reviewID);
            }

        }
    }

    /**
     * This stores friends who reviewed the place into mListUser on success. A failed or null
     * response, or a result from an earlier bind, is ignored.
     */
    class FriendReviewLoaderCallback extends OnAsyncTaskCallBack<FriendReviewResponse> {

        private String resId;

        /**
         * The restaurant of the bind that created this callback. After the identity check passes,
         * it is the restaurant currently shown, so re-rendering with it is consistent.
         */
        private Restaurant restaurant;

        @Override
        public void onPostExecute(FriendReviewResponse o) {
            // Example: the holder is bound to restaurant A, then recycled to B before A's response
            // arrives. A's callback is no longer the field, so A's friends are never shown on B's
            // card.
            if (o != null && o.isHttpStatusOK() && this == mFriendReviewLoadTaskCallBack) {
                mListUser = o.getFriendReviews();
                // Only the action row is redrawn, so the avatar overlay picks up the new list
                // without reloading images or rebuilding comment rows.
                renderActionView(restaurant);
            }

        }

        public void setResId(String resId) {
            this.resId = resId;
        }
    }

}
