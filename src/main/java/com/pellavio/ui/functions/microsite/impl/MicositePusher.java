/*
 * Builds and keeps updated the ordered list of separator items that a restaurant microsite screen
 * renders. pushMainData appends the fixed rows and a set of AlignItem markers in a set order.
 * Later push methods find a marker's index in iMicroPusher.getItems() and insert their rows at
 * that index, which places them just above the marker. The updateState methods copy error title,
 * message and code into those markers. setiMicroPusher must run before any push or update, because
 * every list access goes through that field.
 */
package com.pellavio.ui.functions.microsite.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantReviewResponse;
import com.pellavio.common.managers.cloudservice.response.ListUserPhotoResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantFacilitiesResponse;
import com.pellavio.common.model.Album;
import com.pellavio.common.model.BankCard;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.GroupAdsBanner;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.deliverynow.models.DeliveryDeal;
import com.pellavio.deliverynow.deliverynow.models.Promotion;
import com.pellavio.deliverynow.deliverynow.response.TopOrderDeliveryResponse;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.ResBooking;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.merchanttool.info.FacilityViewModel;
import com.pellavio.ui.functions.microsite.adapter.microseparate.ActionMenu;
import com.pellavio.ui.functions.microsite.adapter.microseparate.AdsBanner;
import com.pellavio.ui.functions.microsite.adapter.microseparate.AlignItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.BankCardItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.Banner;
import com.pellavio.ui.functions.microsite.adapter.microseparate.BlankItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.CampaignItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.ECardItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.ECouponItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.FacilitiesItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.FriendReview;
import com.pellavio.ui.functions.microsite.adapter.microseparate.LineItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.MapViewAndBaseInfo;
import com.pellavio.ui.functions.microsite.adapter.microseparate.NearbyGalleryItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.NotificationSwitch;
import com.pellavio.ui.functions.microsite.adapter.microseparate.OrderDeliveryItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.PopularPhotos;
import com.pellavio.ui.functions.microsite.adapter.microseparate.PopularTitle;
import com.pellavio.ui.functions.microsite.adapter.microseparate.RestaurantMoreInfo;
import com.pellavio.ui.functions.microsite.adapter.microseparate.RoundPhoto;
import com.pellavio.ui.functions.microsite.adapter.microseparate.SeparateTitle;
import com.pellavio.ui.functions.microsite.adapter.microseparate.SeparateViewMore;
import com.pellavio.ui.functions.microsite.adapter.microseparate.ShortReview;
import com.pellavio.ui.functions.microsite.adapter.microseparate.StatusAndPhone;
import com.pellavio.ui.functions.microsite.adapter.microseparate.TableReservationItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.TopReviewHeader;
import com.pellavio.ui.functions.microsite.adapter.microseparate.VideoItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.ViewBranch;
import com.pellavio.ui.functions.microsite.adapter.microseparate.ViewNearby;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.microsite.impl.face.MicrositeConfig;
import com.pellavio.ui.functions.microsite.loader.SecondaryDataMicrositeRespone;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class MicositePusher {

    /**
     * Host that supplies the shared item list, the activity for string lookups and the current
     * restaurant; stays null until setiMicroPusher is called.
     */
    IMicrosite iMicroPusher;

    /**
     * Rows inserted by the last updateECoupon call, kept so the next call can remove exactly those
     * rows before inserting new ones.
     */
    List<ISeparaterItem> eCouponItems = new ArrayList<>();
    /**
     * A single reused instance, so pushPopularViewMore can test for it with contains and remove it
     * again without leaving duplicates.
     */
    SeparateViewMore separatePopularViewMore = new SeparateViewMore();
    LineItem separatePopularLine = new LineItem();

    /**
     * Each marker stays in the list as an anchor once pushMainData adds it. Push methods locate it
     * through indexOf and insert in front of it, and an absent marker (index -1) turns the
     * matching push into a no-op.
     */
    private AlignItem featureAlign = new AlignItem();
    private AlignItem campaignAlign = new AlignItem();
    private AlignItem ecouponAlign = new AlignItem();
    private AlignItem ecardAlign = new AlignItem();
    private AlignItem bankcardAlign = new AlignItem();
    private AlignItem tableAlign = new AlignItem();
    private AlignItem promotiondAlign = new AlignItem();
    /**
     * Plain line appended by pushMainData after the deal markers; both pushMainData and
     * pushUuDaiLineItem set its height to 0.
     */
    private LineItem uudaiLine = new LineItem();
    private AlignItem facilitiesAlign = new AlignItem();
    private AlignItem popularAlign = new AlignItem();
    private AlignItem orderDeliveryAlign=new AlignItem();
    /**
     * Created lazily by updateVideo and then reused, so the list never holds two video rows.
     */
    VideoItem videoItem;
    private AlignItem friendReviewAlign = new AlignItem();
    private AlignItem topReviewAlign = new AlignItem();
    private NotificationSwitch notificationItem = new NotificationSwitch();
    private AlignItem nearbygalleryAlign = new AlignItem();
    private AlignItem adsBannerAlign = new AlignItem();
    /**
     * Rows inserted by the last updateCampaigns call, tracked for the same remove-then-reinsert
     * pattern as eCouponItems.
     */
    private List<ISeparaterItem> campaignItems = new ArrayList<>();
    @NonNull
    private final MicrositeConfig config;

    public MicositePusher(@NonNull MicrositeConfig config) {
        this.config = config;
    }

    /**
     * Inserts a member card row only when the e-card marker is in the list, the card is non-null
     * and GlobalData reports the e-card service. The 0.5f line is a thin separator under the card.
     */
    public void pushMemCard(MemberCard pMemberCard) {
        int position = getIndexAlign(ecardAlign);
        if (position != -1 && pMemberCard != null&& GlobalData.getInstance().hasEcardService()) {
            ECardItem mECardItem = new ECardItem();
            mECardItem.setMainData(pMemberCard);
            LineItem mLineItem = new LineItem();
            mLineItem.setMainData(0.5f);
            // Both adds use the same index, so the card inserted second sits above the line,
            // giving card, line, e-card marker.
            iMicroPusher.getItems().add(position, mLineItem);
            iMicroPusher.getItems().add(position, mECardItem);
        }
    }

    /**
     * Same insert pattern as pushMemCard, anchored at the promotion marker. The adapter class is
     * written with its full name because its simple name clashes with the imported model
     * PromotionItem.
     */
    public void pushPromotion(PromotionItem pPromotionItem) {
        int position = getIndexAlign(promotiondAlign);
        if (position != -1 && pPromotionItem != null) {
            com.pellavio.ui.functions.microsite.adapter.microseparate.PromotionItem mPromotionItem =
                    new com.pellavio.ui.functions.microsite.adapter.microseparate.PromotionItem();
            mPromotionItem.setMainData(pPromotionItem);
            LineItem mLineItem = new LineItem();
            mLineItem.setMainData(0.5f);
            iMicroPusher.getItems().add(position, mLineItem);
            iMicroPusher.getItems().add(position, mPromotionItem);
        }
    }

    public void setiMicroPusher(IMicrosite pMicrosite) {
        iMicroPusher = pMicrosite;
    }


    /**
     * Every card is inserted at the same index, so the cards come out in reverse. For cards A and
     * B the rows end up as B, line, A, line, then the bank card marker. A null or empty list adds
     * nothing.
     */
    void pushBankCard(List<BankCard> pBankCards) {
        int position = getIndexAlign(bankcardAlign);
        if (position != -1 && pBankCards != null && pBankCards.size() > 0) {
            for (int i = 0; i < pBankCards.size(); i++) {
                BankCardItem mBankCardItem = new BankCardItem();
                mBankCardItem.setMainData(pBankCards.get(i));

                LineItem mLineItem = new LineItem();
                mLineItem.setMainData(0.5f);

                iMicroPusher.getItems().add(position, mLineItem);
                iMicroPusher.getItems().add(position, mBankCardItem);
            }
        }
    }


    /**
     * Adds the reservation block only when the table marker exists and there is at least one deal.
     * pResBooking and pMyBookings are handed over unchecked, and the host is told through
     * onItemTableShow after the rows are in place.
     */
    void pushTableReservation(ResBooking pResBooking, TableBooking pTableBookings, ArrayList<Booking> pMyBookings) {
        int position = getIndexAlign(tableAlign);
        if (position != -1 && pTableBookings != null && pTableBookings.getDeals() != null && pTableBookings.getDeals().size() > 0) {
            TableReservationItem mTableReservationItem = new TableReservationItem();
            mTableReservationItem.setMyBooking(pMyBookings);
            mTableReservationItem.setTableBooking(pTableBookings);
            mTableReservationItem.setResBooking(pResBooking);

            LineItem mLineItem = new LineItem();
            mLineItem.setMainData(8f);

            iMicroPusher.getItems().add(position, mLineItem);
            iMicroPusher.getItems().add(position, mTableReservationItem);
            iMicroPusher.onItemTableShow();
        }
    }

    /**
     * Unlike the other pushes, this has no data check. The block is inserted whenever the marker
     * is present, even for a null or empty user list, because the counts are shown either way.
     */
    void pushFriendsReview(List<User> pFriendsReview, int friendReviewCount, int myReviecount, int mMyCheckinCount) {
        int position = getIndexAlign(friendReviewAlign);
        if (position != -1) {
            FriendReview mFriendReview = new FriendReview();
            mFriendReview.setTotalCount(friendReviewCount);
            mFriendReview.setmMyReviews(myReviecount);
            mFriendReview.setmMyCheckins(mMyCheckinCount);
            mFriendReview.setUsers(pFriendsReview);

            LineItem mLineItem = new LineItem();
            mLineItem.setMainData(8f);

            iMicroPusher.getItems().add(position, mLineItem);
            iMicroPusher.getItems().add(position, mFriendReview);
        }
    }

    /**
     * The three adds at one index run bottom-up, giving title, gallery, 8f line, then the nearby
     * marker. The gallery is inserted regardless of whether rRestaurants is empty.
     */
    public void pushAroundPlaceGallery(List<Restaurant> rRestaurants) {
        int position = iMicroPusher.getItems().indexOf(nearbygalleryAlign);
        if (position != -1) {
            SeparateTitle mSeparateTiTle = new SeparateTitle();
            mSeparateTiTle.setMainData(iMicroPusher.getActivity().getString(R.string.MICRO_NEARPLACES));

            NearbyGalleryItem  mNearbyGalleryItem = new NearbyGalleryItem();
            mNearbyGalleryItem.setMainData(rRestaurants);

            LineItem mLineItem = new LineItem();
            mLineItem.setMainData(8f);

            iMicroPusher.getItems().add(position, mLineItem);
            iMicroPusher.getItems().add(position, mNearbyGalleryItem);
            iMicroPusher.getItems().add(position, mSeparateTiTle);
        }
    }

    /**
     * addAll at the marker index keeps the reviews in input order, all above the top review
     * marker. pReviews must not be null because the for-each loop dereferences it.
     */
    public void pushReviews(List<Review> pReviews) {
        int viewReview = iMicroPusher.getItems().indexOf(topReviewAlign);
        if (viewReview != -1) {
            List<ISeparaterItem> shortReviewList = new ArrayList<>();
            for (Review review : pReviews) {
                ShortReview shortReview = new ShortReview();
                shortReview.setmReview(review);
                shortReviewList.add(shortReview);
            }
            iMicroPusher.getItems().addAll(viewReview, shortReviewList);
        }
    }

    /**
     * Places the view-more row and a gap line directly below the popular marker (position + 1). A
     * load-more call removes the view-more row. Otherwise the row is shown while results are fewer
     * than the total, for example 10 of 20, and removed once they match.
     */
    public void pushPopularViewMore(int pTotalCount, int pResultCount, boolean pIsloadMore) {
        int position = iMicroPusher.getItems().indexOf(popularAlign);
        if (position != -1) {
            if (pIsloadMore) {
                if (iMicroPusher.getItems().contains(separatePopularViewMore)) {
                    iMicroPusher.getItems().remove(separatePopularViewMore);
                }
            } else {
                // The contains check stops a second copy from being inserted when this runs again
                // with results still short of the total.
                if (pResultCount < pTotalCount) {
                    if (!iMicroPusher.getItems().contains(separatePopularViewMore)) {
                        separatePopularViewMore.setId(SeparateViewMore.loadPopularItemMore());
                        separatePopularViewMore.setTitle(iMicroPusher.getActivity().getString(R.string.VIEW_MORE_POPULAR));
                        iMicroPusher.getItems().add((position + 1), separatePopularViewMore);
                    }


                } else {
                    if (iMicroPusher.getItems().contains(separatePopularViewMore)) {
                        iMicroPusher.getItems().remove(separatePopularViewMore);
                    }
                }
            }

            // The line is removed and re-added at position + 1 so exactly one copy ends up right
            // under the marker. With the marker at 10, this gives marker, line at 11, view-more at
            // 12.
            separatePopularLine.setMainData(8f);
            iMicroPusher.getItems().remove(separatePopularLine);
            iMicroPusher.getItems().add((position + 1), separatePopularLine);
        }
    }

    /**
     * Photos are inserted above the popular marker, two per row. Five photos become rows [0,1],
     * [2,3] and [4]. The title row is added only on the first load. On later loads the marker has
     * moved down past the earlier rows, so the new rows land after them. pPhoto must not be null.
     */
    public void pushPopular(List<Photo> pPhoto, boolean pIsloadMore) {
        int position = iMicroPusher.getItems().indexOf(popularAlign);
        if (position != -1) {
            List<ISeparaterItem> popularItems = new ArrayList<>();
            if (!pIsloadMore) {
                PopularTitle popularPhotoItem = new PopularTitle();
                popularPhotoItem.setMainData(iMicroPusher.getActivity().getString(R.string.TITLE_POPULAR_MICROSITE));
                popularItems.add(popularPhotoItem);
            }
            // photos are grouped in pairs per row
            for (int i = 0; i < pPhoto.size(); i += 2) {
                List<Photo> xPhotos = new ArrayList<>();
                // The condition is true while at least two photos remain from i. For the last odd
                // photo it fails, and a one-photo sublist is used so subList stays in range.
                if (i < pPhoto.size() - 1) {
                    xPhotos.addAll(pPhoto.subList(i, i + 2));
                } else {
                    xPhotos.addAll(pPhoto.subList(i, i + 1));
                }

                PopularPhotos popularPhotos = new PopularPhotos();
                popularPhotos.setMainData(xPhotos);
                popularItems.add(popularPhotos);
            }
            iMicroPusher.getItems().addAll(position, popularItems);
        }
    }

    /**
     * Adds the "photo" title only when the restaurant has no videos or the video block is
     * disabled. At most six photos are shown. The sixth (i == 5) carries a remaining-count of
     * total minus 6, so a total of 20 shows 14, and the loop then stops.
     */
    public void pushFeaturePhotos(List<Photo> pfeaturePhotos, int pTotal) {
        int position = iMicroPusher.getItems().indexOf(featureAlign);
        if (position != -1) {
            List<ISeparaterItem> photoItems = new ArrayList<>();
            if (ValidUtil.isListEmpty(iMicroPusher.getRestaurant().getListVideo()) || !config.isDisplayVideoBlock()) {
                SeparateTitle title = new SeparateTitle();
                title.setMainData(iMicroPusher.getActivity().getString(R.string.LABEL_PHOTO));
                photoItems.add(title);
            }

            for (int i = 0; i < pfeaturePhotos.size(); i++) {
                RoundPhoto photo = new RoundPhoto();
                photo.setPhoto(pfeaturePhotos.get(i));
                if (i == 5) {
                    photo.setShowCount(iMicroPusher.getRestaurant().getTotalCountListPhoto() - (5 + 1));
                    photoItems.add(photo);
                    break;
                } else {
                    photoItems.add(photo);
                }
            }
            LineItem lineItem = new LineItem();
            lineItem.setMainData(8f);

            // The line goes in first, and addAll at the same index puts every photo row above it,
            // giving photos, 8f line, feature marker.
            iMicroPusher.getItems().add(position, lineItem);
            iMicroPusher.getItems().addAll(position, photoItems);
        }
    }

    /**
     * Appends the page skeleton in display order and sets each marker's starting error code: 200
     * for most, -1 for e-coupon, order delivery and top review. Markers left out by config, such
     * as the table or nearby ones, make their later pushes do nothing. Calling this twice would
     * append a second skeleton.
     */
    public void pushMainData(Restaurant rRestaurant) {
        Banner banner = new Banner();
        banner.setMainData(rRestaurant);
        iMicroPusher.getItems().add(banner);

        if (config.isDisplayBranchBlock()&&rRestaurant.isHasBranch()) {
            ViewBranch viewBranch = new ViewBranch();
            viewBranch.setMainData(rRestaurant.getTotalBranch());
            iMicroPusher.getItems().add(viewBranch);
        }

        ActionMenu mActionMenu = new ActionMenu();
        mActionMenu.setMainData(rRestaurant);
        iMicroPusher.getItems().add(mActionMenu);

        StatusAndPhone mStatusAndPhone = new StatusAndPhone();
        mStatusAndPhone.setMainData(rRestaurant);
        iMicroPusher.getItems().add(mStatusAndPhone);

        // The campaign marker sits right after the status row, so campaign rows from
        // updateCampaigns appear at this point.
        campaignAlign.setError_code(200);
        iMicroPusher.getItems().add(campaignAlign);

        // Appends the video row here, ahead of the feature marker, with hasFeature false.
        updateVideo(rRestaurant, false);
        featureAlign.setError_code(200);
        ecouponAlign.setError_code(-1);
        promotiondAlign.setError_code(200);
        ecardAlign.setError_code(200);
        bankcardAlign.setError_code(200);
        tableAlign.setError_code(200);

        iMicroPusher.getItems().add(featureAlign);
        iMicroPusher.getItems().add(ecouponAlign);

        iMicroPusher.getItems().add(promotiondAlign);
        iMicroPusher.getItems().add(ecardAlign);
        iMicroPusher.getItems().add(bankcardAlign);
        if(config.isDisplayTableNowReserve()) {
            iMicroPusher.getItems().add(tableAlign);
        }
        iMicroPusher.getItems().add(uudaiLine);
        uudaiLine.setMainData(0f);

        MapViewAndBaseInfo mapViewAndBaseInfo = new MapViewAndBaseInfo();
        mapViewAndBaseInfo.setMainData(rRestaurant);
        iMicroPusher.getItems().add(mapViewAndBaseInfo);

        facilitiesAlign.setError_code(200);
        iMicroPusher.getItems().add(facilitiesAlign);
        // Scans the albums for one whose id equals "3" ignoring case and sets hasMenuPhoto. This
        // must happen before RestaurantMoreInfo takes the restaurant below. Null albums and a null
        // list are skipped.
        List<Album> pAlbums=rRestaurant.getAlbums();
        if(pAlbums!=null) {
            for (Album pAlbum : pAlbums) {
                if (pAlbum != null && "3".equalsIgnoreCase(pAlbum.getId())) {
                    rRestaurant.setHasMenuPhoto(true);
                    break;
                }
            }
        }

        RestaurantMoreInfo restaurantMoreInfo = new RestaurantMoreInfo();
        restaurantMoreInfo.setMainData(rRestaurant);
        iMicroPusher.getItems().add(restaurantMoreInfo);

        orderDeliveryAlign.setError_code(-1);
        iMicroPusher.getItems().add(orderDeliveryAlign);

        popularAlign.setError_code(200);
        iMicroPusher.getItems().add(popularAlign);

        // The review block appears only when config allows it and there is at least one review.
        // The view-more row is added only above three reviews, and it shows the remainder as both
        // quantity and format argument, so 10 reviews give 7.
        if(config.isDisplayReviewBlock()&&rRestaurant.getReviewCount() > 0) {
            TopReviewHeader topReViewHeader=new TopReviewHeader();
            topReViewHeader.setMainData(rRestaurant);
            iMicroPusher.getItems().add(topReViewHeader);
            friendReviewAlign.setError_code(200);
            topReviewAlign.setError_code(-1);
            iMicroPusher.getItems().add(friendReviewAlign);
            iMicroPusher.getItems().add(topReviewAlign);
            int r = rRestaurant.getReviewCount();
            if (r > 3) {
                SeparateViewMore mSeparateViewMore = new SeparateViewMore();
                mSeparateViewMore.setId(SeparateViewMore.loadReViewItemMore());
                mSeparateViewMore.setTitle(iMicroPusher.getActivity().getResources().getQuantityString(R.plurals.MICRO_CHUYENDANHGIA_LABEL_BUTTON_VIEW_MORE_REVIEW, r-3, r-3));
                iMicroPusher.getItems().add(mSeparateViewMore);
            }
        }
        if(config.isDisplayNotificationBlock()) {
        }

        // The error code is set even when config leaves the nearby marker out of the list.
        nearbygalleryAlign.setError_code(200);
		if(config.isDisplayNearByBlock()) {
            iMicroPusher.getItems().add(nearbygalleryAlign);
            ViewNearby mViewNearby = new ViewNearby();
            iMicroPusher.getItems().add(mViewNearby);
        }

        // The ads marker is always appended last, which pushAdsBanner and pushFooterHeight rely
        // on.
        adsBannerAlign.setError_code(200);
        iMicroPusher.getItems().add(adsBannerAlign);
    }


    /**
     * Adds or refreshes the single video row when the video block is enabled and the restaurant
     * has videos. If the row is already in the list, only its data changes. If it is added after
     * pushMainData, the plain add puts it at the end of the list.
     */
    public void updateVideo(Restaurant rRestaurant, boolean hasFeature) {
        if (config.isDisplayVideoBlock()) {
            List<Video> listVideo = rRestaurant.getListVideo();
            if (!ValidUtil.isListEmpty(listVideo)) {
                if (videoItem == null) {
                    videoItem = new VideoItem();
                }
                videoItem.setVideos(listVideo);
                videoItem.setTotalCount(rRestaurant.getTotalVideo());
                videoItem.setHasFuturePhoto(hasFeature);
                if (!iMicroPusher.getItems().contains(videoItem)) {
                    iMicroPusher.getItems().add(videoItem);
                }
            }
        }
    }

    /**
     * Inserts the facilities row directly above its marker, with no separator line.
     */
    public void pushFacilities(List<FacilityViewModel> pFacilities) {
        int position = iMicroPusher.getItems().indexOf(facilitiesAlign);
        if (position != -1) {
            FacilitiesItem mFacilitiesItem = new FacilitiesItem();
            mFacilitiesItem.setMainData(pFacilities);
            iMicroPusher.getItems().add(position, mFacilitiesItem);
        }
    }

    /**
     * Returns the marker's position in the current list, or -1 if it is not there.
     */
    public int getIndexAlign(ISeparaterItem pISeparaterItem) {
        return iMicroPusher.getItems().indexOf(pISeparaterItem);
    }

    public void pushNotifySwitchItem(boolean pEnable) {
        notificationItem.setMainData(pEnable);
    }

    /**
     * Inserts the banner just above the ads marker. The index is not checked, so this relies on
     * pushMainData having already added the marker. A null or empty list adds nothing.
     */
    public void pushAdsBanner(List<GroupAdsBanner> pListGroupAdsBanner) {
        if (pListGroupAdsBanner != null && pListGroupAdsBanner.size() > 0) {
            int position = iMicroPusher.getItems().indexOf(adsBannerAlign);
            AdsBanner mAdsBanner = new AdsBanner();
            mAdsBanner.setMainData(pListGroupAdsBanner);
            iMicroPusher.getItems().add(position, mAdsBanner);
        }
    }

    public void pushUuDaiLineItem() {
        uudaiLine.setMainData(0f);
    }

    /**
     * Appends a blank spacer of height pH at the very end of the list, outside any marker section.
     */
    public void pushBlankItem(Float pH) {
        BlankItem mBlankItem = new BlankItem();
        mBlankItem.setMainData(pH);
        iMicroPusher.getItems().add(mBlankItem);
    }

    /**
     * Earlier coupon rows are removed first, so repeated calls replace them rather than stack up.
     * The marker index is read only after that removal. Each coupon is followed by a 0.5f line in
     * list order, and a null or empty list just leaves the section empty.
     */
    public void updateECoupon(List<Program> pECoupons) {
        iMicroPusher.getItems().removeAll(eCouponItems);
        eCouponItems.clear();

        int position = getIndexAlign(ecouponAlign);
        if (pECoupons != null && pECoupons.size() > 0) {
            for (int i = 0; i < pECoupons.size(); i++) {
                ECouponItem mECouponItem = new ECouponItem();
                mECouponItem.setMainData(pECoupons.get(i));

                LineItem mLineItem = new LineItem();
                mLineItem.setMainData(0.5f);

                eCouponItems.add(mECouponItem);
                eCouponItems.add(mLineItem);
            }

            iMicroPusher.getItems().addAll(position, eCouponItems);
        }
    }

    /**
     * Sets only the code; the overload below also fills title and message from a response.
     */
    public void updateFeaturePhotosStatus(int errorCode) {
        featureAlign.setError_code(errorCode);
    }

    public void updateFeaturePhotosStatus(CloudResponse pResponse) {
        updateStateView(pResponse, (title, msg, errorCode) -> {
            featureAlign.fill(title, msg, errorCode);
        });
    }

    /**
     * Starts from connection-failure title and message and code 500, which are used as they are
     * when pResponse is null. A response replaces each text only when that text is non-empty, but
     * its HTTP code always replaces 500, even if that code is 0. The result goes to callback.
     */
    private void updateStateView(CloudResponse pResponse, @NonNull INetworkResultCalback callback) {
        String errorTitle = iMicroPusher.getActivity().getString(com.pellavio.base.R.string.CONNECTION_FAIL);
        String errorMsg = iMicroPusher.getActivity().getString(com.pellavio.base.R.string.MSG_CONNECTION_SLOW_TIMEOUT);
        int httpCode = 500;
        if (pResponse != null) {
            if (!TextUtils.isEmpty(pResponse.getErrorTitle())) {
                errorTitle = pResponse.getErrorTitle();
            }
            if (!TextUtils.isEmpty(pResponse.getErrorMsg())) {
                errorMsg = pResponse.getErrorMsg();
            }
            httpCode = pResponse.getHttpCode();
        }
        callback.onResult(errorTitle, errorMsg, httpCode);
    }

    /**
     * One secondary-data response fills six markers at once: e-coupon, promotion, e-card, bank
     * card, table and friend review. The campaign and feature markers are not touched here.
     */
    public void updateStatePromotion(SecondaryDataMicrositeRespone sMicroRp) {
        updateStateView(sMicroRp, (title, msg, error) -> {
            ecouponAlign.fill(title, msg, error);
            promotiondAlign.fill(title, msg, error);
            ecardAlign.fill(title, msg, error);
            bankcardAlign.fill(title, msg, error);
            tableAlign.fill(title, msg, error);
            friendReviewAlign.fill(title, msg, error);
        });
    }

    public void updateStateFacility(int errorCode) {
        facilitiesAlign.setError_code(errorCode);
    }

    public void updateStateFacility(RestaurantFacilitiesResponse pResponse) {
        updateStateView(pResponse, (title, msg, errorCode) -> {
            facilitiesAlign.fill(title, msg, errorCode);
        });
    }

    public void updateStatePopular(int errorCode) {
        popularAlign.setError_code(errorCode);
    }

    public void updateStatePopular(ListUserPhotoResponse pResponse) {
        updateStateView(pResponse, (title, msg, errorCode) -> {
            popularAlign.fill(title, msg, errorCode);
        });
    }

    public void updateStateShortReview(ListRestaurantReviewResponse result) {
        updateStateView(result, (title, msg, errorCode) -> {
            topReviewAlign.fill(title, msg, errorCode);
        });
    }

    public void updateStateRoundPlace(int errorCode) {
        nearbygalleryAlign.setError_code(errorCode);
    }

    public void updateStateRoundPlace(CloudResponse pResponse) {
        updateStateView(pResponse, (title, msg, errorCode) -> {
            nearbygalleryAlign.fill(title, msg, errorCode);
        });
    }

    /**
     * Inserts the order delivery row above its marker. pushSpecificResDeal needs this row to
     * already be in the list.
     */
    public void pushOrderDelivery(ArrayList<OrderDish> pOrderDishs,int pTotalCount) {
        int position = getIndexAlign(orderDeliveryAlign);
        if (position != -1) {
            OrderDeliveryItem orderDeliveryItem = new OrderDeliveryItem();
            orderDeliveryItem.setOrderDishList(pOrderDishs);
            orderDeliveryItem.setCount(pTotalCount);
            iMicroPusher.getItems().add(position, orderDeliveryItem);
        }
    }

    /**
     * Finds the existing delivery row by type rather than by marker, attaches the mapped deals,
     * and writes the same object back at its index. With no delivery row in the list, nothing
     * happens.
     */
    public void pushSpecificResDeal(ArrayList<DeliveryDeal> pDeliveryDeals) {
        int position = getIndexOrderDeliveryItem();
        if (position != -1) {
            OrderDeliveryItem orderDeliveryItem = (OrderDeliveryItem) iMicroPusher.getItems().get(position);
            if (orderDeliveryItem!=null) {
                ArrayList<Promotion> promotions = mapDeliverDealToPromotion(pDeliveryDeals);
                orderDeliveryItem.setSpecificResDeal(promotions);
                iMicroPusher.getItems().set(position,orderDeliveryItem);
            }
        }
    }

    /**
     * Linear scan that returns the index of the first OrderDeliveryItem, or -1 when none is
     * present.
     */
    private int getIndexOrderDeliveryItem() {
        int position = -1;
        for (int i = 0; i < iMicroPusher.getItems().size(); i++) {
            ISeparaterItem iSeparaterItem= iMicroPusher.getItems().get(i);
            if (iSeparaterItem instanceof OrderDeliveryItem) {
                return i;
            }
        }
        return position;
    }


    /**
     * Copies only title and code from each deal into a new Promotion. A null or empty input yields
     * an empty list, never null.
     */
    private ArrayList<Promotion> mapDeliverDealToPromotion(ArrayList<DeliveryDeal> pDeliveryDeals) {
        ArrayList<Promotion> promotions = new ArrayList<>();
        if (!ValidUtil.isListEmpty(pDeliveryDeals)) {
            for (DeliveryDeal deliveryDeal : pDeliveryDeals) {
                Promotion promotion = new Promotion();
                promotion.setTitle(deliveryDeal.getTitle());
                promotion.setCode(deliveryDeal.getCode());
                promotions.add(promotion);
            }
        }
        return promotions;
    }

    /**
     * Uses the same default text, override rules and 500 code as updateStateView, but fills the
     * order delivery marker directly.
     */
    public void updateStateOrderDelivery(TopOrderDeliveryResponse pResponse) {
        String errorTitle =iMicroPusher.getActivity().getString(com.pellavio.base.R.string.CONNECTION_FAIL);
        String errorMsg =iMicroPusher.getActivity().getString(com.pellavio.base.R.string.MSG_CONNECTION_SLOW_TIMEOUT);
        int httpCode = 500;
        if (pResponse != null) {
            if (!TextUtils.isEmpty(pResponse.getErrorTitle())) {
                errorTitle = pResponse.getErrorTitle();
            }
            if (!TextUtils.isEmpty(pResponse.getErrorMsg())) {
                errorMsg = pResponse.getErrorMsg();
            }
            httpCode = pResponse.getHttpCode();
        }
        orderDeliveryAlign.fill(errorTitle, errorMsg, httpCode);
    }


    public void updateStateOrderDelivery(int errorCode) {
        orderDeliveryAlign.setError_code(errorCode);
    }

    /**
     * Inserts a 40f blank right after the ads marker, below any banner placed above it. Each call
     * adds another blank, and the marker must be present or the index becomes 0.
     */
    public void pushFooterHeight() {
        int position = iMicroPusher.getItems().indexOf(adsBannerAlign);
        BlankItem blankItem = new BlankItem();
        blankItem.setMainData(40f);
        iMicroPusher.getItems().add(position + 1, blankItem);
    }

    /**
     * Replaces the previously inserted campaign rows, then inserts new ones above the campaign
     * marker. Thin lines go only between campaigns, with one 8f line at the end, so three
     * campaigns give C1, line, C2, line, C3, thick line. An empty list leaves nothing behind.
     */
    public void updateCampaigns(@NonNull List<Campaign> pCampaigns) {
        iMicroPusher.getItems().removeAll(campaignItems);
        campaignItems.clear();
        int position = getIndexAlign(campaignAlign);
        if (!ValidUtil.isListEmpty(pCampaigns)) {
            for (int i = 0; i < pCampaigns.size(); i++) {
                if(i>0) {
                    LineItem mLineItem = new LineItem();
                    mLineItem.setMainData(0.5f);
                    campaignItems.add(mLineItem);
                }
                Campaign campaign = pCampaigns.get(i);
                CampaignItem campaignItem = new CampaignItem();
                campaignItem.setMainData(campaign);
                campaignItems.add(campaignItem);
            }

            LineItem mLineItem = new LineItem();
            mLineItem.setMainData(8f);
            campaignItems.add(mLineItem);
        }
        iMicroPusher.getItems().addAll(position, campaignItems);
    }
}
