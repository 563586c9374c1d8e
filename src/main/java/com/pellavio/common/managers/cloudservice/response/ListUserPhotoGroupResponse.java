/*
 * Builds a list of photo groups from streamed XML callbacks, where each group has a restaurant and
 * its photos. onStartElement creates the group, restaurant, photo list, photo or image for the
 * path just opened. onAttribute and onEndElement then fill the current object and, as each element
 * closes, attach it to its parent. The root element's attributes supply the result count, total
 * count and next item id, and all paths are matched ignoring case.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PhotoGroup;
import com.pellavio.common.model.Restaurant;

import java.util.ArrayList;

public class ListUserPhotoGroupResponse extends CloudResponse {
    private PhotoGroup group;
    private Restaurant restaurant;
    /**
     * Stays null unless the root element carries a nextItemId attribute.
     */
    private String nextItemId;
    private ArrayList<Photo> photos;
    private Photo mPhoto;
    private ImageResource mImage;
    private int totalCount = 0;
    private int resultCount = 0;
    private ArrayList<PhotoGroup> listUserPhotos = new ArrayList<>();

    /**
     * Returns the field itself, so callers see later additions and share any changes they make.
     */
    public ArrayList<PhotoGroup> getListPhotoGroup() {
        return listUserPhotos;
    }

    @Override
    public String getNextItemId() {
        return nextItemId;
    }

    @Override
    public void setNextItemId(String nextItemId) {
        this.nextItemId = nextItemId;
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public void onAttribute(String elementPath, String attributeName, String attributeValue) {
        super.onAttribute(elementPath, attributeName, attributeValue);
        // The lowercase paths still match resultCount and totalCount, because the comparison
        // ignores case; non-numeric values throw NumberFormatException from parseInt.
        if ("/response/@resultcount".equalsIgnoreCase(elementPath)) {
            setResultCount(Integer.parseInt(attributeValue));
        } else if ("/response/@totalcount".equalsIgnoreCase(elementPath)) {
            setTotalCount(Integer.parseInt(attributeValue));
        } else if (("/response/@nextItemId").equalsIgnoreCase(elementPath)) {
            setNextItemId(attributeValue);
        } else if ("/response/photoGroup/res/@id".equalsIgnoreCase(elementPath)) {
            // Needs the restaurant created by onStartElement for the enclosing res element; before
            // that it is null.
            restaurant.setId(attributeValue);
        }else if ("/response/photoGroup/photos/photo/@id".equalsIgnoreCase(elementPath)) {
            mPhoto.setId(attributeValue);
        }else if ("/response/photoGroup/photos/photo/img/@width".equalsIgnoreCase(elementPath)) {
            // Width and height are parsed as floats into the image created at the start of the img
            // element.
            mImage.setWidth(Float.parseFloat(attributeValue));
        }
        else if ("/response/photoGroup/photos/photo/img/@height".equalsIgnoreCase(elementPath)) {
            mImage.setHeight(Float.parseFloat(attributeValue));
        }

    }

    @Override
    public void onEndElement(String elementPath, String elementName, String elementValue) {
        super.onEndElement(elementPath, elementName, elementValue);
        if ("/response/photoGroup".equalsIgnoreCase(elementPath)) {
            // Children close before the group, so by now it already holds the restaurant and photo
            // list from their own end branches.
            listUserPhotos.add(group);
        }
        /*** Restaurant */
        else if ("/response/photoGroup/res".equalsIgnoreCase(elementPath)) {
            group.setRestaurant(restaurant);
        } else if ("/response/photoGroup/res/name".equalsIgnoreCase(elementPath)) {
            restaurant.setName(elementValue);
        } else if ("/response/photoGroup/res/address".equalsIgnoreCase(elementPath)) {
            restaurant.setAddress(elementValue);
        }
        /*** Photos */
        else if ("/response/photoGroup/photos".equalsIgnoreCase(elementPath)) {
                // Hands over the list built for this photos element; each photo was added when its
                // own element closed.
                group.setPhotos(photos);
        } else if ("/response/photoGroup/photos/photo".equalsIgnoreCase(elementPath)) {
            photos.add(mPhoto);
        } else if ("/response/photoGroup/photos/photo/img".equalsIgnoreCase(elementPath)){
            // The element text becomes the image URL. The dimensions were set from attributes, so
            // the finished image is then added to the current photo.
            mImage.setURL(elementValue);
            mPhoto.add(mImage);
        }


    }

    @Override
    public void onStartElement(String elementPath, String elementName) {
        super.onStartElement(elementPath, elementName);
        if ("/response/photoGroup".equalsIgnoreCase(elementPath)) {
            group = new PhotoGroup();
        }
        /*** Restaurant */
        else if ("/response/photoGroup/res".equalsIgnoreCase(elementPath)) {
            restaurant = new Restaurant();
        } else if ("/response/photoGroup/res".equalsIgnoreCase(elementPath)) {
            restaurant = new Restaurant();
        }
        /*** Photos */
        else if ("/response/photoGroup/photos".equalsIgnoreCase(elementPath)) {
            // A new list for each photos element keeps different groups from sharing one list.
            photos = new ArrayList<Photo>();
        } else if ("/response/photoGroup/photos/photo".equalsIgnoreCase(elementPath)) {
            mPhoto = new Photo();
        } else if ("/response/photoGroup/photos/photo/img".equalsIgnoreCase(elementPath)){
            mImage = new ImageResource();
        }
    }
}
