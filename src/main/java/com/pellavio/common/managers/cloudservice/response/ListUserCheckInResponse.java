/*
 * Builds a list of check-ins from a streamed XML response, driven by the start-element, attribute
 * and end-element callbacks. Each callback compares the full element path against fixed paths,
 * ignoring case. A start creates a fresh model object in a "current" field, and attributes and
 * element text then fill it. When an element ends, its object is attached to its parent, and each
 * finished check-in is appended to the list. The current photo, image and user fields are shared
 * by the restaurant, photos and user branches, so each holds whichever object was started last
 * under any of those paths.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Checkin;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;

import java.util.ArrayList;
import java.util.List;

public class ListUserCheckInResponse extends CloudResponse {
    private int resultCount;
    private int totalCount;
    /**
     * Starts at "0", so getNextItemId returns "0" rather than null when the root element carries
     * no nextItemId attribute.
     */
    private String nextItemId = "0";
    /**
     * One entry is appended each time a /response/checkin element closes, so the order matches the
     * document.
     */
    private List<Checkin> listCheckin = new ArrayList<Checkin>();

    /**
     * Check-in currently being built. It is replaced at the start of each /response/checkin, so
     * attributes or child ends arriving before any such start would hit null.
     */
    private Checkin checkin;
    /**
     * Shared by the restaurant photo, each entry under photos, and the user photo. Whichever of
     * these started last receives the id attributes and images.
     */
    private Photo photo;
    /**
     * A new list is made for each photos element, so one check-in's photos never land in another's
     * list.
     */
    private ArrayList<Photo> photos;
    private Restaurant restaurant;
    /**
     * Reused for both each photo's poster and the check-in's author. Each user element start
     * creates a new User, so an earlier assignment keeps its own object.
     */
    private User user;
    private ImageResource image;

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

    /**
     * Returns the field itself, so callers see later additions and any change they make affects
     * this response.
     */
    public List<Checkin> getListCheckIn() {
        return listCheckin;
    }

    /* (non-Javadoc)
     * @see com.pellavio.cloudservice.CloudResponse#onStartElement(java.lang.String, java.lang.String)
     */
    @Override
    public void onStartElement(String elementPath, String elementName) {
        super.onStartElement(elementPath, elementName);
        // The same element name is handled differently depending on its full path; for example,
        // photo under res, photos and user each create a new Photo, but each is attached somewhere
        // else when it closes.
        if ("/response/checkin".equalsIgnoreCase(elementPath)) {
            checkin = new Checkin();
        } else if ("/response/checkin/res".equalsIgnoreCase(elementPath)) {
            restaurant = new Restaurant();
        } else if ("/response/checkin/res/photo".equalsIgnoreCase(elementPath)) {
            photo = new Photo();
        } else if ("/response/checkin/res/photo/img".equalsIgnoreCase(elementPath)) {
            image = new ImageResource();
        } else if ("/response/checkin/photos".equalsIgnoreCase(elementPath)) {
            photos = new ArrayList<>();
        } else if ("/response/checkin/photos/photo".equalsIgnoreCase(elementPath)) {
            // Replaces the current photo for each entry, which works because the previous entry
            // was already added to the list when its end tag arrived.
            photo = new Photo();
        } else if ("/response/checkin/photos/photo/img".equalsIgnoreCase(elementPath)) {
            image = new ImageResource();
        } else if ("/response/checkin/photos/photo/user".equalsIgnoreCase(elementPath)) {
            user = new User();
        } else if ("/response/checkin/user".equalsIgnoreCase(elementPath)) {
            user = new User();
        } else if ("/response/checkin/user/photo".equalsIgnoreCase(elementPath)) {
            photo = new Photo();
        } else if ("/response/checkin/user/photo/img".equalsIgnoreCase(elementPath)) {
            image = new ImageResource();
        }
    }

    /* (non-Javadoc)
     * @see com.pellavio.cloudservice.CloudResponse#onAttribute(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void onAttribute(String elementPath, String attributeName, String attributeValue) {
        super.onAttribute(elementPath, attributeName, attributeValue);
        // Counts go through Integer.parseInt, which throws NumberFormatException on text such as
        // "" or "12.0", and the exception leaves the callback.
        if ("/response/@resultCount".equalsIgnoreCase(elementPath)) {
            resultCount = Integer.parseInt(attributeValue);
        } else if ("/response/@totalCount".equalsIgnoreCase(elementPath)) {
            totalCount = Integer.parseInt(attributeValue);
        } else if ("/response/@nextItemId".equalsIgnoreCase(elementPath)) {
            nextItemId = attributeValue;
        } else if ("/response/checkin/@id".equalsIgnoreCase(elementPath)) {
            // Relies on onStartElement having already created the check-in for this element;
            // otherwise checkin is null and this throws NullPointerException.
            checkin.setId(attributeValue);
        } else if ("/response/checkin/res/@id".equalsIgnoreCase(elementPath)) {
            restaurant.setId(attributeValue);
        } else if ("/response/checkin/res/photo/@id".equalsIgnoreCase(elementPath)) {
            photo.setId(attributeValue);
        } else if ("/response/checkin/res/photo/img/@width".equalsIgnoreCase(elementPath)) {
            // Dimensions are parsed as floats, so "120" becomes 120.0f; non-numeric text throws
            // NumberFormatException.
            image.setWidth(Float.parseFloat(attributeValue));
        } else if ("/response/checkin/res/photo/img/@height".equalsIgnoreCase(elementPath)) {
            image.setHeight(Float.parseFloat(attributeValue));
        } else if ("/response/checkin/photos/@totalCount".equalsIgnoreCase(elementPath)) {
            // The photo count comes from this attribute and not from the photo children;
            // totalCount="12" with three photo elements gives a count of 12 and a list of 3.
            checkin.setPhotoCount(Integer.parseInt(attributeValue));
        } else if ("/response/checkin/photos/photo/@id".equalsIgnoreCase(elementPath)) {
            photo.setId(attributeValue);
        } else if ("/response/checkin/photos/photo/likes/@totalCount".equalsIgnoreCase(elementPath)) {
            // Like and comment totals come from the totalCount attributes of the likes and
            // comments child elements of the current photo.
            photo.setPhotoLike(Integer.parseInt(attributeValue));
        } else if ("/response/checkin/photos/photo/comments/@totalCount".equalsIgnoreCase(elementPath)) {
            photo.setPhotoComment(Integer.parseInt(attributeValue));
        } else if ("/response/checkin/photos/photo/img/@width".equalsIgnoreCase(elementPath)) {
            image.setWidth(Float.parseFloat(attributeValue));
        } else if ("/response/checkin/photos/photo/img/@height".equalsIgnoreCase(elementPath)) {
            image.setHeight(Float.parseFloat(attributeValue));
        } else if ("/response/checkin/user/@id".equalsIgnoreCase(elementPath)) {
            user.setId(attributeValue);
        } else if ("/response/checkin/user/photo/img/@width".equalsIgnoreCase(elementPath)) {
            image.setWidth(Float.parseFloat(attributeValue));
        } else if ("/response/checkin/user/photo/img/@height".equalsIgnoreCase(elementPath)) {
            image.setHeight(Float.parseFloat(attributeValue));
        } else if ("/response/checkin/user/reviews/@totalcount".equalsIgnoreCase(elementPath)) {
            // The lowercase "totalcount" still matches an attribute written totalCount, because
            // the comparison ignores case.
            user.setReviewCount(Integer.parseInt(attributeValue));
        } else if ("/response/checkin/user/photos/@totalcount".equalsIgnoreCase(elementPath)) {
            user.setPhotoCount(Integer.parseInt(attributeValue));
        }
    }

    @Override
    public void onEndElement(String elementPath, String elementName, String elementValue) {
        super.onEndElement(elementPath, elementName, elementValue);
        if ("/response/checkin".equalsIgnoreCase(elementPath)) {
            // Children close before their parent, so by now the restaurant, photos and user of
            // this check-in have already been attached by their own end branches.
            listCheckin.add(checkin);
        }
        /** Restaurant */
        else if ("/response/checkin/res".equalsIgnoreCase(elementPath)) {
            checkin.setRestaurant(restaurant);
        } else if ("/response/checkin/res/name".equalsIgnoreCase(elementPath)) {
            restaurant.setName(elementValue);
        } else if ("/response/checkin/res/status".equalsIgnoreCase(elementPath)) {
            // Status text must be an integer; otherwise parseInt throws.
            restaurant.setStatus(Integer.parseInt(elementValue));
        } else if ("/response/checkin/res/address".equalsIgnoreCase(elementPath)) {
            restaurant.setAddress(elementValue);
        } else if ("/response/checkin/res/type".equalsIgnoreCase(elementPath)) {
            restaurant.setResTypeId(elementValue);
        } else if ("/response/checkin/res/isad".equalsIgnoreCase(elementPath)) {
            // Boolean.parseBoolean gives true only for "true" in any letter case; "1" or "yes"
            // give false.
            restaurant.setAds(Boolean.parseBoolean(elementValue));
        } else if ("/response/checkin/res".equalsIgnoreCase(elementPath)) {
            checkin.setRestaurant(restaurant);
        } else if ("/response/checkin/res/pos/lat".equalsIgnoreCase(elementPath)) {
            // Latitude and longitude are nested under pos and parsed as doubles.
            restaurant.setLatitude(Double.parseDouble(elementValue));
        } else if ("/response/checkin/res/pos/long".equalsIgnoreCase(elementPath)) {
            restaurant.setLongitude(Double.parseDouble(elementValue));
        } else if ("/response/checkin/res/photo".equalsIgnoreCase(elementPath)) {
            restaurant.setPhoto(photo);
        } else if ("/response/checkin/res/photo/img".equalsIgnoreCase(elementPath)) {
            // The image text is its URL. Width and height have already come from attributes, so
            // the image is complete when it is added to the current photo.
            image.setURL(elementValue);
            photo.add(image);
        }
        /** photos */
        else if ("/response/checkin/photos/photo/img".equalsIgnoreCase(elementPath)) {
            image.setURL(elementValue);
            photo.add(image);
        } else if ("/response/checkin/photos".equalsIgnoreCase(elementPath)) {
            // Attaches the list object itself, which already holds every photo added when its own
            // element closed.
            checkin.setPhotos(photos);
        } else if ("/response/checkin/photos/photo".equalsIgnoreCase(elementPath)) {
            photos.add(photo);
        } else if ("/response/checkin/photos/photo/img".equalsIgnoreCase(elementPath)) {
            image.setURL(elementValue);
            photo.add(image);
        } else if ("/response/checkin/photos/photo/user".equalsIgnoreCase(elementPath)) {
            // Sets the poster to the user created at the start of this photos/photo/user element.
            photo.setPostUser(user);
        }
        /** restaurant */
        else if ("/response/checkin/photo/res/name".equalsIgnoreCase(elementPath)) {
            restaurant.setName(elementValue);
        } else if ("/response/checkin/photo/res/address".equalsIgnoreCase(elementPath)) {
            restaurant.setAddress(elementValue);
        } else if ("/response/checkin/date".equalsIgnoreCase(elementPath)) {
            checkin.setDate(elementValue);
        } else if ("/response/checkin/text".equalsIgnoreCase(elementPath)) {
            checkin.setContent(elementValue);
        } else if ("/response/checkin/photos/photo/title".equalsIgnoreCase(elementPath)) {
            photo.setPostTitle(elementValue);
        } else if ("/response/checkin/photos/photo/album".equalsIgnoreCase(elementPath)) {
            photo.setCategory(elementValue);
        } else if ("/response/checkin/photos/photo/date".equalsIgnoreCase(elementPath)) {
            photo.setPostDate(elementValue);
        } else if ("/response/checkin/photos/photo/userlike".equalsIgnoreCase(elementPath)) {
            // Only the presence of a userlike element counts; its text is ignored and the flag is
            // set to true.
            photo.setUserLike(true);
        } else if ("/response/checkin/user".equalsIgnoreCase(elementPath)) {
            // Attaches the user built under /response/checkin/user, whose name and photo were
            // filled by the branches below as their elements closed.
            checkin.setUser(user);
        } else if ("/response/checkin/user/name".equalsIgnoreCase(elementPath)) {
            user.setDisplayName(elementValue);
        } else if ("/response/checkin/user/photo".equalsIgnoreCase(elementPath)) {
            user.setPhoto(photo);
        } else if ("/response/checkin/user/photo/img".equalsIgnoreCase(elementPath)) {
            image.setURL(elementValue);
            photo.add(image);
        }
    }
}
