/*
 * Builds a list of photo collections from a streamed XML response. Three callbacks do the work,
 * each keyed by an absolute xpath string compared without regard to case. onStartElement creates a
 * fresh PhotoCollectionItem, User, Photo, ImageResource or photo list when that element opens.
 * onAttribute fills the current object from attribute values. onEndElement stores element text and
 * links each finished child into its parent. The working fields listItem, mUser, photo, image and
 * photoList are shared by all three callbacks and hold the object of each kind that was opened
 * most recently. Each closed list element is appended to the collection returned by
 * getCollections.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PhotoCollectionItem;
import com.pellavio.common.model.User;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the collections, it reports the response-level paging values (total count, result count
 * and next item id), which are read from attributes on the root element.
 */
public class PhotoCollectionResponse extends CloudResponse {
    /**
     * Finished collections in document order, one entry per closed /response/list element; the
     * list stays empty if no list element arrives.
     */
    private List<PhotoCollectionItem> listGroup;
    private User mUser;
    /**
     * Collection being parsed. It is replaced at each list start, so the attribute and end
     * handlers for list paths need that start to have been seen first, or they dereference null.
     */
    private PhotoCollectionItem listItem;
    private int totalCount;
    private int resultCount;
    /**
     * Null until the root carries a nextitemid attribute.
     */
    private String nextItemId;
    /**
     * Shared by the list cover photo, user avatars and the entries inside Photos. The start of
     * each of those elements replaces it, so it only refers to the latest one opened.
     */
    private Photo photo;
    private ImageResource image;
    /**
     * The constructor sets it to an empty list, but it is replaced at every Photos start so that
     * each collection gets its own list instead of sharing one.
     */
    private List<Photo> photoList;

    /**
     * Both lists start empty, so getCollections never returns null, even for a response with no
     * list elements.
     */
    public PhotoCollectionResponse() {
        listGroup = new ArrayList<>();
        photoList = new ArrayList<>();
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public String getNextItemId() {
        return nextItemId;
    }

    public List<PhotoCollectionItem> getCollections() {
        return listGroup;
    }

    @Override
    public void onAttribute(String xpath, String name, String value) {
        super.onAttribute(xpath, name, value);
        if (XPATH_LIST_ID.equalsIgnoreCase(xpath)) {
            listItem.setId(value);
        } else if (XPATH_LIST_STORAGE.equalsIgnoreCase(xpath)) {
            listItem.setStorage(value);
        } else if (XPATH_USER_ID.equalsIgnoreCase(xpath)) {
            mUser.setId(value);
        } else if (XPATH_USER_STATUS.equalsIgnoreCase(xpath)) {
            mUser.setStatus(value);
        } else if (XPATH_REVIEW_COUNT.equalsIgnoreCase(xpath)) {
            mUser.setReviewCount(Integer.parseInt(value));
        } else if (XPATH_LIST_COUNT.equalsIgnoreCase(xpath)) {
            mUser.setListCount(Integer.parseInt(value));
        } else if (XPATH_RESTAURANT_COUNT.equalsIgnoreCase(xpath)) {
            // The restaurant count is stored as the raw string, without parsing.
            listItem.setTotalChildItem(value);
        } else if (XPATH_LIKES_COUNT.equalsIgnoreCase(xpath)) {
            listItem.setLikeCount(Integer.parseInt(value));
        } else if (XPATH_COMMENTS_COUNT.equalsIgnoreCase(xpath)) {
            listItem.setCommentCount(Integer.parseInt(value));
        } else if (XPATH_TOTAL_COUNT.equalsIgnoreCase(xpath)) {
            totalCount = Integer.parseInt(value);
        } else if (XPATH_RESULT_COUNT.equalsIgnoreCase(xpath)) {
            resultCount = Integer.parseInt(value);
        } else if (XPATH_NEXT_ITEM_ID.equalsIgnoreCase(xpath)) {
            nextItemId = value;
        } else if (XPATH_SUBSCRIBE_COUNT.equalsIgnoreCase(xpath)) {
            listItem.setSubscribeCount(Integer.parseInt(value));
        } else if (XPATH_USER_SAVED.equalsIgnoreCase(xpath)) {
            listItem.setUserSaved(Integer.parseInt(value));
        } else if (XPATH_VIEW_COUNT.equalsIgnoreCase(xpath)) {
            listItem.setTotalView(Integer.parseInt(value));
        } else if (XPATH_LIST_ADS.equalsIgnoreCase(xpath)) {
            // Any casing of "yes" gives true. Any other value, including null, gives false,
            // because equalsIgnoreCase(null) returns false.
            listItem.setAds("yes".equalsIgnoreCase(value));
        } else if (XPATH_ITEM_PHOTO_ADS.equalsIgnoreCase(xpath)) {
            photo.setAds("yes".equalsIgnoreCase(value));
        } else if (XPATH_ITEM_IMAGE_WIDTH.equalsIgnoreCase(xpath)) {
            // Width and height arrive as attributes of img after its start has created image,
            // while the URL is only set when the element closes. The image is therefore complete
            // before it is added to photo.
            image.setWidth(Float.parseFloat(value));
        } else if (XPATH_DELIVERY_IMAGE_WIDTH.equalsIgnoreCase(xpath)) {
            image.setWidth(Float.parseFloat(value));
        } else if (XPATH_ITEM_IMAGE_HEIGHT.equalsIgnoreCase(xpath)) {
            image.setHeight(Float.parseFloat(value));
        } else if (XPATH_DELIVERY_IMAGE_HEIGHT.equalsIgnoreCase(xpath)) {
            image.setHeight(Float.parseFloat(value));
        } else if (XPATH_TOTAL_LIST_PHOTOS.equalsIgnoreCase(xpath)) {
            // Page counts on a list's Photos element go through NumberParseUtils instead of
            // Integer.parseInt.
            listItem.setTotalPhotoCount(NumberParseUtils.newInstance().parseInt(value));
        } else if (XPATH_RESULT_LIST_PHOTOS.equalsIgnoreCase(xpath)) {
            listItem.setResultPhotoCount(NumberParseUtils.newInstance().parseInt(value));
        } else if (XPATH_NEXTITEMID_LIST_PHOTOS.equalsIgnoreCase(xpath)) {
            listItem.setNextPhotoItemId(value);
        } else if (XPATH_LIST_PHOTOS_PHOTO_ADS.equalsIgnoreCase(xpath)) {
            photo.setAds("yes".equalsIgnoreCase(value));
        } else if (XPATH_LIST_PHOTOS_IMAGE_WIDTH.equalsIgnoreCase(xpath)) {
            image.setWidth(Float.parseFloat(value));
        } else if (XPATH_LIST_PHOTOS_DELIVERY_IMAGE_WIDTH.equalsIgnoreCase(xpath)) {
            image.setWidth(Float.parseFloat(value));
        } else if (XPATH_LIST_PHOTOS_IMAGE_HEIGHT.equalsIgnoreCase(xpath)) {
            image.setHeight(Float.parseFloat(value));
        } else if (XPATH_LIST_PHOTOS_USER_IMAGE_HEIGHT.equalsIgnoreCase(xpath)) {
            image.setHeight(Float.parseFloat(value));
        }
    }

    /**
     * Text elements copy their text into the current object, and container elements attach their
     * finished child to its parent. Example: for a list holding a user and a photo, the user close
     * sets listItem's user, the photo close sets listItem's photo, and the list close appends
     * listItem to listGroup.
     */
    @Override
    public void onEndElement(String xpath, String name, String text) {
        super.onEndElement(xpath, name, text);
        if (XPATH_LIST_ITEM.equalsIgnoreCase(xpath)) {
            listGroup.add(listItem);
        } else if (XPATH_LIST_USER_ITEM.equalsIgnoreCase(xpath)) {
            listItem.setUser(mUser);
        } else if (XPATH_LIST_TITLE.equalsIgnoreCase(xpath)) {
            listItem.setName(text);
        } else if (XPATH_LIST_DESCRIPTION.equalsIgnoreCase(xpath)) {
            listItem.setDescription(text);
        } else if (XPATH_LIST_INCLUDE.equalsIgnoreCase(xpath)) {
            // The presence of the element alone sets the flag and its text is ignored; UserLike
            // and Subscribed below work the same way.
            listItem.setInclude(true);
        } else if (XPATH_LIST_USER_DISPLAY_NAME.equalsIgnoreCase(xpath)) {
            mUser.setDisplayName(text);
        } else if (XPATH_LIST_PHOTO.equalsIgnoreCase(xpath)) {
            listItem.setPhoto(photo);
        } else if (XPATH_LIST_PHOTO_IMAGE_URL.equalsIgnoreCase(xpath)) {
            // The URL is the element's text, so the image is only added to photo here at the
            // close, after its size attributes have been applied.
            image.setURL(text);
            photo.add(image);
        } else if (XPATH_LIST_USER_PHOTO_IMAGE_URL.equalsIgnoreCase(xpath)) {
            image.setURL(text);
            photo.add(image);
        } else if (XPATH_LIST_USER_PHOTO.equalsIgnoreCase(xpath)) {
            mUser.setPhoto(photo);
        } else if (XPATH_LIST_CREATED_DATE.equalsIgnoreCase(xpath)) {
            listItem.setCreateDate(text);
        } else if (XPATH_LIST_TYPE.equalsIgnoreCase(xpath)) {
            listItem.setType(text);
        } else if (XPATH_LIST_USER_LIKE.equalsIgnoreCase(xpath)) {
            listItem.setUserLike(true);
        } else if (XPATH_LIST_SUBCRIBED.equalsIgnoreCase(xpath)) {
            listItem.setSubscribed(true);
        } else if (XPATH_LIST_PHOTOS_PHOTO.equalsIgnoreCase(xpath)) {
            // Each Photos/photo goes into the current photoList, which is attached to listItem
            // only when Photos closes.
            photoList.add(photo);
        } else if (XPATH_LIST_PHOTOS_IMAGE.equalsIgnoreCase(xpath)) {
            image.setURL(text);
            photo.add(image);
        } else if (XPATH_LIST_PHOTOS_USER_IMAGE.equalsIgnoreCase(xpath)) {
            image.setURL(text);
            photo.add(image);
        } else if (XPATH_LIST_PHOTOS_USER_PHOTO.equalsIgnoreCase(xpath)) {
            mUser.setPhoto(photo);
        } else if (XPATH_LIST_PHOTOS.equalsIgnoreCase(xpath)) {
            // A list with no Photos element never has setPhotoList called.
            listItem.setPhotoList(photoList);
        }
    }

    /**
     * Creates the new object for an opening container, so that later attribute and end callbacks
     * for that element and its children write into it rather than into the previous sibling's
     * object.
     */
    @Override
    public void onStartElement(String xpath, String name) {
        super.onStartElement(xpath, name);
        if (XPATH_LIST_ITEM.equalsIgnoreCase(xpath)) {
            listItem = new PhotoCollectionItem();
        } else if (XPATH_LIST_USER_ITEM.equalsIgnoreCase(xpath)) {
            mUser = new User();
        } else if (XPATH_LIST_PHOTO.equalsIgnoreCase(xpath)) {
            photo = new Photo();
        } else if (XPATH_LIST_PHOTO_IMAGE_URL.equalsIgnoreCase(xpath)) {
            image = new ImageResource();
        } else if (XPATH_LIST_USER_PHOTO_IMAGE_URL.equalsIgnoreCase(xpath)) {
            image = new ImageResource();
        } else if (XPATH_LIST_USER_PHOTO.equalsIgnoreCase(xpath)) {
            photo = new Photo();
        } else if (XPATH_LIST_PHOTOS.equalsIgnoreCase(xpath)) {
            photoList = new ArrayList<>();
        } else if (XPATH_LIST_PHOTOS_PHOTO.equalsIgnoreCase(xpath)) {
            photo = new Photo();
        } else if (XPATH_LIST_PHOTOS_IMAGE.equalsIgnoreCase(xpath)) {
            image = new ImageResource();
        } else if (XPATH_LIST_PHOTOS_USER_IMAGE.equalsIgnoreCase(xpath)) {
            image = new ImageResource();
        } else if (XPATH_LIST_PHOTOS_USER.equalsIgnoreCase(xpath)) {
            // A user inside Photos replaces mUser; the Photos/user/photo close then sets its
            // avatar on this user.
            mUser = new User();
        } else if (XPATH_LIST_PHOTOS_USER_PHOTO.equalsIgnoreCase(xpath)) {
            photo = new Photo();
        }
    }

    // <LIST
    private final static String XPATH_LIST_ID = "/response/list/@id";
    private final static String XPATH_LIST_STORAGE = "/response/list/@storage";
    private final static String XPATH_USER_ID = "/response/list/user/@id";
    private final static String XPATH_USER_STATUS = "/response/list/user/@status";
    private final static String XPATH_RESTAURANT_COUNT = "/response/list/restaurants/@totalcount";
    private final static String XPATH_LIKES_COUNT = "/response/list/Likes/@totalcount";
    private final static String XPATH_COMMENTS_COUNT = "/response/list/Comments/@totalcount";
    /**
     * These root attributes feed the paging getters, not any list item.
     */
    private final static String XPATH_TOTAL_COUNT = "/response/@totalcount";
    private final static String XPATH_RESULT_COUNT = "/response/@resultcount";
    private final static String XPATH_NEXT_ITEM_ID = "/response/@nextitemid";
    private final static String XPATH_SUBSCRIBE_COUNT = "/response/list/Subscribes/@TotalCount";
    private final static String XPATH_USER_SAVED = "/response/list/UserSaved/@TotalCount";
    private final static String XPATH_VIEW_COUNT = "/response/list/views/@TotalCount";
    private final static String XPATH_LIST_ADS = "/response/list/@ad";
    private final static String XPATH_ITEM_PHOTO_ADS = "/response/list/photo/@ad";
    private final static String XPATH_ITEM_IMAGE_WIDTH = "/response/list/photo/img/@width";
    private final static String XPATH_DELIVERY_IMAGE_WIDTH = "/response/list/user/photo/img/@width";
    private final static String XPATH_ITEM_IMAGE_HEIGHT = "/response/list/photo/img/@height";
    private final static String XPATH_DELIVERY_IMAGE_HEIGHT = "/response/list/user/photo/img/@height";
    private final static String XPATH_TOTAL_LIST_PHOTOS = "/response/list/Photos/@totalCount";
    private final static String XPATH_RESULT_LIST_PHOTOS = "/response/list/Photos/@resultCount";
    private final static String XPATH_NEXTITEMID_LIST_PHOTOS = "/response/list/Photos/@NextItemId";
    private final static String XPATH_LIST_PHOTOS_PHOTO_ADS = "/response/list/Photos/photo/@ad";
    private final static String XPATH_LIST_PHOTOS_IMAGE_WIDTH = "/response/list/Photos/photo/img/@width";
    private final static String XPATH_LIST_PHOTOS_DELIVERY_IMAGE_WIDTH = "/response/list/Photos/user/photo/img/@width";
    private final static String XPATH_LIST_PHOTOS_IMAGE_HEIGHT = "/response/list/Photos/photo/img/@height";
    private final static String XPATH_LIST_PHOTOS_USER_IMAGE_HEIGHT = "/response/list/Photos/user/photo/img/@height";

    /**
     * Element paths without @ drive onStartElement and onEndElement.
     */
    private final static String XPATH_LIST_ITEM = "/response/list";
    private final static String XPATH_LIST_TITLE = "/response/list/name";
    private final static String XPATH_LIST_DESCRIPTION = "/response/list/description";
    private final static String XPATH_LIST_INCLUDE = "/response/list/include";
    private final static String XPATH_LIST_USER_DISPLAY_NAME = "/response/list/user/name";
    private final static String XPATH_LIST_PHOTO_IMAGE_URL = "/response/list/photo/img";
    private final static String XPATH_LIST_USER_PHOTO_IMAGE_URL = "/response/list/user/photo/img";
    private final static String XPATH_LIST_PHOTO = "/response/list/photo";
    private final static String XPATH_LIST_USER_PHOTO = "/response/list/user/photo";
    private final static String XPATH_LIST_USER_ITEM = "/response/list/user";
    private final static String XPATH_LIST_CREATED_DATE = "/response/list/createddate";
    private final static String XPATH_LIST_TYPE = "/response/list/type";
    private final static String XPATH_LIST_USER_LIKE = "/response/list/UserLike";
    private final static String XPATH_LIST_SUBCRIBED = "/response/list/Subscribed";
    private final static String XPATH_REVIEW_COUNT = "/response/list/user/reviews/@totalcount";
    private final static String XPATH_LIST_COUNT = "/response/list/user/lists/@totalcount";

    // <LIST PHOTOS
    private final static String XPATH_LIST_PHOTOS = "/response/list/Photos";
    /**
     * Paths inside a list's Photos element. These are parsed into photoList, separately from the
     * list's cover photo.
     */
    private final static String XPATH_LIST_PHOTOS_PHOTO = "/response/list/Photos/photo";
    private final static String XPATH_LIST_PHOTOS_IMAGE = "/response/list/Photos/photo/img";
    private final static String XPATH_LIST_PHOTOS_USER_IMAGE = "/response/list/Photos/user/photo/img";
    private final static String XPATH_LIST_PHOTOS_USER_PHOTO = "/response/list/Photos/user/photo";
    private final static String XPATH_LIST_PHOTOS_USER = "/response/list/Photos/user";
}
