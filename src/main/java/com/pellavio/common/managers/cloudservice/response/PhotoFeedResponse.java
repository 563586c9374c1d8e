/*
 * Turns a photo feed response into a list of feed view models, one per photo element, plus the
 * paging values on the root. onStartElement creates the photo, its image, its poster user, the
 * user's avatar photo and its restaurant as each element opens. onAttribute fills them from
 * attributes. onEndElement stores text and attaches the user, avatar and restaurant to their
 * parents. At the close of each photo, it wraps the photo in a PhotoFeedItemViewModel and appends
 * it to the list. The photo's own image and the avatar's image share the mImage field, and each
 * start replaces it.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class PhotoFeedResponse extends CloudResponse {
    private PhotoFeedItem mPhoto;
    private ImageResource mImage;
    private User mUser;
    private Photo userPhoto;
    private int totalCount;
    private int resultCount;
    private String nextItemId;
    private Restaurant restaurant;
    /**
     * Feed entries in document order; the list is empty, not null, when no photos are present.
     */
    private List<PhotoFeedItemViewModel> listUserPhotos;

    /**
     * Counts start at zero, so the getters return 0 when the root has no count attributes;
     * nextItemId stays null in that case.
     */
    public PhotoFeedResponse() {
        totalCount = 0;
        resultCount = 0;
        listUserPhotos = new ArrayList<PhotoFeedItemViewModel>();
    }

    public List<PhotoFeedItemViewModel> getListPhoto() {
        return listUserPhotos;
    }

    @Override
    public String getNextItemId() {
        return nextItemId;
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Root count attributes go through the overridden setters. Integer.parseInt throws
     * NumberFormatException on a non-numeric count, which ends this call.
     */
    @Override
    public void onAttribute(String xpath, String name, String value) {
        super.onAttribute(xpath, name, value);
        if (XPATH_ROOT_RESULT_COUNT.equalsIgnoreCase(xpath)) {
            setResultCount(Integer.parseInt(value));
        } else if (XPATH_ROOT_TOTAL_COUNT.equalsIgnoreCase(xpath)) {
            setTotalCount(Integer.parseInt(value));
        } else if (XPATH_ROOT_NEXT_ITEM_ID.equalsIgnoreCase(xpath)) {
            setNextItemId(value);
        } else if (XPATH_PHOTO_ID.equalsIgnoreCase(xpath)) {
            mPhoto.setId(value);
        } else if (XPATH_PHOTO_TYPE.equalsIgnoreCase(xpath)) {
            mPhoto.setPhotoType(value);
        } else if (XPATH_PHOTO_URI.equalsIgnoreCase(xpath)) {
            mPhoto.setPhotoVideoURI(value);
        } else if (XPATH_PHOTO_VIDEOID.equalsIgnoreCase(xpath)) {
            mPhoto.setPhotoVideoId(value);
        } else if (XPATH_PHOTO_VIDEOTYPE.equalsIgnoreCase(xpath)) {
            mPhoto.setPhotoVideoType(value);
        } else if (XPATH_PHOTO_ADS.equalsIgnoreCase(xpath)) {
            // Only "yes", in any casing, marks the item as an ad; null or any other value gives
            // false.
            mPhoto.setAds("yes".equalsIgnoreCase(value));
        } else if (XPATH_PHOTO_BGCOLOR.equalsIgnoreCase(xpath)) {
            mPhoto.setBgcolor(value);
        } else if (XPATH_USER_ID.equalsIgnoreCase(xpath)) {
            mUser.setId(value);
        } else if (XPATH_USER_STATUS.equalsIgnoreCase(xpath)) {
            mUser.setStatus(value);
        } else if (XPATH_IMAGE_WIDTH.equalsIgnoreCase(xpath)) {
            mImage.setWidth(Float.parseFloat(value));
        } else if (XPATH_IMAGE_HEIGHT.equalsIgnoreCase(xpath)) {
            mImage.setHeight(Float.parseFloat(value));
        }

        // This check sits outside the chain, but an xpath equals at most one constant, so it
        // behaves like one more else-if branch. It needs the res start to have created restaurant
        // first.
        if (XPATH_RESTAURANT_ID.equalsIgnoreCase(xpath)) {
            this.restaurant.setId(value);
        }

    }

    @Override
    public void onEndElement(String xpath, String name, String text) {
        super.onEndElement(xpath, name, text);
        // The root close needs no handling, so it returns before the comparisons.
        if (XPATH_ROOT.equalsIgnoreCase(xpath))
            return;
        if (XPATH_PHOTO_TITLE.equalsIgnoreCase(xpath)) {
            mPhoto.setPostTitle(text);
        } else if (XPATH_PHOTO_ALBUM.equalsIgnoreCase(xpath)) {
            mPhoto.setCategory(text);
        } else if (XPATH_PHOTO_DATE.equalsIgnoreCase(xpath)) {
            mPhoto.setPostDate(text);
        } else if (XPATH_USER_DISPLAYNAME.equalsIgnoreCase(xpath)) {
            mUser.setDisplayName(text);
        } else if (XPATH_USER_NAME.equalsIgnoreCase(xpath)) {
            mUser.setUserName(text);
        } else if (XPATH_USER_LIKE.equalsIgnoreCase(xpath)) {
            // userlike sits under the user element but marks the photo, and its presence alone
            // sets it to true.
            mPhoto.setUserLike(true);
        } else if (XPATH_IMAGE_URL.equalsIgnoreCase(xpath)) {
            mImage.setURL(text);
            mPhoto.add(mImage);
        } else if (XPATH_PHOTO_ITEM.equalsIgnoreCase(xpath)) {
            // The view model is built when the photo closes, after the inner closes have attached
            // its user, restaurant and images.
            listUserPhotos.add(new PhotoFeedItemViewModel(mPhoto));
        } else if (XPATH_RESTAURANT_ITEM.equalsIgnoreCase(xpath)) {
            this.mPhoto.setRestaurant(this.restaurant);
        } else if (XPATH_RESTAURANT_NAME.equalsIgnoreCase(xpath)) {
            this.restaurant.setName(text);
        } else if (XPATH_RESTAURANT_ADDRESS.equalsIgnoreCase(xpath)) {
            this.restaurant.setAddress(text);
        } else if (XPATH_USER_ITEM.equalsIgnoreCase(xpath)) {
            mPhoto.setPostUser(mUser);
        } else if (XPATH_USER_PHOTO_ITEM.equalsIgnoreCase(xpath)) {
            mUser.setPhoto(userPhoto);
        } else if (XPATH_USER_IMAGE_URL.equalsIgnoreCase(xpath)) {
            // The avatar image is added to userPhoto, not to mPhoto, even though both go through
            // the mImage field.
            mImage.setURL(text);
            userPhoto.add(mImage);
        }
    }

    @Override
    public void onStartElement(String xpath, String name) {
        super.onStartElement(xpath, name);
        if (XPATH_PHOTO_ITEM.equalsIgnoreCase(xpath)) {
            mPhoto = new PhotoFeedItem();
        } else if (XPATH_IMAGE_URL.equalsIgnoreCase(xpath)) {
            mImage = new ImageResource();
        } else if (XPATH_USER_ITEM.equalsIgnoreCase(xpath)) {
            mUser = new User();
        } else if (XPATH_USER_PHOTO_ITEM.equalsIgnoreCase(xpath)) {
            userPhoto = new Photo();
        } else if (XPATH_USER_IMAGE_URL.equalsIgnoreCase(xpath)) {
            mImage = new ImageResource();
        } else if (XPATH_RESTAURANT_ITEM.equalsIgnoreCase(xpath)) {
            this.restaurant = new Restaurant();
        }
    }

    /**
     * These setters store into this class's own fields, which the getters above read.
     */
    @Override
    public void setNextItemId(String nextItemId) {
        this.nextItemId = nextItemId;
    }

    @Override
    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    @Override
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Paths are matched without regard to case, so the mixed-case attribute names also match their
     * all-lowercase forms.
     */
    private static final String XPATH_ROOT = "/response";
    private static final String XPATH_ROOT_RESULT_COUNT = "/response/@resultcount";
    private static final String XPATH_ROOT_TOTAL_COUNT = "/response/@totalcount";
    private static final String XPATH_ROOT_NEXT_ITEM_ID = "/response/@nextItemId";
    private static final String XPATH_PHOTO_ID = "/response/photo/@id";
    private static final String XPATH_PHOTO_TYPE = "/response/photo/@type";
    private static final String XPATH_PHOTO_URI = "/response/photo/@URI";
    private static final String XPATH_PHOTO_VIDEOID = "/response/photo/@VideoId";
    private static final String XPATH_PHOTO_VIDEOTYPE = "/response/photo/@VideoType";
    private static final String XPATH_PHOTO_ADS = "/response/photo/@ad";
    private static final String XPATH_PHOTO_BGCOLOR = "/response/photo/@BgColor";
    private static final String XPATH_USER_NAME = "/response/photo/user/username";
    private static final String XPATH_USER_ID = "/response/photo/user/@id";
    private static final String XPATH_USER_STATUS = "/response/photo/user/@status";
    private static final String XPATH_IMAGE_WIDTH = "/response/photo/img/@width";
    private static final String XPATH_IMAGE_HEIGHT = "/response/photo/img/@height";
    private static final String XPATH_PHOTO_ITEM = "/response/photo";
    private static final String XPATH_PHOTO_TITLE = "/response/photo/title";
    private static final String XPATH_PHOTO_ALBUM = "/response/photo/album";
    private static final String XPATH_PHOTO_DATE = "/response/photo/date";
    private static final String XPATH_USER_DISPLAYNAME = "/response/photo/user/name";
    private static final String XPATH_USER_LIKE = "/response/photo/user/userlike";
    private static final String XPATH_IMAGE_URL = "/response/photo/img";
    private static final String XPATH_USER_ITEM = "/response/photo/user";
    private static final String XPATH_USER_PHOTO_ITEM = "/response/photo/user/photo";
    private static final String XPATH_USER_IMAGE_URL = "/response/photo/user/photo/img";

    private static final String XPATH_RESTAURANT_ID = "/response/photo/res/@id";
    private static final String XPATH_RESTAURANT_NAME = "/response/photo/res/name";
    private static final String XPATH_RESTAURANT_ADDRESS = "/response/photo/res/address";
    private static final String XPATH_RESTAURANT_ITEM = "/response/photo/res";

}
