/*
 * Builds a list of PhotoFeedItem objects from a streamed XML photo search reply by reacting to
 * start, attribute and end callbacks keyed on slash-separated element paths. Start callbacks
 * create a fresh item, restaurant, user, user photo or image. Attribute callbacks fill ids,
 * colours and sizes. End callbacks copy element text, attach each child to its parent and finally
 * append the item to photos. The objects being built are shared fields, so the callbacks must
 * arrive in document order.
 */
package com.pellavio.ui.functions.search2.groupsearch.photo.task;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;

import java.util.ArrayList;
import java.util.List;

public class PhotoSearchResponse extends CloudResponse {
    /**
     * Starts empty and grows only when a photo element closes; a reply with no photo elements
     * leaves it empty rather than null.
     */
    private List<PhotoFeedItem> photos = new ArrayList<>();

    public PhotoSearchResponse() {

    }

    /**
     * Returns the live list, so callers see the same instance the parser appends to.
     */
    public List<PhotoFeedItem> getPhotos() {
        return photos;
    }

    /**
     * Objects being built for the current photo element; each holds one instance at a time,
     * replaced when its element starts and attached to its parent when it ends.
     */
    private PhotoFeedItem item;
    private Restaurant restaurant;
    private User user;
    Photo photo;
    /**
     * Shared by both image paths, the user's photo image and the photo's own image; each img start
     * creates a new instance, so attributes and text go to the most recently started img.
     */
    ImageResource imageResource;

    @Override
    public void onStartElement(String localName, String qName) {
        super.onStartElement(localName, qName);
        if ("/response".equalsIgnoreCase(localName)) {

        } else if ("/response/photo".equalsIgnoreCase(localName)) {
            // One new item per photo element; the attributes and children that follow fill this
            // instance until the closing tag adds it to photos.
            item = new PhotoFeedItem();
        } else if ("/response/photo/res".equalsIgnoreCase(localName)) {
            restaurant = new Restaurant();
        } else if ("/response/photo/res/name".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/res/user/status".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/res/address".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/res/type".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/res/listsavedtime".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/title".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/date".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/user".equalsIgnoreCase(localName)) {
            user = new User();
        } else if ("/response/photo/user/name".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/user/photo".equalsIgnoreCase(localName)) {
            // The user's photo collects one ImageResource per nested img element, each added when
            // that img closes.
            photo = new Photo();
        } else if ("/response/photo/user/photo/img".equalsIgnoreCase(localName)) {
            imageResource = new ImageResource();
        } else if ("/response/photo/user/photo/album".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/user/followingcount".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/user/displaycontact".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/img".equalsIgnoreCase(localName)) {
            imageResource = new ImageResource();
        } else if ("/response/photo/album".equalsIgnoreCase(localName)) {

        }
    }

    @Override
    public void onAttribute(String localName, String qName, String value) {
        super.onAttribute(localName, qName, value);

        // Each branch writes into the object created by the matching start callback, so an
        // element's attributes must be delivered after its start callback.
        if ("/response/photo/@id".equalsIgnoreCase(localName)) {
            item.setId(value);
        } else if ("/response/photo/@albumid".equalsIgnoreCase(localName)) {
            item.setPhotoAlbumId(value);
        } else if ("/response/photo/@bgcolor".equalsIgnoreCase(localName)) {
            item.setBgcolor(value);
        } else if ("/response/photo/@videoreviewid".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/res/@id".equalsIgnoreCase(localName)) {
            restaurant.setId(value);
        } else if ("/response/photo/res/@totaloffer".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/user/@id".equalsIgnoreCase(localName)) {
            user.setId(value);
        } else if ("/response/photo/user/@Status".equalsIgnoreCase(localName)) {
            user.setStatus(value);
        } else if ("/response/photo/user/photo/@id".equalsIgnoreCase(localName)) {
            photo.setId(value);
        } else if ("/response/photo/user/photo/@albumid".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/user/photo/@videoreviewid".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/user/photo/img/@id".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/user/photo/img/@width".equalsIgnoreCase(localName)) {
            // Width and height are stored as the strings given; the URL arrives later as the
            // element text when img closes.
            imageResource.setWidth(value);
        } else if ("/response/photo/user/photo/img/@height".equalsIgnoreCase(localName)) {
            imageResource.setHeight(value);
        } else if ("/response/photo/user/photo/img/@thumb".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/img/@id".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/img/@width".equalsIgnoreCase(localName)) {
            imageResource.setWidth(value);
        } else if ("/response/photo/img/@height".equalsIgnoreCase(localName)) {
            imageResource.setHeight(value);
        } else if ("/response/photo/img/@thumb".equalsIgnoreCase(localName)) {

        }
    }

    @Override
    public void onEndElement(String localName, String qName, String currentContext) {
        super.onEndElement(localName, qName, currentContext);
        // currentContext carries the element's text content, which is copied into the matching
        // field when the element closes.
        if ("/response/photo/res/name".equalsIgnoreCase(localName)) {
            restaurant.setName(currentContext);
        } else if ("/response/photo/res/status".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/res/address".equalsIgnoreCase(localName)) {
            restaurant.setAddress(currentContext);
        } else if ("/response/photo/res/type".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/res/listsavedtime".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/res".equalsIgnoreCase(localName)) {
            // The restaurant is attached only when res closes, after its name and address end
            // callbacks have filled it.
            item.setRestaurant(restaurant);
        } else if ("/response/photo/title".equalsIgnoreCase(localName)) {
            item.setPostTitle(currentContext);
        } else if ("/response/photo/date".equalsIgnoreCase(localName)) {
            item.setPostDate(currentContext);
        } else if ("/response/photo/user/name".equalsIgnoreCase(localName)) {
            user.setDisplayName(currentContext);
        } else if ("/response/photo/user/photo/img".equalsIgnoreCase(localName)) {
            // The img text becomes the URL and the finished image joins the user's photo; for the
            // photo's own img the same two steps add it to the item instead.
            imageResource.setURL(currentContext);
            photo.add(imageResource);
        } else if ("/response/photo/user/photo/album".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/user/photo".equalsIgnoreCase(localName)) {
            // Children close before parents, so when user/photo closes all its img entries are
            // already in photo, and when user closes its photo is already set.
            user.setPhoto(photo);
        } else if ("/response/photo/user/followingcount".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/user/displaycontact".equalsIgnoreCase(localName)) {

        } else if ("/response/photo/user".equalsIgnoreCase(localName)) {
            item.setPostUser(user);
        } else if ("/response/photo/img".equalsIgnoreCase(localName)) {
            imageResource.setURL(currentContext);
            item.add(imageResource);
        } else if ("/response/photo/album".equalsIgnoreCase(localName)) {

        } else if ("/response/photo".equalsIgnoreCase(localName)) {
            // Appending on the closing tag means an item joins the list only after all its nested
            // parts are attached.
            photos.add(item);
        } else if ("/response".equalsIgnoreCase(localName)) {

        }
    }
}
