/*
 * Parses a single-photo detail response into one Photo plus side values for its restaurant,
 * review, table booking, delivery and tagged dish. onStartElement creates the object for each
 * opening container, and onAttribute sets values from attributes. onEndElement copies element text
 * and links finished children, such as the poster user and the tagged dish, into the photo. The
 * poster's avatar uses its own Photo and ImageResource fields, separate from the main photo's, so
 * parsing the avatar never overwrites the main image in progress. Restaurant name, address, id and
 * rating are kept as plain strings on the response.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.Dish;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.utils.NumberParseUtils;

public class PhotoDetailResponse extends CloudResponse {
    /**
     * The user block inside the photo; these paths build the poster and the poster's avatar.
     */
    private final static String XPATH_PHOTO_USER_ITEM = "/response/photo/user";
    private final static String XPATH_PHOTO_USER_ID = "/response/photo/user/@id";
    private final static String XPATH_PHOTO_USER_NAME = "/response/photo/user/name";
    private final static String XPATH_PHOTO_USER_STATUS = "/response/photo/user/@status";
    private final static String XPATH_PHOTO_USER_PHOTO_ITEM = "/response/photo/user/photo";
    private final static String XPATH_PHOTO_USER_PHOTO_ID = "/response/photo/user/photo/@id";
    private final static String XPATH_PHOTO_USER_PHOTO_IMG = "/response/photo/user/photo/img";
    private final static String XPATH_PHOTO_USER_PHOTO_IMG_WIDTH = "/response/photo/user/photo/img/@width";
    private final static String XPATH_PHOTO_USER_PHOTO_IMG_HEIGHT = "/response/photo/user/photo/img/@height";

    private final static String XPATH_PHOTO_ID = "/response/photo/@id";
    private final static String XPATH_PHOTO_BGCOLOR = "/response/photo/@bgcolor";
    private final static String XPATH_PHOTO_RES_ID = "/response/photo/res/@id";
    private final static String XPATH_PHOTO_RES_NAME = "/response/photo/res/name";
    private final static String XPATH_PHOTO_RES_ADDRESS = "/response/photo/res/address";
    private final static String XPATH_PHOTO_RES_RATING = "/response/photo/res/ratings/avg";
    private final static String XPATH_PHOTO_TITLE = "/response/photo/title";
    private final static String XPATH_PHOTO_DATE = "/response/photo/date";
    private final static String XPATH_PHOTO_URL = "/response/photo/url";
    private final static String XPATH_PHOTO_ITEM_IMG = "/response/photo/img";
    private final static String XPATH_PHOTO_ITEM_IMG_WIDTH = "/response/photo/img/@width";
    private final static String XPATH_PHOTO_ITEM_IMG_HEIGHT = "/response/photo/img/@height";
    private final static String XPATH_PHOTO_ITEM = "/response/photo";
    private final static String XPATH_PHOTO_LIKE_COUNT = "/response/photo/likes/@totalcount";
    private final static String XPATH_PHOTO_USER_LIKE_COUNT = "/response/photo/userlike";
    private final static String XPATH_PHOTO_VIEW_COUNT = "/response/photo/views/@totalcount";
    private final static String XPATH_PHOTO_SAVE_COUNT = "/response/photo/lists/@totalcount";
    private final static String XPATH_PHOTO_COMMENT_COUNT = "/response/photo/comments/@totalcount";
    private final static String XPATH_PHOTO_CATEGORY = "/response/photo/album";
    private final static String XPATH_PHOTO_ALBUM_ID = "/response/photo/@AlbumId";
    private final static String XPATH_PHOTO_ORIGIN = "/response/photo/origin/@from";
    private final static String XPATH_PHOTO_TAGDISH_NAME = "/response/photo/tagdish/dish/name";
    private final static String XPATH_PHOTO_TAGDISH_ID = "/response/photo/tagdish/dish/@id";
    private final static String XPATH_PHOTO_TAGDISH_RATE = "/response/photo/tagdish/dish/rate";
    private final static String XPATH_REVIEW_PHOTO_ID = "/response/photo/review/@id";
    private final static String XPATH_REVIEW_PHOTO_TYPE = "/response/photo/review/@type";

    //TABLENOW
    private final static String XPATH_RESTAURANT_TABLEBOOKING_TOTAL = "/response/photo/res/TableBooking/@TotalCount";
    private final static String XPATH_RESTAURANT_TABLEBOOKING_NEXTITEMID = "/response/photo/res/TableBooking/@NextItemId";
    private final static String XPATH_RESTAURANT_TABLEBOOKING_RESULT = "/response/photo/res/TableBooking/@ResultCount";
    private final static String XPATH_RESTAURANT_TABLEBOOKING_URL = "/response/photo/res/TableBooking/@Url";
    /**
     * Delivery attributes need the Delivery element's start to have created mDelivery first.
     */
    private final static String XPATH_RESTAURANT_DELIVERY_TYPE = "/response/photo/res/Delivery/@Type";
    private final static String XPATH_RESTAURANT_DELIVERY_URL = "/response/photo/res/Delivery/@Url";
    private final static String XPATH_RESTAURANT_DELIVERY_DELIVERYID = "/response/photo/res/Delivery/@deliveryId";

    /**
     * Null until a /response/photo element opens; getPhoto then returns the filled object.
     */
    private Photo photo;
    private User user;
    private ImageResource image;
    /**
     * The poster's avatar photo and image, kept apart from photo and image so the two are built
     * independently.
     */
    private Photo mPhotoUser;
    private ImageResource mImageUser;
    /**
     * Restaurant fields default to empty strings, so their getters return "" rather than null when
     * the response has no res element.
     */
    private String resName = "";
    private String resAddress = "";
    private String resId = "";
    private String resRating = "";
    /**
     * Null unless the photo carries a review element with id or type attributes.
     */
    private String reviewId;
    private String reviewType;
    /**
     * Created only when a TableBooking element opens; otherwise it stays null unless
     * setTableBooking is called.
     */
    private TableBooking tableBooking;
    /**
     * Created only when a Delivery element opens; otherwise it stays null unless setDelivery is
     * called.
     */
    private Delivery mDelivery;
    /**
     * Dish tagged on the photo. It is created at each tagdish/dish start and attached to the photo
     * when that element closes.
     */
    private Dish tagDish;

    public TableBooking getTableBooking() {
        return tableBooking;
    }

    public void setTableBooking(TableBooking tableBooking) {
        this.tableBooking = tableBooking;
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getResName() {
        return resName;
    }

    public String getResAddress() {
        return resAddress;
    }

    public String getResId() {
        return resId;
    }

    public Delivery getDelivery() {
        return mDelivery;
    }

    public void setDelivery(Delivery mDelivery) {
        this.mDelivery = mDelivery;
    }

    public String getResRating() {
        return resRating;
    }

    public void setResRating(String resRating) {
        this.resRating = resRating;
    }

    /**
     * Compares the full attribute xpath against each constant and writes into the object created
     * by the matching start; at most one branch runs. Like and comment counts use Integer.parseInt
     * and throw NumberFormatException on non-numeric values, while view and save counts go through
     * NumberParseUtils.
     */
    @Override
    public void onAttribute(String xpath, String name, String value) {
        super.onAttribute(xpath, name, value);
        if (XPATH_PHOTO_ID.equalsIgnoreCase(xpath)) {
            photo.setId(value);
        } else if (XPATH_PHOTO_BGCOLOR.equalsIgnoreCase(xpath)) {
            photo.setBgcolor(value);
        } else if (XPATH_PHOTO_ALBUM_ID.equalsIgnoreCase(xpath)) {
            photo.setPhotoAlbumId(value);
        } else if (XPATH_RESTAURANT_TABLEBOOKING_TOTAL.equalsIgnoreCase(xpath)) {
            // Table booking counts and links are stored as strings, without parsing.
            tableBooking.setTxtTotalCount(value);
        } else if (XPATH_RESTAURANT_TABLEBOOKING_RESULT.equalsIgnoreCase(xpath)) {
            tableBooking.setResultCount(value);
        } else if (XPATH_RESTAURANT_TABLEBOOKING_NEXTITEMID.equalsIgnoreCase(xpath)) {
            tableBooking.setNextItemId(value);
        } else if (XPATH_RESTAURANT_TABLEBOOKING_URL.equalsIgnoreCase(xpath)) {
            tableBooking.setUrl(value);
        } else if (XPATH_RESTAURANT_DELIVERY_TYPE.equalsIgnoreCase(xpath)) {
            mDelivery.setType(value);
        } else if (XPATH_RESTAURANT_DELIVERY_URL.equalsIgnoreCase(xpath)) {
            mDelivery.setUrl(value);
        } else if (XPATH_RESTAURANT_DELIVERY_DELIVERYID.equalsIgnoreCase(xpath)) {
            mDelivery.setDeliveryId(value);
        } else if (XPATH_PHOTO_RES_ID.equalsIgnoreCase(xpath)) {
            resId = value;
        } else if (XPATH_PHOTO_USER_ID.equalsIgnoreCase(xpath)) {
            user.setId(value);
        } else if (XPATH_PHOTO_USER_STATUS.equalsIgnoreCase(xpath)) {
            user.setStatus(value);
        } else if (XPATH_PHOTO_USER_PHOTO_ID.equalsIgnoreCase(xpath)) {
            mPhotoUser.setId(value);
        } else if (XPATH_PHOTO_USER_PHOTO_IMG_WIDTH.equalsIgnoreCase(xpath)) {
            // The avatar's width and height are passed on as strings, while the main image's below
            // are first parsed to floats.
            mImageUser.setWidth(value);
        } else if (XPATH_PHOTO_USER_PHOTO_IMG_HEIGHT.equalsIgnoreCase(xpath)) {
            mImageUser.setHeight(value);
        } else if (XPATH_PHOTO_ITEM_IMG_WIDTH.equalsIgnoreCase(xpath)) {
            image.setWidth(Float.parseFloat(value));
        } else if (XPATH_PHOTO_ITEM_IMG_HEIGHT.equalsIgnoreCase(xpath)) {
            image.setHeight(Float.parseFloat(value));
        } else if (XPATH_PHOTO_VIEW_COUNT.equalsIgnoreCase(xpath)) {
            photo.setPhotoView(NumberParseUtils.newInstance().parseInt(value));
        } else if (XPATH_PHOTO_SAVE_COUNT.equalsIgnoreCase(xpath)) {
            photo.setPhotoSave(NumberParseUtils.newInstance().parseInt(value));
        } else if (XPATH_PHOTO_LIKE_COUNT.equalsIgnoreCase(xpath)) {
            photo.setPhotoLike(Integer.parseInt(value));
        } else if (XPATH_PHOTO_COMMENT_COUNT.equalsIgnoreCase(xpath)) {
            photo.setPhotoComment(Integer.parseInt(value));
        } else if (XPATH_PHOTO_ORIGIN.equalsIgnoreCase(xpath)) {
            photo.setOrigin(value);
        } else if (XPATH_REVIEW_PHOTO_ID.equalsIgnoreCase(xpath)) {
            reviewId = value;
        } else if (XPATH_REVIEW_PHOTO_TYPE.equalsIgnoreCase(xpath)) {
            reviewType = value;
        } else if (XPATH_PHOTO_TAGDISH_ID.equalsIgnoreCase(xpath)) {
            tagDish.setId(value);
        }
    }

    /**
     * Copies element text into the photo or the side fields and links finished children. Example:
     * for a user holding a photo with one img, the img close adds the avatar image to mPhotoUser,
     * the photo close sets mPhotoUser on user, and the user close sets user as the photo's poster.
     */
    @Override
    public void onEndElement(String xpath, String name, String text) {
        super.onEndElement(xpath, name, text);
        if (XPATH_PHOTO_DATE.equalsIgnoreCase(xpath)) {
            photo.setPostDate(text);
        } else if (XPATH_PHOTO_RES_NAME.equalsIgnoreCase(xpath)) {
            resName = text;
        } else if (XPATH_PHOTO_RES_ADDRESS.equalsIgnoreCase(xpath)) {
            resAddress = text;
        } else if (XPATH_PHOTO_RES_RATING.equalsIgnoreCase(xpath)) {
            resRating = text;
        } else if (XPATH_PHOTO_USER_NAME.equalsIgnoreCase(xpath)) {
            user.setDisplayName(text);
        } else if (XPATH_PHOTO_USER_ITEM.equalsIgnoreCase(xpath)) {
            photo.setPostUser(user);
        } else if (XPATH_PHOTO_USER_PHOTO_ITEM.equalsIgnoreCase(xpath)) {
            user.setPhoto(mPhotoUser);
        } else if (XPATH_PHOTO_USER_PHOTO_IMG.equalsIgnoreCase(xpath)) {
            mImageUser.setURL(text);
            mPhotoUser.add(mImageUser);
        } else if (XPATH_PHOTO_ITEM_IMG.equalsIgnoreCase(xpath)) {
            image.setURL(text);
            photo.add(image);
        } else if (XPATH_PHOTO_TITLE.equalsIgnoreCase(xpath)) {
            photo.setPostTitle(text);
        } else if (XPATH_PHOTO_CATEGORY.equalsIgnoreCase(xpath)) {
            photo.setCategory(text);
        } else if (XPATH_PHOTO_USER_LIKE_COUNT.equalsIgnoreCase(xpath)) {
            // The presence of userlike marks the photo as liked by the current user; its text is
            // not read.
            photo.setUserLike(true);
        } else if (XPATH_PHOTO_CATEGORY.equalsIgnoreCase(xpath)) {
            photo.setCategory(text);
        } else if (XPATH_PHOTO_URL.equalsIgnoreCase(xpath)) {
            photo.setUrl(text);
        } else if (XPATH_PHOTO_TAGDISH_NAME.equalsIgnoreCase(xpath)) {
            // The dish id arrives as an attribute and the name and rate as text. All three go to
            // the same tagDish until the dish close attaches it to the photo.
            tagDish.setName(text);
        } else if (XPATH_PHOTO_TAGDISH_RATE.equalsIgnoreCase(xpath)) {
            tagDish.setRate(NumberParseUtils.newInstance().parseFloat(text));
        } else if (XPATH_PHOTO_TAGDIDH_ITEM.equalsIgnoreCase(xpath)) {
            photo.setDish(tagDish);
        }

    }

    /**
     * Replaces the working object for an opening container, so every callback below it writes to a
     * new instance. If a second photo element opened, it would replace photo, and getPhoto would
     * return only the last one.
     */
    @Override
    public void onStartElement(String xpath, String name) {
        super.onStartElement(xpath, name);
        if (XPATH_PHOTO_ITEM.equalsIgnoreCase(xpath)) {
            photo = new Photo();
        } else if (XPATH_PHOTO_USER_ITEM.equalsIgnoreCase(xpath)) {
            user = new User();
        } else if (XPATH_PHOTO_USER_PHOTO_ITEM.equalsIgnoreCase(xpath)) {
            mPhotoUser = new Photo();
        } else if (XPATH_PHOTO_USER_PHOTO_IMG.equalsIgnoreCase(xpath)) {
            mImageUser = new ImageResource();
        } else if (XPATH_PHOTO_ITEM_IMG.equalsIgnoreCase(xpath)) {
            image = new ImageResource();
        } else if (XPATH_RESTAURANT_TABLEBOOKING.equalsIgnoreCase(xpath)) {
            tableBooking = new TableBooking();
        } else if (XPATH_RESTAURANT_DELIVERY.equalsIgnoreCase(xpath)) {
            mDelivery = new Delivery();
        } else if (XPATH_PHOTO_TAGDIDH_ITEM.equalsIgnoreCase(xpath)) {
            tagDish = new Dish();
        }
    }

    /**
     * Container paths for the start handler, declared after the methods that use them. Static
     * constants are initialized when the class loads, so this order has no effect.
     */
    private static final String XPATH_RESTAURANT_TABLEBOOKING = "/response/photo/res/TableBooking";
    private static final String XPATH_RESTAURANT_DELIVERY = "/response/photo/res/Delivery";
    private static final String XPATH_PHOTO_TAGDIDH_ITEM = "/response/photo/tagdish/dish";

    public String getReviewId() {
        return reviewId;
    }

    public String getReviewType() {
        return reviewType;
    }


}
