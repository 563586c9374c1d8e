/*
 * Renders one restaurant card in a collection detail list and wires its taps. renderData fills the
 * header, a cover image that can switch in place to an inline video player, a three-column photo
 * strip, e-card, bank-card, table and delivery buttons, the restaurant's embedded reviews,
 * counters, opening status and a bottom action bar. Most taps navigate through FoodyAction using
 * the Activity passed in. Save, write-review and menu taps go to a BottomActionBarItemListener,
 * e-card taps go to an OnClickECardListener, and the more button opens a PlaceMoreOptionDialog.
 * Video playback is reported to the holder event from getEvent(), and onPauseVideo pauses the
 * player while it is on screen.
 */
package com.pellavio.ui.functions.collection.detailcollection.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.City;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IPauseVideo;
import com.pellavio.listeners.OnClickECardListener;
import com.pellavio.listeners.PlaceMoreOptionListener;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.PlaceMoreOptionDialog;
import com.pellavio.ui.functions.collection.detailcollection.listeners.BottomActionBarItemListener;
import com.pellavio.ui.functions.homescreen.comment.CommentChild;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.HDResAvatarViewHolderEvent;
import com.pellavio.ui.functions.microsite.MappingResAndDelivery;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.ui.views.ActionBarItemListHome;
import com.pellavio.ui.views.HeaderItemResInfoView;
import com.pellavio.ui.views.HomeThumbView;
import com.pellavio.ui.views.LayoutButtonECardBankCardTableNow2;
import com.pellavio.ui.views.PhotoItemView;
import com.pellavio.ui.views.video.SimpleVideoView;
import com.pellavio.utils.FunctionUtil;
import com.pellavio.utils.TrackingUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;

import java.util.List;

public class FullResCollectionHolder extends BaseRvViewHolder<RestaurantModel, HDResAvatarViewHolderEvent, BaseRvViewHolderFactory> implements IPauseVideo {
	private View btMoreRes;
	private HeaderItemResInfoView pHeaderResInfoView;
	private HomeThumbView pHomeThumbView;
	private MediaContentView pAvatarRes;
	private LayoutButtonECardBankCardTableNow2 pLayoutButtonECardBankCardTableNow;

	private LinearLayout pListReview;

	private TextView pTextTotalReview;
	private TextView pTextTotalPhoto;
	private LinearLayout llActionPhoto;
	private LinearLayout llActionReview;
	private TextView pTextOperating;
	private View pOperatingColor;
	private ActionBarItemListHome pActionBarItemListHome;

	private View pManItem;
	private View pDivider;

	private Activity activity;
	private BottomActionBarItemListener bottomActionBarItemListener;
	private PlaceMoreOptionListener placeMoreOptionListener;
	private SimpleVideoView simpleVV;

	private OnClickECardListener onClickECardListener;
	private Mobile3GView m3GView;

	/**
	 * Screen width is read once when the holder is created and is used to choose the cover image
	 * size.
	 */
	private int mWidthScreen = CustomApplication.getInstance().screenWidth;

	/**
	 * All collaborators arrive here. The bottom-bar and e-card listeners may be null and are
	 * checked at click time, while activity is used for every navigation call.
	 */
	public FullResCollectionHolder(Activity activity, PlaceMoreOptionListener placeMoreOptionListener, BottomActionBarItemListener bottomActionBarItemListener, OnClickECardListener onClickECardListener, ViewGroup parentView, @LayoutRes int resId) {
		super(parentView, resId);
		this.activity = activity;
		this.placeMoreOptionListener = placeMoreOptionListener;
		this.bottomActionBarItemListener = bottomActionBarItemListener;
		this.onClickECardListener = onClickECardListener;
	}

	@Override
	protected void initView() {
		btMoreRes = findViewById(R.id.btMoreRes);
		pManItem = findViewById(R.id.ll_main_item);

		pHeaderResInfoView = (HeaderItemResInfoView) findViewById(R.id.header_res_info_view);

		pAvatarRes = (MediaContentView) findViewById(R.id.img_avatar_res);
		pHomeThumbView = (HomeThumbView) findViewById(R.id.home_thumb_view);

		// The thumbnail strip is fixed to three columns.
		pHomeThumbView.setFixSizeColumn(3);

		pLayoutButtonECardBankCardTableNow = (LayoutButtonECardBankCardTableNow2)
				findViewById(R.id.layout_button_ecard_bankcard_tablenow);

		pListReview = (LinearLayout) findViewById(R.id.ll_list_review);

		pTextTotalReview = (TextView) findViewById(R.id.text_total_review);
		pTextTotalPhoto = (TextView) findViewById(R.id.text_total_photo);
		pTextOperating = (TextView) findViewById(R.id.text_operating);
		pOperatingColor = findViewById(R.id.operating_color);
		pActionBarItemListHome = (ActionBarItemListHome) findViewById(R.id.action_bar_item_list_home);
		pDivider = findViewById(R.id.divider);

		llActionReview = (LinearLayout) findViewById(R.id.ll_action_review);
		llActionPhoto = (LinearLayout) findViewById(R.id.ll_action_photo);

		simpleVV = (SimpleVideoView) findViewById(R.id.simpleVV);

		m3GView = (Mobile3GView) findViewById(R.id.m3GView);

	}

	@Override
	protected void renderData(@NonNull final RestaurantModel data, final int position) {
		final Restaurant res = data.getData();

		pHeaderResInfoView.setRestInfo(res);

		// res.getPhoto() must be non-null; the image chosen is the resource that best matches the
		// full screen width.
		ImageResource imageResource = res.getPhoto().getBestImageForSize(mWidthScreen);
        final String avatarRes = imageResource.getURL();
        int resolutionHeight = PhotoConfig.HEIGHT_AVATAR_RES_HOME;
        if (0 < imageResource.getHeight() && 0 < imageResource.getWidth()) {
            resolutionHeight = (int) (mWidthScreen * imageResource.getHeight() / imageResource.getWidth());
        }

        // All cover setup, including the click handler, runs only when the chosen image has a
        // non-empty URL.
        if (!TextUtils.isEmpty(avatarRes)) {
            pAvatarRes.setIconPlayVisible(res.getTotalVideo() > 0 ? View.VISIBLE : View.GONE);
            // The photo's bgcolor must be a colour string that Color.parseColor accepts, such as
            // "#RRGGBB"; otherwise it throws IllegalArgumentException.
            pAvatarRes.setBackgroundColor(Color.parseColor(res.getPhoto().getBgcolor()));
            ImageLoader.getInstance().load(pAvatarRes.getContext(), pAvatarRes.getImg(),
                    avatarRes);

            m3GView.setTargetAndUrl(pAvatarRes.getImg(), avatarRes);
            pAvatarRes.setViewVideoPlayerClick(new MediaContentView.IViewVideoPlayerClick() {
                @Override
                public void onViewVideoClick(MediaContentView.ViewVideoClickType clickType) {

                    // A long press opens the restaurant page. Tapping the play icon hides the
                    // cover and shows the video view in its place.
                    switch (clickType) {
                        case click_hold:
                            FoodyAction.openMicrosite(res.getId(), activity);
                            break;
                        case click_icon_play:
                            pAvatarRes.setVisibility(View.INVISIBLE);
                            simpleVV.setVisibility(View.VISIBLE);
                            // Only the first video in the list is ever played.
                            if (!ValidUtil.isListEmpty(res.getListVideo())) {
                                final HDResAvatarViewHolderEvent iPauseEvent = getEvent();
                                // Type "foody" plays the URL directly and forwards every play or
                                // pause change to the event. Any other type is loaded with
                                // setYoutubeVideo and gets no state listener.
                                if ("foody".equals(res.getListVideo().get(0).getTypeVideo())) {
                                    simpleVV.setDirectVideo(getActivity(), res.getListVideo().get(0).getURL());
                                    simpleVV.setOnPlayerStateChangedListener(new SimpleVideoView.OnPlayerStateChangedListener() {
                                        @Override
                                        public void onChanged(boolean isPlay) {
                                            iPauseEvent.onVideoPlayStateChanged(isPlay, simpleVV.getVideoPlayer());
                                        }
                                    });
                                } else {
                                    simpleVV.setYoutubeVideo(res.getListVideo().get(0).getURL());

                                }
                                // Hands the player and this item's position to the event through
                                // addPauseVideo, then records a play-tracking event with the video
                                // and restaurant ids.
                                iPauseEvent.addPauseVideo(simpleVV.getVideoPlayer(), position);
                                TrackingUtils.trackingVideoPlay(res.getListVideo().get(0).getId(), res.getId());
                            }
                            break;
                    }
                }
            });
        }
		// The thumbnail strip starts at index 0 of the restaurant's photo list and is hidden when
		// that list is null or empty.
		if (res.getListPhoto() != null && res.getListPhoto().size() > 0) {
			pHomeThumbView.setVisibility(View.VISIBLE);
			pHomeThumbView.setData(0, res.getListPhoto());
		} else {
			pHomeThumbView.setVisibility(View.GONE);
		}

		// Each render releases any player left from an earlier bind and restores the
		// cover-visible, video-hidden state, so a recycled holder never opens mid-video. The play
		// click above switches them back.
		simpleVV.release();
		pAvatarRes.setVisibility(View.VISIBLE);
		simpleVV.setVisibility(View.GONE);

		// The buttons are cleared with reset() before being set from this restaurant. The e-card
		// button is filled only when GlobalData reports the e-card service; the other buttons are
		// always filled.
		pLayoutButtonECardBankCardTableNow.reset();
		if (GlobalData.getInstance().hasEcardService())
			pLayoutButtonECardBankCardTableNow.setECard(res.getMemberCard());
		pLayoutButtonECardBankCardTableNow.setBankCard(res.getBankCards());
		pLayoutButtonECardBankCardTableNow.setTableNow(res.getTableBooking());
		pLayoutButtonECardBankCardTableNow.setDeliveryNow(res.getDelivery());
		pLayoutButtonECardBankCardTableNow.showSpacing(res);

		pLayoutButtonECardBankCardTableNow.setListener(new LayoutButtonECardBankCardTableNow2.ButtonECardBankCardTableNowListener() {
			@Override
			public void onClickECard() {
				if(onClickECardListener != null)
					onClickECardListener.onClickECard(res,position);
			}

			@Override
			public void onClickBankCard() {
				FoodyAction.openMicrosite(res.getId(), activity);
			}

			@Override
			public void onClickTableNow() {
				FoodyAction.openDealList(activity, res);
			}

			@Override
			public void onClickDeliveryNow() {
				FoodyAction.openMenuDeliveryNow(activity, MappingResAndDelivery.mappingResAndDelivery(res, res.getDelivery()));

			}

			@Override
			public void onCampaignClick(Campaign campaign, String id) {
				// An empty campaign code, or any code other than the one special value compared
				// case-insensitively here, opens the campaign flash screen with the restaurant's
				// city id. That id stays null when there is no city. The special code opens a web
				// view instead.
				if (TextUtils.isEmpty(campaign.getCode()) || !campaign.getCode().equalsIgnoreCase("strongbow")) {
					String cityId = null;
					if(res != null) {
						City city = res.getCity();
						if (city != null)
							cityId = city.getId();
					}
					FoodyAction.openCampaignFlash(activity, id, cityId, 0);
				} else {
					FoodyAction.openStrongBowWebView(activity, campaign);
				}
				// Navigation has already happened above, so any failure while sending this
				// analytics event is swallowed and does not affect the tap.
				try {
					CustomApplication.getInstance().sendEventGoogleAnalytics("Campaign_" + id,
							"Collection_Click",
							res.getId(), "Collection Detail Screen");
				} catch (Exception e) {

				}
			}
		});

		//init review
		initReviewItem(activity, pListReview, res.getReviews());

		//init total item count
		UIUtil.showTotalPhotoVideoReview(pTextTotalReview, llActionReview, pTextTotalPhoto, llActionPhoto,
				res.getReviewCount(), res.getPhotoCount(), res.getTotalVideo());

        pTextOperating.setText(res.getOpeningCode());

        // Without an opening colour, or with one that does not parse, the indicator keeps its
        // previous colour. Assumes the background is a GradientDrawable.
        if (!TextUtils.isEmpty(res.getOpeningColor())) {
            GradientDrawable drawable = (GradientDrawable) pOperatingColor.getBackground();
            try {
                drawable.setColor(Color.parseColor(res.getOpeningColor()));
            } catch (IllegalArgumentException e) {
            }

        }

		// A tap anywhere on the main card opens the restaurant page.
		pManItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                FoodyAction.openMicrosite(res.getId(), activity);
			}
		});

		pHomeThumbView.setOnClickPhotoItemListener(new PhotoItemView.OnClickPhotoItemListener() {
			@Override
			public void onClickPhoto(int position) {
				// The tapped index refers to the restaurant's photo list, which the slide viewer
				// opens at that position.
				PhotoSlideDetailActivity.openPhotos(activity, res.getListPhoto(), position);
			}

			@Override
			public void onClickVideo(int posision) {

			}

			@Override
			public void onClickMore() {

			}
		});

		// The review counter row opens the full review list, and the photo counter row below opens
		// the album.
		llActionReview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FunctionUtil.viewMoreReviews(res,activity);
			}
		});

		llActionPhoto.setOnClickListener(v -> {
			FunctionUtil.onImageAdapterItemAlbumClick(res, -1, activity, null);
		});

		// Save, write-review and menu taps are forwarded with the restaurant and the bind-time
		// position, and are dropped when no bottom listener was given.
		pActionBarItemListHome.setActionBarItemListHomeListener(new ActionBarItemListHome.ActionBarItemListHomeListener() {
			@Override
			public void onClickSave() {
				if (bottomActionBarItemListener != null) {
					bottomActionBarItemListener.onClickSave(res, position);
				}
			}

			@Override
			public void onClickWriteReview() {
				if (bottomActionBarItemListener != null) {
					bottomActionBarItemListener.onClickWriteReview(res, position);
				}
			}

			@Override
			public void onClickMenu() {
				if (bottomActionBarItemListener != null) {
					bottomActionBarItemListener.onClickMenu(res, position);
				}
			}
		});

		btMoreRes.setOnClickListener(v -> {
			// A new dialog is built on every tap, carrying the restaurant, its position and the
			// more-option listener.
			PlaceMoreOptionDialog placeMoreOptionDialog = new PlaceMoreOptionDialog(activity, res, position, placeMoreOptionListener);
			placeMoreOptionDialog.show();
		});
	}

	/**
	 * Rebuilds the review list from scratch. Existing child views are removed first so a recycled
	 * holder never stacks reviews, then one CommentChild is added per review in list order; a null
	 * list leaves it empty. Tapping a review opens its detail, passing this class's name to
	 * openReviewDetailWithLogin.
	 */
	private void initReviewItem(Activity activity, LinearLayout llListReview, List<Review> reviews) {
		llListReview.removeAllViews();
		if (reviews != null) {
			for (int i = 0; i < reviews.size(); i++) {
				final Review reviewItem = reviews.get(i);
				CommentChild commentChild = new CommentChild(activity, reviewItem,
						clickedReview -> FoodyAction.openReviewDetailWithLogin(activity, clickedReview.getId(),
								FullResCollectionHolder.class.getName()));
				llListReview.addView(commentChild);
			}
		}
	}

	@Override
	public void onPauseVideo() {
		if (simpleVV != null) {
			if (simpleVV.isShown()) {
				simpleVV.pause();
			}
		}
	}
}
