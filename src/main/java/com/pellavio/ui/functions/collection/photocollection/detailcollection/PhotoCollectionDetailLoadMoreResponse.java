/*
 * Parses one load-more page of a photo collection from path-based parse callbacks into a list of
 * PhotoFeedItem. onStartElement creates a fresh object for each element path it knows, onAttribute
 * fills ids, counts and image sizes, and onEndElement sets text fields and attaches each child to
 * its parent. Each finished photo is then appended to listItem. The working objects item,
 * restaurant, mUser, userPhoto and mImage are shared across callbacks and replaced at each start
 * tag. Correct output therefore depends on the callbacks arriving in nested start, attribute, end
 * order, and paths are compared case-insensitively.
 */
package com.pellavio.ui.functions.collection.photocollection.detailcollection;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;

import java.util.ArrayList;
import java.util.List;

public class PhotoCollectionDetailLoadMoreResponse extends CloudResponse {

    /**
     * Counts stay 0 when the response omits their attributes.
     */
    private int totalCount = 0;
    private String nextItemId;
    private int resultCount = 0;

    /**
     * Collects photos in document order. It starts empty, so getListItem never returns null.
     */
    private List<PhotoFeedItem> listItem = new ArrayList<>();

    /**
     * The photo currently being built, replaced at every /response/photo start tag.
     */
    private PhotoFeedItem item;
    private Restaurant restaurant;
    /**
     * Shared by the /response/list/user and /response/photo/user paths. Each matching start tag
     * replaces it.
     */
    private User mUser;
    private Photo userPhoto;
    /**
     * Shared by the avatar image and the photo image. Each img start tag gives it a fresh object
     * before that image's attributes and text arrive.
     */
    private ImageResource mImage;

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

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        if ("/response/photo".equalsIgnoreCase(path)) {
            item = new PhotoFeedItem();
        } else if ("/response/list/user".equalsIgnoreCase(path)) {
            mUser = new User();
        } else if ("/response/photo/res".equalsIgnoreCase(path)) {
            restaurant = new Restaurant();
        } else if ("/response/photo/user".equalsIgnoreCase(path)) {
            mUser = new User();
        } else if ("/response/photo/user/photo".equalsIgnoreCase(path)) {
            userPhoto = new Photo();
        } else if ("/response/photo/user/photo/img".equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if ("/response/photo/userlike".equalsIgnoreCase(path)) {

        } else if ("/response/photo/img".equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if ("/response/photo/tagdish".equalsIgnoreCase(path)) {

        } else if ("/response/photo/tagdish/dish".equalsIgnoreCase(path)) {

        } else if ("/response/photo/tagdish/dish/name".equalsIgnoreCase(path)) {

        }
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);

        // Each attribute writes into the object created by its element's start tag, so the start
        // callback must come first or the target field is still unset. For example,
        // /response/photo/@id sets the id of the item created at /response/photo.
        if ("/response/list/user/@id".equalsIgnoreCase(path)) {
            mUser.setId(value);
        } else if ("/response/@resultcount".equalsIgnoreCase(path)) {
            // Integer.parseInt throws NumberFormatException on a non-numeric count.
            setResultCount(Integer.parseInt(value));
        } else if ("/response/@totalcount".equalsIgnoreCase(path)) {
            setTotalCount(Integer.parseInt(value));
        } else if ("/response/@nextitemid".equalsIgnoreCase(path)) {
            setNextItemId(value);
        } else if ("/response/photo/@id".equalsIgnoreCase(path)) {
            item.setId(value);
        } else if ("/response/photo/@albumid".equalsIgnoreCase(path)) {

        } else if ("/response/photo/res/@id".equalsIgnoreCase(path)) {
            restaurant.setId(value);
        } else if ("/response/photo/user/@id".equalsIgnoreCase(path)) {
            mUser.setId(value);
        } else if ("/response/photo/user/photo/@id".equalsIgnoreCase(path)) {
        } else if ("/response/photo/user/photo/img/@width".equalsIgnoreCase(path)) {
        } else if ("/response/photo/user/photo/img/@height".equalsIgnoreCase(path)) {
        } else if ("/response/photo/img/@width".equalsIgnoreCase(path)) {
            // Float.parseFloat throws NumberFormatException on a non-numeric size. Avatar image
            // sizes are ignored; only the photo image gets width and height.
            mImage.setWidth(Float.parseFloat(value));
        } else if ("/response/photo/img/@height".equalsIgnoreCase(path)) {
            mImage.setHeight(Float.parseFloat(value));
        } else if ("/response/photo/tagdish/dish/@id".equalsIgnoreCase(path)) {
        }
    }

    @Override
    public void onEndElement(String path, String name, String text) {
        super.onEndElement(path, name, text);


        // Children close before their parents. This lets name and addr fill the restaurant before
        // the /response/photo/res close attaches it to item.
        if ("/response/list/user/name".equalsIgnoreCase(path)) {
            mUser.setDisplayName(text);
        } else if ("/response/list/user/username".equalsIgnoreCase(path)) {
            mUser.setUserName(text);
        } else if ("/response/photo/res/name".equalsIgnoreCase(path)) {
            restaurant.setName(text);
        } else if ("/response/photo/res/addr".equalsIgnoreCase(path)) {
            restaurant.setAddress(text);
        } else if ("/response/photo/res".equalsIgnoreCase(path)) {
            item.setRestaurant(restaurant);
        } else if ("/response/photo/title".equalsIgnoreCase(path)) {
            item.setPostTitle(text);
        } else if ("/response/photo/album".equalsIgnoreCase(path)) {
            item.setCategory(text);
        } else if ("/response/photo/user/name".equalsIgnoreCase(path)) {
            mUser.setDisplayName(text);
        } else if ("/response/photo/user/photo/img".equalsIgnoreCase(path)) {
            // The avatar URL comes from the element text at close. The image joins userPhoto,
            // which is attached to mUser when the user's photo element closes; mUser is attached
            // to item when the user element closes.
            mImage.setURL(text);
            userPhoto.add(mImage);
        } else if ("/response/photo/user/photo".equalsIgnoreCase(path)) {
            mUser.setPhoto(userPhoto);
        } else if ("/response/photo/user".equalsIgnoreCase(path)) {
            item.setPostUser(mUser);
        } else if ("/response/photo/userlike".equalsIgnoreCase(path)) {

        } else if ("/response/photo/img".equalsIgnoreCase(path)) {
            // The photo image gets its URL at close and is added to the current item, so a photo
            // with several img elements gets several images.
            mImage.setURL(text);
            item.add(mImage);
        } else if ("/response/photo/tagdish/dish/name".equalsIgnoreCase(path)) {

        } else if ("/response/photo/tagdish/dish".equalsIgnoreCase(path)) {

        } else if ("/response/photo/tagdish".equalsIgnoreCase(path)) {

        } else if ("/response/photo".equalsIgnoreCase(path)) {
            // The item is added at its own close, after its restaurant, user and images have been
            // attached.
            listItem.add(item);
        } else if ("/response/list".equalsIgnoreCase(path)) {

        }
    }

    /**
     * Returns the field itself, so callers share the parsed list rather than a copy.
     */
    public List<PhotoFeedItem> getListItem() {
        return listItem;
    }

}
