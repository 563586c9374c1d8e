/*
 * Builds one Restaurant from a streamed XML response by reacting to the parser callbacks inherited
 * from CloudResponse. onStartElement creates a fresh model object when an element it knows begins.
 * onAttribute copies that element's attributes into the current object, and onEndElement stores
 * element text and links each finished child into its parent, ending at mRestaurant. Every handler
 * matches the full slash-separated path case-insensitively, so the same tag under different
 * parents fills different objects. Scratch slots such as mPhoto, mImage, mUser and mRating are
 * shared by several sections, so each section depends on its own start handler having replaced
 * them first.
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
 * Holds the parse state for one response. Most fields below are per-element scratch objects,
 * meaningful only while the parser is inside the element that created them. Only the start of a
 * res element replaces mRestaurant, so a second res in the same instance discards the first.
 */
public class PlaceReponse extends CloudResponse{

    /**
     * The result object, created when the res element starts. Every handler that touches it
     * assumes that start has already run, so a res attribute or child seen before it would
     * dereference null.
     */
    private Restaurant mRestaurant;
    /**
     * Current photo slot. It is replaced at the start of the top-level photo, album photos, like
     * and check-in user photos, review user photos, review photos and video thumbnails. Whichever
     * of those is open owns it, and its end handler hands the finished Photo to the right parent
     * before the next section overwrites the slot.
     */
    private Photo mPhoto;
    /**
     * The promotional photo and the bank-card photo have their own slots, so their images do not
     * collide with the shared mPhoto/mImage pair.
     */
    private Photo prophoto;
    private Photo photoBankCard;
    /**
     * Slot for the entry being read inside the photos list. It is kept apart from mPhoto so the
     * restaurant-level photo and the gallery entries do not overwrite each other.
     */
    private Photo mPhotoOfListPhoto;
    /**
     * Gallery list, recreated when photos starts and handed to the restaurant when photos ends, so
     * the restaurant receives it only after every entry has been appended.
     */
    private ArrayList<Photo> listPhoto;
    /**
     * Photos of the review being parsed. The list is recreated for each review's photos element,
     * so photos of different reviews are kept in separate lists.
     */
    private ArrayList<Photo> mListReviewPhoto;
    /**
     * Shared by opening hours and service hours. Each of those elements creates a new list on
     * start, so the two sections get distinct lists even though they use the same field.
     */
    private ArrayList<TimeRange> mListTimeRange;
    /**
     * Image slot paired with mPhoto. It is created at each img start and filled with the width,
     * height and thumb attributes. At the img end it gets its URL from the text and is added to
     * mPhoto.
     */
    private ImageResource mImage;
    private ImageResource mImageProphoto;
    private ImageResource mImageOfListPhoto;
    private ImageResource mImageBankCard;
    /**
     * Rating slot, recreated for the restaurant ratings and for each review's ratings, so review
     * scores go into objects separate from the restaurant's RatingModel.
     */
    private RatingModel mRating;
    /**
     * Current opening-hours or service-hours range; it is appended to mListTimeRange when its
     * range element ends.
     */
    private TimeRange mTimeRange;
    /**
     * User slot shared by album photo posters, like and check-in actors, review authors and review
     * photo posters; each of those user elements starts a new User.
     */
    private User mUser;
    /**
     * Wi-Fi entries use their own user slot, so a network contributor is kept apart from the
     * shared mUser.
     */
    private User mUserWifi;
    /**
     * Current like or check-in action. The path of the closing action element decides whether it
     * goes to mLikeActions or to mCheckIn.
     */
    private Action mAction;
    private List<Action> mLikeActions;
    private CheckInModel mCheckIn;
    private Review mReview;
    /**
     * Assigned a ListReview when reviews starts, then receives one Review each time a review
     * element ends.
     */
    private List<Review> mListReview;
    private Album mAlbum;
    private List<Album> mListAlbum;
    private List<Offer> listOffer;
    /**
     * Created once with the object and never reassigned. Every promotion element appends to this
     * same list, and the restaurant is handed the same growing list each time.
     */
    private List<PromotionItem> listPromotion = new ArrayList<PromotionItem>();
    private Network mNetwork;
    /**
     * Created with the object and only appended to, one name per FriendReviews/User/Name end, in
     * document order.
     */
    private List<String> friendReviewNames = new ArrayList<String>();
    private Wifi mWifi;
    private Video mVideo;
    /**
     * Non-null from construction; the start of a Videos element replaces it with a new list.
     */
    private List<Video> listVideo = new ArrayList<Video>();
    private BankCard bankCard;
    /**
     * Created when bankcards starts and given to the restaurant when bankcards ends; each card is
     * appended at its own end.
     */
    private ArrayList<BankCard> bankCards;
    private Stamp stamp;
    /**
     * Static, so it is filled once and shared by every instance. Keys are lowercase and lookups
     * lowercase the incoming key, so "HALAL" and "Halal" find the same display text.
     */
    private static Map<String, String> specialAttrMapping = new HashMap<String, String>(); 
    // add mapping special attribute key to value
    static {
    	specialAttrMapping.put("halal", "Halal");
    	specialAttrMapping.put("pork", "contains pork/alcohol");
    }
    
    private District district;
    private City city;
    /**
     * Key/value pair of the current attr element. It is also reused as a temporary while the
     * specialattrs text is split.
     */
    private RestaurantSpecialAttr specialAttr;
    /**
     * Collects special attributes from both the attr child elements and the pipe-separated text of
     * specialattrs; created when specialattrs starts.
     */
    private ArrayList<RestaurantSpecialAttr> specialAttrs;

    /**
     * Null until a networks element starts. The same Network object is attached to the restaurant
     * when networks ends.
     */
    public Network getNetwork() {
        return mNetwork;
    }

    /**
     * The parsed result; null until a res element starts, and it holds every section only after
     * the parser has delivered the end of res.
     */
    public Restaurant getRestaurant() {
        return mRestaurant;
    }

    /**
     * Each of these is created on its element start and attached to the restaurant on its end; a
     * second element of the same kind replaces the first.
     */
    private TableBooking tableBooking;
    private Delivery delivery;
    private Offer offer;
    private PromotionItem promotionItem;
    /**
     * Current dish; added to listRecommendedDish when its dish element ends.
     */
    private Dish recommendedDish;
    private List<Dish> listRecommendedDish;
    /**
     * Filled field by field from the card's child elements; the restaurant receives it when the
     * card element ends.
     */
    private MemberCard memberCard;

    @Override
    public void onAttribute(String path,String name,String value) {
        // Lets CloudResponse process the attribute before this class inspects it.
        super.onAttribute(path,name,value);
        // Root-level attributes of res; mRestaurant exists here because the res start handler has
        // already run.
        if("/response/res/@id".equalsIgnoreCase(path)){
            mRestaurant.setId(value);
        }
        else if("/response/res/@RedirectId".equalsIgnoreCase(path)){
            mRestaurant.setRedirectId(value);
        }
        else if("/response/res/@albumid".equalsIgnoreCase(path)){
            mRestaurant.setAlbumId(value);
        }
        else if("/response/res/@status".equalsIgnoreCase(path)){
            mRestaurant.setStatusGuestFoody(value);
        }
        else if("/response/res/@RedirectDelivery".equalsIgnoreCase(path)){
            // Parsed through NumberParseUtils rather than Boolean.parseBoolean, so the accepted
            // spellings are the ones that helper recognises.
            mRestaurant.setRedirectDelivery(NumberParseUtils.newInstance().parseBoolean(value));
        }
        else if("/response/res/photo/@id".equalsIgnoreCase(path)){
            // Top-level photo attributes; this photo becomes the restaurant's main photo when it
            // closes.
            mPhoto.setId(value);
        }
        else if("/response/res/photo/@bgcolor".equalsIgnoreCase(path)){
            mPhoto.setBgcolor(value);
        }
        else if("/response/res/photo/img/@width".equalsIgnoreCase(path)){
            // The comma is turned into a dot first, so decimal-comma values parse: "640,5" becomes
            // 640.5 instead of making Float.parseFloat throw NumberFormatException.
            mImage.setWidth(Float.parseFloat(value.replace(',', '.')));
        }
        else if("/response/res/photo/img/@height".equalsIgnoreCase(path)){
            mImage.setHeight(Float.parseFloat(value.replace(',', '.')));
        }
        else if("/response/res/photo/img/@thumb".equalsIgnoreCase(path)){
            // A non-numeric thumb value makes Integer.parseInt throw NumberFormatException, which
            // escapes this callback.
            mImage.setThumb(Integer.parseInt(value));
        }
        else if("/response/res/prophoto/img/@width".equalsIgnoreCase(path)){
            // Prophoto dimensions are parsed as given, with no comma-to-dot replacement, so a
            // value like "640,5" here makes Float.parseFloat throw.
            mImageProphoto.setWidth(Float.parseFloat(value));
        }
        else if("/response/res/prophoto/img/@height".equalsIgnoreCase(path)){
            mImageProphoto.setHeight(Float.parseFloat(value));
        }
        else if("/response/res/prophoto/img/@thumb".equalsIgnoreCase(path)){
            mImageProphoto.setThumb(Integer.parseInt(value));
        }
        else if("/response/res/photos/@totalcount".equalsIgnoreCase(path)){
            // The server's gallery total is stored apart from the list, so it need not equal the
            // number of photo entries actually appended.
            mRestaurant.setTotalCountListPhoto(Integer.parseInt(value));
        }
        else if("/response/res/photos/photo/@id".equalsIgnoreCase(path)){
            mPhotoOfListPhoto.setId(value);
        }
        else if("/response/res/photos/photo/@albumid".equalsIgnoreCase(path)){
            mPhotoOfListPhoto.setPhotoAlbumId(value);
        }
        else if("/response/res/photos/photo/img/@width".equalsIgnoreCase(path)){
            mImageOfListPhoto.setWidth(Float.parseFloat(value.replace(',', '.')));
        }
        else if("/response/res/photos/photo/img/@height".equalsIgnoreCase(path)){
            mImageOfListPhoto.setHeight(Float.parseFloat(value.replace(',', '.')));
        }
        else if("/response/res/photos/photo/img/@thumb".equalsIgnoreCase(path)){
            mImageOfListPhoto.setThumb(Integer.parseInt(value));
        }
        else if("/response/res/albums/@resultcount".equalsIgnoreCase(path)){
            mRestaurant.setAlbumCount(Integer.parseInt(value));
        }
        else if("/response/res/albums/album/@id".equalsIgnoreCase(path)){
            mAlbum.setId(value);
        }
        else if("/response/res/albums/album/@cat".equalsIgnoreCase(path)){
            mAlbum.setCat(value);
        }
        else if("/response/res/albums/album/@name".equalsIgnoreCase(path)){
            mAlbum.setName(value);
        }
        else if("/response/res/albums/album/@totalcount".equalsIgnoreCase(path)){
            // Album counts go through NumberParseUtils, so bad input is handled by that helper
            // rather than directly by Integer.parseInt.
            mAlbum.setTotalCount(NumberParseUtils.newInstance().parseInt(value));
        }
        else if("/response/res/albums/album/@resultcount".equalsIgnoreCase(path)){
            mAlbum.setResultCount(NumberParseUtils.newInstance().parseInt(value));
        }
        else if("/response/res/albums/album/@nextitemid".equalsIgnoreCase(path)){
            mAlbum.setNextItemId(value);
        }
        else if("/response/res/albums/album/photo/@id".equalsIgnoreCase(path)){
            // Album photos reuse the shared mPhoto, mImage and mUser slots, which the album photo
            // start handlers have just replaced.
            mPhoto.setId(value);
        }
        else if("/response/res/albums/album/photo/user/@id".equalsIgnoreCase(path)){
            mUser.setId(value);
        }
        else if("/response/res/albums/album/photo/img/@width".equalsIgnoreCase(path)){
            mImage.setWidth(Float.parseFloat(value.replace(',', '.')));
        }
        else if("/response/res/albums/album/photo/img/@height".equalsIgnoreCase(path)){
            mImage.setHeight(Float.parseFloat(value.replace(',', '.')));
        }
        else if("/response/res/albums/album/photo/img/@thumb".equalsIgnoreCase(path)){
            mImage.setThumb(Integer.parseInt(value));
        }
        else if("/response/res/openhour/range/@from".equalsIgnoreCase(path)){
            // With no TimeRange present, the from value is dropped instead of being written.
            if(mTimeRange != null) {
                mTimeRange.setFrom(value);
            }
        }
        else if("/response/res/openhour/range/@to".equalsIgnoreCase(path)){
            mTimeRange.setTo(value);
        }
        else if ("/response/res/openhour/status/@code".equalsIgnoreCase(path)){
            mRestaurant.setOpeningCode(value);
        }
        else if ("/response/res/openhour/status/@color".equalsIgnoreCase(path)){
            mRestaurant.setOpeningColor(value);
        }
        else if("/response/res/openhour/range/@name".equalsIgnoreCase(path)){
            // Opening and service ranges share mTimeRange, so the name goes to whichever range
            // element is currently open.
            mTimeRange.setName(value);
        }
        else if("/response/res/servicehour/range/@name".equalsIgnoreCase(path)){
            mTimeRange.setName(value);
        }
        else if("/response/res/servicehour/range/@to".equalsIgnoreCase(path)){
            mTimeRange.setTo(value);
        }
        else if("/response/res/servicehour/range/@from".equalsIgnoreCase(path)){
            mTimeRange.setFrom(value);
        }
        else if("/response/res/pos/@verified".equalsIgnoreCase(path)){
            mRestaurant.setMapVerified(value);
        }
        else if ("/response/res/likes/@totalcount".equalsIgnoreCase(path)){
            mRestaurant.setLikeCount(Integer.parseInt(value));
        }
        else if ("/response/res/likes/action/@type".equalsIgnoreCase(path)){
            // Like and check-in attributes write into mAction and mUser, which are replaced at
            // each action and user start.
            mAction.setType(value);
        }
        else if ("/response/res/likes/action/@id".equalsIgnoreCase(path)){
            mAction.setId(value);
        }
        else if ("/response/res/likes/action/user/@id".equalsIgnoreCase(path)){
            mUser.setId(value);
        }
        else if ("/response/res/likes/action/user/@status".equalsIgnoreCase(path)){
            mUser.setStatus(value);
        }
        else if ("/response/res/likes/action/user/photo/@id".equalsIgnoreCase(path)){
            mPhoto.setId(value);
        }
        else if ("/response/res/likes/action/user/photo/img/@width".equalsIgnoreCase(path)){
            mImage.setWidth(Float.parseFloat(value.replace(',', '.')));
        }
        else if ("/response/res/likes/action/user/photo/img/@height".equalsIgnoreCase(path)){
            mImage.setHeight(Float.parseFloat(value.replace(',', '.')));
        }
        else if ("/response/res/checkin/@totalcount".equalsIgnoreCase(path)){
            // The same total is stored on both the check-in model and the restaurant.
            mCheckIn.setTotalCount(Integer.parseInt(value));
            mRestaurant.setCheckinCount(Integer.parseInt(value));
        }
        else if ("/response/res/checkin/@resultcount".equalsIgnoreCase(path)){
            mCheckIn.setResultCount(Integer.parseInt(value));
        }
        else if ("/response/res/checkin/action/@type".equalsIgnoreCase(path)){
            mAction.setType(value);
        }
        else if ("/response/res/checkin/action/@id".equalsIgnoreCase(path)){
            mAction.setId(value);
        }
        else if ("/response/res/checkin/action/user/@id".equalsIgnoreCase(path)){
            mUser.setId(value);
        }
        else if ("/response/res/checkin/action/user/@status".equalsIgnoreCase(path)){
            mUser.setStatus(value);
        }
        else if ("/response/res/checkin/action/user/photo/@id".equalsIgnoreCase(path)){
            mPhoto.setId(value);
        }
        else if ("/response/res/checkin/action/user/photo/img/@width".equalsIgnoreCase(path)){
            mImage.setWidth(Float.parseFloat(value));
        }
        else if ("/response/res/checkin/action/user/photo/img/@height".equalsIgnoreCase(path)){
            mImage.setHeight(Float.parseFloat(value));
        }
        else if ("/response/res/reviews/@totalcount".equalsIgnoreCase(path)){
            mRestaurant.setReviewCount(Integer.parseInt(value));
        }
        else if ("/response/res/branches/@totalcount".equalsIgnoreCase(path)){
            mRestaurant.setTotalBranch(value);
        }
        else if ("/response/res/branches/@brandId".equalsIgnoreCase(path)){
            mRestaurant.setBranchId(value);
        }
        else if ("/response/res/reviews/review/@id".equalsIgnoreCase(path)){
            // Review id; the review is appended to mListReview when its review element ends.
            mReview.setId(value);
        }
        else if ("/response/res/reviews/review/@featured".equalsIgnoreCase(path)){
            // Only "1" (ignoring case) marks a review as featured; "0", "true" or any other value
            // gives false.
            mReview.setFeaturedReview("1".equalsIgnoreCase(value));
        }
        else if ("/response/res/reviews/review/user/@id".equalsIgnoreCase(path)){
            mUser.setId(value);
        }
        else if ("/response/res/reviews/review/user/@status".equalsIgnoreCase(path)){
            mUser.setStatus(value);
        }
        else if ("/response/res/reviews/review/user/photo/@id".equalsIgnoreCase(path)){
            mPhoto.setId(value);
        }
        else if ("/response/res/reviews/review/user/photo/img/@width".equalsIgnoreCase(path)){
            mImage.setWidth(Float.parseFloat(value));
        }
        else if ("/response/res/reviews/review/user/photo/img/@height".equalsIgnoreCase(path)){
            mImage.setHeight(Float.parseFloat(value));
        }
        else if ("/response/res/reviews/review/user/reviews/@totalcount".equalsIgnoreCase(path)){
            // Review author counts must be numeric; the result-count and paging attributes under
            // the same parents are matched and ignored.
            mUser.setReviewCount(Integer.parseInt(value));
        }
        else if ("/response/res/reviews/review/user/reviews/@resultcount".equalsIgnoreCase(path)){
            // Do nothing
        }
        else if ("/response/res/reviews/review/user/reviews/@nextitemid".equalsIgnoreCase(path)){
            // Do nothing
        }
        else if ("/response/res/reviews/review/user/photos/@totalcount".equalsIgnoreCase(path)){
            mUser.setPhotoCount(Integer.parseInt(value));
        }
        else if ("/response/res/reviews/review/user/photos/@resultcount".equalsIgnoreCase(path)){
            // Do nothing
        }
        else if ("/response/res/reviews/review/likes/@totalcount".equalsIgnoreCase(path)){
            mReview.setLikeCount(Integer.parseInt(value));
        }
        else if ("/response/res/reviews/review/likes/@resultcount".equalsIgnoreCase(path)){
            // Do nothing
        }
        else if ("/response/res/reviews/review/comments/@totalcount".equalsIgnoreCase(path)){
            mReview.setCommentCount(Integer.parseInt(value));
        }
        else if ("/response/res/reviews/review/comments/@resultcount".equalsIgnoreCase(path)){
           // Do nothing
        }
        else if ("/response/res/reviews/review/comments/@nextitemid".equalsIgnoreCase(path)){
            // Do nothing
        }
        else if ("/response/res/reviews/review/photos/photo/img/@width".equalsIgnoreCase(path)){
            mImage.setWidth(Float.parseFloat(value));
        }
        else if ("/response/res/reviews/review/photos/photo/img/@height".equalsIgnoreCase(path)){
            mImage.setHeight(Float.parseFloat(value));
        }
        else if("/response/res/offers/offer/@id".equalsIgnoreCase(path)){
            // Only the offer id is read from attributes; the offer is appended when its element
            // ends.
            offer.setId(value);
        }
        else if("/response/res/ratings/ExelReviews/@totalCount".equalsIgnoreCase(path)){
            // Rating-band counts and levels are stored on the restaurant as raw strings, without
            // parsing.
            mRestaurant.setExelReviewCount(value);
        }
        else if("/response/res/ratings/ExelReviews/@level".equalsIgnoreCase(path)){
            mRestaurant.setExelReviewLevel(value);
        }
        else if("/response/res/ratings/goodReviews/@totalCount".equalsIgnoreCase(path)){
            mRestaurant.setGoodReviewCount(value);
        }
        else if("/response/res/ratings/goodReviews/@level".equalsIgnoreCase(path)){
            mRestaurant.setGoodReviewLevel(value);
        }
        else if("/response/res/ratings/avgReviews/@totalCount".equalsIgnoreCase(path)){
            mRestaurant.setAvgReviewCount(value);
        }
        else if("/response/res/ratings/avgReviews/@level".equalsIgnoreCase(path)){
            mRestaurant.setAvgReviewLevel(value);
        }
        else if("/response/res/ratings/badReviews/@totalCount".equalsIgnoreCase(path)){
            mRestaurant.setBadReviewCount(value);
        }
        else if("/response/res/ratings/badReviews/@level".equalsIgnoreCase(path)){
            mRestaurant.setBadReviewLevel(value);
        }
        else if("/response/res/RecommendDish/dish/@id".equalsIgnoreCase(path)){
            recommendedDish.setId(value);
        }
        else if("/response/res/MyReviews/@totalCount".equalsIgnoreCase(path)){
            mRestaurant.setMyReviewCount(value);
        }
        else if("/response/res/MyCheckins/@totalCount".equalsIgnoreCase(path)){
            mRestaurant.setMyCheckInCount(value);
        }
        else if("/response/res/SavedLists/@totalCount".equalsIgnoreCase(path)){
            mRestaurant.setSavedLists(value);
        }
        else if("/response/res/Lists/@totalCount".equalsIgnoreCase(path)){
            // Unlike the saved-lists count above, this total is parsed to int, so it must be
            // numeric.
            mRestaurant.setListCountForAllUser(Integer.parseInt(value));
        }
        else if("/response/res/FriendReviews/@totalCount".equalsIgnoreCase(path)){
            mRestaurant.setFriendReviewCount(Integer.parseInt(value));
        }
        else if("/response/res/Videos/@totalCount".equalsIgnoreCase(path)){
            mRestaurant.setTotalVideo(Integer.parseInt(value));
        }
        else if("/response/res/Videos/Video/@id".equalsIgnoreCase(path)){
            // Video id and uri come from attributes; the title and thumbnail come from child
            // elements.
            mVideo.setId(value);
        }
        else if("/response/res/Videos/Video/@uri".equalsIgnoreCase(path)){
            mVideo.setURL(value);
        }
        else if("/response/res/Videos/Video/Photo/img/@width".equalsIgnoreCase(path)){
            // Video thumbnail sizes must be whole numbers: Integer.parseInt rejects both "320.5"
            // and "320,5".
            mImage.setWidth(Integer.parseInt(value));
        }
        else if("/response/res/Videos/Video/Photo/img/@height".equalsIgnoreCase(path)){
            mImage.setHeight(Integer.parseInt(value));
        }

        else if ("/response/res/photos/@totalCount".equalsIgnoreCase(path)) {
            mRestaurant.setPhotoCount(Integer.parseInt(value));
        }		else if ("/response/res/note/@type".equalsIgnoreCase(path)) {
            // The note type arrives as an attribute; the note text itself is stored when the note
            // element ends.
            mRestaurant.setNoteType(value);
        }
        // WIFI
        else if ("/response/res/networks/@TotalCount".equalsIgnoreCase(path)) {
            // Network counts and the paging id go onto the Network created at networks start.
            mNetwork.setTotalCount(Integer.parseInt(value));
        } else if ("/response/res/networks/@ResultCount"
                .equalsIgnoreCase(path)) {
            mNetwork.setResultCount(Integer.parseInt(value));
        } else if ("/response/res/networks/@NextItemId"
                .equalsIgnoreCase(path)) {
            mNetwork.setNextItemId(value);
        } else if ("/response/res/networks/wifi/@Id"
                .equalsIgnoreCase(path)) {
            mWifi.setId(value);
        } else if ("/response/res/networks/wifi/user/@Id"
                .equalsIgnoreCase(path)) {
            // The Wi-Fi contributor id goes to mUserWifi, not to the shared mUser.
            mUserWifi.setId(value);
        }else if("/response/res/bankcards/card/@id".equalsIgnoreCase(path)){
            // Card id, discount and value come from card attributes. A discount child element,
            // handled at its end after the card's attributes, overwrites the attribute value when
            // both are present.
            bankCard.setId(value);
        }else if("/response/res/bankcards/card/@discount".equalsIgnoreCase(path)){
            bankCard.setDiscount(value);
        }else if("/response/res/bankcards/card/@value".equalsIgnoreCase(path)){
            bankCard.setDiscountValue(value);
        }
        else if("/response/res/bankcards/card/photo/img/@width".equalsIgnoreCase(path))
        {
            // Bank-card image sizes are parsed without comma replacement.
            mImageBankCard.setWidth(Float.parseFloat(value));
        }
        else if("/response/res/bankcards/card/photo/img/@height".equalsIgnoreCase(path)){
            mImageBankCard.setHeight(Float.parseFloat(value));
        }else if("/response/res/stamp/unit/@type".equalsIgnoreCase(path)){
            // The stamp type is read from the unit element; the stamp reaches the restaurant only
            // when unit ends.
            stamp.setType(value);
        } else if ("/response/res/specialattrs/attr/@name".equalsIgnoreCase(path)) {
			// Key and value of an attr element; the pair is added to specialAttrs when attr ends.
			specialAttr.setKey(value);
		} else if ("/response/res/specialattrs/attr/@value".equalsIgnoreCase(path)) {
			specialAttr.setValue(value);
		}
    	else if ("/response/res/Delivery/@url".equalsIgnoreCase(path)) {
			// Delivery and table-booking links come only from the url attribute; the objects reach
			// the restaurant on their element ends.
			delivery.setUrl(value);
		}
    	else if ("/response/res/TableBooking/@url".equalsIgnoreCase(path)) {
			tableBooking.setUrl(value);
		}
		else if ("/response/res/city/@id".equalsIgnoreCase(path)) {
			// City and district id and name arrive as attributes and are attached to the
			// restaurant when those elements end.
			city.setId(value);
		}
		else if ("/response/res/city/@Name".equalsIgnoreCase(path)) {
			city.setName(value);
		}
		else if ("/response/res/district/@id".equalsIgnoreCase(path)) {
			district.setDistrictId(value);
		}
		else if ("/response/res/district/@Name".equalsIgnoreCase(path)) {
			district.setDistrictName(value);
		}

    }

    /**
     * Fires after an element's content, with text holding its character data. Most branches either
     * store text on the current object or link a finished object into its parent, so children are
     * complete before the parent's end attaches them.
     */
    @Override
    public void onEndElement(String path, String name, String text) {
        super.onEndElement(path, name, text);
        // Attaches the top-level photo after its img children were added by the branch below.
        if("/response/res/photo".equalsIgnoreCase(path)){
            mRestaurant.setPhoto(mPhoto);
        }
        else if("/response/res/photo/img".equalsIgnoreCase(path)){
            // The URL comes from the img element's text; the image is then added to the photo that
            // owns it.
            mImage.setURL(text);
            mPhoto.add(mImage);
        }
        else if("/response/res/prophoto".equalsIgnoreCase(path)){
            mRestaurant.setProphoto(prophoto);
        }
        else if("/response/res/photos".equalsIgnoreCase(path)){
            mRestaurant.setListPhoto(listPhoto);
        }
        else if("/response/res/photos/photo".equalsIgnoreCase(path)){
            // Adds the finished gallery entry; its image was added when the inner img ended, which
            // happens earlier.
            listPhoto.add(mPhotoOfListPhoto);
        }
        else if("/response/res/photos/photo/img".equalsIgnoreCase(path)){
            mImageOfListPhoto.setURL(text);
            mPhotoOfListPhoto.add(mImageOfListPhoto);
        }
        else if("/response/res/prophoto/img".equalsIgnoreCase(path)){
            mImageProphoto.setURL(text);
            prophoto.add(mImageProphoto);
        }
        else if("/response/res/albums".equalsIgnoreCase(path)){
            // The restaurant gets the whole album list at once, after every album end has appended
            // to it.
            mRestaurant.setAlbums(mListAlbum);
        }
        else if("/response/res/albums/album".equalsIgnoreCase(path)){
            mListAlbum.add(mAlbum);
        }
        else if("/response/res/albums/album/photo".equalsIgnoreCase(path)){
            // The photo just closed, with its user, title, date and image already set, joins the
            // current album.
            mAlbum.add(mPhoto);
        }
        else if("/response/res/albums/album/photo/title".equalsIgnoreCase(path)){
            mPhoto.setPostTitle(text);
        }
        else if("/response/res/albums/album/photo/date".equalsIgnoreCase(path)){
            mPhoto.setPostDate(text);
        }
        else if("/response/res/albums/album/photo/user".equalsIgnoreCase(path)){
            // Links the poster, whose name was set when user/name ended just before.
            mPhoto.setPostUser(mUser);
        }
        else if("/response/res/albums/album/photo/user/name".equalsIgnoreCase(path)){
            mUser.setDisplayName(text);
        }
        else if("/response/res/albums/album/photo/img".equalsIgnoreCase(path)){
            mImage.setURL(text);
            mPhoto.add(mImage);
        }
        else if("/response/res/url".equalsIgnoreCase(path)){
            mRestaurant.setRestaurantUrl(text);
        }
        else if("/response/res/name".equalsIgnoreCase(path)){
            mRestaurant.setName(text);
        }
        else if("/response/res/addr".equalsIgnoreCase(path)){
            mRestaurant.setAddress(text);
        }
        else if("/response/res/trimaddr".equalsIgnoreCase(path)){
            mRestaurant.setTrimAddress(text);
        }
        else if("/response/res/status".equalsIgnoreCase(path)){
            // Status text must be an integer; empty or non-numeric text makes Integer.parseInt
            // throw.
            mRestaurant.setStatus(Integer.parseInt(text));
        }
        else if("/response/res/hidenetwork".equalsIgnoreCase(path)){
            // The presence of hidenetwork alone marks the restaurant's Wi-Fi as hidden; its text
            // is ignored.
            mRestaurant.setWifiHidden(true);
        }
        else if("/response/res/type".equalsIgnoreCase(path)){
            mRestaurant.setResTypeId(text);
        }
        else if("/response/res/phones/phone".endsWith(path)){
            // Null or empty phone elements are skipped, so addPhone only receives non-empty
            // values.
            if(!TextUtils.isEmpty(text))
                mRestaurant.addPhone(text);
        }
        else if("/response/res/cuisine".equalsIgnoreCase(path)){
            mRestaurant.setCusine(text);
        }
        else if("/response/res/specialattrs/attr".equalsIgnoreCase(path)){
            // Pairs judged equal by RestaurantSpecialAttr.equals are not added twice.
            if(!specialAttrs.contains(specialAttr))
                specialAttrs.add(specialAttr);
        }
        else if("/response/res/specialattrs".equalsIgnoreCase(path)){
            // The specialattrs text is a pipe-separated list of keys, added on top of any attr
            // children already collected.
            if(!TextUtils.isEmpty(text)) {
            	// The pipe is escaped because split takes a regex, and a bare | would act as an
            	// empty alternation.
            	String[] specialAttrStrings = text.split("\\|");
            	for(String key : specialAttrStrings) {
		        	
		        	// Known keys get their display text from specialAttrMapping, and unknown keys
		        	// use themselves as the value. For "Halal|Parking", "halal" maps to Halal,
		        	// giving (Halal, Halal); "parking" is not mapped, giving (Parking, Parking).
		        	String s = specialAttrMapping.get(key.toLowerCase()) == null ? key : specialAttrMapping.get(key.toLowerCase());
		        	
		        	// Reassigns the shared specialAttr slot; after the loop it holds the last key
		        	// parsed.
		        	specialAttr = new RestaurantSpecialAttr(key, s);
		        	if(!specialAttrs.contains(specialAttr)) {
		        		specialAttrs.add(specialAttr);
		        	}
                }
            }
            // Runs even when the text is empty, so the restaurant still gets the list built from
            // the attr children, which may be empty.
            mRestaurant.setSpecialAttrs(specialAttrs);
        }
        else if("/response/res/categories".equalsIgnoreCase(path)){
            mRestaurant.setCategories(text);
        }
        else if("/response/res/categoryids".equalsIgnoreCase(path)){
            mRestaurant.setCategoryids(text);
        }
        else if("/response/res/target".equalsIgnoreCase(path)){
            mRestaurant.setTarget(text);
        }
        else if("/response/res/website".equalsIgnoreCase(path)){
            mRestaurant.setWebSite(text);
        }
        else if("/response/res/avgprice/min".equalsIgnoreCase(path)){
            mRestaurant.setMinPrice(text);
        }
        else if("/response/res/avgprice/max".equalsIgnoreCase(path)){
            mRestaurant.setMaxPrice(text);
        }
        else if("/response/res/openhour/range".equalsIgnoreCase(path)){
            // Both range kinds append to mListTimeRange; the enclosing openhour or servicehour
            // start has already supplied a fresh list.
            mListTimeRange.add(mTimeRange);
        }
        else if ("/response/res/openhour".equalsIgnoreCase(path)){
            mRestaurant.setOpenHours(mListTimeRange);
        }
        else if ("/response/res/servicehour/range".equalsIgnoreCase(path)){
            mListTimeRange.add(mTimeRange);
        }
        else if ("/response/res/servicehour".equalsIgnoreCase(path)){
            mRestaurant.setServiceHours(mListTimeRange);
        }
        else if("/response/res/ratings/avg".equalsIgnoreCase(path)){
            // The average is kept as a string with a decimal comma turned into a dot, so "7,8" is
            // stored as "7.8".
            mRating.setAverageRating(text.replace(',','.'));
        }
        else if("/response/res/ratings/class".equalsIgnoreCase(path)){
            mRating.setAverageClass(text);
        }
        else if("/response/res/ratings/position".equalsIgnoreCase(path)){
            // Sub-ratings are converted with UtilFuntions.parseFloatNumberic rather than
            // Float.parseFloat.
            mRating.setPositionRating(UtilFuntions.parseFloatNumberic(text));
        }
        else if("/response/res/ratings/price".equalsIgnoreCase(path)){
            mRating.setPriceRating(UtilFuntions.parseFloatNumberic(text));
        }
        else if("/response/res/ratings/food".equalsIgnoreCase(path)){
            mRating.setFoodRating(UtilFuntions.parseFloatNumberic(text));
        }
        else if("/response/res/ratings/service".equalsIgnoreCase(path)){
            mRating.setServiceRating(UtilFuntions.parseFloatNumberic(text));
        }
        else if("/response/res/ratings/space".equalsIgnoreCase(path)){
            mRating.setSpaceRating(UtilFuntions.parseFloatNumberic(text));
        }
        else if("/response/res/ratings".equalsIgnoreCase(path)){
            // The RatingModel reaches the restaurant only when ratings closes, after all its score
            // children are set.
            mRestaurant.setRatingModel(mRating);
        }
        else if("/response/res/pos/lat".equalsIgnoreCase(path)){
            // Coordinates use Double.parseDouble, with no comma handling.
            mRestaurant.setLatitude(Double.parseDouble(text));
        }
        else if("/response/res/pos/long".equalsIgnoreCase(path)){
            mRestaurant.setLongitude(Double.parseDouble(text));
        }
        else if("/response/res/likes/action/date".equalsIgnoreCase(path)){
            mAction.setDate(text);
        }
        else if("/response/res/likes/action/user/name".equalsIgnoreCase(path)){
            mUser.setDisplayName(text);
        }
        else if("/response/res/likes/action/user/photo/img".equalsIgnoreCase(path)){
            mImage.setURL(text);
            mPhoto.add(mImage);
        }
        else if("/response/res/likes/action/user/photo".equalsIgnoreCase(path)){
            // Likes are assembled in this order. The img end adds the image to mPhoto, the photo
            // end gives it to mUser, and the user end gives mUser to mAction. The action end
            // appends to mLikeActions, and the likes end hands the list to the restaurant.
            mUser.setPhoto(mPhoto);
        }
        else if("/response/res/likes/action/user".equalsIgnoreCase(path)){
            mAction.setUser(mUser);
        }
        else if("/response/res/likes/action".equalsIgnoreCase(path)){
            mLikeActions.add(mAction);
        }
        else if("/response/res/likes".equalsIgnoreCase(path)){
            mRestaurant.setLikedActions(mLikeActions);
        }
        else if("/response/res/checkin/action/date".equalsIgnoreCase(path)){
            mAction.setDate(text);
        }
        else if("/response/res/checkin/action/user/name".equalsIgnoreCase(path)){
            mUser.setDisplayName(text);
        }
        else if("/response/res/checkin/action/user/photo/img".equalsIgnoreCase(path)){
            mImage.setURL(text);
            mPhoto.add(mImage);
        }
        else if("/response/res/checkin/action/user/photo".equalsIgnoreCase(path)){
            mUser.setPhoto(mPhoto);
        }
        else if("/response/res/checkin/action/user".equalsIgnoreCase(path)){
            mAction.setUser(mUser);
        }
        else if("/response/res/checkin/action".equalsIgnoreCase(path)){
            // Check-in actions follow the same chain as likes, but finish in mCheckIn instead of a
            // plain list.
            mCheckIn.add(mAction);
        }
        else if("/response/res/checkin".equalsIgnoreCase(path)){
            // The CheckInModel, with its counts from attributes and its collected actions, is
            // attached when checkin closes.
            mRestaurant.setCheckinActions(mCheckIn);
        }
        else if("/response/res/reviews/review/user/name".equalsIgnoreCase(path)){
            mUser.setDisplayName(text);
        }
        else if("/response/res/reviews/review/user/photo/img".equalsIgnoreCase(path)){
            mImage.setURL(text);
            mPhoto.add(mImage);
        }
        else if("/response/res/reviews/review/user/photo".equalsIgnoreCase(path)){
            mUser.setPhoto(mPhoto);
        }
        else if("/response/res/reviews/review/user".equalsIgnoreCase(path)){
            // The review author, assembled by the user, name and photo handlers above.
            mReview.setUser(mUser);
        }
        else if("/response/res/reviews/review/date".equalsIgnoreCase(path)){
            mReview.setDate(text);
        }
        else if("/response/res/reviews/review/title".equalsIgnoreCase(path)){
            mReview.setReviewTitle(text);
        }
        else if("/response/res/reviews/review/text".equalsIgnoreCase(path)){
            mReview.setContent(text);
        }
        else if("/response/res/reviews/review/ratings/avg".equalsIgnoreCase(path)){
            // Review ratings fill the RatingModel created at this review's ratings start, not the
            // restaurant's.
            mRating.setAverageRating(text.replace(',','.'));
        }
        else if("/response/res/reviews/review/ratings/class".equalsIgnoreCase(path)){
            mRating.setAverageClass(text);
        }
        else if("/response/res/reviews/review/ratings/position".equalsIgnoreCase(path)){
            mRating.setPositionRating(UtilFuntions.parseFloatNumberic(text));
        }
        else if("/response/res/reviews/review/ratings/price".equalsIgnoreCase(path)){
            mRating.setPriceRating(UtilFuntions.parseFloatNumberic(text));
        }
        else if("/response/res/reviews/review/ratings/food".equalsIgnoreCase(path)){
            mRating.setFoodRating(UtilFuntions.parseFloatNumberic(text));
        }
        else if("/response/res/reviews/review/ratings/service".equalsIgnoreCase(path)){
            mRating.setServiceRating(UtilFuntions.parseFloatNumberic(text));
        }
        else if("/response/res/reviews/review/ratings/space".equalsIgnoreCase(path)){
            mRating.setSpaceRating(UtilFuntions.parseFloatNumberic(text));
        }
        else if("/response/res/reviews/review/ratings".equalsIgnoreCase(path)){
            // Attaches the review's own RatingModel.
            mReview.setRatingModel(mRating);
        }
        else if("/response/res/reviews/review/personcount".equalsIgnoreCase(path)){
            mReview.setPersonCountStr(text);
        }
        else if("/response/res/reviews/review/comeback".equalsIgnoreCase(path)){
            mReview.setComebackStr(text);
        }
        else if("/response/res/reviews/review/cost".equalsIgnoreCase(path)){
            mReview.setCostStr(text);
        }
        else if("/response/res/reviews/review".equalsIgnoreCase(path)){
            // The review is appended when it closes; its photo list and rating were attached
            // earlier by inner handlers.
            mListReview.add(mReview);
        }
        else if("/response/res/reviews".equalsIgnoreCase(path)){
            mRestaurant.setReviews(mListReview);
        }
        else if("/response/res/reviews/review/photos".equalsIgnoreCase(path)){
            // Gives the review the photo list recreated at its photos start.
            mReview.setPhotos(mListReviewPhoto);
        }
        else if("/response/res/reviews/review/photos/photo".equalsIgnoreCase(path)){
            mListReviewPhoto.add(mPhoto);
        }
        else if("/response/res/reviews/review/photos/photo/title".equalsIgnoreCase(path)){
            mPhoto.setPostTitle(text);
        }
        else if("/response/res/reviews/review/photos/photo/date".equalsIgnoreCase(path)){
            mPhoto.setPostDate(text);
        }
        else if("/response/res/reviews/review/photos/photo/user".equalsIgnoreCase(path)){
            mPhoto.setPostUser(mUser);
        }
        else if("/response/res/reviews/review/photos/photo/user/name".equalsIgnoreCase(path)){
            mUser.setDisplayName(text);
        }
        else if("/response/res/reviews/review/photos/photo/img".equalsIgnoreCase(path)){
            mImage.setURL(text);
            mPhoto.add(mImage);
        }
        else if("/response/res/menu".equalsIgnoreCase(path)){
            // Menu, branches and userlike are presence flags: the end of the element alone sets
            // true, whatever its text.
            mRestaurant.setHasMenu(true);
        }
        else if("/response/res/branches".equalsIgnoreCase(path)){
            mRestaurant.setHasBranch(true);
        }
        else if("/response/res/userlike".equalsIgnoreCase(path)){
            mRestaurant.setUserLike(true);
        }
        else if("/response/res/article".equalsIgnoreCase(path)){
            mRestaurant.setArticle(text);
        }
        else if("/response/res/article".equalsIgnoreCase(path)){
            mRestaurant.setArticle(text);
        }
        else if("/response/res/article".equalsIgnoreCase(path)){
            mRestaurant.setArticle(text);
        }
        else if("/response/res/PRArticle/ShortDesc".equalsIgnoreCase(path)){
            mRestaurant.setShortDesc(text);
        }
        else if("/response/res/offers/offer".equalsIgnoreCase(path)){
            // The offer is appended when it closes; its id came from the offer attribute.
            listOffer.add(offer);
        }
        else if("/response/res/offers".equalsIgnoreCase(path)){
            // Closing offers also raises the restaurant's offer flag, even when the list is empty.
            mRestaurant.setListOffer(listOffer);
            mRestaurant.setOffer(true);
        }
        else if("/response/res/promotion/uri".equalsIgnoreCase(path)){
            promotionItem.setUri(text);
        }
        else if("/response/res/promotion/title".equalsIgnoreCase(path)){
            promotionItem.setTitle(text);
        }
        else if("/response/res/promotion".equalsIgnoreCase(path)){
            // Each promotion appends to the same listPromotion, raises the promotion flag and
            // passes the list reference again, so after two promotions the restaurant holds a list
            // of two.
            listPromotion.add(promotionItem);
            mRestaurant.setPromotion(true);
            mRestaurant.setListPromotion(listPromotion);
        }
        else if("/response/res/card/hotline".equalsIgnoreCase(path)){
            // MemberCard fields are public and are set directly from the element text.
            memberCard.HotLine = text;
        }
        else if("/response/res/card/type".equalsIgnoreCase(path)){
            memberCard.Type = text;
        }
        else if("/response/res/card/scan".equalsIgnoreCase(path)){
            // Scan is a presence flag: the element closing sets it true, whatever its text.
            memberCard.Scan = true;
        }
        else if("/response/res/card/Discount".equalsIgnoreCase(path)){
            memberCard.Discount = text;
        }
        else if("/response/res/card/expiry".equalsIgnoreCase(path)){
            memberCard.Expiry = text;
        }
        else if("/response/res/card/NextLvlDiscount".equalsIgnoreCase(path)){
            memberCard.NextLvlDiscount = text;
        }
        else if("/response/res/card/NextLvlType".equalsIgnoreCase(path)){
            memberCard.NextLvlType = text;
        }
        else if("/response/res/card/Serial".equalsIgnoreCase(path)){
            memberCard.SerialNo = text;
        }
        else if("/response/res/card/ValidFrom".equalsIgnoreCase(path)){
            memberCard.ValidFrom = text;
        }
        else if("/response/res/card/ExpireDate".equalsIgnoreCase(path)){
            memberCard.ExpireDate = text;
        }
        else if("/response/res/card".equalsIgnoreCase(path)){
            // The card reaches the restaurant when card closes; child elements such as hotline and
            // expiry ended earlier and are already set.
            mRestaurant.setMemberCard(memberCard);
        }
        else if("/response/res/card/policy".equalsIgnoreCase(path)){
            // Policy is a presence flag, like scan.
            memberCard.Policy = true;
        }
        else if("/response/res/card/policy".equalsIgnoreCase(path)){
            memberCard.Policy = true;
        }
        else if("/response/res/card/MinLvlDiscount".equalsIgnoreCase(path)){
            // hasCard is set for any text other than exactly "0". "0" leaves it unchanged, while
            // "5" or "0.0" set it true, because this is a string comparison.
            memberCard.minLevelDiscount = text;
            if(!"0".equals(text))
                mRestaurant.setHasCard(true);
        }
        else if("/response/res/card/MaxLvlDiscount".equalsIgnoreCase(path)){
            memberCard.maxLevelDiscount = text;
        }

        else if("/response/res/card/scan".equalsIgnoreCase(path)){
            memberCard.Scan = true;
        }
        else if("/response/res/RecommendDish/dish".equalsIgnoreCase(path)){
            // The dish is appended when it closes; its name, description and price children ended
            // before it.
            listRecommendedDish.add(recommendedDish);
        }
        else if("/response/res/RecommendDish/dish/name".equalsIgnoreCase(path)){
            recommendedDish.setName(text);
        }
        else if("/response/res/RecommendDish/dish/description".equalsIgnoreCase(path)){
            recommendedDish.setDescription(text);
        }
        else if("/response/res/RecommendDish/dish/price".equalsIgnoreCase(path)){
            recommendedDish.setPrice(text);
        }
        else if("/response/res/RecommendDish".equalsIgnoreCase(path)){
            mRestaurant.setRecommendedDish(listRecommendedDish);
        }
        else if("/response/res/FriendReviews/User/Name".equalsIgnoreCase(path)){
            // Each friend name element adds one entry; the list is handed over when FriendReviews
            // closes.
            friendReviewNames.add(text);
        }
        else if("/response/res/FriendReviews".equalsIgnoreCase(path)){
            mRestaurant.setFriendReviewNames(friendReviewNames);
        }
        else if("/response/res/Videos/Video/Photo/img".equalsIgnoreCase(path)){
            // Video thumbnails use the shared mPhoto and mImage slots, replaced by the Video Photo
            // start handlers.
            mImage.setURL(text);
            mPhoto.add(mImage);
        }
        else if("/response/res/Videos/Video/Photo".equalsIgnoreCase(path)){
            mVideo.setPhoto(mPhoto);
        }
        else if("/response/res/Videos/Video".equalsIgnoreCase(path)){
            // The video is appended when it closes; its title and photo were set by inner
            // handlers.
            listVideo.add(mVideo);
        }
        else if("/response/res/Videos".equalsIgnoreCase(path)){
            mRestaurant.setListVideo(listVideo);
        }
        else if("/response/res/Videos/Video/Title".equalsIgnoreCase(path)){
            mVideo.setTitle(text);
        }
        else if("/response/res/WantedList".equalsIgnoreCase(path)){
            // The presence of WantedList alone sets this flag.
            mRestaurant.setSavedWantedLists(true);
        }
        else if("/response/res/note".equalsIgnoreCase(path)){
            mRestaurant.setNote(text);
        }
        //WIFI
        else if ("/response/res/networks/wifi/name"
                .equalsIgnoreCase(path)) {
            mWifi.setName(text);
        } else if ("/response/res/networks/wifi/hidenetwork"
                .equalsIgnoreCase(path)) {
            // Hidden is stored as -1 whenever a hidenetwork element appears; its text is ignored.
            mWifi.setHiden(-1);
        } else if ("/response/res/networks/wifi/password"
                .equalsIgnoreCase(path)) {
            mWifi.setPassword(text);
        } else if ("/response/res/networks/wifi/date"
                .equalsIgnoreCase(path)) {
            mWifi.setDate(text);
        } else if ("/response/res/networks/wifi/user/name"
                .equalsIgnoreCase(path)) {
            mUserWifi.setDisplayName(text);
        } else if ("/response/res/networks/wifi".equalsIgnoreCase(path)) {
            // Attaches the contributor first, then adds the finished Wi-Fi entry to the network.
            mWifi.setUser(mUserWifi);
            mNetwork.addWifi(mWifi);
        } else if ("/response/res/networks".equalsIgnoreCase(path)) {
            mRestaurant.setNetwork(mNetwork);
        }else if("/response/res/bankcards".equalsIgnoreCase(path)){
            // The card list is handed over after each card end has appended to it.
            mRestaurant.setBankCards(bankCards);
        }else if("/response/res/bankcards/card".equalsIgnoreCase(path)){
            bankCards.add(bankCard);
        }else if("/response/res/bankcards/card/name".equalsIgnoreCase(path)){
            bankCard.setName(text);
        }else if("/response/res/bankcards/card/photo".equalsIgnoreCase(path)){
            bankCard.setPhoto(photoBankCard);
        }else if("/response/res/bankcards/card/photo/img".equalsIgnoreCase(path)){
            mImageBankCard.setURL(text);
            photoBankCard.add(mImageBankCard);
        }else if("/response/res/bankcards/card/discount".equalsIgnoreCase(path)){
            // The child discount text, handled after the card's attributes, replaces any discount
            // set from the attribute.
            bankCard.setDiscount(text);
        }else if("/response/res/bankcards/card/policy".equalsIgnoreCase(path)){
            // Do nothing
        }
        else if("/response/res/stamp/unit".equalsIgnoreCase(path)){
            // The unit text completes the stamp, which is attached here because no end handler
            // exists for the stamp element itself.
            stamp.setUnit(text);
            mRestaurant.setStamp(stamp);
        }
        else if("/response/res/openhour/status".equalsIgnoreCase(path)){
            // Opening status text; the code and color came from the status attributes.
            mRestaurant.setOpeningText(text);
        }
        else if("/response/res/TableBooking".equalsIgnoreCase(path)){
            mRestaurant.setTableBooking(tableBooking);
        }
        else if("/response/res/Delivery".equalsIgnoreCase(path)){
            mRestaurant.setDelivery(delivery);
        }
		else if("/response/res/city".equalsIgnoreCase(path)){
            mRestaurant.setCity(city);
        }
		else if("/response/res/district".equalsIgnoreCase(path)){
            mRestaurant.setDistrict(district);
        }
    }


    /**
     * Replaces slots at each known element start, so attributes and children write into fresh
     * objects; unknown paths are ignored.
     */
    @Override
    public void onStartElement(String path,String name) {
        super.onStartElement(path,name);
        // A new res discards any restaurant parsed before it.
        if("/response/res".equalsIgnoreCase(path)){
            mRestaurant=new Restaurant();
        }
        else if("/response/res/photo".equalsIgnoreCase(path)){
            mPhoto = new Photo();
        }
        else if("/response/res/photos".equalsIgnoreCase(path)){
            listPhoto = new ArrayList<Photo>();
        }
        else if("/response/res/photos/photo".equalsIgnoreCase(path)){
            mPhotoOfListPhoto = new Photo();
        }
        else if("/response/res/photos/photo/img".equalsIgnoreCase(path)){
            mImageOfListPhoto = new ImageResource();
        }
        else if("/response/res/photo/img".equalsIgnoreCase(path)){
            mImage = new ImageResource();
        }
        else if("/response/res/prophoto".equalsIgnoreCase(path)){
            prophoto = new Photo();
        }
        else if("/response/res/prophoto/img".equalsIgnoreCase(path)){
            mImageProphoto = new ImageResource();
        }
        else if("/response/res/albums".equalsIgnoreCase(path)){
            mListAlbum = new ArrayList<Album>();
        }
        else if("/response/res/albums/album".equalsIgnoreCase(path)){
            mAlbum = new Album();
        }
        else if("/response/res/albums/album/photo".equalsIgnoreCase(path)){
            mPhoto = new Photo();
        }
        else if("/response/res/albums/album/photo/user".equalsIgnoreCase(path)){
            mUser = new User();
        }
        else if("/response/res/albums/album/photo/img".equalsIgnoreCase(path)){
            mImage = new ImageResource();
        }
        else if("/response/res/ratings".equalsIgnoreCase(path)){
            mRating = new RatingModel();
        }
        else if("/response/res/checkin".equalsIgnoreCase(path)){
            mCheckIn = new CheckInModel();
        }
        else if("/response/res/likes/action".equalsIgnoreCase(path)){
            mAction = new Action();
        }
        else if("/response/res/likes/action/user".equalsIgnoreCase(path)){
            mUser = new User();
        }
        else if("/response/res/likes/action/user/photo".equalsIgnoreCase(path)){
            mPhoto = new Photo();
        }
        else if("/response/res/likes/action/user/photo/img".equalsIgnoreCase(path)){
            mImage = new ImageResource();
        }
        else if("/response/res/checkin/action".equalsIgnoreCase(path)){
            mAction = new Action();
        }
        else if("/response/res/checkin/action/user".equalsIgnoreCase(path)){
            mUser = new User();
        }
        else if("/response/res/checkin/action/user/photo".equalsIgnoreCase(path)){
            mPhoto = new Photo();
        }
        else if("/response/res/checkin/action/user/photo/img".equalsIgnoreCase(path)){
            mImage = new ImageResource();
        }
        else if("/response/res/reviews".equalsIgnoreCase(path)){
            // ListReview is the list used here, assigned through the List<Review> field.
            mListReview = new ListReview<Review>();
        }
        else if("/response/res/reviews/review".equalsIgnoreCase(path)){
            mReview = new Review();
        }
        else if("/response/res/reviews/review/user".equalsIgnoreCase(path)){
            mUser = new User();
        }
        else if("/response/res/reviews/review/user/photo".equalsIgnoreCase(path)){
            mPhoto = new Photo();
        }
        else if("/response/res/reviews/review/user/photo/img".equalsIgnoreCase(path)){
            mImage = new ImageResource();
        }
        else if("/response/res/reviews/review/photos".equalsIgnoreCase(path)){
            // A fresh list per review keeps the photos of different reviews separate.
            mListReviewPhoto = new ArrayList<Photo>();
        }
        else if("/response/res/reviews/review/photos/photo".equalsIgnoreCase(path)){
            mPhoto = new Photo();
        }
        else if("/response/res/reviews/review/photos/photo/user".equalsIgnoreCase(path)){
            mUser = new User();
        }
        else if("/response/res/reviews/review/photos/photo/img".equalsIgnoreCase(path)){
            mImage = new ImageResource();
        }
        else if("/response/res/reviews/review/ratings".equalsIgnoreCase(path)){
            // A new RatingModel per review keeps review scores off the restaurant's ratings.
            mRating = new RatingModel();
        }
        else if("/response/res/openhour/range".equalsIgnoreCase(path)){
            // Each range gets its own TimeRange, so the appended entries are distinct objects.
            mTimeRange = new TimeRange();
        }
        else if("/response/res/openhour".equalsIgnoreCase(path)){
            // Openhour and servicehour both assign this field, so they get separate lists as long
            // as each closes before the other starts.
            mListTimeRange = new ArrayList<TimeRange>();
        }
        else if("/response/res/servicehour/range".equalsIgnoreCase(path)){
            mTimeRange = new TimeRange();
        }
        else if("/response/res/servicehour".equalsIgnoreCase(path)){
            mListTimeRange = new ArrayList<TimeRange>();
        }
        else if("/response/res/likes".equalsIgnoreCase(path)){
            mLikeActions = new ArrayList<Action>();
        }
        else if("/response/res/likes/action".equalsIgnoreCase(path)){
            mAction = new Action();
        }
        else if("/response/res/likes/action/user".equalsIgnoreCase(path)){
            mUser = new User();
        }
        else if("/response/res/offers".equalsIgnoreCase(path)){
            listOffer = new ArrayList<Offer>();
        }
        else if("/response/res/promotion".equalsIgnoreCase(path)){
            // One PromotionItem per promotion element, but all of them go into the single
            // listPromotion.
            promotionItem = new PromotionItem();
        }
        else if("/response/res/offers/offer".equalsIgnoreCase(path)){
            offer = new Offer();
        }
        else if("/response/res/card".equalsIgnoreCase(path)){
            // Card fields are set by child elements; the restaurant's hasCard depends only on
            // MinLvlDiscount.
            memberCard = new MemberCard();
        }
        else if("/response/res/TableBooking".equalsIgnoreCase(path)){
            tableBooking = new TableBooking();
        }
        else if("/response/res/Delivery".equalsIgnoreCase(path)){
            delivery = new Delivery();
        }
        else if("/response/res/RecommendDish".equalsIgnoreCase(path)){
            listRecommendedDish = new ArrayList<Dish>();
        }
        else if("/response/res/RecommendDish/dish".equalsIgnoreCase(path)){
            recommendedDish = new Dish();
        }
        else if("/response/res/Videos/Video".equalsIgnoreCase(path)){
            mVideo = new Video();
        }
        else if("/response/res/Videos/Video/Photo".equalsIgnoreCase(path)){
            mPhoto = new Photo();
        }
        else if("/response/res/Videos/Video/Photo/img".equalsIgnoreCase(path)){
            mImage = new ImageResource();
        }
        else if("/response/res/Videos/Video".equalsIgnoreCase(path)){
            mVideo = new Video();
        }
        else if("/response/res/Videos".equalsIgnoreCase(path)){
            // Replaces the list set at construction, so only videos from this Videos element are
            // kept.
            listVideo = new ArrayList<Video>();
        }
        // Wifi
        else if ("/response/res/networks".equalsIgnoreCase(path)) {
            // The Network is created on start so its count attributes have a target.
            mNetwork = new Network();
        } else if ("/response/res/networks/wifi".equalsIgnoreCase(path)) {
            mWifi = new Wifi();
        } else if ("/response/res/networks/wifi/user"
                .equalsIgnoreCase(path)) {
            mUserWifi = new User();
        }else if("/response/res/bankcards".equalsIgnoreCase(path)){
            bankCards = new ArrayList<BankCard>();
        }else if("/response/res/bankcards/card".equalsIgnoreCase(path)){
            bankCard = new BankCard();
        }else if("/response/res/bankcards/policy".equalsIgnoreCase(path)){
            //do nothing
        }
        else if("/response/res/bankcards/card/photo".equalsIgnoreCase(path)){
            // Bank-card photos use their own Photo and ImageResource instead of the shared slots.
            photoBankCard = new Photo();
        }
        else if("/response/res/bankcards/card/photo/img".equalsIgnoreCase(path)){
            mImageBankCard = new ImageResource();
        }
        else if ("/response/res/stamp".equalsIgnoreCase(path)) {
            stamp = new Stamp();
        }
        else if ("/response/res/specialattrs".equalsIgnoreCase(path)) {
            // A fresh list per specialattrs element; both the attr children and the text list add
            // into it.
            specialAttrs = new ArrayList<RestaurantSpecialAttr>();
        } else if ("/response/res/specialattrs/attr".equalsIgnoreCase(path)) {
            // A no-argument instance, filled later by the name and value attributes.
            specialAttr = new RestaurantSpecialAttr();
        } else if ("/response/res/city".equalsIgnoreCase(path)) {
			// Created so the id and Name attributes that follow have an object to fill.
			city = new City();
		}
        else if ("/response/res/district".equalsIgnoreCase(path)) {
			district = new District();
		}
    }
}
