/*
 * Builds one Review from streamed XML callbacks keyed by each node's xpath, together with its
 * author, restaurant, ratings, photos, video, hashtags and translations. onStartElement creates a
 * fresh model object when an element opens, onAttribute copies that element's attributes into it,
 * and onEndElement stores element text and attaches the finished child to its parent. Each object
 * must therefore exist before its attributes or text arrive. The fields act as a cursor shared by
 * the three handlers: mPhoto, mImage and mUser are reused across several nested contexts and
 * rebound whenever a matching element opens. Photo paging numbers are kept beside the review and
 * read through their getters.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Comment;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.Dish;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.PairIDName;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.Translation;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.List;

public class ReviewDetailResponse extends CloudResponse {
    /**
     * Stays null until /response/review opens, and every review-path branch below dereferences it.
     */
    private Review mReview;
    private User mUser;
    /**
     * Current photo. It is rebound at the opening of user/photo, res/photo, photos/photo and
     * video/photo, so writes go to the most recently opened of these.
     */
    private Photo mPhoto;
    /**
     * Created when res opens and attached to the review only when res closes, after its name,
     * status, address, type and delivery were filled in.
     */
    private Restaurant restaurant;
    /**
     * Dish tagged on a review photo, created when photos/photo/tagdish/dish opens.
     */
    private Dish tagDish;
    /**
     * Created once with the response, so every Translation element appends to this same list.
     */
    private List<Translation> translations = new ArrayList<Translation>();
    /**
     * Current image, rebound at each img opening. Width and height arrive as attributes and the
     * URL arrives as element text.
     */
    private ImageResource mImage;
    /**
     * Filled by the ratings child elements and attached to the review when ratings closes.
     */
    private RatingModel mRating;
    /**
     * PersonCount, Cost and Comeback each take their id from the opening tag's attribute and their
     * label from the element text.
     */
    private PairIDName mPersonCount;
    private PairIDName mCost;
    private PairIDName mComeback;
    private List<Comment> mListComment;
    private ArrayList<Photo> mListReviewPhoto;
    private List<HashTag> hashTagList;
    /**
     * Created when res/delivery opens and set on the restaurant when that element closes.
     */
    private Delivery delivery;
    /**
     * Current hashtag, created per hashtag element and appended to hashTagList when it closes.
     */
    private HashTag hashTag;
    private Video mVideo;
    /**
     * Current translation, created per Translation element and filled by its Language, title and
     * text children.
     */
    private Translation translation;
    /**
     * Photo paging values read from /response/review/photos attributes. The two counts are parsed
     * through NumberParseUtils by their setters.
     */
    private String photoNextItemId;
    private int photoTotalCount;
    private int photoResultCount;

    /**
     * Returns the review built so far, or null if /response/review never opened.
     */
    public Review getReview() {
        return mReview;
    }

    /**
     * Routes each attribute by its full xpath, compared case-insensitively, into whichever model
     * object is current. The first matching branch wins, so a broader suffix test placed earlier
     * takes precedence over exact paths placed below it.
     */
    public void onAttribute(String xpath, String localName, String value) {
        super.onAttribute(xpath, localName, value);
        if ("/response/review/@id".equalsIgnoreCase(xpath)) {
            mReview.setId(value);
        } else if ("/response/review/@resId".equalsIgnoreCase(xpath)) {
            mReview.setResId(value);
        } else if ("/response/review/@Type".equalsIgnoreCase(xpath)) {
            mReview.setType(value);
        } else if ("/response/review/@block".equalsIgnoreCase(xpath)) {
            // Only the integer 1 locks comments. A non-numeric value makes Integer.parseInt throw
            // NumberFormatException out of this handler.
            mReview.setLockComment(Integer.parseInt(value) == 1);
        } else if ("/response/review/@featured".equalsIgnoreCase(xpath)) {
            // Only the string "1" (in any case) marks the review as featured; "0", "true" or an
            // empty value pass false.
            mReview.setFeaturedReview("1".equalsIgnoreCase(value));
        } else if ("/response/review/res/reviews/@TotalCount"
                .equalsIgnoreCase(xpath)) {
            restaurant.setReviewCount(value);
        } else if ("/response/review/res/@id".equalsIgnoreCase(xpath)) {
            restaurant.setId(value);
        } else if ("/response/review/user/@id".equalsIgnoreCase(xpath)) {
            mUser.setId(value);
        } else if ("/response/review/user/@status".equalsIgnoreCase(xpath)) {
            mUser.setStatus(value);
        } else if (xpath.endsWith("photo/@id")) {
            mPhoto.setId(value);
        } else if (xpath.toLowerCase().endsWith("img/@width")) {
            mImage.setWidth(Float.parseFloat(value.replace(',', '.')));
        } else if (xpath.toLowerCase().endsWith("img/@height")) {
            mImage.setHeight(Float.parseFloat(value.replace(',', '.')));
        } else if ("/response/review/user/reviews/@totalCount"
                .equalsIgnoreCase(xpath)) {
            mUser.setReviewCount(Integer.parseInt(value));
        } else if ("/response/review/user/photos/@totalCount"
                .equalsIgnoreCase(xpath)) {
            mUser.setPhotoCount(Integer.parseInt(value));
        } else if ("/response/review/photos/@totalCount"
                .equalsIgnoreCase(xpath)) {
            // The same total feeds both the review's photo count and the paging total kept on this
            // response.
            mReview.setPhotoCount(Integer.parseInt(value));
            setPhotoTotalCount(value);
        } else if ("/response/review/photos/@nextItemId"
                .equalsIgnoreCase(xpath)) {
            setPhotoNextItemId(value);
        } else if ("/response/review/photos/@resultCount"
                .equalsIgnoreCase(xpath)) {
            setPhotoResultCount(value);
        } else if ("/response/review/user/followers/@totalCount"
                .equalsIgnoreCase(xpath)) {
            mUser.setFollowerCount(Integer.parseInt(value));
        } else if ("/response/review/likes/@totalCount"
                .equalsIgnoreCase(xpath)) {
            mReview.setLikeCount(Integer.parseInt(value));
        } else if ("/response/review/comments/@totalCount"
                .equalsIgnoreCase(xpath)) {
            mReview.setCommentCount(Integer.parseInt(value));
        } else if ("/response/review/photos/photo/@id".equalsIgnoreCase(xpath)) {
            mPhoto.setId(value);
        } else if ("/response/review/photos/photo/user/@id"
                .equalsIgnoreCase(xpath)) {
            mUser.setId(value);
        } else if ("/response/review/Origin/@from".equalsIgnoreCase(xpath)) {
            mReview.setOrigin(value);
        } else if ("/response/review/user/photo/img/@width"
                .equalsIgnoreCase(xpath)) {
            mImage.setWidth(Float.parseFloat(value.replace(',', '.')));
        } else if ("/response/review/user/photo/img/@height"
                .equalsIgnoreCase(xpath)) {
            mImage.setHeight(Float.parseFloat(value.replace(',', '.')));
        } else if ("/response/review/PersonCount/@Id".equalsIgnoreCase(xpath)) {
            // Written into the PairIDName created when this element opened; its label is set at
            // close.
            mPersonCount.setId(value);
        } else if ("/response/review/Cost/@Id".equalsIgnoreCase(xpath)) {
            mCost.setId(value);
        } else if ("/response/review/Comeback/@Id".equalsIgnoreCase(xpath)) {
            mComeback.setId(value);
        } else if ("/response/review/views/@totalcount".equalsIgnoreCase(xpath)) {
            mReview.setViewCount(Integer.parseInt(value));
        } else if ("/response/review/video/@id".equalsIgnoreCase(xpath)) {
            // Id, URI and type go into the Video created when the video element opened.
            mVideo.setId(value);
        } else if ("/response/review/video/@uri".equalsIgnoreCase(xpath)) {
            mVideo.setURL(value);
        } else if ("/response/review/video/@type".equalsIgnoreCase(xpath)) {
            mVideo.setTypeVideo(value);
        } else if ("/response/review/video/photo/img/@width".equalsIgnoreCase(xpath)) {
            mImage.setWidth(NumberParseUtils.newInstance().parseInt(value));
        } else if ("/response/review/video/photo/img/@height".equalsIgnoreCase(xpath)) {
            mImage.setHeight(NumberParseUtils.newInstance().parseInt(value));
        } else if ("/response/review/hashtags/hashtag/@id".equalsIgnoreCase(xpath)) {
            hashTag.setId(value);
        } else if ("/response/review/res/delivery/@deliveryId".equalsIgnoreCase(xpath)) {
            delivery.setDeliveryId(value);
        } else if ("/response/review/photos/photo/tagdish/dish/@id".equalsIgnoreCase(xpath)) {
            // Id of the tagged dish; its name and rate come from child text at close.
            tagDish.setId(value);
        }
    }

    /**
     * Handles closing tags. Text children are written into the current object, and closing a
     * container attaches the object built inside it to its parent, which is why the start handler
     * must have created it first.
     */
    public void onEndElement(String xpath, String localName, String value) {
        super.onEndElement(xpath, localName, value);
        if ("/response/review/user/photo/img".equalsIgnoreCase(xpath)) {
            mImage.setURL(value);
            // The image is added to the photo only at the close of img, once its URL is known and
            // after its width and height attributes were already set.
            mPhoto.add(mImage);
        } else if ("/response/review/user/photo".equalsIgnoreCase(xpath)) {
            mUser.setPhoto(mPhoto);
        } else if ("/response/review/user/name".equalsIgnoreCase(xpath)) {
            mUser.setDisplayName(value);
        } else if ("/response/review/user/FBFriend".equalsIgnoreCase(xpath)) {
            // The presence of FBFriend alone sets the flag; its text is ignored.
            mUser.setHasFBFriend(true);
        } else if ("/response/review/user".equalsIgnoreCase(xpath)) {
            // Attaches the author at the close of user. Later photo posters reuse the mUser field
            // but get new User objects, so the review keeps this one.
            mReview.setUser(mUser);
        } else if ("/response/review/date".equalsIgnoreCase(xpath)) {
            mReview.setDate(value);
        } else if ("/response/review/title".equalsIgnoreCase(xpath)) {
            mReview.setReviewTitle(value);
        } else if ("/response/review/text".equalsIgnoreCase(xpath)) {
            mReview.setContent(value);
        } else if ("/response/review/ratings/avg".equalsIgnoreCase(xpath)) {
            // Kept as a string with the decimal comma replaced, so "4,5" becomes "4.5".
            mRating.setAverageRating(value.replace(',', '.'));
        } else if ("/response/review/ratings/class".equalsIgnoreCase(xpath)) {
            mRating.setAverageClass(value);
        } else if ("/response/review/ratings/position".equalsIgnoreCase(xpath)) {
            mRating.setPositionRating(UtilFuntions.parseFloatNumberic(value));
        } else if ("/response/review/ratings/price".equalsIgnoreCase(xpath)) {
            mRating.setPriceRating(UtilFuntions.parseFloatNumberic(value));
        } else if ("/response/review/ratings/food".equalsIgnoreCase(xpath)) {
            mRating.setFoodRating(UtilFuntions.parseFloatNumberic(value));
        } else if ("/response/review/ratings/service".equalsIgnoreCase(xpath)) {
            mRating.setServiceRating(UtilFuntions.parseFloatNumberic(value));
        } else if ("/response/review/ratings/space".equalsIgnoreCase(xpath)) {
            mRating.setSpaceRating(UtilFuntions.parseFloatNumberic(value));
        } else if ("/response/review/ratings".equalsIgnoreCase(xpath)) {
            // The rating model is attached only when ratings closes, after all of its child values
            // were set.
            mReview.setRatingModel(mRating);
        } else if ("/response/review/personCount".equalsIgnoreCase(xpath)) {
            // Case-insensitive comparison lets personCount here match the PersonCount path used at
            // open, so the id and label end up in the same object.
            mPersonCount.setValue(value);
            mReview.setPersonCount(mPersonCount);
        } else if ("/response/review/cost".equalsIgnoreCase(xpath)) {
            mCost.setValue(value);
            mReview.setCost(mCost);
        } else if ("/response/review/comeback".equalsIgnoreCase(xpath)) {
            mComeback.setValue(value);
            mReview.setComeback(mComeback);
        } else if ("/response/review/photos/photo/title".equalsIgnoreCase(xpath)) {
            mPhoto.setPostTitle(value);
        } else if ("/response/review/photos/photo/album".equalsIgnoreCase(xpath)) {
            mPhoto.setCategory(value);
        } else if ("/response/review/photos/photo/date".equalsIgnoreCase(xpath)) {
            mPhoto.setPostDate(value);
        } else if ("/response/review/photos/photo/album".equalsIgnoreCase(xpath)) {
            mPhoto.setCategory(value);
        } else if ("/response/review/photos/photo/img".equalsIgnoreCase(xpath)) {
            mImage.setURL(value);
            mPhoto.add(mImage);
        } else if ("/response/review/photos/photo/user/name".equalsIgnoreCase(xpath)) {
            mUser.setDisplayName(value);
        } else if ("/response/review/photos/photo/user".equalsIgnoreCase(xpath)) {
            // The photo's poster is a separate User created when photos/photo/user opens.
            mPhoto.setPostUser(mUser);
        } else if ("/response/review/photos/photo".equalsIgnoreCase(xpath)) {
            // Each photo is appended when its element closes, so the list keeps document order.
            mListReviewPhoto.add(mPhoto);
        } else if ("/response/review/photos".equalsIgnoreCase(xpath)) {
            // The list is created when photos opens and attached to the review only when it
            // closes.
            mReview.setPhotos(mListReviewPhoto);
        } else if ("/response/review/userLike".equalsIgnoreCase(xpath)) {
            mReview.setUserLike(true);
        } else if ("/response/review/userdislike".equalsIgnoreCase(xpath)) {
            mReview.setUserDislike(true);
        } else if ("/response/review/res".equalsIgnoreCase(xpath)) {
            mReview.setRestaurant(restaurant);
        } else if ("/response/review/res/name".equalsIgnoreCase(xpath)) {
            restaurant.setName(value);
        } else if ("/response/review/res/status".equalsIgnoreCase(xpath)) {
            // Status falls back to 0 on any failure. " 3 " parses to 3 after trim, while "abc" or
            // null text both end in the catch and give 0.
            int status = 0;
            try {
                status = Integer.parseInt(value.trim());
            } catch (Exception exception) {
                status = 0;
            }
            restaurant.setStatus(status);
        } else if ("/response/review/res/address".equalsIgnoreCase(xpath)) {
            restaurant.setAddress(value);
        } else if ("/response/review/res/type".equalsIgnoreCase(xpath)) {
            restaurant.setResTypeId(value);
        } else if ("/response/review/res/isad".equalsIgnoreCase(xpath)) {
            // Exact, case-sensitive comparison: only "true" sets the ad flag, and "TRUE" or "1"
            // give false.
            restaurant.setAds("true".equals(value));
        } else if ("/response/review/video".equalsIgnoreCase(xpath)) {
            mReview.setVideo(mVideo);
        } else if ("/response/review/video/photo".equalsIgnoreCase(xpath)) {
            // The video thumbnail is the photo built under video/photo, which rebinds mPhoto when
            // it opens.
            mVideo.setPhoto(mPhoto);
        } else if ("/response/review/video/photo/img".equalsIgnoreCase(xpath)) {
            mImage.setURL(value);
            mPhoto.add(mImage);
        } else if ("/response/review/hashtags/hashtag".equalsIgnoreCase(xpath)) {
            hashTag.setValue(value);
            // Each hashtag takes its id from the attribute and its text here, then joins the list
            // that is attached to the review when hashtags closes.
            hashTagList.add(hashTag);
        } else if ("/response/review/hashtags".equalsIgnoreCase(xpath)) {
            mReview.setHashTags(hashTagList);
        } else if ("/response/review/Translation".equalsIgnoreCase(xpath)) {
            // Appends the finished translation and sets the shared list on the review again, so
            // after two Translation elements the review holds both.
            translations.add(translation);
            mReview.setTranslations(translations);
        } else if ("/response/review/Translation/Language".equalsIgnoreCase(xpath)) {
            translation.languagueId = value;
        } else if ("/response/review/Translation/title".equalsIgnoreCase(xpath)) {
            translation.title = value;
        } else if ("/response/review/Translation/text".equalsIgnoreCase(xpath)) {
            translation.content = value;
        } else if ("/response/review/url".equalsIgnoreCase(xpath)) {
            mReview.setUrl(value);
        } else if ("/response/review/res/delivery".equalsIgnoreCase(xpath)) {
            restaurant.setDelivery(delivery);
        } else if ("/response/review/photos/photo/tagdish/dish/name".equalsIgnoreCase(xpath)) {
            tagDish.setName(value);
        } else if ("/response/review/photos/photo/tagdish/dish/rate".equalsIgnoreCase(xpath)) {
            // Rate text is parsed to float by NumberParseUtils before it is stored on the dish.
            tagDish.setRate(NumberParseUtils.newInstance().parseFloat(value));
        } else if ("/response/review/photos/photo/tagdish/dish".equalsIgnoreCase(xpath)) {
            // The tagged dish, with its id, name and rate, is attached to the photo currently open
            // under photos/photo.
            mPhoto.setDish(tagDish);
        }
    }

    /**
     * Creates a fresh object for each element that opens, so attributes and closing text write
     * into a new instance rather than one left over from a sibling. It also sets flags whose
     * presence alone means true.
     */
    public void onStartElement(String xpath, String localName) {
        super.onStartElement(xpath, localName);
        // Opening review replaces any earlier Review, so only the last review element in a
        // response is kept.
        if ("/response/review".equalsIgnoreCase(xpath)) {
            mReview = new Review();
        } else if ("/response/review/res".equalsIgnoreCase(xpath)) {
            restaurant = new Restaurant();
        } else if ("/response/review/user".equalsIgnoreCase(xpath)) {
            mUser = new User();
        } else if (("/response/review/user/photo".equalsIgnoreCase(xpath))
                || ("/response/review/res/photo".equalsIgnoreCase(xpath))) {
            // User and restaurant photos share this branch, and both rebind mPhoto.
            mPhoto = new Photo();
        } else if (("/response/review/user/photo/img".equalsIgnoreCase(xpath))
                || ("/response/review/res/photo/img".equalsIgnoreCase(xpath))) {
            mImage = new ImageResource();

        } else if ("/response/review".equalsIgnoreCase(xpath)) {
            mReview = new Review();
        } else if ("/response/review/ratings".equalsIgnoreCase(xpath)) {
            mRating = new RatingModel();
        } else if ("/response/review/PersonCount".equalsIgnoreCase(xpath)) {
            mPersonCount = new PairIDName();
        } else if ("/response/review/Cost".equalsIgnoreCase(xpath)) {
            mCost = new PairIDName();
        } else if ("/response/review/Comeback".equalsIgnoreCase(xpath)) {
            mComeback = new PairIDName();
        } else if ("/response/review/userLike".equalsIgnoreCase(xpath)) {
            mReview.setUserLike(true);
        } else if ("/response/review/comments".equalsIgnoreCase(xpath)) {
            mListComment = new ArrayList<Comment>();
        } else if ("/response/review/photos".equalsIgnoreCase(xpath)) {
            mListReviewPhoto = new ArrayList<Photo>();
        } else if ("/response/review/photos/photo".equalsIgnoreCase(xpath)) {
            // Each review photo starts a new Photo, so its title, date, image and dish do not leak
            // into the previous one.
            mPhoto = new Photo();
        } else if ("/response/review/photos/photo/user".equalsIgnoreCase(xpath)) {
            mUser = new User();
        } else if ("/response/review/photos/userlike".equalsIgnoreCase(xpath)) {
            mPhoto.setUserLike(true);
        } else if ("/response/review/photos/photo/img".equalsIgnoreCase(xpath)) {
            mImage = new ImageResource();
        } else if ("/response/review/video".equalsIgnoreCase(xpath)) {
            mVideo = new Video();
        } else if ("/response/review/video/photo".equalsIgnoreCase(xpath)) {
            mPhoto = new Photo();
        } else if ("/response/review/video/photo/img".equalsIgnoreCase(xpath)) {
            mImage = new ImageResource();
        } else if ("/response/review/hashtags".equalsIgnoreCase(xpath)) {
            hashTagList = new ArrayList<HashTag>();
        } else if ("/response/review/hashtags/hashtag".equalsIgnoreCase(xpath)) {
            hashTag = new HashTag();
        } else if ("/response/review/Translation".equalsIgnoreCase(xpath)) {
            // A new Translation per element keeps its language, title and text apart from those
            // already in the shared list.
            translation = new Translation();
        } else if ("/response/review/res/tablebooking".equalsIgnoreCase(xpath)) {
            // An empty TableBooking is set on the restaurant whenever tablebooking opens; none of
            // its fields is filled here.
            restaurant.setTableBooking(new TableBooking());
        } else if ("/response/review/res/delivery".equalsIgnoreCase(xpath)) {
            delivery = new Delivery();
        } else if ("/response/review/photos/photo/tagdish/dish".equalsIgnoreCase(xpath)) {
            tagDish = new Dish();
        }
    }

    public void setPhotoNextItemId(String photoNextItemId) {
        this.photoNextItemId = photoNextItemId;
    }

    public String getPhotoNextItemId() {
        return photoNextItemId;
    }

    public void setPhotoResultCount(String photoResultCount) {
        this.photoResultCount = NumberParseUtils.newInstance()
                .parseInt(photoResultCount);
    }

    public int getPhotoResultCount() {
        return photoResultCount;
    }

    public void setPhotoTotalCount(String photoTotalCount) {
        this.photoTotalCount = NumberParseUtils.newInstance().parseInt(
                photoTotalCount);
    }

    public int getPhotoTotalCount() {
        return photoTotalCount;
    }
}
