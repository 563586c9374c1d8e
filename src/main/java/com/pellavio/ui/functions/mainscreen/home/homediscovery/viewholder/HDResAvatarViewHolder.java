/*
 * Binds one restaurant card on the home discovery feed: a cover image that can switch into an
 * inline video player, a grid of up to six photos, promotion buttons and a more-options menu.
 * renderData stores the restaurant, rewires click handlers through initEvents, loads the cover,
 * decides whether the current player can be kept, then fills the photo grid and reports campaign
 * impressions. A static index records which feed position started a video, so a holder bound at
 * any other position pauses its player. While its item view is attached, the holder listens on the
 * shared event manager. It re-runs more-option or e-card actions carried by
 * ActionLoginRequestEvent, but only for the restaurant it currently shows.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.HomeReloadSavedBoxEvent;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IPauseVideo;
import com.pellavio.listeners.PlaceMoreOptionListener;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.PlaceMoreOptionDialog;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.HomeDiscoveryViewHolderFactory;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDResAvatarModel;
import com.pellavio.ui.functions.microsite.MappingResAndDelivery;
import com.pellavio.ui.functions.microsite.MicrositeScreen;
import com.pellavio.ui.views.LayoutButtonECardBankCardTableNow;
import com.pellavio.ui.views.video.SimpleVideoView;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FunctionUtil;
import com.pellavio.utils.TrackingUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.ArrayList;
import java.util.List;

public class HDResAvatarViewHolder extends BaseRvViewHolder<HDResAvatarModel, HDResAvatarViewHolderEvent, HomeDiscoveryViewHolderFactory> implements LayoutButtonECardBankCardTableNow.ButtonECardBankCardTableNowListener,
        FoodyEventHandler, IPauseVideo {
    /**
     * Set to true only by pauseVideoView and cleared when the play icon is tapped. renderData
     * reads it to pause the player on rebind.
     */
    private boolean pauseVideo = false;
    /**
     * Inline player shown in place of llPlayVideo while a video plays. resetVideoView hides and
     * releases it.
     */
    private SimpleVideoView simpleVV;
    /**
     * Static, so it is shared by every instance. It holds the adapter position whose play icon was
     * tapped last, and -1 before any tap. renderData pauses the player of each holder bound at a
     * different position.
     */
    private static int playingVideoIndex = -1;
    private LinearLayout homeNewUiLinearLayoutImageItemParent;
    /**
     * Cover image container with a play icon. Its click callback reports either a hold or a tap on
     * the icon.
     */
    private MediaContentView llPlayVideo;
    private ImageView btMoreRes;
    private LinearLayout homeNewUiLinearLayoutProPhoto, homeNewUiLinearLayoutProPhoto1, homeNewUiLinearLayoutProPhoto2;
    private LayoutButtonECardBankCardTableNow llPromotionotion;
    private LinearLayout llComments;
    private Mobile3GView m3GView;
    /**
     * Used as the last argument of the campaign impression and click analytics events.
     */
    private String screenName = "Home Place Feed";
    /**
     * One 2000 ms guard is shared by the promotion buttons, video play and photo taps. A check
     * that passes for one action blocks the others on this holder for 2 seconds.
     */
    private DoubleTouchPrevent touchPrevent = new DoubleTouchPrevent(2000);
    /**
     * Separate 2000 ms guard that limits campaign impression reports from renderData. It does not
     * affect taps.
     */
    private DoubleTouchPrevent impressionPrevent = new DoubleTouchPrevent(2000);
    /**
     * Restaurant from the latest renderData. isBoundRestaurant compares incoming event data
     * against its id.
     */
    private Restaurant boundRestaurant;
    /**
     * Margin in pixels for the data-usage overlay on each grid photo. initView sets it to 5 dp.
     */
    int marginMobileView;
    /**
     * Left and top padding in pixels between grid photos. initView sets it again to 1 dp through
     * FUtils.
     */
    int paddingRight = UtilFuntions.convertDipToPixels(getActivity(), 1);

    public HDResAvatarViewHolder(ViewGroup parentView, @LayoutRes int resId, HomeDiscoveryViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        marginMobileView = FUtils.convertDipToPixels(5);
        paddingRight = FUtils.convertDipToPixels(1);
        homeNewUiLinearLayoutImageItemParent = findViewById(R.id.home_new_ui_linear_layout_image_item_parent);
        simpleVV = (SimpleVideoView) findViewById(R.id.simpleVV);
        llPlayVideo = (MediaContentView) findViewById(R.id.llPlayVideo);
        btMoreRes = (ImageView) findViewById(R.id.btMoreRes);
        homeNewUiLinearLayoutProPhoto = findViewById(R.id.home_new_ui_linear_layout_pro_photo);
        homeNewUiLinearLayoutProPhoto1 = findViewById(R.id.home_new_ui_linear_layout_pro_photo_1);
        homeNewUiLinearLayoutProPhoto2 = findViewById(R.id.home_new_ui_linear_layout_pro_photo_2);
        llPromotionotion = (LayoutButtonECardBankCardTableNow) findViewById(R.id.llPromotionotion);
        llComments = (LinearLayout) findViewById(R.id.llComments);
        m3GView = findViewById(R.id.m3GView);

        // Registration follows the window attach state, so only holders whose item view is
        // attached receive FoodyEvents. Errors from register or unregister are logged and
        // swallowed, so a failed registration does not break binding.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                try {
                    DefaultEventManager.getInstance().register(HDResAvatarViewHolder.this);
                } catch (Exception e) {
                    FLog.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                try {
                    DefaultEventManager.getInstance().unregister(HDResAvatarViewHolder.this);
                } catch (Exception e) {
                    FLog.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        // Handles only ActionLoginRequestEvent. The event's "what" names the action to run again,
        // and its data carries the restaurant the action was started for.
        if (ActionLoginRequestEvent.class.isInstance(foodyEvent)) {
            ActionLoginRequestEvent event = (ActionLoginRequestEvent) foodyEvent;
            // Every holder attached at the same time receives the event. This check drops it
            // unless its restaurant id matches the bound one, so the dialog opens only once.
            if (!isBoundRestaurant(event.getData())) return;
            // The e-card dialog is reopened here only when the request did not come from
            // MicrositeScreen's tag.
            if (ActionLoginRequired.open_ecard_dialog.name().equals(event.getWhat()) && !event.getRequestId().equals(MicrositeScreen.TAG)) {
                FoodyAction.actionOpenECardDialog(getActivity(), (Restaurant) event.getData());
            } else if (ActionLoginRequired.report_wrong_info_place_feed.name().equals(event.getWhat())) {
                if (event.getData() instanceof Restaurant) {
                    // Calls the same listener method that first built this event. Position -1 is
                    // passed because the event carries no adapter position.
                    moreOptionListener.onClickReportProblem((Restaurant) event.getData(), -1);
                }
            } else if (ActionLoginRequired.hide_place_on_place_feed.name().equals(event.getWhat())) {
                if (event.getData() instanceof Restaurant) {
                    moreOptionListener.onClickHidePlace((Restaurant) event.getData(), -1);
                }
            } else if (ActionLoginRequired.turn_on_notification_place_feed.name().equals(event.getWhat())) {
                if (event.getData() instanceof Restaurant) {
                    moreOptionListener.onClickTurnOnNotification((Restaurant) event.getData(), -1);
                }
            }
        }
    }

    private boolean isBoundRestaurant(Object data) {
        // False for null or non-Restaurant data and before the first bind. TextUtils.equals treats
        // two null ids as equal.
        return data instanceof Restaurant && boundRestaurant != null
                && TextUtils.equals(((Restaurant) data).getId(), boundRestaurant.getId());
    }

    @Override
    protected void renderData(@NonNull HDResAvatarModel model, int position) {
        // Order matters. boundRestaurant is set before any listener or event can use it, and click
        // handlers are rebound on every call because they capture this restaurant and position.
        final Restaurant restaurant = model.getData();
        boundRestaurant = restaurant;
        initEvents(restaurant, position);

        int screenWidth = FUtils.getScreenWidth();
        Photo photo = restaurant.getPhoto();
        // Picks the image variant suited to the full screen width. If none exists or it has a
        // non-positive width or height, the default colour drawable is shown instead.
        ImageResource imageResource = photo.getBestImageForSize(screenWidth);
        String bgcolorHex = photo.getBgcolor();
        int bgcolor = Color.parseColor(bgcolorHex);
        if (imageResource == null || imageResource.getWidth() <= 0 || imageResource.getHeight() <= 0) {
            llPlayVideo.getImg().setImageDrawable(UtilFuntions.getDefaultDrawableColor());
        } else {
            int width = (int) imageResource.getWidth();
            int height = 0;
            if (0 < imageResource.getHeight() && 0 < imageResource.getWidth()) {
                height = (int) (screenWidth * imageResource.getHeight() / imageResource.getWidth());
            }
            String url = imageResource.getURL();
            // Links the data-usage overlay to the cover image view and its URL.
            m3GView.setTargetAndUrl(llPlayVideo.getImg(), url);
            ColorDrawable colorDrawable = new ColorDrawable(bgcolor);
            // The photo's background colour is shown as the placeholder until the image loads.
            ImageLoader.getInstance().loadWidthColorDrawableHolder(llPlayVideo.getContext(), llPlayVideo.getImg(), colorDrawable, url);
        }

        llPlayVideo.setIconPlayVisible(restaurant.getTotalVideo() > 0 ? View.VISIBLE : View.GONE);

        // The player is kept only when the first video's URL equals the URL already loaded in
        // simpleVV, so rebinding the same restaurant keeps the player. A different first video or
        // an empty list resets the card to its thumbnail.
        if (!ValidUtil.isListEmpty(restaurant.getListVideo())) {
            if (!restaurant.getListVideo().get(0).getURL().equals(simpleVV.getUrl())) {
                resetVideoView(restaurant);
            }
        } else {
            resetVideoView(restaurant);
        }

        if (pauseVideo) {
            simpleVV.pause();
        }

        // Example: position 4 started a video, so playingVideoIndex is 4. When this holder is
        // recycled to position 9, its player is paused here.
        if (position != playingVideoIndex) {
            simpleVV.pause();
        }

        initPhotoViewer(restaurant);

        //hiển thị thông tin khuyến mãi trên thẻ Place.
        llPromotionotion.setRestaurant(restaurant);
        llPromotionotion.setListener(this);

        // Impressions are sent only when campaigns exist and the impression guard allows
        // it. Rapid rebinds within 2 seconds therefore report nothing.
        if (!ValidUtil.isListEmpty(restaurant.getCampaigns()) && impressionPrevent.check()) {
            getViewFactory().getHomeDescovery().trackAds(restaurant, position, false);
            for (Campaign campaign : restaurant.getCampaigns()) {
                CustomApplication.getInstance().sendEventGoogleAnalytics("Campaign_" + campaign.getId(),
                        "Home_Res_Show",
                        restaurant.getId(),
                        screenName);
            }
        }
    }

    /*********** CALL BACK PROMOTION ****************/
    @Override
    public void onClickECard(Restaurant restaurant) {
        // Each promotion callback ignores a null restaurant and any tap within 2 seconds of
        // another guarded action on this holder.
        if (restaurant == null || !touchPrevent.check()) return;
        FoodyAction.actionOpenECardDialog(getActivity(), restaurant);
    }

    @Override
    public void onClickBankCard(Restaurant restaurant) {
        if (restaurant == null || !touchPrevent.check()) return;
        // The bank card button opens the restaurant's microsite, not a card-specific screen.
        FoodyAction.openMicrosite(restaurant.getId(), getActivity());
    }

    @Override
    public void onClickTableNow(Restaurant restaurant) {
        if (restaurant == null || !touchPrevent.check()) return;
        FoodyAction.openDealList(getActivity(), restaurant);
        //Tracking in app
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getDiscoveryPlacesScreenName(),
                "ViewReservationOffer", CommonGlobalData.getInstance().getCurrentCityName(),
                false);
    }

    @Override
    public void onClickDeliveryNow(Restaurant restaurant) {
        if (restaurant == null || !touchPrevent.check()) return;
        // The restaurant and its delivery data are merged by MappingResAndDelivery before the
        // delivery menu opens.
        FoodyAction.openMenuDeliveryNow(getActivity(), MappingResAndDelivery.mappingResAndDelivery(restaurant, restaurant.getDelivery()));
        //Tracking in app
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getDiscoveryPlacesScreenName(),
                "ViewDeliveryMenu", CommonGlobalData.getInstance().getCurrentCityName(),
                false);
    }

    @Override
    public void onCampaignClick(Restaurant restaurant, Campaign campaign, String id) {
        if (restaurant == null) return;
        // A campaign whose code equals "strongbow", ignoring case, opens its own web view. Every
        // other campaign, including one with an empty code, opens the campaign flash screen by id.
        if (!TextUtils.isEmpty(campaign.getCode()) && campaign.getCode().equalsIgnoreCase("strongbow")) {
            FoodyAction.openStrongBowWebView(getActivity(), campaign);
        } else {
            FoodyAction.openCampaignFlash(getActivity(), id, null, 0);
        }
        // Any exception from the click analytics call is swallowed, so a tracking error cannot
        // undo the navigation above.
        try {
            CustomApplication.getInstance().sendEventGoogleAnalytics("Campaign_" + id,
                    "Home_Res_Click",
                    restaurant.getId(),
                    screenName);
        } catch (Exception e) {

        }

    }

    private void pauseVideoView() {
        pauseVideo = true;
    }


    private void resetPauseVideoView() {
        pauseVideo = false;
    }


    private void resetVideoView(Restaurant restaurant) {
        // Returns the card to thumbnail mode. The play icon reflects the video count, the cover is
        // shown, and the player is released and hidden.
        llPlayVideo.setIconPlayVisible(restaurant.getTotalVideo() > 0 ? View.VISIBLE : View.GONE);
        llPlayVideo.setVisibility(View.VISIBLE);
        simpleVV.release();
        simpleVV.setVisibility(View.GONE);
    }

    /**
     * Handles the more-options dialog. Report, notification and hide build an
     * ActionLoginRequestEvent that carries the restaurant and pass it to the helper. onFoodyEvent
     * then calls the same method again with position -1 when that event comes back.
     */
    private PlaceMoreOptionListener moreOptionListener = new PlaceMoreOptionListener() {
        @Override
        public void onClickSave(Restaurant restaurant, int position) {
            // After a save, HomeReloadSavedBoxEvent(true) is published so the saved box can
            // reload.
            FoodyAction.actionSavePlace(getActivity(), restaurant,
                    dataResult -> DefaultEventManager.getInstance().publishEvent(new HomeReloadSavedBoxEvent(true)));
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getDiscoveryPlacesScreenName(),
                    "MoreAction", "Save", false);
        }

        @Override
        public void onClickWriteReview(Restaurant res, int position) {
            FoodyAction.actionPostReview(getActivity(), res);
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getDiscoveryPlacesScreenName(),
                    "MoreAction", "Review", false);
        }

        @Override
        public void onClickShare(final Restaurant res, int position) {
            // The share helper reports which share target was picked. The "MoreAction"/"Share"
            // event below is sent on every share tap, whatever the outcome.
            ShareManager.shareRestaurant(getActivity(), res, (ShareItem item) ->
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getDiscoveryPlacesScreenName(),
                            "Share", item.name, false));
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getDiscoveryPlacesScreenName(),
                    "MoreAction", "Share", false);
        }

        @Override
        public void onClickReportProblem(Restaurant res, int position) {
            ActionLoginRequestEvent event = new ActionLoginRequestEvent(ActionLoginRequired.report_wrong_info_place_feed.name());
            event.setData(res);
            // The callback receives the reported name, address and coordinates, but it only opens
            // the map chooser for this restaurant.
            UtilFuntions.checkAndOpenReportDialogPlace(getActivity(), res, event, true,
                    (reportName, reportAddress, latitude, longitude) -> UtilFuntions.startChooseMapActivity(getActivity(), res));
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getDiscoveryPlacesScreenName(),
                    "MoreAction", "Report", false);
        }

        @Override
        public void onClickTurnOnNotification(Restaurant res, int position) {
            // A null restaurant skips both the dialog and the analytics event. The same holds for
            // onClickHidePlace.
            if (res != null) {
                ActionLoginRequestEvent event = new ActionLoginRequestEvent(ActionLoginRequired.turn_on_notification_place_feed.name());
                event.setData(res);
                UtilFuntions.turnNotificationOnPlaceAskDialog(res.getId(), true, event, getActivity(), getViewFactory().getTaskManager());
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getDiscoveryPlacesScreenName(),
                        "MoreAction", "Turn On Notification", false);
            }
        }

        @Override
        public void onClickHidePlace(Restaurant res, int position) {
            if (res != null) {
                ActionLoginRequestEvent event = new ActionLoginRequestEvent(ActionLoginRequired.hide_place_on_place_feed.name());
                event.setData(res);
                // When the hide completes, the whole discovery list reloads so the hidden place
                // drops out.
                UtilFuntions.hidePlaceAskDialog(res.getId(), event, true, getActivity(), getViewFactory().getTaskManager(),
                        () -> getViewFactory().getHomeDescovery().reloadData());
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getDiscoveryPlacesScreenName(),
                        "MoreAction", "Hide Place", false);
            }
        }
    };

    private void initEvents(final Restaurant restaurant, final int position) {
        // A new dialog is built on each tap with the restaurant and position captured at bind
        // time.
        btMoreRes.setOnClickListener((v) -> {
            PlaceMoreOptionDialog placeMoreOptionDialog = new PlaceMoreOptionDialog(getActivity(), restaurant, position, moreOptionListener);
            placeMoreOptionDialog.show();
        });

        llPlayVideo.setViewVideoPlayerClick(clickType -> {
            switch (clickType) {
                // A hold on the cover opens the microsite. It is tracked as an ad click (true),
                // while renderData reports a view (false).
                case click_hold:
                    FunctionUtil.openMicroSite(restaurant.getId(), getActivity());
                    getViewFactory().getHomeDescovery().trackAds(restaurant, position, true);
                    break;

                case click_icon_play:
                    // Steps on play, in order: the cover turns INVISIBLE so its layout space
                    // stays, the player is shown, the pause flag is cleared, and this position
                    // becomes the static playing index. Only the first video in the list is
                    // loaded.
                    if (touchPrevent.check()) {
                        llPlayVideo.setVisibility(View.INVISIBLE);
                        simpleVV.setVisibility(View.VISIBLE);
                        resetPauseVideoView();
                        playingVideoIndex = position;
                        if (!ValidUtil.isListEmpty(restaurant.getListVideo())) {
                            // Fetched once so the player state listener and addPauseVideo report
                            // to the same event object.
                            final HDResAvatarViewHolderEvent iPauseEvent = getEvent();
                            // Type "foody" plays the URL directly and forwards each play or pause
                            // change to the event. Any other type is passed to the YouTube path.
                            if ("foody".equals(restaurant.getListVideo().get(0).getTypeVideo())) {
                                simpleVV.setDirectVideo(getActivity(), restaurant.getListVideo().get(0).getURL());
                                simpleVV.setOnPlayerStateChangedListener(new SimpleVideoView.OnPlayerStateChangedListener() {
                                    @Override
                                    public void onChanged(boolean isPlay) {
                                        iPauseEvent.onVideoPlayStateChanged(isPlay, simpleVV.getVideoPlayer());
                                    }
                                });
                            } else {
                                simpleVV.setYoutubeVideo(restaurant.getListVideo().get(0).getURL());
                            }
                            // Hands the player and its position to the event, which can use them
                            // to pause it later.
                            iPauseEvent.addPauseVideo(simpleVV.getVideoPlayer(), position);
                            TrackingUtils.trackingVideoPlay(restaurant.getListVideo().get(0).getId(), restaurant.getId());
                        }
                    }
                    break;
            }
        });
        llPromotionotion.setListener(this);
    }



    private void initPhotoViewer(final Restaurant restaurant) {
        // Both grid rows are cleared first, because recycled holders keep the views added by the
        // previous bind.
        homeNewUiLinearLayoutProPhoto1.removeAllViews();
        homeNewUiLinearLayoutProPhoto2.removeAllViews();
        List<Photo> imageItems = new ArrayList<>();
        if (restaurant.getListPhoto() != null) {
            for (Photo item : restaurant.getListPhoto()) {
                imageItems.add(item);
            }
        }
        // The grid container is hidden when the restaurant has no photos, and also when its photo
        // list is null.
        if (imageItems.size() > 0) {
            homeNewUiLinearLayoutProPhoto.setVisibility(View.VISIBLE);
        } else {
            homeNewUiLinearLayoutProPhoto.setVisibility(View.GONE);
        }
        bindPhotoViewer(restaurant, imageItems);
    }

    private void bindPhotoViewer(final Restaurant restaurant, List<Photo> imageItems) {
        int count;
        // Shows full rows of three only. Six or more photos give 6, three to five give 3, and
        // fewer than three show all of them. Example: 5 photos → count 3, one row.
        if (imageItems.size() >= 6) {
            count = 6;
        } else if (imageItems.size() >= 3) {
            count = 3;
        } else {
            count = imageItems.size();
        }
        int screenWidth = FUtils.getScreenWidth();
        // Each cell is a square a third of the screen wide plus 1 dp. Example: 1080 px screen at 3
        // px per dp → 360 + 3 = 363 px.
        int w = screenWidth / 3 + UtilFuntions.convertDipToPixels(getActivity(), 1);
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageResource imgItem = imageItems.get(i).getBestImageForSize(w);
            // Splits cells into rows. i % 2 == i holds for 0 and 1 and the second test adds 2, so
            // indices 0–2 go to row 1. i % 5 == i holds for 3 and 4 and the test adds 5, so 3–5 go
            // to row 2.
            if (i % 2 == i || 2 == i) {
                homeNewUiLinearLayoutProPhoto1.addView(createImage(restaurant, w, imgItem.getURL(), index, Color.parseColor("#dddddd")));
            } else if (i % 5 == i || 5 == i) {
                homeNewUiLinearLayoutProPhoto2.addView(createImage(restaurant, w, imgItem.getURL(), index, Color.parseColor("#dddddd")));
            }
        }
        // With a single row, row 1's bottom margin is zeroed, and with no photos its top margin is
        // zeroed too. These margins are not restored here for later binds with more photos.
        if (count < 4) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) homeNewUiLinearLayoutProPhoto1.getLayoutParams();
            m.bottomMargin = 0;
            if (count == 0) {
                m.topMargin = 0;
            }
        }
    }

    private View createImage(final Restaurant restaurant, final int width, final String url, final int index, final int bgcolor) {
        FrameLayout frameLayout = new FrameLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        // The first cell of each row (index 0 or 3) gets no left padding, and each other cell gets
        // a 1 dp gap on its left. Every cell gets the same gap on top.
        frameLayout.setPadding(index % 3 == 0 ? 0 : paddingRight, paddingRight, 0, 0);
        frameLayout.setLayoutParams(layoutParams);

        ImageView imageView = new ImageView(getActivity());
        // -1 is MATCH_PARENT, so the image fills the square frame.
        frameLayout.addView(imageView, -1, -1);
        ColorDrawable colorDrawable = new ColorDrawable(bgcolor);
        ImageLoader.getInstance().loadWidthColorDrawableHolder(imageView.getContext(), imageView, colorDrawable, url);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares touchPrevent with the promotion buttons and play icon. A valid tap opens
                // the album at this photo's index.
                if (touchPrevent.check()) {
                    FunctionUtil.onImageAdapterItemAlbumClick(restaurant, index, getActivity(), null);
                }
            }
        });
        // Each cell gets its own data-usage overlay, offset by marginMobileView from the top-left
        // corner and linked to this image and URL.
        Mobile3GView mobile3GView = new Mobile3GView(getActivity());
        FrameLayout.LayoutParams mobileLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mobileLayoutParams.setMargins(marginMobileView, marginMobileView, 0, 0);
        mobile3GView.setLayoutParams(mobileLayoutParams);
        frameLayout.addView(mobile3GView);
        mobile3GView.setTargetAndUrl(imageView, url);
        return frameLayout;
    }

    @Override
    public void onPauseVideo() {
        // isShown is false unless the player and its ancestors are visible and attached, so a card
        // still in thumbnail mode is left alone.
        if (simpleVV != null && simpleVV.isShown()) {
            simpleVV.pause();
        }
    }
}
