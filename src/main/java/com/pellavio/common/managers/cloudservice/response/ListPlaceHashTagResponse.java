/*
 * Builds a list of Restaurant objects from an XML response, one per /response/item element.
 * onStartElement creates fresh model objects in fields when a section opens, and onAttribute fills
 * them from that element's attributes. onEndElement reads element text and attaches each finished
 * child to its parent. At the item's end tag it appends the restaurant to the result list. Several
 * fields such as mPhoto, mPhotoImage, mUser, mRating and mTimeRange are shared by many sections,
 * so correct output depends on each section's start tag replacing them before use. Paths are
 * matched case-insensitively, and getData returns the collected list.
 */
package com.pellavio.common.managers.cloudservice.response;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Action;
import com.pellavio.common.model.Album;
import com.pellavio.common.model.BankCard;
import com.pellavio.common.model.CheckInModel;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.Dish;
import com.pellavio.common.model.District;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.ListReview;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Network;
import com.pellavio.common.model.Offer;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.RestaurantSpecialAttr;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.Stamp;
import com.pellavio.common.model.TimeRange;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;
import com.pellavio.common.model.Wifi;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A specific response class for the Foody cloud service.
 */
public class ListPlaceHashTagResponse extends CloudResponse {
    /**
     * Result list, created only at the /response start tag and appended to at each /response/item
     * end tag, so restaurants keep document order; it stays null if no /response element is seen.
     */
    List<Restaurant> mListRestaurant;
    /**
     * Restaurant for the current item, replaced at each /response/item start; every attribute and
     * child element between that start and the matching end tag is written into this one object
     * before it joins the list.
     */
    private Restaurant mRestaurant;

    /**
     * One User field serves review authors, review and album photo posters, and like and check-in
     * actors; each of those sections creates a new User at its own user start tag, so each section
     * writes into a fresh object.
     */
    private User mUser;
    /**
     * Kept apart from mUser so a wifi entry's user is built in its own object; it is created at
     * the networks/wifi/user start and attached to the Wifi at the wifi end tag.
     */
    private User mUserWifi;

    private Album mAlbum;

    private Review mReview;

    /**
     * Current like or check-in action; both sections create it at their action start tag, and the
     * action end tag adds it to mLikeActions or to mCheckIn respectively.
     */
    private Action mAction;

    /**
     * Image shared by the item photo and by user, review, album and video photos; each img start
     * tag makes a new one, and its end tag sets the URL from the element text and adds it to
     * whatever mPhoto is current at that moment.
     */
    private ImageResource mPhotoImage;
    /**
     * Image of the item's prophoto, paired with mProPhoto so the prophoto is built apart from the
     * main photo held in mPhoto.
     */
    private ImageResource mProphotoImage;

    /**
     * Photos of the review being parsed; recreated at each review photos start and handed to the
     * review at the photos end, after every photo end tag has appended to it.
     */
    private ArrayList<Photo> mListReviewPhoto;
    /**
     * Item-level gallery, recreated at /response/item/photos start and attached to the restaurant
     * at its end; gallery entries use mPhotoOfListPhoto and mImageOfListPhoto, so they do not
     * share objects with mPhoto and mPhotoImage.
     */
    private ArrayList<Photo> listPhoto;
    private Photo mPhoto;

    private Photo mPhotoOfListPhoto;
    private ImageResource mImageOfListPhoto;

    /**
     * Rating for either the item or a review; a new one is made at both the item ratings and the
     * review ratings start tags, so a review's values go into a separate object from the item's
     * rating.
     */
    private RatingModel mRating;
    private ListReview<Review> mListReview;
    /**
     * Likes of the current item, created at /response/item/likes start and given to the restaurant
     * at the likes end tag.
     */
    private List<Action> mLikeActions;

    private List<Album> mListAlbum;
    /**
     * Check-in data for the current item: counts come from the checkin attributes and actions are
     * added at each checkin/action end tag.
     */
    private CheckInModel mCheckIn;

    private Photo mProPhoto;

    /**
     * Opening and service hours share this TimeRange and the list below; each openhour or
     * servicehour start tag creates a new list, so the restaurant receives two separate lists,
     * each holding only the ranges of its own element.
     */
    private TimeRange mTimeRange;
    private ArrayList<TimeRange> mListTimeRange;
    private Network mNetwork;
    private Wifi mWifi;
    /**
     * Special attributes of the current item, gathered both from attr child elements and from the
     * pipe-separated text of the specialattrs element; recreated at that element's start tag.
     */
    private ArrayList<RestaurantSpecialAttr> specialAttrs;
    private TableBooking tableBooking;
    private Photo photoBankCard;
    private ImageResource mImageBankCard;
    private BankCard bankCard;
    /**
     * Bank cards of the current item, created at bankcards start; each card end appends bankCard,
     * and the bankcards end attaches the list to the restaurant.
     */
    private ArrayList<BankCard> bankCards;
    private Stamp stamp;
    /**
     * Static lookup shared by all instances, from a lowercase attribute code to its display text;
     * it is filled once when the class loads and only read afterwards, and codes missing from it
     * are shown unchanged.
     */
    private static Map<String, String> specialAttrMapping = new HashMap<String, String>();

    static {
        specialAttrMapping.put("halal", "Halal");
        specialAttrMapping.put("pork", "contains pork/alcohol");
    }

    /**
     * Attribute built from an attr element; the text-splitting loop at the specialattrs end tag
     * also overwrites this field with each attribute it creates.
     */
    private RestaurantSpecialAttr specialAttr;
    private Delivery delivery;
    private Offer offer;
    /**
     * Offers of the current item, created at offers start, filled at each offer end and attached
     * at the offers end.
     */
    private List<Offer> listOffer;
    /**
     * Promotion being built; created at each promotion start and completed by its uri and title
     * children before the promotion end adds it to listPromotion.
     */
    private PromotionItem promotionItem;
    /**
     * Recreated at each "/response/item" start tag. Promotions of one item build up in this list,
     * and each restaurant receives its own list.
     */
    private List<PromotionItem> listPromotion = new ArrayList<>();
    private City city;
    private District district;

    private Video mVideo;
    /**
     * Member card of the current item; created at the card start and filled field by field from
     * card child elements before the card end attaches it.
     */
    private MemberCard memberCard;
    /**
     * Recommended dishes of the current item; the list is created at RecommendDish start and each
     * dish is appended at its own end tag.
     */
    private List<Dish> listRecommendedDish;
    private Dish recommendedDish;
    /**
     * Recreated at each "/response/item" start tag, so each restaurant receives only the names
     * from its own FriendReviews.
     */
    private List<String> friendReviewNames = new ArrayList<>();
    /**
     * Videos of an item, recreated at /response/item/Videos start; unlike listPromotion it is not
     * reset at item start, and setListVideo runs only at the Videos end, so an item without Videos
     * gets no list set.
     */
    private List<Video> listVideo = new ArrayList<>();

    /**
     * Returns the Network from the latest networks element parsed, the same object attached to
     * that restaurant; null if no networks element has been seen.
     */
    public Network getNetwork() {
        return mNetwork;
    }

    /**
     * Returns the restaurants collected so far in document order; null when the /response start
     * tag never arrived.
     */
    public List<Restaurant> getData() {
        return mListRestaurant;
    }

    public ListPlaceHashTagResponse() {
    }

    /**
     * @see CloudResponse#onAttribute(String, String, String)
     */
    @Override
    public void onAttribute(String pLocalPath, String pTagName, String pValue) {
        super.onAttribute(pLocalPath, pTagName, pValue);

        // Each branch writes the value into an object that onStartElement created for the
        // enclosing element, so that object must already exist; e.g. /response/item/@id needs the
        // mRestaurant made at the /response/item start tag.
        if ("/response/item/@id".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setId(pValue);
        } else if ("/response/item/photo/@id".equalsIgnoreCase(pLocalPath)) {
            mPhoto.setId(pValue);
        } else if ("/response/item/photo/@bgcolor".equalsIgnoreCase(pLocalPath)) {
            mPhoto.setBgcolor(pValue);
        } else if ("/response/item/photo/img/@width".equalsIgnoreCase(pLocalPath)) {
            // Replacing a comma with a dot lets a value such as "1,5" parse as 1.5; without it
            // Float.parseFloat throws NumberFormatException, and nothing here catches it.
            mPhotoImage.setWidth(Float.parseFloat(pValue.replace(',', '.')));
        } else if ("/response/item/photo/img/@height".equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setHeight(Float.parseFloat(pValue.replace(',', '.')));
        } else if ("/response/item/prophoto/@id".equalsIgnoreCase(pLocalPath)) {
            mProPhoto.setId(pValue);
        } else if ("/response/item/prophoto/@bgcolor".equalsIgnoreCase(pLocalPath)) {
            mProPhoto.setBgcolor(pValue);
        } else if ("/response/item/prophoto/img/@width".equalsIgnoreCase(pLocalPath)) {
            // Prophoto sizes are parsed without the comma replacement, so "1,5" throws
            // NumberFormatException here, while the same value on the main photo parses as 1.5.
            mProphotoImage.setWidth(Float.parseFloat(pValue));
        } else if ("/response/item/prophoto/img/@height".equalsIgnoreCase(pLocalPath)) {
            mProphotoImage.setHeight(Float.parseFloat(pValue));
        } else if ("/response/item/photos/@totalcount"
                .equalsIgnoreCase(pLocalPath)) {
            // Integer.parseInt throws NumberFormatException on an empty or non-numeric value such
            // as "12a", and no parseInt call in these callbacks is wrapped in a try, so such a
            // value ends the callback with that exception.
            mRestaurant.setTotalCountListPhoto(Integer.parseInt(pValue));
        } else if ("/response/item/photos/photo/@id".equalsIgnoreCase(pLocalPath)) {
            mPhotoOfListPhoto.setId(pValue);

        } else if ("/response/item/photos/photo/@albumid"
                .equalsIgnoreCase(pLocalPath)) {
            mPhotoOfListPhoto.setPhotoAlbumId(pValue);

        } else if ("/response/item/photos/photo/img/@width"
                .equalsIgnoreCase(pLocalPath)) {
            mImageOfListPhoto.setWidth(Float.parseFloat(pValue.replace(',', '.')));

        } else if ("/response/item/photos/photo/img/@height"
                .equalsIgnoreCase(pLocalPath)) {
            mImageOfListPhoto.setHeight(Float.parseFloat(pValue.replace(',', '.')));

        } else if ("/response/item/photos/photo/img/@thumb"
                .equalsIgnoreCase(pLocalPath)) {
            // Thumb is parsed as an integer, so "1" is accepted but "1.0" throws
            // NumberFormatException.
            mImageOfListPhoto.setThumb(Integer.parseInt(pValue));

        } else if ("/response/item/operating/@color".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setOpeningColor(pValue);
        } else if ("/response/item/reviews/@totalcount".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setReviewCount(Integer.parseInt(pValue));
        } else if ("/response/item/reviews/review/@id".equalsIgnoreCase(pLocalPath)) {
            mReview.setId(pValue);
        } else if ("/response/item/reviews/review/@featured".equalsIgnoreCase(pLocalPath)) {
            // Only the exact text "1" marks a review featured; "true" or "2" pass false to
            // setFeaturedReview.
            mReview.setFeaturedReview("1".equalsIgnoreCase(pValue));
        } else if ("/response/item/reviews/review/@block".equalsIgnoreCase(pLocalPath)) {

        } else if ("/response/item/reviews/review/@type".equalsIgnoreCase(pLocalPath)) {
            mReview.setType(pValue);
        } else if ("/response/item/reviews/review/user/@id".equalsIgnoreCase(pLocalPath)) {
            // mUser here is the review author created at the review user start tag; the same
            // setters in other branches write to the User created by their own section.
            mUser.setId(pValue);
        } else if ("/response/item/reviews/review/user/@status".equalsIgnoreCase(pLocalPath)) {
            mUser.setStatus(pValue);
        } else if ("/response/item/reviews/review/user/photo/@id".equalsIgnoreCase(pLocalPath)) {
            // The author photo reuses mPhoto and mPhotoImage, which were replaced at the user
            // photo start tags, so the item photo already attached at /response/item/photo end is
            // left as it was.
            mPhoto.setId(pValue);
        } else if ("/response/item/reviews/review/user/photo/img/@width".equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setWidth(Float.parseFloat(pValue));
        } else if ("/response/item/reviews/review/user/photo/img/@height".equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setHeight(Float.parseFloat(pValue));
        } else if ("/response/item/reviews/review/user/reviews/@totalcount".equalsIgnoreCase(pLocalPath)) {
            mUser.setReviewCount(Integer.parseInt(pValue));
        } else if ("/response/item/reviews/review/user/reviews/@resultcount".equalsIgnoreCase(pLocalPath)) {
        } else if ("/response/item/reviews/review/user/reviews/@nextitemid".equalsIgnoreCase(pLocalPath)) {
        } else if ("/response/item/reviews/review/user/photos/@totalcount".equalsIgnoreCase(pLocalPath)) {
            mUser.setPhotoCount(Integer.parseInt(pValue));
        } else if ("/response/item/reviews/review/user/photos/@resultcount".equalsIgnoreCase(pLocalPath)) {
        } else if ("/response/item/reviews/review/likes/@totalcount".equalsIgnoreCase(pLocalPath)) {
            mReview.setLikeCount(Integer.parseInt(pValue));
        } else if ("/response/item/reviews/review/likes/@resultcount".equalsIgnoreCase(pLocalPath)) {
        } else if ("/response/item/reviews/review/comments/@totalcount".equalsIgnoreCase(pLocalPath)) {
            mReview.setCommentCount(Integer.parseInt(pValue));
        } else if ("/response/item/reviews/review/comments/@resultcount".equalsIgnoreCase(pLocalPath)) {
        } else if ("/response/item/reviews/review/comments/@nextitemid"
                .equalsIgnoreCase(pLocalPath)) {
        } else if ("/response/item/reviews/review/photos/photo/img/@width".equalsIgnoreCase(pLocalPath)) {
            // Review photo images take their size from these attributes; each such img start tag
            // created a new mPhotoImage, so sizes belong to that one image only.
            mPhotoImage.setWidth(Float.parseFloat(pValue));
        } else if ("/response/item/reviews/review/photos/photo/img/@height".equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setHeight(Float.parseFloat(pValue));
        } else if ("/response/item/TableBooking/@totalcount".equalsIgnoreCase(pLocalPath)) {
            // Table booking values are kept as text; the object comes from the TableBooking start
            // tag and is attached at its end.
            tableBooking.setTxtTotalCount(pValue);
        } else if ("/response/item/TableBooking/@url".equalsIgnoreCase(pLocalPath)) {
            tableBooking.setUrl(pValue);
        } else if ("/response/item/TableBooking/deal/@id".equalsIgnoreCase(pLocalPath)) {
        } else if ("/response/item/bankcards/card/@id".equalsIgnoreCase(pLocalPath)) {
            bankCard.setId(pValue);
        } else if ("/response/item/bankcards/card/photo/@id".equalsIgnoreCase(pLocalPath)) {
        } else if ("/response/item/bankcards/card/photo/img/@width".equalsIgnoreCase(pLocalPath)) {
            mImageBankCard.setWidth(Float.parseFloat(pValue));
        } else if ("/response/item/bankcards/card/photo/img/@height".equalsIgnoreCase(pLocalPath)) {
            mImageBankCard.setHeight(Float.parseFloat(pValue));

        } else if ("/response/item/videos/@totalcount".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setTotalVideo((NumberParseUtils.newInstance().parseInt(pValue)));
        }

        // Separate chain: the photos and videos total counts are handled by both chains
        if ("/response/item/@RedirectId".equalsIgnoreCase(pLocalPath)) {
            // This chain runs whether or not the first chain matched, so where both chains write
            // the same field, as setTotalVideo does for the videos total, the value set here is
            // the one kept.
            mRestaurant.setRedirectId(pValue);
        } else if ("/response/item/@albumid".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setAlbumId(pValue);
        } else if ("/response/item/photo/img/@thumb".equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setThumb(Integer.parseInt(pValue));
        } else if ("/response/item/prophoto/img/@thumb".equalsIgnoreCase(pLocalPath)) {
            mProphotoImage.setThumb(Integer.parseInt(pValue));
        } else if ("/response/item/albums/@resultcount".equalsIgnoreCase(pLocalPath)) {
            // The album count comes from resultcount, not totalcount, through Integer.parseInt, so
            // a non-numeric value throws.
            mRestaurant.setAlbumCount((Integer.parseInt(pValue)));
        } else if ("/response/item/albums/album/@id".equalsIgnoreCase(pLocalPath)) {
            mAlbum.setId(pValue);
        } else if ("/response/item/albums/album/@cat".equalsIgnoreCase(pLocalPath)) {
            mAlbum.setCat(pValue);
        } else if ("/response/item/albums/album/@name".equalsIgnoreCase(pLocalPath)) {
            mAlbum.setName(pValue);
        } else if ("/response/item/albums/album/@totalcount".equalsIgnoreCase(pLocalPath)) {
            // Album totals go through NumberParseUtils rather than Integer.parseInt.
            mAlbum.setTotalCount(NumberParseUtils.newInstance().parseInt(
                    pValue));
        } else if ("/response/item/albums/album/@resultcount".equalsIgnoreCase(pLocalPath)) {
            mAlbum.setResultCount(NumberParseUtils.newInstance().parseInt(
                    pValue));
        } else if ("/response/item/albums/album/@nextitemid".equalsIgnoreCase(pLocalPath)) {
            mAlbum.setNextItemId(pValue);
        } else if ("/response/item/albums/album/photo/@id".equalsIgnoreCase(pLocalPath)) {
            mPhoto.setId(pValue);
        } else if ("/response/item/albums/album/photo/user/@id".equalsIgnoreCase(pLocalPath)) {
            mUser.setId(pValue);
        } else if ("/response/item/albums/album/photo/img/@width".equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setWidth(Float.parseFloat(pValue.replace(',', '.')));
        } else if ("/response/item/albums/album/photo/img/@height"
                .equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setHeight(Float.parseFloat(pValue.replace(',', '.')));
        } else if ("/response/item/albums/album/photo/img/@thumb"
                .equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setThumb(Integer.parseInt(pValue));
        } else if ("/response/item/openhour/range/@from".equalsIgnoreCase(pLocalPath)) {
            // Each openhour/range start tag creates a new TimeRange, so the from, to and name
            // attributes of one range go into that range's object.
            if (mTimeRange != null) {
                mTimeRange.setFrom(pValue);
            }
        } else if ("/response/item/openhour/range/@to".equalsIgnoreCase(pLocalPath)) {
            mTimeRange.setTo(pValue);
        } else if ("/response/item/openhour/status/@code".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setOpeningCode(pValue);
        } else if ("/response/item/openhour/status/@color".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setOpeningColor(pValue);
        } else if ("/response/item/openhour/range/@name".equalsIgnoreCase(pLocalPath)) {
            mTimeRange.setName(pValue);
        } else if ("/response/item/servicehour/range/@name".equalsIgnoreCase(pLocalPath)) {
            // Service hour ranges reuse mTimeRange, recreated at each servicehour/range start tag,
            // so their values do not touch the opening ranges already added to the openhour list.
            mTimeRange.setName(pValue);
        } else if ("/response/item/servicehour/range/@to".equalsIgnoreCase(pLocalPath)) {
            mTimeRange.setTo(pValue);
        } else if ("/response/item/servicehour/range/@from".equalsIgnoreCase(pLocalPath)) {
            mTimeRange.setFrom(pValue);
        } else if ("/response/item/pos/@verified".equalsIgnoreCase(pLocalPath)) {
            // The verified flag is stored as the raw attribute text.
            mRestaurant.setMapVerified(pValue);
        } else if ("/response/item/likes/@totalcount".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setLikeCount(Integer.parseInt(pValue));
        } else if ("/response/item/likes/action/@type".equalsIgnoreCase(pLocalPath)) {
            // Like actions are created at likes/action start; type, id and user values here fill
            // that action before its end tag adds it to mLikeActions.
            mAction.setType(pValue);
        } else if ("/response/item/likes/action/@id".equalsIgnoreCase(pLocalPath)) {
            mAction.setId(pValue);
        } else if ("/response/item/likes/action/user/@id".equalsIgnoreCase(pLocalPath)) {
            mUser.setId(pValue);
        } else if ("/response/item/likes/action/user/@status".equalsIgnoreCase(pLocalPath)) {
            mUser.setStatus(pValue);
        } else if ("/response/item/likes/action/user/photo/@id".equalsIgnoreCase(pLocalPath)) {
            mPhoto.setId(pValue);
        } else if ("/response/item/likes/action/user/photo/img/@width"
                .equalsIgnoreCase(pLocalPath)) {
            // Liker photo sizes accept a comma decimal, e.g. "2,5" becomes 2.5.
            mPhotoImage.setWidth(Float.parseFloat(pValue.replace(',', '.')));
        } else if ("/response/item/likes/action/user/photo/img/@height"
                .equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setHeight(Float.parseFloat(pValue.replace(',', '.')));
        } else if ("/response/item/checkin/@totalcount"
                .equalsIgnoreCase(pLocalPath)) {
            // The check-in total is stored on both the CheckInModel and the restaurant, each
            // parsed from the same text; e.g. totalcount="7" gives 7 in both places.
            mCheckIn.setTotalCount(Integer.parseInt(pValue));
            mRestaurant.setCheckinCount(Integer.parseInt(pValue));
        } else if ("/response/item/checkin/@resultcount"
                .equalsIgnoreCase(pLocalPath)) {
            mCheckIn.setResultCount(Integer.parseInt(pValue));
        } else if ("/response/item/checkin/action/@type".equalsIgnoreCase(pLocalPath)) {
            mAction.setType(pValue);
        } else if ("/response/item/checkin/action/@id".equalsIgnoreCase(pLocalPath)) {
            mAction.setId(pValue);
        } else if ("/response/item/checkin/action/user/@id".equalsIgnoreCase(pLocalPath)) {
            mUser.setId(pValue);
        } else if ("/response/item/checkin/action/user/@status".equalsIgnoreCase(pLocalPath)) {
            mUser.setStatus(pValue);
        } else if ("/response/item/checkin/action/user/photo/@id"
                .equalsIgnoreCase(pLocalPath)) {
            mPhoto.setId(pValue);
        } else if ("/response/item/checkin/action/user/photo/img/@width"
                .equalsIgnoreCase(pLocalPath)) {
            // Check-in user photo sizes are parsed without comma replacement, so they need a dot
            // decimal.
            mPhotoImage.setWidth(Float.parseFloat(pValue));
        } else if ("/response/item/checkin/action/user/photo/img/@height"
                .equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setHeight(Float.parseFloat(pValue));
        } else if ("/response/item/branches/@totalcount".equalsIgnoreCase(
                pLocalPath)) {
            // Branch total and brand id are stored as text; hasBranch is set separately when the
            // branches element closes.
            mRestaurant.setTotalBranch(pValue);
        } else if ("/response/item/branches/@brandId".equalsIgnoreCase(
                pLocalPath)) {
            mRestaurant.setBranchId(pValue);
        } else if ("/response/item/offers/offer/@id".equalsIgnoreCase(pLocalPath)) {
            offer.setId(pValue);
        } else if ("/response/item/ratings/ExelReviews/@totalCount".equalsIgnoreCase(
                pLocalPath)) {
            // Each review-level bucket keeps its count and level as text strings, not numbers.
            mRestaurant.setExelReviewCount(pValue);
        } else if ("/response/item/ratings/ExelReviews/@level".equalsIgnoreCase(
                pLocalPath)) {
            mRestaurant.setExelReviewLevel(pValue);
        } else if ("/response/item/ratings/goodReviews/@totalCount".equalsIgnoreCase(
                pLocalPath)) {
            mRestaurant.setGoodReviewCount(pValue);
        } else if ("/response/item/ratings/goodReviews/@level".equalsIgnoreCase(
                pLocalPath)) {
            mRestaurant.setGoodReviewLevel(pValue);
        } else if ("/response/item/ratings/avgReviews/@totalCount".equalsIgnoreCase(
                pLocalPath)) {
            mRestaurant.setAvgReviewCount(pValue);
        } else if ("/response/item/ratings/avgReviews/@level".equalsIgnoreCase(
                pLocalPath)) {
            mRestaurant.setAvgReviewLevel(pValue);
        } else if ("/response/item/ratings/badReviews/@totalCount".equalsIgnoreCase(
                pLocalPath)) {
            mRestaurant.setBadReviewCount(pValue);
        } else if ("/response/item/ratings/badReviews/@level".equalsIgnoreCase(
                pLocalPath)) {
            mRestaurant.setBadReviewLevel(pValue);
        } else if ("/response/item/RecommendDish/dish/@id".equalsIgnoreCase(
                pLocalPath)) {
            // The id attribute lands on the Dish created at the dish start tag; name, description
            // and price come from child element ends.
            recommendedDish.setId(pValue);

        } else if ("/response/item/MyReviews/@totalCount".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setMyReviewCount(pValue);
        } else if ("/response/item/MyCheckins/@totalCount".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setMyCheckInCount(pValue);
        } else if ("/response/item/SavedLists/@totalCount".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setSavedLists(pValue);
        } else if ("/response/item/Lists/@totalCount".equalsIgnoreCase(pLocalPath)) {
            // List and friend review counts use Integer.parseInt, so they must be plain integers.
            mRestaurant.setListCountForAllUser(Integer.parseInt(pValue));
        } else if ("/response/item/FriendReviews/@totalCount".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setFriendReviewCount(Integer.parseInt(pValue));
        } else if ("/response/item/Videos/@totalCount".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setTotalVideo(Integer.parseInt(pValue));
        } else if ("/response/item/Videos/Video/@id".equalsIgnoreCase(pLocalPath)) {
            mVideo.setId(pValue);
        } else if ("/response/item/Videos/Video/@uri".equalsIgnoreCase(pLocalPath)) {
            mVideo.setURL(pValue);
        } else if ("/response/item/Videos/Video/Photo/img/@width".equalsIgnoreCase(pLocalPath)) {
            // Video thumbnail sizes use Integer.parseInt, so "120" is accepted but "120.5" throws,
            // unlike the float parsing of other img sizes.
            mPhotoImage.setWidth(Integer.parseInt(pValue));
        } else if ("/response/item/Videos/Video/Photo/img/@height".equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setHeight(Integer.parseInt(pValue));
        } else if ("/response/item/photos/@totalCount".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setPhotoCount(Integer.parseInt(pValue));
        } else if ("/response/item/networks/@TotalCount".equalsIgnoreCase(pLocalPath)) {
            // Network counts and next id go to the Network created at the networks start tag.
            mNetwork.setTotalCount(Integer.parseInt(pValue));
        } else if ("/response/item/networks/@ResultCount".equalsIgnoreCase(pLocalPath)) {
            mNetwork.setResultCount(Integer.parseInt(pValue));
        } else if ("/response/item/networks/@NextItemId".equalsIgnoreCase(pLocalPath)) {
            mNetwork.setNextItemId(pValue);
        } else if ("/response/item/networks/wifi/@Id".equalsIgnoreCase(pLocalPath)) {
            // The wifi id goes to the Wifi created at its start tag, and the wifi user's id to
            // mUserWifi.
            mWifi.setId(pValue);
        } else if ("/response/item/networks/wifi/user/@Id".equalsIgnoreCase(pLocalPath)) {
            mUserWifi.setId(pValue);
        } else if ("/response/item/bankcards/card/@discount".equalsIgnoreCase(pLocalPath)) {
            // A discount can also come from a card/discount child element; that child's end tag
            // arrives after this card's attributes, so its text replaces this value when both are
            // present.
            bankCard.setDiscount(pValue);
        } else if ("/response/item/bankcards/card/@value".equalsIgnoreCase(pLocalPath)) {
            bankCard.setDiscountValue(pValue);
        } else if ("/response/item/stamp/unit/@type".equalsIgnoreCase(pLocalPath)) {
            // The stamp type is set here, but the stamp reaches the restaurant only when its unit
            // child closes.
            stamp.setType(pValue);
        } else if ("/response/item/specialattrs/attr/@name".equalsIgnoreCase(pLocalPath)) {
            // Name and value fill the RestaurantSpecialAttr made at the attr start tag; it is
            // added to the list at the attr end.
            specialAttr.setKey(pValue);
        } else if ("/response/item/specialattrs/attr/@value".equalsIgnoreCase(pLocalPath)) {
            specialAttr.setValue(pValue);
        } else if ("/response/item/Delivery/@url".equalsIgnoreCase(pLocalPath)) {
            delivery.setUrl(pValue);
        } else if ("/response/item/city/@id".equalsIgnoreCase(pLocalPath)) {
            // City and district values fill objects created at their own start tags, which are
            // attached to the restaurant at their end tags.
            city.setId(pValue);
        } else if ("/response/item/city/@Name".equalsIgnoreCase(pLocalPath)) {
            city.setName(pValue);
        } else if ("/response/item/district/@id".equalsIgnoreCase(pLocalPath)) {
            district.setDistrictId(pValue);
        } else if ("/response/item/district/@Name".equalsIgnoreCase(pLocalPath)) {
            district.setDistrictName(pValue);
        }
    }

    /**
     * @see CloudResponse#onEndElement(String, String, String)
     */
    @Override
    public void onEndElement(String pLocalPath, String pTagName, String pText) {
        super.onEndElement(pLocalPath, pTagName, pText);

        // Every child section has already attached its data at its own end tag, so the restaurant
        // is complete when it joins the list here.
        if ("/response/item".equalsIgnoreCase(pLocalPath)) {
            // add new item
            mListRestaurant.add(mRestaurant);
        } else if ("/response/item/photo".equalsIgnoreCase(pLocalPath)) {
            // set photo for restaurant
            mRestaurant.setPhoto(mPhoto);
        } else if ("/response/item/photo/img".equalsIgnoreCase(pLocalPath)) {
            // add new image to PHOTO
            mPhotoImage.setURL(pText);
            // An image is added when its img tag closes, so a photo with several img children
            // collects one image per child.
            mPhoto.add(mPhotoImage);
        } else if ("/response/item/prophoto".equalsIgnoreCase(pLocalPath)) {
            // set photo for restaurant
            mRestaurant.setProphoto(mProPhoto);
        } else if ("/response/item/prophoto/img".equalsIgnoreCase(pLocalPath)) {
            mProphotoImage.setURL(pText);
            // add new image to PHOTO
            mProPhoto.add(mProphotoImage);
        } else if ("/response/item/photos".equalsIgnoreCase(pLocalPath)) {
            // The gallery list is attached at the photos end, after each photo end has appended to
            // it.
            mRestaurant.setListPhoto(listPhoto);
        } else if ("/response/item/photos/photo".equalsIgnoreCase(pLocalPath)) {
            listPhoto.add(mPhotoOfListPhoto);
        } else if ("/response/item/photos/photo/img".equalsIgnoreCase(pLocalPath)) {
            mImageOfListPhoto.setURL(pText);
            mPhotoOfListPhoto.add(mImageOfListPhoto);

        } else if ("/response/item/name".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setName(pText);
        } else if ("/response/item/address".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setAddress(pText);
        } else if ("/response/item/status".equalsIgnoreCase(pLocalPath)) {
            // Status text must be an integer; e.g. "1" parses, while an empty status element
            // throws NumberFormatException.
            mRestaurant.setStatus(Integer.parseInt(pText));
        } else if ("/response/item/operating".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setOpeningText(pText);
        } else if ("/response/item/pos/lat".equalsIgnoreCase(pLocalPath)) {
            // Coordinates use Double.parseDouble, which takes a dot separator such as "10.77"; a
            // comma form throws.
            mRestaurant.setLatitude(Double.parseDouble(pText));
        } else if ("/response/item/pos/long".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setLongitude(Double.parseDouble(pText));
        } else if ("/response/item/ratings/avg".equalsIgnoreCase(pLocalPath)) {
            // The average is stored as text with commas turned to dots, e.g. "7,8" becomes "7.8";
            // it goes into the mRating made at the ratings start tag.
            mRating.setAverageRating(pText.replace(',', '.'));
        } else if ("/response/item/reviews/review/user/name".equalsIgnoreCase(pLocalPath)) {
            mUser.setDisplayName(pText);
        } else if ("/response/item/reviews/review/user/photo/img".equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setURL(pText);
            mPhoto.add(mPhotoImage);
        } else if ("/response/item/reviews/review/user/photo".equalsIgnoreCase(pLocalPath)) {
            // set photo for user
            mUser.setPhoto(mPhoto);
        } else if ("/response/item/reviews/review/user".equalsIgnoreCase(pLocalPath)) {
            // set user for review
            mReview.setUser(mUser);
        } else if ("/response/item/reviews/review/date".equalsIgnoreCase(pLocalPath)) {
            mReview.setDate(pText);
        } else if ("/response/item/reviews/review/title".equalsIgnoreCase(pLocalPath)) {
            mReview.setReviewTitle(pText);
        } else if ("/response/item/reviews/review/text".equalsIgnoreCase(pLocalPath)) {
            mReview.setContent(pText);
        } else if ("/response/item/reviews/review/ratings/avg".equalsIgnoreCase(pLocalPath)) {
            mRating.setAverageRating(pText.replace(',', '.'));
        } else if ("/response/item/reviews/review/ratings/class".equalsIgnoreCase(pLocalPath)) {
            mRating.setAverageClass(pText);
        } else if ("/response/item/reviews/review/ratings/position".equalsIgnoreCase(pLocalPath)) {
            mRating.setPositionRating(UtilFuntions.parseFloatNumberic(pText));
        } else if ("/response/item/reviews/review/ratings/price".equalsIgnoreCase(pLocalPath)) {
            mRating.setPriceRating(UtilFuntions.parseFloatNumberic(pText));
        } else if ("/response/item/reviews/review/ratings/food".equalsIgnoreCase(pLocalPath)) {
            mRating.setFoodRating(UtilFuntions.parseFloatNumberic(pText));
        } else if ("/response/item/reviews/review/ratings/service".equalsIgnoreCase(pLocalPath)) {
            mRating.setServiceRating(UtilFuntions.parseFloatNumberic(pText));
        } else if ("/response/item/reviews/review/ratings/space".equalsIgnoreCase(pLocalPath)) {
            mRating.setSpaceRating(UtilFuntions.parseFloatNumberic(pText));
        } else if ("/response/item/reviews/review/ratings".equalsIgnoreCase(pLocalPath)) {
            // add rating to review
            mReview.setRatingModel(mRating);
        } else if ("/response/item/reviews/review/personcount".equalsIgnoreCase(pLocalPath)) {
            mReview.setPersonCountStr(pText);
        } else if ("/response/item/reviews/review/comeback".equalsIgnoreCase(pLocalPath)) {
            mReview.setComebackStr(pText);
        } else if ("/response/item/reviews/review/cost".equalsIgnoreCase(pLocalPath)) {
            mReview.setCostStr(pText);
        } else if ("/response/item/reviews/review".equalsIgnoreCase(pLocalPath)) {
            // add review to list
            mListReview.add(mReview);
        } else if ("/response/item/reviews".equalsIgnoreCase(pLocalPath)) {
            // set review for restaurant
            mRestaurant.setReviews(mListReview);
        } else if ("/response/item/reviews/review/photos".equalsIgnoreCase(pLocalPath)) {
            // The list passed here holds every photo appended at the photo end tags inside this
            // photos element.
            mReview.setPhotos(mListReviewPhoto);
        } else if ("/response/item/reviews/review/photos/photo".equalsIgnoreCase(pLocalPath)) {
            // mPhoto is the one created at the review photo start; its images, title, date and
            // poster were written into it before this end tag.
            mListReviewPhoto.add(mPhoto);
        } else if ("/response/item/reviews/review/photos/photo/title".equalsIgnoreCase(pLocalPath)) {
            mPhoto.setPostTitle(pText);
        } else if ("/response/item/reviews/review/photos/photo/date".equalsIgnoreCase(pLocalPath)) {
            mPhoto.setPostDate(pText);
        } else if ("/response/item/reviews/review/photos/photo/user".equalsIgnoreCase(pLocalPath)) {
            // The poster is the User created at the photos/photo/user start; its name child closes
            // before this tag, so the name is already set when it is attached.
            mPhoto.setPostUser(mUser);
        } else if ("/response/item/reviews/review/photos/photo/user/name"
                .equalsIgnoreCase(pLocalPath)) {
            mUser.setDisplayName(pText);
        } else if ("/response/item/reviews/review/photos/photo/img".equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setURL(pText);
            mPhoto.add(mPhotoImage);
        } else if ("/response/item/TableBooking/deal".equalsIgnoreCase(pLocalPath)) {

        } else if ("/response/item/TableBooking/deal/discount".equalsIgnoreCase(pLocalPath)) {

        } else if ("/response/item/TableBooking/deal/offertext".equalsIgnoreCase(pLocalPath)) {

        } else if ("/response/item/TableBooking/deal/title".equalsIgnoreCase(pLocalPath)) {


        } else if ("/response/item/card/MinLvlDiscount".equalsIgnoreCase(pLocalPath)) {
            // Any text other than exactly "0" marks the restaurant as having a card; e.g. "0.0" or
            // "5" call setHasCard(true), while "0" leaves it unchanged.
            memberCard.minLevelDiscount = pText;
            if (!"0".equals(pText)) {
                mRestaurant.setHasCard(true);
            }
        } else if ("/response/item/card/MaxLvlDiscount".equalsIgnoreCase(pLocalPath)) {
            memberCard.maxLevelDiscount = pText;

        } else if ("/response/item/bankcards/card/photo".equalsIgnoreCase(pLocalPath)) {
            // The bank card photo and its images come from fields kept apart from mPhoto.
            bankCard.setPhoto(photoBankCard);
        } else if ("/response/item/bankcards/card/photo/img".equalsIgnoreCase(pLocalPath)) {
            mImageBankCard.setURL(pText);
            photoBankCard.add(mImageBankCard);

        } else if ("/response/item/albums".equalsIgnoreCase(pLocalPath)) {
            // Albums are attached at the albums end; each album was appended at its own end, and
            // each album photo was added at the photo end.
            mRestaurant.setAlbums(mListAlbum);
        } else if ("/response/item/albums/album".equalsIgnoreCase(pLocalPath)) {
            mListAlbum.add(mAlbum);
        } else if ("/response/item/albums/album/photo".equalsIgnoreCase(pLocalPath)) {
            mAlbum.add(mPhoto);
        } else if ("/response/item/albums/album/photo/title".equalsIgnoreCase(pLocalPath)) {
            mPhoto.setPostTitle(pText);
        } else if ("/response/item/albums/album/photo/date".equalsIgnoreCase(pLocalPath)) {
            mPhoto.setPostDate(pText);
        } else if ("/response/item/albums/album/photo/user".equalsIgnoreCase(pLocalPath)) {
            mPhoto.setPostUser(mUser);
        } else if ("/response/item/albums/album/photo/user/name".equalsIgnoreCase(pLocalPath)) {
            mUser.setDisplayName(pText);
        } else if ("/response/item/albums/album/photo/img".equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setURL(pText);
            mPhoto.add(mPhotoImage);
        } else if ("/response/item/url".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setRestaurantUrl(pText);
        } else if ("/response/item/trimaddr".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setTrimAddress(pText);
        } else if ("/response/item/hidenetwork".equalsIgnoreCase(pLocalPath)) {
            // Presence alone sets these flags and the element text is ignored, so <hidenetwork/>
            // and <hidenetwork>0</hidenetwork> both call setWifiHidden(true).
            mRestaurant.setWifiHidden(true);
        } else if ("/response/item/type".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setResTypeId(pText);
        } else if ("/response/item/phones/phone".endsWith(pLocalPath)) {
            // Empty phone text is skipped; each non-empty phone element adds one number, so
            // several phones give several entries.
            if (!TextUtils.isEmpty(pText)) {
                mRestaurant.addPhone(pText);
            }
        } else if ("/response/item/cuisine".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setCusine(pText);
        } else if ("/response/item/specialattrs/attr".equalsIgnoreCase(pLocalPath)) {
            // contains uses RestaurantSpecialAttr's equals, so an attr equal to one already in the
            // list is added only once.
            if (!specialAttrs.contains(specialAttr)) {
                specialAttrs.add(specialAttr);
            }
        } else if ("/response/item/specialattrs".equalsIgnoreCase(pLocalPath)) {
            if (!TextUtils.isEmpty(pText)) {
                // The text is split on the pipe, escaped because split takes a regex; with
                // "HALAL|Parking", "HALAL" is looked up by its lowercase form in
                // specialAttrMapping and gets that display name, while "Parking" has no entry and
                // is used unchanged as its own name.
                String[] specialAttrStrings = pText.split("\\|");
                for (String s : specialAttrStrings) {
                    String name = specialAttrMapping.get(s.toLowerCase()) == null ? s : specialAttrMapping.get(s.toLowerCase());
                    specialAttr = new RestaurantSpecialAttr(s, name);
                    if (!specialAttrs.contains(specialAttr)) {
                        specialAttrs.add(specialAttr);
                    }
                }
            }
            // The list is set even when the text is empty, so it still carries any attrs added
            // from child elements, or is empty.
            mRestaurant.setSpecialAttrs(specialAttrs);
        } else if ("/response/item/categories".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setCategories(pText);
        } else if ("/response/item/categoryids".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setCategoryids(pText);
        } else if ("/response/item/target".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setTarget(pText);
        } else if ("/response/item/website".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setWebSite(pText);
        } else if ("/response/item/avgprice/min".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setMinPrice(pText);
        } else if ("/response/item/avgprice/max".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setMaxPrice(pText);
        } else if ("/response/item/openhour/range".equalsIgnoreCase(pLocalPath)) {
            // Each closing range joins the current hours list, which is the openhour or
            // servicehour list depending on which start tag created it.
            mListTimeRange.add(mTimeRange);
        } else if ("/response/item/openhour".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setOpenHours(mListTimeRange);
        } else if ("/response/item/servicehour/range".equalsIgnoreCase(pLocalPath)) {
            mListTimeRange.add(mTimeRange);
        } else if ("/response/item/servicehour".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setServiceHours(mListTimeRange);
        } else if ("/response/item/ratings/class".equalsIgnoreCase(pLocalPath)) {
            mRating.setAverageClass(pText);
        } else if ("/response/item/ratings/position".equalsIgnoreCase(pLocalPath)) {
            mRating.setPositionRating(UtilFuntions.parseFloatNumberic(pText));
        } else if ("/response/item/ratings/price".equalsIgnoreCase(pLocalPath)) {
            mRating.setPriceRating(UtilFuntions.parseFloatNumberic(pText));
        } else if ("/response/item/ratings/food".equalsIgnoreCase(pLocalPath)) {
            mRating.setFoodRating(UtilFuntions.parseFloatNumberic(pText));
        } else if ("/response/item/ratings/service".equalsIgnoreCase(pLocalPath)) {
            mRating.setServiceRating(UtilFuntions.parseFloatNumberic(pText));
        } else if ("/response/item/ratings/space".equalsIgnoreCase(pLocalPath)) {
            mRating.setSpaceRating(UtilFuntions.parseFloatNumberic(pText));
        } else if ("/response/item/ratings".equalsIgnoreCase(pLocalPath)) {
            // The item rating is attached at the ratings end; a later review ratings start makes a
            // new RatingModel, so review values do not reach this one.
            mRestaurant.setRatingModel(mRating);

        } else if ("/response/item/likes/action/date".equalsIgnoreCase(pLocalPath)) {
            mAction.setDate(pText);
        } else if ("/response/item/likes/action/user/name".equalsIgnoreCase(pLocalPath)) {
            mUser.setDisplayName(pText);
        } else if ("/response/item/likes/action/user/photo/img".equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setURL(pText);
            mPhoto.add(mPhotoImage);
        } else if ("/response/item/likes/action/user/photo".equalsIgnoreCase(pLocalPath)) {
            mUser.setPhoto(mPhoto);
        } else if ("/response/item/likes/action/user".equalsIgnoreCase(pLocalPath)) {
            mAction.setUser(mUser);
        } else if ("/response/item/likes/action".equalsIgnoreCase(pLocalPath)) {
            // The like action, with its user and photo already set at their own end tags, joins
            // mLikeActions here.
            mLikeActions.add(mAction);
        } else if ("/response/item/likes".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setLikedActions(mLikeActions);

        } else if 
                ("/response/item/checkin/action/date".equalsIgnoreCase(pLocalPath)) {
            mAction.setDate(pText);
        } else if ("/response/item/checkin/action/user/name".equalsIgnoreCase(pLocalPath)) {
            mUser.setDisplayName(pText);
        } else if ("/response/item/checkin/action/user/photo/img".equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setURL(pText);
            mPhoto.add(mPhotoImage);
        } else if ("/response/item/checkin/action/user/photo".equalsIgnoreCase(pLocalPath)) {
            mUser.setPhoto(mPhoto);
        } else if ("/response/item/checkin/action/user".equalsIgnoreCase(pLocalPath)) {
            mAction.setUser(mUser);
        } else if ("/response/item/checkin/action".equalsIgnoreCase(pLocalPath)) {
            // The check-in action is added to the CheckInModel, which is attached to the
            // restaurant at the checkin end.
            mCheckIn.add(mAction);
        } else if ("/response/item/checkin".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setCheckinActions(mCheckIn);
        } else if ("/response/item/menu".equalsIgnoreCase(pLocalPath)) {
            // Menu, branches and userlike are flags set by the element's presence; their text is
            // not read.
            mRestaurant.setHasMenu(true);
        } else if ("/response/item/branches".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setHasBranch(true);
        } else if ("/response/item/userlike".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setUserLike(true);
        } else if ("/response/item/article".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setArticle(pText);
        } else if ("/response/item/article".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setArticle(pText);
        } else if ("/response/item/article".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setArticle(pText);
        } else if ("/response/item/PRArticle/ShortDesc".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setShortDesc(pText);
        } else if ("/response/item/offers/offer".equalsIgnoreCase(pLocalPath)) {
            listOffer.add(offer);
        } else if ("/response/item/offers".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setListOffer(listOffer);
            // setOffer(true) runs at every offers end even when no offer child was added, so an
            // empty offers element gives an empty list with the flag set.
            mRestaurant.setOffer(true);
        } else if ("/response/item/promotion/uri".equalsIgnoreCase(pLocalPath)) {
            promotionItem.setUri(pText);
        } else if ("/response/item/promotion/title".equalsIgnoreCase(pLocalPath)) {
            promotionItem.setTitle(pText);
        } else if ("/response/item/promotion".equalsIgnoreCase(pLocalPath)) {
            listPromotion.add(promotionItem);
            // The per-item listPromotion is passed on, so later promotions of the same item are
            // added to the list this restaurant holds.
            mRestaurant.setPromotion(true);
            mRestaurant.setListPromotion(listPromotion);
        } else if ("/response/item/card/hotline".equalsIgnoreCase(pLocalPath)) {
            // Member card values are written straight into its public fields as raw text.
            memberCard.HotLine = pText;
        } else if ("/response/item/card/type".equalsIgnoreCase(pLocalPath)) {
            memberCard.Type = pText;
        } else if ("/response/item/card/scan".equalsIgnoreCase(pLocalPath)) {
            // Scan and policy are flags set by the element's presence, whatever their text.
            memberCard.Scan = true;
        } else if ("/response/item/card/Discount".equalsIgnoreCase(pLocalPath)) {
            memberCard.Discount = pText;
        } else if ("/response/item/card/expiry".equalsIgnoreCase(pLocalPath)) {
            memberCard.Expiry = pText;
        } else if ("/response/item/card/NextLvlDiscount".equalsIgnoreCase(
                pLocalPath)) {
            memberCard.NextLvlDiscount = pText;
        } else if ("/response/item/card/NextLvlType".equalsIgnoreCase(
                pLocalPath)) {
            memberCard.NextLvlType = pText;
        } else if ("/response/item/card/Serial".equalsIgnoreCase(pLocalPath)) {
            memberCard.SerialNo = pText;
        } else if ("/response/item/card/ValidFrom".equalsIgnoreCase(pLocalPath)) {
            memberCard.ValidFrom = pText;
        } else if ("/response/item/card/ExpireDate".equalsIgnoreCase(pLocalPath)) {
            memberCard.ExpireDate = pText;
        } else if ("/response/item/card".equalsIgnoreCase(pLocalPath)) {
            // The card is attached at its end tag; children such as policy close before it and
            // have already written into the same MemberCard.
            mRestaurant.setMemberCard(memberCard);
        } else if ("/response/item/card/policy".equalsIgnoreCase(pLocalPath)) {
            memberCard.Policy = true;
        } else if ("/response/item/card/policy"
                .equalsIgnoreCase(pLocalPath)) {
            memberCard.Policy = true;
        } else if ("/response/item/card/scan"
                .equalsIgnoreCase(pLocalPath)) {
            memberCard.Scan = true;
        } else if ("/response/item/RecommendDish/dish"
                .equalsIgnoreCase(pLocalPath)) {
            // Each dish joins the list when it closes, after its name, description and price
            // children have set it.
            listRecommendedDish.add(recommendedDish);
        } else if ("/response/item/RecommendDish/dish/name"
                .equalsIgnoreCase(pLocalPath)) {
            recommendedDish.setName(pText);
        } else if ("/response/item/RecommendDish/dish/description"
                .equalsIgnoreCase(pLocalPath)) {
            recommendedDish.setDescription(pText);
        } else if ("/response/item/RecommendDish/dish/price"
                .equalsIgnoreCase(pLocalPath)) {
            recommendedDish.setPrice(pText);
        } else if ("/response/item/RecommendDish"
                .equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setRecommendedDish(listRecommendedDish);
        } else if ("/response/item/FriendReviews/User/Name"
                .equalsIgnoreCase(pLocalPath)) {
            // Every friend reviewer name is appended to the per-item list, which the FriendReviews
            // end then passes to the restaurant.
            friendReviewNames.add(pText);
        } else if ("/response/item/FriendReviews"
                .equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setFriendReviewNames(friendReviewNames);
        } else if ("/response/item/Videos/Video/Photo/img".equalsIgnoreCase(pLocalPath)) {
            mPhotoImage.setURL(pText);
            mPhoto.add(mPhotoImage);
        } else if ("/response/item/Videos/Video/Photo".equalsIgnoreCase(pLocalPath)) {
            // The video thumbnail photo uses the mPhoto created at Videos/Video/Photo start, with
            // its image added at the img end.
            mVideo.setPhoto(mPhoto);
        } else if ("/response/item/Videos/Video".equalsIgnoreCase(pLocalPath)) {
            // Each video is appended when it closes; the title child closes earlier, so the title
            // is already set.
            listVideo.add(mVideo);
        } else if ("/response/item/Videos".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setListVideo(listVideo);
        } else if ("/response/item/Videos/Video/Title".equalsIgnoreCase(pLocalPath)) {
            mVideo.setTitle(pText);
        } else if ("/response/item/WantedList"
                .equalsIgnoreCase(pLocalPath)) {
            // WantedList marks the restaurant as saved by its presence alone.
            mRestaurant.setSavedWantedLists(true);
        } else if ("/response/item/note"
                .equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setNote(pText);
        } else if ("/response/item/networks/wifi/name"
                .equalsIgnoreCase(pLocalPath)) {
            mWifi.setName(pText);
        } else if ("/response/item/networks/wifi/hidenetwork"
                .equalsIgnoreCase(pLocalPath)) {
            // A hidenetwork child inside a wifi sets -1 whatever its text; a wifi without it keeps
            // the Wifi default.
            mWifi.setHiden(-1);
        } else if ("/response/item/networks/wifi/password"
                .equalsIgnoreCase(pLocalPath)) {
            mWifi.setPassword(pText);
        } else if ("/response/item/networks/wifi/date"
                .equalsIgnoreCase(pLocalPath)) {
            mWifi.setDate(pText);
        } else if ("/response/item/networks/wifi/user/name"
                .equalsIgnoreCase(pLocalPath)) {
            mUserWifi.setDisplayName(pText);
        } else if ("/response/item/networks/wifi"
                .equalsIgnoreCase(pLocalPath)) {
            // At the wifi end the separately built wifi user is attached first, then the wifi is
            // added to the current Network.
            mWifi.setUser(mUserWifi);
            mNetwork.addWifi(mWifi);
        } else if ("/response/item/networks"
                .equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setNetwork(mNetwork);
        } else if ("/response/item/bankcards".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setBankCards(bankCards);
        } else if ("/response/item/bankcards/card".equalsIgnoreCase(pLocalPath)) {
            // The card joins bankCards at its end, after its name, discount and photo were set.
            bankCards.add(bankCard);
        } else if ("/response/item/bankcards/card/name".equalsIgnoreCase(pLocalPath)) {
            bankCard.setName(pText);
        } else if ("/response/item/bankcards/card/discount".equalsIgnoreCase(pLocalPath)) {
            bankCard.setDiscount(pText);
        } else if ("/response/item/bankcards/card/policy".equalsIgnoreCase(pLocalPath)) {
        } else if ("/response/item/stamp/unit".equalsIgnoreCase(pLocalPath)) {
            // The stamp is attached when its unit closes, after the type attribute set at the unit
            // start; a stamp with no unit element is never set on the restaurant.
            stamp.setUnit(pText);
            mRestaurant.setStamp(stamp);
        } else if ("/response/item/openhour/status".equalsIgnoreCase(pLocalPath)) {
            // Both this status text and the operating element set the opening text, so whichever
            // closes later in the item decides it.
            mRestaurant.setOpeningText(pText);
        } else if ("/response/item/TableBooking".equalsIgnoreCase(pLocalPath)) {
            // The booking object made at the TableBooking start, with its attributes, is attached
            // here.
            mRestaurant.setTableBooking(tableBooking);
        } else if ("/response/item/Delivery".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setDelivery(delivery);
        } else if ("/response/item/city".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setCity(city);
        } else if ("/response/item/district".equalsIgnoreCase(pLocalPath)) {
            mRestaurant.setDistrict(district);
        }
    }

    /**
     * @see CloudResponse#onStartElement(String, String)
     */
    @Override
    public void onStartElement(String pLocalPath, String pTagName) {
        super.onStartElement(pLocalPath, pTagName);

        if ("/response".equalsIgnoreCase(pLocalPath)) {
            // A new list is made at each /response start, so getData returns only the list from
            // the latest one.
            mListRestaurant = new ArrayList<Restaurant>();
        } else if ("/response/item".equalsIgnoreCase(pLocalPath)) {
            // Sections such as photos, reviews or ratings are reset only at their own start tags,
            // not here.
            mRestaurant = new Restaurant();
            listPromotion = new ArrayList<>();
            friendReviewNames = new ArrayList<>();
        } else if ("/response/item/photo".equalsIgnoreCase(pLocalPath)) {
            // create new Photo
            mPhoto = new Photo();
        } else if ("/response/item/photo/img".equalsIgnoreCase(pLocalPath)) {
            // create new image
            mPhotoImage = new ImageResource();
        } else if ("/response/item/prophoto".equalsIgnoreCase(pLocalPath)) {
            // create new Photo
            mProPhoto = new Photo();
        } else if ("/response/item/prophoto/img".equalsIgnoreCase(pLocalPath)) {
            // create new image
            mProphotoImage = new ImageResource();
        } else if ("/response/item/photos".equalsIgnoreCase(pLocalPath)) {
            // A new gallery list per photos element keeps one item's photos out of the next item's
            // list.
            listPhoto = new ArrayList<>();
        } else if ("/response/item/photos/photo".equalsIgnoreCase(pLocalPath)) {
            mPhotoOfListPhoto = new Photo();
        } else if ("/response/item/photos/photo/img".equalsIgnoreCase(pLocalPath)) {
            mImageOfListPhoto = new ImageResource();

        } else if ("/response/item/reviews".equalsIgnoreCase(pLocalPath)) {
            // create new list review
            mListReview = new ListReview<Review>();
        } else if ("/response/item/reviews/review".equalsIgnoreCase(pLocalPath)) {
            // create new review
            mReview = new Review();
        } else if ("/response/item/reviews/review/user".equalsIgnoreCase(pLocalPath)) {
            // create new user for review
            mUser = new User();
        } else if ("/response/item/reviews/review/user/photo".equalsIgnoreCase(pLocalPath)) {
            // create new photo for user
            mPhoto = new Photo();
        } else if ("/response/item/reviews/review/user/photo/img".equalsIgnoreCase(pLocalPath)) {
            // create new image
            mPhotoImage = new ImageResource();
        } else if ("/response/item/reviews/review/photos".equalsIgnoreCase(pLocalPath)) {
            // Fresh list per review photos element, so one review's photos are never added to
            // another review.
            mListReviewPhoto = new ArrayList<>();
        } else if ("/response/item/reviews/review/photos/photo".equalsIgnoreCase(pLocalPath)) {
            mPhoto = new Photo();
        } else if ("/response/item/reviews/review/photos/photo/user".equalsIgnoreCase(pLocalPath)) {
            mUser = new User();
        } else if ("/response/item/reviews/review/photos/photo/img".equalsIgnoreCase(pLocalPath)) {
            mPhotoImage = new ImageResource();
        } else if ("/response/item/reviews/review/ratings".equalsIgnoreCase(pLocalPath)) {
            // create new rating for review
            mRating = new RatingModel();
        } else if ("/response/item/TableBooking".equalsIgnoreCase(pLocalPath)) {
            // TableBooking is recreated per element so its totalcount and url attributes land on a
            // new object.
            tableBooking = new TableBooking();
        } else if ("/response/item/albums".equalsIgnoreCase(pLocalPath)) {
            mListAlbum = new ArrayList<Album>();
        } else if ("/response/item/albums/album".equalsIgnoreCase(pLocalPath)) {
            // create new album
            mAlbum = new Album();
        } else if ("/response/item/albums/album/photo".equalsIgnoreCase(pLocalPath)) {
            // Album photos reuse mPhoto, mUser and mPhotoImage; these start tags replace them
            // before any album photo data is written.
            mPhoto = new Photo();
        } else if ("/response/item/albums/album/photo/user".equalsIgnoreCase(pLocalPath)) {
            mUser = new User();
        } else if ("/response/item/albums/album/photo/img".equalsIgnoreCase(pLocalPath)) {
            mPhotoImage = new ImageResource();
        } else if ("/response/item/ratings".equalsIgnoreCase(pLocalPath)) {
            // create new rating for restaurant
            mRating = new RatingModel();
        } else if ("/response/item/checkin".equalsIgnoreCase(pLocalPath)) {
            // A new CheckInModel per checkin element receives the counts and actions of that
            // element only.
            mCheckIn = new CheckInModel();
        } else if ("/response/item/likes/action".equalsIgnoreCase(pLocalPath)) {
            mAction = new Action();
        } else if ("/response/item/likes/action/user".equalsIgnoreCase(pLocalPath)) {
            mUser = new User();
        } else if ("/response/item/likes/action/user/photo".equalsIgnoreCase(pLocalPath)) {
            mPhoto = new Photo();
        } else if ("/response/item/likes/action/user/photo/img".equalsIgnoreCase(pLocalPath)) {
            // create new image
            mPhotoImage = new ImageResource();
        } else if ("/response/item/checkin/action".equalsIgnoreCase(pLocalPath)) {
            mAction = new Action();
        } else if ("/response/item/checkin/action/user".equalsIgnoreCase(pLocalPath)) {
            mUser = new User();
        } else if ("/response/item/checkin/action/user/photo".equalsIgnoreCase(pLocalPath)) {
            mPhoto = new Photo();
        } else if ("/response/item/checkin/action/user/photo/img".equalsIgnoreCase(pLocalPath)) {
            // create new image
            mPhotoImage = new ImageResource();
        } else if ("/response/item/openhour/range".equalsIgnoreCase(pLocalPath)) {
            // A new TimeRange per opening range; the openhour start below gives the list.
            mTimeRange = new TimeRange();
        } else if ("/response/item/openhour".equalsIgnoreCase(pLocalPath)) {
            // A new list per openhour element, so ranges from the previous item or from service
            // hours are not included.
            mListTimeRange = new ArrayList<TimeRange>();
        } else if ("/response/item/servicehour/range".equalsIgnoreCase(pLocalPath)) {
            mTimeRange = new TimeRange();
        } else if ("/response/item/servicehour".equalsIgnoreCase(pLocalPath)) {
            mListTimeRange = new ArrayList<TimeRange>();
        } else if ("/response/item/likes".equalsIgnoreCase(pLocalPath)) {
            mLikeActions = new ArrayList<Action>();
        } else if ("/response/item/likes/action".equalsIgnoreCase(pLocalPath)) {
            // create new action
            mAction = new Action();
        } else if ("/response/item/likes/action/user".equalsIgnoreCase(pLocalPath)) {
            // create new user
            mUser = new User();
        } else if ("/response/item/offers".equalsIgnoreCase(pLocalPath)) {
            // Offers list and each offer are created per element, so each restaurant gets its own
            // list.
            listOffer = new ArrayList<>();
        } else if ("/response/item/promotion".equalsIgnoreCase(pLocalPath)) {
            promotionItem = new PromotionItem();
        } else if ("/response/item/offers/offer".equalsIgnoreCase(pLocalPath)) {
            offer = new Offer();
        } else if ("/response/item/card".equalsIgnoreCase(pLocalPath)) {
            // A new MemberCard per card element, so fields from an earlier item's card are not
            // carried over.
            memberCard = new MemberCard();
        } else if ("/response/item/Delivery".equalsIgnoreCase(pLocalPath)) {
            delivery = new Delivery();
        } else if ("/response/item/RecommendDish".equalsIgnoreCase(pLocalPath)) {
            // A new dish list per RecommendDish element and a new Dish per dish child.
            listRecommendedDish = new ArrayList<>();
        } else if ("/response/item/RecommendDish/dish".equalsIgnoreCase(pLocalPath)) {
            recommendedDish = new Dish();
        } else if ("/response/item/Videos/Video".equalsIgnoreCase(pLocalPath)) {
            // A new Video per Video element; its thumbnail photo and image are created at the
            // nested start tags.
            mVideo = new Video();
        } else if ("/response/item/Videos/Video/Photo".equalsIgnoreCase(pLocalPath)) {
            mPhoto = new Photo();
        } else if ("/response/item/Videos/Video/Photo/img".equalsIgnoreCase(pLocalPath)) {
            mPhotoImage = new ImageResource();
        } else if ("/response/item/Videos/Video".equalsIgnoreCase(pLocalPath)) {
            mVideo = new Video();
        } else if ("/response/item/Videos".equalsIgnoreCase(pLocalPath)) {
            // A new videos list per Videos element, which the Videos end gives to the restaurant.
            listVideo = new ArrayList<>();
        } else if ("/response/item/networks".equalsIgnoreCase(pLocalPath)) {
            // A new Network per networks element; getNetwork returns the latest one.
            mNetwork = new Network();
        } else if ("/response/item/networks/wifi".equalsIgnoreCase(pLocalPath)) {
            mWifi = new Wifi();
        } else if ("/response/item/networks/wifi/user".equalsIgnoreCase(pLocalPath)) {
            mUserWifi = new User();
        } else if ("/response/item/bankcards".equalsIgnoreCase(pLocalPath)) {
            // A new card list per bankcards element and a new BankCard per card child.
            bankCards = new ArrayList<>();
        } else if ("/response/item/bankcards/card".equalsIgnoreCase(pLocalPath)) {
            bankCard = new BankCard();
        } else if ("/response/item/bankcards/policy".equalsIgnoreCase(pLocalPath)) {
        } else if ("/response/item/bankcards/card/photo".equalsIgnoreCase(pLocalPath)) {
            photoBankCard = new Photo();
        } else if ("/response/item/bankcards/card/photo/img".equalsIgnoreCase(pLocalPath)) {
            mImageBankCard = new ImageResource();
        } else if ("/response/item/stamp".equalsIgnoreCase(pLocalPath)) {
            // A new Stamp per stamp element, filled by the unit type attribute and text.
            stamp = new Stamp();
        } else if ("/response/item/specialattrs".equalsIgnoreCase(pLocalPath)) {
            // A new list per specialattrs element, shared by the attr children and the text split
            // at the end tag.
            specialAttrs = new ArrayList<>();
        } else if ("/response/item/specialattrs/attr".equalsIgnoreCase(pLocalPath)) {
            specialAttr = new RestaurantSpecialAttr();
        } else if ("/response/item/city".equalsIgnoreCase(pLocalPath)) {
            // A new City and District per element, so ids and names from an earlier item are not
            // reused.
            city = new City();
        } else if ("/response/item/district".equalsIgnoreCase(pLocalPath)) {
            district = new District();
        }
    }

}
