/*
 * Builds one Restaurant object graph from an XML restaurant-detail response that arrives as
 * path-keyed parser callbacks. onStartElement creates a fresh model object or list when its
 * element opens. onAttribute writes attribute values into whichever object is current for that
 * path. onEndElement stores element text and links finished children into their parent lists and
 * finally into the Restaurant. Cursor fields such as mPhoto, mImage, mUser, mAction, mRating and
 * mTimeRange are shared by several sections, so each nested element depends on its own start
 * branch to replace them before its attributes and text arrive.
 */
package com.pellavio.common.managers.cloudservice.response;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Action;
import com.pellavio.common.model.Album;
import com.pellavio.common.model.BankCard;
import com.pellavio.common.model.CheckInModel;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.Dish;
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
 * Holds the parse state for one response: the Restaurant being built plus one "current" object per
 * nested element kind. listPromotion and friendReviewNames are created only by their field
 * initializers and never reset, so their entries pile up across every response this instance
 * parses.
 */
public class RestaurantDetailResponse extends CloudResponse {
    /**
     * Maps lower-case special attribute keys to display labels. The specialattrs end lowercases
     * each key before the lookup, so keys here must be lower case, and any key not found is shown
     * exactly as it was received.
     */
    private static Map<String, String> specialAttrMapping;

    static {
        specialAttrMapping = new HashMap<String, String>();
        specialAttrMapping.put("halal", "Halal");
        specialAttrMapping.put("pork", "contains pork/alcohol");
    }

    /**
     * Current photo cursor, shared by the main photo, album photos, like and check-in avatars,
     * review avatars, review photos and video thumbnails. Each of those sections replaces it in
     * its own start branch.
     */
    private Photo                     mPhoto;

    /**
     * Promotional photo, kept apart from mPhoto and using its own image in mImageProphoto, so
     * prophoto parsing never writes into the main photo.
     */
    private Photo                     prophoto;
    /**
     * Current user cursor, shared by album photos, likes, check-ins, reviews and review photos.
     * Wifi posters use mUserWifi instead.
     */
    private User                      mUser;
    /**
     * Current image cursor paired with mPhoto. It is created at each img start and sized by
     * attributes. At the img end it takes its URL from the element text and is added to mPhoto.
     */
    private ImageResource             mImage;
    private ImageResource             mImageProphoto;
    private Album                     mAlbum;
    private List<Album>               mListAlbum;
    private Restaurant                mRestaurant;
    /**
     * Poster of the current wifi entry, held apart from mUser so that network parsing and the
     * user-bearing sections do not share an object.
     */
    private User                      mUserWifi;

    /**
     * Rating cursor for both the restaurant-level ratings element and each review's ratings. Each
     * of those starts creates a new RatingModel, so a model already attached keeps its own scores.
     */
    private RatingModel               mRating;
    private List<Review>              mListReview;
    private List<Action>              mLikeActions;
    private CheckInModel              mCheckIn;
    private Action                    mAction;
    /**
     * Shared by openhour and servicehour. Each of those starts replaces the list, so ranges
     * already handed to the restaurant as opening hours are not mixed with service hours.
     */
    private ArrayList<TimeRange>      mListTimeRange;
    private Review                    mReview;
    private ArrayList<Photo>          mListReviewPhoto;
    /**
     * Current range for either hour section. It is created at each range start, filled by its
     * from, to and name attributes, and appended to mListTimeRange at the range end.
     */
    private TimeRange                 mTimeRange;
    /**
     * Current special attribute. The split loop at the specialattrs end also reassigns it, so
     * after that loop it refers to the last derived pair.
     */
    private RestaurantSpecialAttr     specialAttr;
    private ArrayList<RestaurantSpecialAttr> specialAttrs;
    private Network                   mNetwork;
    private Wifi                      mWifi;
    private ImageResource             mImageBankCard;
    /**
     * List for the photos section. It uses its own cursors, mPhotoOfListPhoto and
     * mImageOfListPhoto, so it never shares objects with mPhoto and mImage.
     */
    private ArrayList<Photo>          listPhoto;

    private Photo                     mPhotoOfListPhoto;
    private ImageResource             mImageOfListPhoto;

    private Stamp                     stamp;

    private Delivery                  delivery;

    private TableBooking tableBooking;
    /**
     * Created only here and not at the promotion start, so it grows with every promotion element
     * this instance sees.
     */
    private List<PromotionItem>       listPromotion    = new ArrayList<>();
    private PromotionItem             promotionItem;
    private List<Offer>               listOffer;
    private Offer                     offer;

    private MemberCard                memberCard;
    private BankCard                  bankCard;
    private ArrayList<BankCard>       bankCards;
    private Photo                     photoBankCard;
    private List<Dish>                listRecommendedDish;
    private Dish                      recommendedDish;
    /**
     * Appended to at each FriendReviews/User/Name end and never cleared, so the names from every
     * parse by this instance accumulate here.
     */
    private List<String>              friendReviewNames = new ArrayList<>();
    private Video                     mVideo;
    /**
     * Initialized so that a list exists even when no Videos element appears. The Videos start
     * replaces it with a new list.
     */
    private List<Video>               listVideo         = new ArrayList<>();

    /**
     * Returns the network built from the networks element, or null when the response had none,
     * because mNetwork is only created at that element's start.
     */
    public Network getNetwork() {
        return mNetwork;
    }

    /**
     * Null until a /response/res element starts. After that it is the single object that all the
     * callbacks below fill in.
     */
    public Restaurant getRestaurant() {
        return mRestaurant;
    }

    @Override
    public void onAttribute(String tag, String name, String value) {
        // Lets CloudResponse see every attribute before the restaurant-specific routing below.
        super.onAttribute(tag, name, value);

        // Restaurant-level attributes. mRestaurant exists here because the /response/res start
        // creates it before any descendant is reported.
        if ("/response/res/@id".equalsIgnoreCase(tag)) {
            mRestaurant.setId(value);
        } else if ("/response/res/@RedirectId".equalsIgnoreCase(tag)) {
            mRestaurant.setRedirectId(value);
        } else if ("/response/res/@albumid".equalsIgnoreCase(tag)) {
            mRestaurant.setAlbumId(value);
        } else if ("/response/res/photo/@id".equalsIgnoreCase(tag)) {
            mPhoto.setId(value);
        } else if ("/response/res/photo/@bgcolor".equalsIgnoreCase(tag)) {
            mPhoto.setBgcolor(value);
        } else if ("/response/res/photo/img/@width".equalsIgnoreCase(tag)) {
            // Commas are turned into dots first, so "12,5" parses as 12.5 instead of throwing. The
            // prophoto, check-in, review and bank card sizes further down skip this step and
            // accept dotted decimals only.
            mImage.setWidth(Float.parseFloat(value.replace(',', '.')));
        } else if ("/response/res/photo/img/@height".equalsIgnoreCase(tag)) {
            mImage.setHeight(Float.parseFloat(value.replace(',', '.')));
        } else if ("/response/res/photo/img/@thumb".equalsIgnoreCase(tag)) {
            // Thumb must be whole-number text; a value like "1.0" throws NumberFormatException.
            mImage.setThumb(Integer.parseInt(value));
        } else if ("/response/res/prophoto/img/@width".equalsIgnoreCase(tag)) {
            mImageProphoto.setWidth(Float.parseFloat(value));
        } else if ("/response/res/prophoto/img/@height".equalsIgnoreCase(tag)) {
            mImageProphoto.setHeight(Float.parseFloat(value));
        } else if ("/response/res/prophoto/img/@thumb".equalsIgnoreCase(tag)) {
            mImageProphoto.setThumb(Integer.parseInt(value));
            // ------------ List Photo
        } else if ("/response/res/photos/@totalcount".equalsIgnoreCase(tag)) {
            // The total count comes from this attribute, not from how many photo children follow.
            // Photo-list attributes below write to cursors created at the photos/photo and
            // photos/photo/img starts.
            mRestaurant.setTotalCountListPhoto(Integer.parseInt(value));
        } else if ("/response/res/photos/photo/@id".equalsIgnoreCase(tag)) {
            mPhotoOfListPhoto.setId(value);
        } else if ("/response/res/photos/photo/@albumid".equalsIgnoreCase(tag)) {
            mPhotoOfListPhoto.setPhotoAlbumId(value);
        } else if ("/response/res/photos/photo/img/@width".equalsIgnoreCase(tag)) {
            mImageOfListPhoto.setWidth(Float.parseFloat(value.replace(',', '.')));
        } else if ("/response/res/photos/photo/img/@height".equalsIgnoreCase(tag)) {
            mImageOfListPhoto.setHeight(Float.parseFloat(value.replace(',', '.')));
        } else if ("/response/res/photos/photo/img/@thumb".equalsIgnoreCase(tag)) {
            mImageOfListPhoto.setThumb(Integer.parseInt(value));

            // ---------Albums----------------------------------------------------
        } else if ("/response/res/albums/@resultcount".equalsIgnoreCase(tag)) {
            // The albums resultcount is what becomes the restaurant's album count; the per-album
            // counts below go to each Album.
            mRestaurant.setAlbumCount(Integer.parseInt(value));
        } else if ("/response/res/albums/album/@id".equalsIgnoreCase(tag)) {
            mAlbum.setId(value);
        } else if ("/response/res/albums/album/@cat".equalsIgnoreCase(tag)) {
            mAlbum.setCat(value);
        } else if ("/response/res/albums/album/@name".equalsIgnoreCase(tag)) {
            mAlbum.setName(value);
        } else if ("/response/res/albums/album/@totalcount".equalsIgnoreCase(tag)) {
            mAlbum.setTotalCount(NumberParseUtils.newInstance().parseInt(value));
        } else if ("/response/res/albums/album/@resultcount".equalsIgnoreCase(tag)) {
            mAlbum.setResultCount(NumberParseUtils.newInstance().parseInt(value));
        } else if ("/response/res/albums/album/@nextitemid".equalsIgnoreCase(tag)) {
            mAlbum.setNextItemId(value);
            // ---------------------Album/Photo-------------------------------

        } else if ("/response/res/albums/album/photo/@id".equalsIgnoreCase(tag)) {
            // Album photos reuse the shared mPhoto, mUser and mImage cursors. The album/photo,
            // album/photo/user and album/photo/img starts replace them first, so an object already
            // attached elsewhere is not altered.
            mPhoto.setId(value);
        } else if ("/response/res/albums/album/photo/user/@id".equalsIgnoreCase(tag)) {
            mUser.setId(value);

        } else if ("/response/res/albums/album/photo/img/@width".equalsIgnoreCase(tag)) {
            mImage.setWidth(Float.parseFloat(value.replace(',', '.')));
        } else if ("/response/res/albums/album/photo/img/@height".equalsIgnoreCase(tag)) {
            mImage.setHeight(Float.parseFloat(value.replace(',', '.')));
        } else if ("/response/res/albums/album/photo/img/@thumb".equalsIgnoreCase(tag)) {
            mImage.setThumb(Integer.parseInt(value));

            // ------------- End Albums ---------------------------------------------//
        } else if ("/response/res/openhour/range/@from".equalsIgnoreCase(tag)) {
            // Drops a from value when no range object has been created yet, instead of writing
            // into a null field.
            if(mTimeRange== null){
                return;
            }
            mTimeRange.setFrom(value);
        } else if ("/response/res/openhour/range/@to".equalsIgnoreCase(tag)) {
            mTimeRange.setTo(value);
        } else if ("/response/res/openhour/status/@code".equalsIgnoreCase(tag)) {
            // The opening status code and colour go straight onto the restaurant; the status text
            // arrives later, at the openhour/status end.
            mRestaurant.setOpeningCode(value);
        } else if ("/response/res/openhour/status/@color".equalsIgnoreCase(tag)) {
            mRestaurant.setOpeningColor(value);
        }
        // openning hour
        else if ("/response/res/openhour/range/@name".equalsIgnoreCase(tag)) {
            mTimeRange.setName(value);
        }
        // service hour
        else if ("/response/res/servicehour/range/@name".equalsIgnoreCase(tag)) {
            // Service-hour attributes share mTimeRange with opening hours; the servicehour/range
            // start supplies a fresh object for each range.
            mTimeRange.setName(value);
        } else if ("/response/res/servicehour/range/@to".equalsIgnoreCase(tag)) {
            mTimeRange.setTo(value);
        } else if ("/response/res/servicehour/range/@from".equalsIgnoreCase(tag)) {
            mTimeRange.setFrom(value);
        } else if ("/response/res/pos/@verified".equalsIgnoreCase(tag)) {
            // The verified flag stays a string. Latitude and longitude arrive as element text at
            // the pos/lat and pos/long ends.
            mRestaurant.setMapVerified(value);
        } else if ("/response/res/likes/@totalcount".equalsIgnoreCase(tag)) {
            mRestaurant.setLikeCount(Integer.parseInt(value));
        } else if ("/response/res/likes/action/@type".equalsIgnoreCase(tag)) {
            // In like actions, mAction, mUser, mPhoto and mImage are each recreated at their own
            // start, so every action gets its own user and avatar.
            mAction.setType(value);
        } else if ("/response/res/likes/action/@id".equalsIgnoreCase(tag)) {
            mAction.setId(value);
        } else if ("/response/res/likes/action/user/@id".equalsIgnoreCase(tag)) {
            mUser.setId(value);
        } else if ("/response/res/likes/action/user/@status".equalsIgnoreCase(tag)) {
            mUser.setStatus(value);
        } else if ("/response/res/likes/action/user/photo/@id".equalsIgnoreCase(tag)) {
            mPhoto.setId(value);
        } else if ("/response/res/likes/action/user/photo/img/@width".equalsIgnoreCase(tag)) {
            mImage.setWidth(Float.parseFloat(value.replace(',', '.')));
        } else if ("/response/res/likes/action/user/photo/img/@height".equalsIgnoreCase(tag)) {
            mImage.setHeight(Float.parseFloat(value.replace(',', '.')));

        }
        // ---------------------check in tag-------------------------------//
        else if ("/response/res/checkin/@totalcount".equalsIgnoreCase(tag)) {
            // One attribute feeds two counters, the check-in model's total and the restaurant's
            // check-in count. Each is parsed separately, so "42" gives 42 in both.
            mCheckIn.setTotalCount(Integer.parseInt(value));
            mRestaurant.setCheckinCount(Integer.parseInt(value));
        } else if ("/response/res/checkin/@resultcount".equalsIgnoreCase(tag)) {
            mCheckIn.setResultCount(Integer.parseInt(value));
        } else if ("/response/res/checkin/action/@type".equalsIgnoreCase(tag)) {
            mAction.setType(value);
        } else if ("/response/res/checkin/action/@id".equalsIgnoreCase(tag)) {
            mAction.setId(value);
        } else if ("/response/res/checkin/action/user/@id".equalsIgnoreCase(tag)) {
            mUser.setId(value);
        } else if ("/response/res/checkin/action/user/@status".equalsIgnoreCase(tag)) {
            mUser.setStatus(value);
        } else if ("/response/res/checkin/action/user/photo/@id".equalsIgnoreCase(tag)) {
            mPhoto.setId(value);
        } else if ("/response/res/checkin/action/user/photo/img/@width".equalsIgnoreCase(tag)) {
            mImage.setWidth(Float.parseFloat(value));
        } else if ("/response/res/checkin/action/user/photo/img/@height".equalsIgnoreCase(tag)) {
            mImage.setHeight(Float.parseFloat(value));
        }
        // ------------------------Review--------------------------//
        else if ("/response/res/reviews/@totalcount".equalsIgnoreCase(tag)) {
            // The review count comes from the totalcount attribute, independent of how many review
            // elements follow.
            mRestaurant.setReviewCount(Integer.parseInt(value));
        } else if ("/response/res/branches/@totalcount".equalsIgnoreCase(tag)) {
            // The branch total and brand id are stored as strings without numeric parsing.
            mRestaurant.setTotalBranch(value);
        } else if ("/response/res/branches/@brandId".equalsIgnoreCase(tag)) {
            mRestaurant.setBranchId(value);
        } else if ("/response/res/reviews/review/@id".equalsIgnoreCase(tag)) {
            mReview.setId(value);
        } else if ("/response/res/reviews/review/@featured".equalsIgnoreCase(tag)) {
            // Only the value "1" sets featured to true; any other value, including "true", sets it
            // to false.
            mReview.setFeaturedReview("1".equalsIgnoreCase(value));
        } else if ("/response/res/reviews/review/user/@id".equalsIgnoreCase(tag)) {
            mUser.setId(value);
        } else if ("/response/res/reviews/review/user/@status".equalsIgnoreCase(tag)) {
            mUser.setStatus(value);
        } else if ("/response/res/reviews/review/user/photo/@id".equalsIgnoreCase(tag)) {
            mPhoto.setId(value);
        } else if ("/response/res/reviews/review/user/photo/img/@width".equalsIgnoreCase(tag)) {
            mImage.setWidth(Float.parseFloat(value));
        } else if ("/response/res/reviews/review/user/photo/img/@height".equalsIgnoreCase(tag)) {
            mImage.setHeight(Float.parseFloat(value));
        } else if ("/response/res/reviews/review/user/reviews/@totalcount".equalsIgnoreCase(tag)) {
            // The reviewer's total review and photo counts are kept. The result counts and
            // next-item ids of those nested lists are read and dropped.
            mUser.setReviewCount(Integer.parseInt(value));
        } else if ("/response/res/reviews/review/user/reviews/@resultcount".equalsIgnoreCase(tag)) {
            // ignored
        } else if ("/response/res/reviews/review/user/reviews/@nextitemid".equalsIgnoreCase(tag)) {
            // ignored
        } else if ("/response/res/reviews/review/user/photos/@totalcount".equalsIgnoreCase(tag)) {
            mUser.setPhotoCount(Integer.parseInt(value));
        } else if ("/response/res/reviews/review/user/photos/@resultcount".equalsIgnoreCase(tag)) {
            // ignored
        } else if ("/response/res/reviews/review/likes/@totalcount".equalsIgnoreCase(tag)) {
            // Per-review like and comment totals are parsed to int; the paging attributes of those
            // lists are ignored.
            mReview.setLikeCount(Integer.parseInt(value));
        } else if ("/response/res/reviews/review/likes/@resultcount".equalsIgnoreCase(tag)) {
            // ignored
        } else if ("/response/res/reviews/review/comments/@totalcount".equalsIgnoreCase(tag)) {
            mReview.setCommentCount(Integer.parseInt(value));
        } else if ("/response/res/reviews/review/comments/@resultcount".equalsIgnoreCase(tag)) { // ignore
        } else if ("/response/res/reviews/review/comments/@nextitemid".equalsIgnoreCase(tag)) { // ignore
        } else if ("/response/res/reviews/review/photos/photo/img/@width".equalsIgnoreCase(tag)) {
            // Review-photo sizes write to mImage, which the reviews/review/photos/photo/img start
            // has just replaced. These sizes accept dotted decimals only.
            mImage.setWidth(Float.parseFloat(value));
        } else if ("/response/res/reviews/review/photos/photo/img/@height".equalsIgnoreCase(tag)) {
            mImage.setHeight(Float.parseFloat(value));
        } else if ("/response/res/offers/offer/@id".equalsIgnoreCase(tag)) {
            // offer is created at the offers/offer start, and its id is the only field taken from
            // attributes.
            offer.setId(value);

        } else if ("/response/res/ratings/ExelReviews/@totalCount".equalsIgnoreCase(tag)) {
            // The rating distribution buckets (excellent, good, average and bad) keep both count
            // and level as raw strings.
            mRestaurant.setExelReviewCount(value);
        } else if ("/response/res/ratings/ExelReviews/@level".equalsIgnoreCase(tag)) {
            mRestaurant.setExelReviewLevel(value);
        } else if ("/response/res/ratings/goodReviews/@totalCount".equalsIgnoreCase(tag)) {
            mRestaurant.setGoodReviewCount(value);
        } else if ("/response/res/ratings/goodReviews/@level".equalsIgnoreCase(tag)) {
            mRestaurant.setGoodReviewLevel(value);
        } else if ("/response/res/ratings/avgReviews/@totalCount".equalsIgnoreCase(tag)) {
            mRestaurant.setAvgReviewCount(value);
        } else if ("/response/res/ratings/avgReviews/@level".equalsIgnoreCase(tag)) {
            mRestaurant.setAvgReviewLevel(value);
        } else if ("/response/res/ratings/badReviews/@totalCount".equalsIgnoreCase(tag)) {
            mRestaurant.setBadReviewCount(value);
        } else if ("/response/res/ratings/badReviews/@level".equalsIgnoreCase(tag)) {
            mRestaurant.setBadReviewLevel(value);
        } else if ("/response/res/RecommendDish/dish/@id".equalsIgnoreCase(tag)) {
            // recommendedDish comes from the RecommendDish/dish start. Its name, description and
            // price arrive later as element text.
            recommendedDish.setId(value);
        } else if ("/response/res/MyReviews/@totalCount".equalsIgnoreCase(tag)) {
            // The current user's own review, check-in and saved-list counts stay strings, while
            // the Lists and FriendReviews totals below are parsed to int.
            mRestaurant.setMyReviewCount(value);
        } else if ("/response/res/MyCheckins/@totalCount".equalsIgnoreCase(tag)) {
            mRestaurant.setMyCheckInCount(value);
        } else if ("/response/res/SavedLists/@totalCount".equalsIgnoreCase(tag)) {
            mRestaurant.setSavedLists(value);
        } else if ("/response/res/Lists/@totalCount".equalsIgnoreCase(tag)) {
            mRestaurant.setListCountForAllUser(Integer.parseInt(value));
        } else if ("/response/res/FriendReviews/@totalCount".equalsIgnoreCase(tag)) {
            mRestaurant.setFriendReviewCount(Integer.parseInt(value));

        } else if ("/response/res/Videos/@totalCount".equalsIgnoreCase(tag)) {
            // Video attributes fill mVideo, which is created at the Videos/Video start. The shared
            // mImage is used for the thumbnail.
            mRestaurant.setTotalVideo(Integer.parseInt(value));
        } else if ("/response/res/Videos/Video/@id".equalsIgnoreCase(tag)) {
            mVideo.setId(value);
        } else if ("/response/res/Videos/Video/@uri".equalsIgnoreCase(tag)) {
            mVideo.setURL(value);
        } else if ("/response/res/Videos/Video/Photo/img/@width".equalsIgnoreCase(tag)) {
            // Thumbnail sizes here go through Integer.parseInt, so fractional text such as "120.5"
            // throws instead of being rounded.
            mImage.setWidth(Integer.parseInt(value));
        } else if ("/response/res/Videos/Video/Photo/img/@height".equalsIgnoreCase(tag)) {
            mImage.setHeight(Integer.parseInt(value));
        } else if ("/response/res/photos/@totalCount".equalsIgnoreCase(tag)) {
            mRestaurant.setPhotoCount(Integer.parseInt(value));
            // --------------Network-----------------/
        } else if ("/response/res/networks/@TotalCount".equalsIgnoreCase(tag)) {
            // Network paging values. mNetwork exists only after the networks start, so these
            // attributes need that element to be open.
            mNetwork.setTotalCount(Integer.parseInt(value));
        } else if ("/response/res/networks/@ResultCount".equalsIgnoreCase(tag)) {
            mNetwork.setResultCount(Integer.parseInt(value));
        } else if ("/response/res/networks/@NextItemId".equalsIgnoreCase(tag)) {
            mNetwork.setNextItemId(value);
        } else if ("/response/res/networks/wifi/@Id".equalsIgnoreCase(tag)) {
            mWifi.setId(value);
        } else if ("/response/res/networks/wifi/user/@Id".equalsIgnoreCase(tag)) {
            // The wifi poster's id goes to mUserWifi, not mUser, and is attached to the wifi when
            // the wifi element ends.
            mUserWifi.setId(value);
            // ------------Bank card-------------------
        } else if ("/response/res/bankcards/card/@id".equalsIgnoreCase(tag)) {
            // Bank card attributes fill the bankCard created at the bankcards/card start. The
            // discount can also be set by a discount child element, and the later callback wins.
            bankCard.setId(value);
        } else if ("/response/res/bankcards/card/@discount".equalsIgnoreCase(tag)) {
            bankCard.setDiscount(value);
        } else if ("/response/res/bankcards/card/@value".equalsIgnoreCase(tag)) {
            bankCard.setDiscountValue(value);
        } else if ("/response/res/bankcards/card/photo/img/@width".equalsIgnoreCase(tag)) {
            mImageBankCard.setWidth(Float.parseFloat(value));
        } else if ("/response/res/bankcards/card/photo/img/@height".equalsIgnoreCase(tag)) {
            mImageBankCard.setHeight(Float.parseFloat(value));
        }else if ("/response/res/stamp/unit/@type".equalsIgnoreCase(tag)) {
            // The stamp type comes from the unit's attribute; the stamp is attached to the
            // restaurant only when the unit element ends.
            stamp.setType(value);

        }else if ("/response/res/specialattrs/attr/@name".equalsIgnoreCase(tag)) {
            // Explicit attr children supply key and value directly, while the specialattrs end
            // also derives pairs from its pipe-separated text.
            specialAttr.setKey(value);
        }else if ("/response/res/specialattrs/attr/@value".equalsIgnoreCase(tag)) {
            specialAttr.setValue(value);
        }else if ("/response/res/Delivery/@url".equalsIgnoreCase(tag)) {
            // Delivery and table booking carry only a URL attribute; each object is attached to
            // the restaurant at its own element end.
            delivery.setUrl(value);
        }else if ("/response/res/TableBooking/@url".equalsIgnoreCase(tag)) {
            tableBooking.setUrl(value);
        }





    }

    /**
     * Finishes one element. Leaf elements copy their text (value) into the current object, and
     * container elements link their finished child into its parent or into the restaurant. A child
     * element ends before its parent, so the links build inner to outer: images join photos,
     * photos join users or albums, and users join actions or reviews before those reach their
     * lists. Numeric text goes through Integer.parseInt, Double.parseDouble or
     * UtilFuntions.parseFloatNumberic.
     */
    @Override
    public void onEndElement(String tag, String name, String value) {
        // Lets CloudResponse see each element end before the restaurant handling below.
        super.onEndElement(tag, name, value);
        if ("/response/res/photo".equalsIgnoreCase(tag)) {
            // The img child has already ended at this point, so mPhoto holds its image when it is
            // attached.
            mRestaurant.setPhoto(mPhoto);
        } else if ("/response/res/photo/img".equalsIgnoreCase(tag)) {
            // An img element's text is its URL. The image, already sized by its attributes, is
            // added to the photo that owns it.
            mImage.setURL(value);
            mPhoto.add(mImage);
        } else if ("/response/res/prophoto".equalsIgnoreCase(tag)) {
            mRestaurant.setProphoto(prophoto);
        } else if ("/response/res/photos".equalsIgnoreCase(tag)) {
            mRestaurant.setListPhoto(listPhoto);
        } else if ("/response/res/photos/photo".equalsIgnoreCase(tag)) {
            // Each closed photo joins listPhoto, and the whole list goes to the restaurant when
            // photos ends.
            listPhoto.add(mPhotoOfListPhoto);
        } else if ("/response/res/photos/photo/img".equalsIgnoreCase(tag)) {
            mImageOfListPhoto.setURL(value);
            mPhotoOfListPhoto.add(mImageOfListPhoto);

        } else if ("/response/res/prophoto/img".equalsIgnoreCase(tag)) {
            mImageProphoto.setURL(value);
            prophoto.add(mImageProphoto);
        } else if ("/response/res/albums".equalsIgnoreCase(tag)) {
            mRestaurant.setAlbums(mListAlbum);
        } else if ("/response/res/albums/album".equalsIgnoreCase(tag)) {
            // Each album ends holding its photos and joins mListAlbum; the albums end then hands
            // the list to the restaurant.
            mListAlbum.add(mAlbum);
        } else if ("/response/res/albums/album/photo".equalsIgnoreCase(tag)) {
            mAlbum.add(mPhoto);
        } else if ("/response/res/albums/album/photo/title".equalsIgnoreCase(tag)) {
            mPhoto.setPostTitle(value);
        } else if ("/response/res/albums/album/photo/date".equalsIgnoreCase(tag)) {
            mPhoto.setPostDate(value);
        } else if ("/response/res/albums/album/photo/user".equalsIgnoreCase(tag)) {
            // The album photo's poster is the mUser created at the album/photo/user start and
            // named at the user/name end.
            mPhoto.setPostUser(mUser);
        } else if ("/response/res/albums/album/photo/user/name".equalsIgnoreCase(tag)) {
            mUser.setDisplayName(value);
        } else if ("/response/res/albums/album/photo/img".equalsIgnoreCase(tag)) {
            mImage.setURL(value);
            mPhoto.add(mImage);

        }
        // ----------- Restaurant tag --------------------------- //
        else if ("/response/res/url".equalsIgnoreCase(tag)) {
            mRestaurant.setRestaurantUrl(value);
        } else if ("/response/res/name".equalsIgnoreCase(tag)) {
            mRestaurant.setName(value);
        } else if ("/response/res/addr".equalsIgnoreCase(tag)) {
            mRestaurant.setAddress(value);
        } else if ("/response/res/trimaddr".equalsIgnoreCase(tag)) {
            mRestaurant.setTrimAddress(value);
        } else if ("/response/res/status".equalsIgnoreCase(tag)) {
            // Status must be whole-number text; anything else throws NumberFormatException.
            mRestaurant.setStatus(Integer.parseInt(value));
        } else if ("/response/res/hidenetwork".equalsIgnoreCase(tag)) {
            // The presence of hidenetwork alone hides the wifi; its text is not read.
            mRestaurant.setWifiHidden(true);
        } else if ("/response/res/type".equalsIgnoreCase(tag)) {
            mRestaurant.setResTypeId(value);
        } else if ("/response/res/phone".endsWith(tag)) {

            // This branch is reached through a case-sensitive endsWith test on the literal rather
            // than equalsIgnoreCase, so the exact path matches. Empty phone text is skipped, and
            // each non-empty phone element adds one number, so several phone elements give several
            // numbers.
            if (!TextUtils.isEmpty(value)) {
                mRestaurant.addPhone(value);
            }
        } else if ("/response/res/cuisine".equalsIgnoreCase(tag)) {
            mRestaurant.setCusine(value);
        }
        else if ("/response/res/specialattrs/attr".equalsIgnoreCase(tag)) {
            // Adds the attr built from its name and value attributes unless the list already holds
            // an equal entry, as decided by RestaurantSpecialAttr's equals.
            if(!specialAttrs.contains(specialAttr))
                specialAttrs.add(specialAttr);

        } else if ("/response/res/specialattrs".equalsIgnoreCase(tag)) {
            // Also reads the element's own text as keys split on "|", which is escaped because
            // split takes a regex. Each key is looked up lower-cased in specialAttrMapping and
            // falls back to the key itself. For example, "Halal|PORK|Wifi" gives (Halal, Halal),
            // (PORK, contains pork/alcohol) and (Wifi, Wifi). Duplicates are skipped, and the list
            // is set on the restaurant even when the text is empty.
            if(!TextUtils.isEmpty(value)){
                String [] specialAttrStrings = value.split("\\|");
                for (String key: specialAttrStrings) {
                    String mappingValue = specialAttrMapping.get(key.toLowerCase()) == null ? key:specialAttrMapping.get(key.toLowerCase());
                    specialAttr = new RestaurantSpecialAttr(key, mappingValue);
                    if(!specialAttrs.contains(specialAttr))
                        specialAttrs.add(specialAttr);
                }
            }
            mRestaurant.setSpecialAttrs(specialAttrs);
        }
        else if ("/response/res/categories".equalsIgnoreCase(tag)) {
            mRestaurant.setCategories(value);
        } else if ("/response/res/categoryids".equalsIgnoreCase(tag)) {
            mRestaurant.setCategoryids(value);
        } else if ("/response/res/target".equalsIgnoreCase(tag)) {
            mRestaurant.setTarget(value);
        } else if ("/response/res/website".equalsIgnoreCase(tag)) {
            mRestaurant.setWebSite(value);
        } else if ("/response/res/avgprice/min".equalsIgnoreCase(tag)) {
            // The minimum and maximum average prices are stored as given, without numeric parsing.
            mRestaurant.setMinPrice(value);
        } else if ("/response/res/avgprice/max".equalsIgnoreCase(tag)) {
            mRestaurant.setMaxPrice(value);
            // Open hour tag
        } else if ("/response/res/openhour/range".equalsIgnoreCase(tag)) {
            // Each range joins whichever list the enclosing openhour or servicehour start created.
            mListTimeRange.add(mTimeRange);
        } else if ("/response/res/openhour".equalsIgnoreCase(tag)) {
            // Opening hours take the list built since the openhour start. A later servicehour
            // start creates a new list, so this one is not appended to again.
            mRestaurant.setOpenHours(mListTimeRange);
        }
        // service hour
        else if ("/response/res/servicehour/range".equalsIgnoreCase(tag)) {
            mListTimeRange.add(mTimeRange);
        } else if ("/response/res/servicehour".equalsIgnoreCase(tag)) {
            mRestaurant.setServiceHours(mListTimeRange);
        } else if ("/response/res/ratings/avg".equalsIgnoreCase(tag)) {
            // The average rating stays a string with commas turned into dots, so "8,2" becomes
            // "8.2".
            mRating.setAverageRating(value.replace(',', '.'));
        } else if ("/response/res/ratings/class".equalsIgnoreCase(tag)) {
            mRating.setAverageClass(value);
        } else if ("/response/res/ratings/position".equalsIgnoreCase(tag)) {
            mRating.setPositionRating(UtilFuntions.parseFloatNumberic(value));
        } else if ("/response/res/ratings/price".equalsIgnoreCase(tag)) {
            mRating.setPriceRating(UtilFuntions.parseFloatNumberic(value));
        } else if ("/response/res/ratings/food".equalsIgnoreCase(tag)) {
            mRating.setFoodRating(UtilFuntions.parseFloatNumberic(value));
        } else if ("/response/res/ratings/service".equalsIgnoreCase(tag)) {
            mRating.setServiceRating(UtilFuntions.parseFloatNumberic(value));
        } else if ("/response/res/ratings/space".equalsIgnoreCase(tag)) {
            mRating.setSpaceRating(UtilFuntions.parseFloatNumberic(value));
        } else if ("/response/res/ratings".equalsIgnoreCase(tag)) {
            // The restaurant rating is attached when ratings closes. Review ratings use a separate
            // RatingModel created at each reviews/review/ratings start.
            mRestaurant.setRatingModel(mRating);
        } else if ("/response/res/pos/lat".equalsIgnoreCase(tag)) {

            // Double.parseDouble throws on empty or comma-decimal text, so pos/lat and pos/long
            // must be dotted numbers.
            mRestaurant.setLatitude(Double.parseDouble(value));
        } else if ("/response/res/pos/long".equalsIgnoreCase(tag)) {
            mRestaurant.setLongitude(Double.parseDouble(value));
        }
        // ------------------like tag-------------------//
        else if ("/response/res/likes/action/date".equalsIgnoreCase(tag)) {
            // Like-action ends run inner to outer: img adds to the avatar photo, the photo goes on
            // the user, the user goes on the action, the action joins mLikeActions, and likes
            // hands the list to the restaurant.
            mAction.setDate(value);
        } else if ("/response/res/likes/action/user/name".equalsIgnoreCase(tag)) {
            mUser.setDisplayName(value);
        } else if ("/response/res/likes/action/user/photo/img".equalsIgnoreCase(tag)) {
            mImage.setURL(value);
            mPhoto.add(mImage);
        } else if ("/response/res/likes/action/user/photo".equalsIgnoreCase(tag)) {
            mUser.setPhoto(mPhoto);
        } else if ("/response/res/likes/action/user".equalsIgnoreCase(tag)) {
            mAction.setUser(mUser);
        } else if ("/response/res/likes/action".equalsIgnoreCase(tag)) {
            mLikeActions.add(mAction);
        } else if ("/response/res/likes".equalsIgnoreCase(tag)) {
            mRestaurant.setLikedActions(mLikeActions);
        }
        // --------------------------check in tag----------
        else if ("/response/res/checkin/action/date".equalsIgnoreCase(tag)) {
            mAction.setDate(value);
        } else if ("/response/res/checkin/action/user/name".equalsIgnoreCase(tag)) {
            mUser.setDisplayName(value);
        } else if ("/response/res/checkin/action/user/photo/img".equalsIgnoreCase(tag)) {
            mImage.setURL(value);
            mPhoto.add(mImage);
        } else if ("/response/res/checkin/action/user/photo".equalsIgnoreCase(tag)) {
            mUser.setPhoto(mPhoto);
        } else if ("/response/res/checkin/action/user".equalsIgnoreCase(tag)) {
            mAction.setUser(mUser);
        } else if ("/response/res/checkin/action".equalsIgnoreCase(tag)) {
            // Check-in actions go into the CheckInModel rather than a plain list. The model,
            // carrying the counts from its attributes, is attached when checkin closes.
            mCheckIn.add(mAction);
        } else if ("/response/res/checkin".equalsIgnoreCase(tag)) {
            mRestaurant.setCheckinActions(mCheckIn);
        } else if ("/response/res/reviews/review/user/name".equalsIgnoreCase(tag)) {
            mUser.setDisplayName(value);
        } else if ("/response/res/reviews/review/user/photo/img".equalsIgnoreCase(tag)) {
            mImage.setURL(value);
            mPhoto.add(mImage);
        } else if ("/response/res/reviews/review/user/photo".equalsIgnoreCase(tag)) {
            mUser.setPhoto(mPhoto);
        } else if ("/response/res/reviews/review/user".equalsIgnoreCase(tag)) {
            // Attaches the reviewer, whose avatar was already set when its photo element closed.
            mReview.setUser(mUser);
        } else if ("/response/res/reviews/review/date".equalsIgnoreCase(tag)) {
            mReview.setDate(value);
        } else if ("/response/res/reviews/review/title".equalsIgnoreCase(tag)) {
            mReview.setReviewTitle(value);

        } else if ("/response/res/reviews/review/text".equalsIgnoreCase(tag)) {
            mReview.setContent(value);
        } else if ("/response/res/reviews/review/ratings/avg".equalsIgnoreCase(tag)) {
            mRating.setAverageRating(value.replace(',', '.'));
        } else if ("/response/res/reviews/review/ratings/class".equalsIgnoreCase(tag)) {
            mRating.setAverageClass(value);
        } else if ("/response/res/reviews/review/ratings/position".equalsIgnoreCase(tag)) {
            mRating.setPositionRating(UtilFuntions.parseFloatNumberic(value));
        } else if ("/response/res/reviews/review/ratings/price".equalsIgnoreCase(tag)) {
            mRating.setPriceRating(UtilFuntions.parseFloatNumberic(value));
        } else if ("/response/res/reviews/review/ratings/food".equalsIgnoreCase(tag)) {
            mRating.setFoodRating(UtilFuntions.parseFloatNumberic(value));
        } else if ("/response/res/reviews/review/ratings/service".equalsIgnoreCase(tag)) {
            mRating.setServiceRating(UtilFuntions.parseFloatNumberic(value));
        } else if ("/response/res/reviews/review/ratings/space".equalsIgnoreCase(tag)) {
            mRating.setSpaceRating(UtilFuntions.parseFloatNumberic(value));
        } else if ("/response/res/reviews/review/ratings".equalsIgnoreCase(tag)) {
            // Review scores use the same setters as restaurant ratings, but on the RatingModel
            // created at this review's ratings start.
            mReview.setRatingModel(mRating);
        } else if ("/response/res/reviews/review/personcount".equalsIgnoreCase(tag)) {
            // Person count, comeback and cost are stored as raw strings.
            mReview.setPersonCountStr(value);
        } else if ("/response/res/reviews/review/comeback".equalsIgnoreCase(tag)) {
            mReview.setComebackStr(value);
        } else if ("/response/res/reviews/review/cost".equalsIgnoreCase(tag)) {
            mReview.setCostStr(value);
        } else if ("/response/res/reviews/review".equalsIgnoreCase(tag)) {
            // A completed review joins mListReview, the ListReview created at the reviews start.
            mListReview.add(mReview);
        } else if ("/response/res/reviews".equalsIgnoreCase(tag)) {
            mRestaurant.setReviews(mListReview);
        }
        // review photos
        else if ("/response/res/reviews/review/photos".equalsIgnoreCase(tag)) {
            // The review's photos element ends after each of its photos has joined
            // mListReviewPhoto, so the review gets the full list.
            mReview.setPhotos(mListReviewPhoto);
        } else if ("/response/res/reviews/review/photos/photo".equalsIgnoreCase(tag)) {
            // mPhoto here is the object created at the reviews/review/photos/photo start, with its
            // image added at the img end.
            mListReviewPhoto.add(mPhoto);
        } else if ("/response/res/reviews/review/photos/photo/title".equalsIgnoreCase(tag)) {
            mPhoto.setPostTitle(value);
        } else if ("/response/res/reviews/review/photos/photo/date".equalsIgnoreCase(tag)) {
            mPhoto.setPostDate(value);
        } else if ("/response/res/reviews/review/photos/photo/user".equalsIgnoreCase(tag)) {
            mPhoto.setPostUser(mUser);
        } else if ("/response/res/reviews/review/photos/photo/user/name".equalsIgnoreCase(tag)) {
            mUser.setDisplayName(value);
        } else if ("/response/res/reviews/review/photos/photo/img".equalsIgnoreCase(tag)) {
            mImage.setURL(value);
            mPhoto.add(mImage);
        } else if ("/response/res/menu".equalsIgnoreCase(tag)) {
            // menu, branches and userlike are presence flags: the element alone sets them to true,
            // whatever its text.
            mRestaurant.setHasMenu(true);
        } else if ("/response/res/branches".equalsIgnoreCase(tag)) {
            mRestaurant.setHasBranch(true);
        } else if ("/response/res/userlike".equalsIgnoreCase(tag)) {
            mRestaurant.setUserLike(true);
        } else if ("/response/res/article".equalsIgnoreCase(tag)) {
            mRestaurant.setArticle(value);
        } else if ("/response/res/article".equalsIgnoreCase(tag)) {
            mRestaurant.setArticle(value);
        } else if ("/response/res/article".equalsIgnoreCase(tag)) {
            mRestaurant.setArticle(value);
        } else if ("/response/res/PRArticle/ShortDesc".equalsIgnoreCase(tag)) {
            mRestaurant.setShortDesc(value);
        } else if ("/response/res/offers/offer".equalsIgnoreCase(tag)) {
            // Each offer object comes from its offers/offer start with only its id set.
            listOffer.add(offer);

        } else if ("/response/res/offers".equalsIgnoreCase(tag)) {
            // Closing offers marks the restaurant as having offers even when no offer children
            // appeared.
            mRestaurant.setListOffer(listOffer);
            mRestaurant.setOffer(true);
        } else if ("/response/res/promotion/uri".equalsIgnoreCase(tag)) {
            promotionItem.setUri(value);
        } else if ("/response/res/promotion/title".equalsIgnoreCase(tag)) {
            promotionItem.setTitle(value);
        } else if ("/response/res/promotion".equalsIgnoreCase(tag)) {
            // Every promotion end appends to listPromotion, flags the restaurant and sets the same
            // list again, so after n promotion elements the restaurant holds all n.
            listPromotion.add(promotionItem);
            mRestaurant.setPromotion(true);
            mRestaurant.setListPromotion(listPromotion);
        }
        // card
        else if ("/response/res/card/hotline".equalsIgnoreCase(tag)) {
            // Member card fields are written directly on the memberCard created at the card start.
            // Child elements end before card does, so they are all set by the time the card is
            // attached.
            memberCard.HotLine = value;
        } else if ("/response/res/card/type".equalsIgnoreCase(tag)) {
            memberCard.Type = value;
        } else if ("/response/res/card/scan".equalsIgnoreCase(tag)) {
            // scan and policy are presence flags; their text is not read.
            memberCard.Scan = true;
        } else if ("/response/res/card/Discount".equalsIgnoreCase(tag)) {
            memberCard.Discount = value;
        } else if ("/response/res/card/expiry".equalsIgnoreCase(tag)) {
            memberCard.Expiry = value;
        } else if ("/response/res/card/NextLvlDiscount".equalsIgnoreCase(tag)) {
            memberCard.NextLvlDiscount = value;
        } else if ("/response/res/card/NextLvlType".equalsIgnoreCase(tag)) {
            memberCard.NextLvlType = value;
        } else if ("/response/res/card/Serial".equalsIgnoreCase(tag)) {
            memberCard.SerialNo = value;
        } else if ("/response/res/card/ValidFrom".equalsIgnoreCase(tag)) {
            memberCard.ValidFrom = value;
        } else if ("/response/res/card/ExpireDate".equalsIgnoreCase(tag)) {
            memberCard.ExpireDate = value;
        } else if ("/response/res/card".equalsIgnoreCase(tag)) {
            mRestaurant.setMemberCard(memberCard);
        } else if ("/response/res/card/policy".equalsIgnoreCase(tag)) {
            memberCard.Policy = true;

        } else if ("/response/res/card/policy".equalsIgnoreCase(tag)) {
            memberCard.Policy = true;

        } else if ("/response/res/card/MinLvlDiscount".equalsIgnoreCase(tag)) {
            // hasCard is set unless the text is exactly "0". For example, "5" sets it and "0" does
            // not, while "0.0" or an empty string would still set it.
            memberCard.minLevelDiscount = value;
            if (!"0".equals(value)) {
                mRestaurant.setHasCard(true);
            }
        } else if ("/response/res/card/MaxLvlDiscount".equalsIgnoreCase(tag)) {
            memberCard.maxLevelDiscount = value;
        } else if ("/response/res/card/scan".equalsIgnoreCase(tag)) {
            memberCard.Scan = true;
        } else if ("/response/res/RecommendDish/dish".equalsIgnoreCase(tag)) {
            // Each dish, with its name, description and price already set at their ends, joins
            // listRecommendedDish. The RecommendDish end hands the list over.
            listRecommendedDish.add(recommendedDish);
        } else if ("/response/res/RecommendDish/dish/name".equalsIgnoreCase(tag)) {
            recommendedDish.setName(value);
        } else if ("/response/res/RecommendDish/dish/description".equalsIgnoreCase(tag)) {
            recommendedDish.setDescription(value);
        } else if ("/response/res/RecommendDish/dish/price".equalsIgnoreCase(tag)) {
            recommendedDish.setPrice(value);
        } else if ("/response/res/RecommendDish".equalsIgnoreCase(tag)) {
            mRestaurant.setRecommendedDish(listRecommendedDish);

        } else if ("/response/res/FriendReviews/User/Name".equalsIgnoreCase(tag)) {
            // Each friend reviewer's name is appended, and the FriendReviews end hands the list to
            // the restaurant.
            friendReviewNames.add(value);
        } else if ("/response/res/FriendReviews".equalsIgnoreCase(tag)) {
            mRestaurant.setFriendReviewNames(friendReviewNames);
        } else if ("/response/res/Videos/Video/Photo/img".equalsIgnoreCase(tag)) {
            // For a video thumbnail, the img end adds the image to the mPhoto created at the
            // Videos/Video/Photo start, and that photo then becomes the video's photo.
            mImage.setURL(value);
            mPhoto.add(mImage);
        } else if ("/response/res/Videos/Video/Photo".equalsIgnoreCase(tag)) {
            mVideo.setPhoto(mPhoto);
        } else if ("/response/res/Videos/Video".equalsIgnoreCase(tag)) {
            listVideo.add(mVideo);
        } else if ("/response/res/Videos".equalsIgnoreCase(tag)) {
            mRestaurant.setListVideo(listVideo);
        } else if ("/response/res/Videos/Video/Title".equalsIgnoreCase(tag)) {
            mVideo.setTitle(value);
        } else if ("/response/res/WantedList".equalsIgnoreCase(tag)) {
            // The presence of WantedList marks the restaurant as saved to a wanted list; the note
            // text is stored as given.
            mRestaurant.setSavedWantedLists(true);
        } else if ("/response/res/note".equalsIgnoreCase(tag)) {
            mRestaurant.setNote(value);
        }
        // -------------------network----------------------------//
        else if ("/response/res/networks/wifi/name".equalsIgnoreCase(tag)) {
            // Wifi fields fill mWifi. The presence of hidenetwork sets the hidden marker to -1,
            // whatever its text.
            mWifi.setName(value);
        } else if ("/response/res/networks/wifi/hidenetwork".equalsIgnoreCase(tag)) {
            mWifi.setHiden(-1);
        } else if ("/response/res/networks/wifi/password".equalsIgnoreCase(tag)) {
            mWifi.setPassword(value);
        } else if ("/response/res/networks/wifi/date".equalsIgnoreCase(tag)) {
            mWifi.setDate(value);
        } else if ("/response/res/networks/wifi/user/name".equalsIgnoreCase(tag)) {
            mUserWifi.setDisplayName(value);
        } else if ("/response/res/networks/wifi".equalsIgnoreCase(tag)) {
            // Attaches the poster from mUserWifi before adding the wifi, so each network entry
            // carries its own user.
            mWifi.setUser(mUserWifi);
            mNetwork.addWifi(mWifi);
        } else if ("/response/res/networks".equalsIgnoreCase(tag)) {
            mRestaurant.setNetwork(mNetwork);
        }
        // --------------bank card--------------
        else if ("/response/res/bankcards".equalsIgnoreCase(tag)) {
            // Bank cards follow the same inner-to-outer order: the image goes into photoBankCard,
            // the photo onto the card, the card into bankCards, and the list onto the restaurant.
            mRestaurant.setBankCards(bankCards);
        } else if ("/response/res/bankcards/card".equalsIgnoreCase(tag)) {
            bankCards.add(bankCard);
        } else if ("/response/res/bankcards/card/name".equalsIgnoreCase(tag)) {
            bankCard.setName(value);
        } else if ("/response/res/bankcards/card/photo".equalsIgnoreCase(tag)) {
            bankCard.setPhoto(photoBankCard);
        } else if ("/response/res/bankcards/card/photo/img".equalsIgnoreCase(tag)) {
            mImageBankCard.setURL(value);
            photoBankCard.add(mImageBankCard);
        } else if ("/response/res/bankcards/card/discount".equalsIgnoreCase(tag)) {
            // This element text overwrites any discount attribute set earlier on the same card.
            bankCard.setDiscount(value);
        } else if ("/response/res/bankcards/card/policy".equalsIgnoreCase(tag)) {
            // ignored

        }else if ("/response/res/stamp/unit".equalsIgnoreCase(tag)) {
            // The unit text completes the stamp, and the stamp is attached here rather than when
            // the stamp element closes.
            stamp.setUnit(value);
            mRestaurant.setStamp(stamp);

        }else if ("/response/res/openhour/status".equalsIgnoreCase(tag)) {
               // The opening text is the status element's own text, separate from its code and
               // color attributes.
               mRestaurant.setOpeningText(value);

        }else if ("/response/res/TableBooking".equalsIgnoreCase(tag)) {
            // The table booking and delivery objects exist only if their start branches ran; their
            // URLs came from attributes.
            mRestaurant.setTableBooking(tableBooking);
        }else if ("/response/res/Delivery".equalsIgnoreCase(tag)) {
            mRestaurant.setDelivery(delivery);
        }


    }

    /**
     * Creates the fresh object or list that an element's attributes, children and end will fill,
     * replacing whatever the cursor field held before. Objects already linked elsewhere keep their
     * state, because the field now points to a new instance. An element with no branch here leaves
     * its cursor unchanged, so its attributes and text would land in the previous object of that
     * kind.
     */
    @Override
    public void onStartElement(String tag, String name) {
        // Lets CloudResponse handle each element start before the routing below.
        super.onStartElement(tag, name);
        if ("/response/res".equalsIgnoreCase(tag)) {
            // Starts a new Restaurant. Every other path below lies under /response/res, so each
            // assumes this has already run.
            mRestaurant = new Restaurant();
        } else if ("/response/res/photo".equalsIgnoreCase(tag)) {
            // mPhoto and mImage are reused by several sections, and each section's start branches
            // below recreate them.
            mPhoto = new Photo();
        }

        else if ("/response/res/photos".equalsIgnoreCase(tag)) {
            // List photos use their own list and cursors, separate from mPhoto and mImage.
            listPhoto = new ArrayList<Photo>();
        }else if ("/response/res/photos/photo".equalsIgnoreCase(tag)) {
            mPhotoOfListPhoto = new Photo();
        }else if ("/response/res/photos/photo/img".equalsIgnoreCase(tag)) {
            mImageOfListPhoto = new ImageResource();
        }



        else if ("/response/res/photo/img".equalsIgnoreCase(tag)) {
            mImage = new ImageResource();
        } else if ("/response/res/prophoto".equalsIgnoreCase(tag)) {
            prophoto = new Photo();
        } else if ("/response/res/prophoto/img".equalsIgnoreCase(tag)) {
            mImageProphoto = new ImageResource();
        } else if ("/response/res/albums".equalsIgnoreCase(tag)) {
            mListAlbum = new ArrayList<Album>();
        } else if ("/response/res/albums/album".equalsIgnoreCase(tag)) {
            mAlbum = new Album();
        } else if ("/response/res/albums/album/photo".equalsIgnoreCase(tag)) {
            mPhoto = new Photo();
        } else if ("/response/res/albums/album/photo/user".equalsIgnoreCase(tag)) {
            mUser = new User();
        } else if ("/response/res/albums/album/photo/img".equalsIgnoreCase(tag)) {
            mImage = new ImageResource();
        } else if ("/response/res/ratings".equalsIgnoreCase(tag)) {
            mRating = new RatingModel();
        } else if ("/response/res/checkin".equalsIgnoreCase(tag)) {
            mCheckIn = new CheckInModel();
        } else if ("/response/res/likes/action".equalsIgnoreCase(tag)) {
            mAction = new Action();
        } else if ("/response/res/likes/action/user".equalsIgnoreCase(tag)) {
            mUser = new User();
        } else if ("/response/res/likes/action/user/photo".equalsIgnoreCase(tag)) {
            mPhoto = new Photo();
        } else if ("/response/res/likes/action/user/photo/img".equalsIgnoreCase(tag)) {
            mImage = new ImageResource();
        } else if ("/response/res/checkin/action".equalsIgnoreCase(tag)) {
            mAction = new Action();
        } else if ("/response/res/checkin/action/user".equalsIgnoreCase(tag)) {
            mUser = new User();
        } else if ("/response/res/checkin/action/user/photo".equalsIgnoreCase(tag)) {
            mPhoto = new Photo();
        } else if ("/response/res/checkin/action/user/photo/img".equalsIgnoreCase(tag)) {
            mImage = new ImageResource();
        } else if ("/response/res/reviews".equalsIgnoreCase(tag)) {
            // Reviews collect into a ListReview, which mListReview accepts as a List.
            mListReview = new ListReview<Review>();
        } else if ("/response/res/reviews/review".equalsIgnoreCase(tag)) {
            mReview = new Review();
        } else if ("/response/res/reviews/review/user".equalsIgnoreCase(tag)) {
            mUser = new User();
        } else if ("/response/res/reviews/review/user/photo".equalsIgnoreCase(tag)) {
            mPhoto = new Photo();
        } else if ("/response/res/reviews/review/user/photo/img".equalsIgnoreCase(tag)) {
            mImage = new ImageResource();
        }
        // review photo
        else if ("/response/res/reviews/review/photos".equalsIgnoreCase(tag)) {
            // Creates a new list for each review's photos element, so each review keeps only its
            // own photos.
            mListReviewPhoto = new ArrayList<Photo>();
        } else if ("/response/res/reviews/review/photos/photo".equalsIgnoreCase(tag)) {
            mPhoto = new Photo();
        } else if ("/response/res/reviews/review/photos/photo/user".equalsIgnoreCase(tag)) {
            mUser = new User();
        } else if ("/response/res/reviews/review/photos/photo/img".equalsIgnoreCase(tag)) {
            mImage = new ImageResource();
        }
        // rating
        else if ("/response/res/reviews/review/ratings".equalsIgnoreCase(tag)) {
            mRating = new RatingModel();
        } else if ("/response/res/openhour/range".equalsIgnoreCase(tag)) {
            // Opening and service hours share mTimeRange and mListTimeRange, and each start gives
            // the section fresh objects.
            mTimeRange = new TimeRange();
        } else if ("/response/res/openhour".equalsIgnoreCase(tag)) {
            mListTimeRange = new ArrayList<TimeRange>();
        } else if ("/response/res/servicehour/range".equalsIgnoreCase(tag)) {
            mTimeRange = new TimeRange();
        } else if ("/response/res/servicehour".equalsIgnoreCase(tag)) {
            mListTimeRange = new ArrayList<TimeRange>();
        } else if ("/response/res/likes".equalsIgnoreCase(tag)) {
            mLikeActions = new ArrayList<Action>();
        } else if ("/response/res/likes/action".equalsIgnoreCase(tag)) {
            mAction = new Action();
        } else if ("/response/res/likes/action/user".equalsIgnoreCase(tag)) {
            mUser = new User();
        } else if ("/response/res/offers".equalsIgnoreCase(tag)) {
            // listOffer is reset for each offers element, whereas listPromotion has no reset here.
            listOffer = new ArrayList<Offer>();
        }

        else if ("/response/res/promotion".equalsIgnoreCase(tag)) {
            promotionItem = new PromotionItem();
        }else if ("/response/res/offers/offer".equalsIgnoreCase(tag)) {
            offer = new Offer();
        }

        else if ("/response/res/card".equalsIgnoreCase(tag)) {
            // Creates a new MemberCard for each card element, filled by the card child ends.
            memberCard = new MemberCard();
        }
        else if ("/response/res/TableBooking".equalsIgnoreCase(tag)) {
            tableBooking = new TableBooking();
        }  else if ("/response/res/Delivery".equalsIgnoreCase(tag)) {
            delivery = new Delivery();
        } else if ("/response/res/RecommendDish".equalsIgnoreCase(tag)) {
            listRecommendedDish = new ArrayList<Dish>();
        } else if ("/response/res/RecommendDish/dish".equalsIgnoreCase(tag)) {
            recommendedDish = new Dish();
        } else if ("/response/res/Videos/Video".equalsIgnoreCase(tag)) {
            mVideo = new Video();
        } else if ("/response/res/Videos/Video/Photo".equalsIgnoreCase(tag)) {
            mPhoto = new Photo();
        } else if ("/response/res/Videos/Video/Photo/img".equalsIgnoreCase(tag)) {
            mImage = new ImageResource();
        } else if ("/response/res/Videos/Video".equalsIgnoreCase(tag)) {
            mVideo = new Video();
        } else if ("/response/res/Videos".equalsIgnoreCase(tag)) {
            listVideo = new ArrayList<Video>();
            // -------------Network-----------------------------
        } else if ("/response/res/networks".equalsIgnoreCase(tag)) {
            // Network, wifi and wifi-user objects are created per element; mUserWifi keeps wifi
            // posters apart from mUser.
            mNetwork = new Network();
        } else if ("/response/res/networks/wifi".equalsIgnoreCase(tag)) {
            mWifi = new Wifi();
        } else if ("/response/res/networks/wifi/user".equalsIgnoreCase(tag)) {
            mUserWifi = new User();
        } else if ("/response/res/bankcards".equalsIgnoreCase(tag)) {
            // Bank cards, their photos and their images each get a new object at their start.
            bankCards = new ArrayList<BankCard>();
        } else if ("/response/res/bankcards/card".equalsIgnoreCase(tag)) {
            bankCard = new BankCard();
        } else if ("/response/res/bankcards/policy".equalsIgnoreCase(tag)) {
            // ignored
        } else if ("/response/res/bankcards/card/photo".equalsIgnoreCase(tag)) {
            photoBankCard = new Photo();
        } else if ("/response/res/bankcards/card/photo/img".equalsIgnoreCase(tag)){
            mImageBankCard = new ImageResource();
        }else if ("/response/res/stamp".equalsIgnoreCase(tag)) {
            // The stamp is created here and attached at the stamp/unit end.
            stamp = new Stamp();
        }else if ("/response/res/specialattrs".equalsIgnoreCase(tag)) {
            // Resets the list used by both the attr children and the pipe-separated text read at
            // the specialattrs end.
            specialAttrs = new ArrayList<>();
        } else if ("/response/res/specialattrs/attr".equalsIgnoreCase(tag)) {
            specialAttr = new RestaurantSpecialAttr();
        }
    }
}
