/*
 * Builds a list of VendorPlace objects from streamed element and attribute callbacks. A start
 * element for an item, photo, image, position or ratings creates a fresh object in a field.
 * Attribute and end-element callbacks fill whichever object is currently held, and each item's end
 * appends the place to vendorPlaces. Child objects attach to the place on their own end elements,
 * so each object's start must arrive before its contents. Unmatched paths go to the base class.
 */
package com.pellavio.ui.functions.campaign.places.vendor;

import com.pellavio.cloudservice.BaseResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class VendorListCampaignResponse extends BaseResponse {

    /**
     * The place being filled; it is replaced at each item start.
     */
    protected VendorPlace vendorPlace;

    private ArrayList<VendorPlace> vendorPlaces = new ArrayList<>();

    private Photo photo;

    private ImageResource imageResource;

    private Position position;

    private RatingModel ratingModel;

    @Override
    protected String getPrefixPath() {
        return "/response/item";
    }

    @Override
    public void onStartElement(String path, String localName) {
        if (mapPath(getPrefixPath(), path)) {
            // Each item starts a new place, so no values carry over between items.
            vendorPlace = new VendorPlace();
        } else if (mapKey("/photo", path)) {
            photo = new Photo();
        } else if (mapKey("/photo/img", path)) {
            imageResource = new ImageResource();
        } else if (mapKey("/pos", path)) {
            position = new Position();
        } else if (mapKey("/ratings", path)) {
            ratingModel = new RatingModel();
        } else {
            super.onStartElement(path, localName);
        }
    }


    @Override
    public void onAttribute(String path, String attribute, String value) {
        // The id and the image width and height are stored as text; the three totalCount
        // attributes below are parsed to int.
        if (mapKey("/@Id", path)) {
            vendorPlace.setId(value);
        } else if (mapKey("/photo/img/@width", path)) {
            imageResource.setWidth(value);
        } else if (mapKey("/photo/img/@height", path)) {
            imageResource.setHeight(value);
        } else if (mapKey("/reviews/@totalCount", path)) {
            vendorPlace.setTotalReview(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/photos/@totalCount", path)) {
            vendorPlace.setTotalPhoto(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/unlocks/@totalCount", path)) {
            vendorPlace.setTotalUserCheckedIn(NumberParseUtils.newInstance().parseInt(value));
        } else {
            super.onAttribute(path, attribute, value);
        }
    }

    @Override
    public void onEndElement(String path, String localName, String text) {
        if (mapPath(getPrefixPath(), path)) {
            // Appended only at the item's end, after all its fields are set.
            vendorPlaces.add(vendorPlace);
        } else if (mapKey("/photo", path)) {
            vendorPlace.setPhoto(photo);
        } else if (mapKey("/unlock", path)) {
            // The presence of an unlock element alone marks the place unlocked; its text is not
            // read.
            vendorPlace.setUnlocked(true);
        } else if (mapKey("/photo/img", path)) {
            // The img element's text is its URL; the finished image is then added to the current
            // photo.
            imageResource.setURL(text);
            photo.add(imageResource);
        } else if (mapKey("/name", path)) {
            vendorPlace.setName(text);
        } else if (mapKey("/address", path)) {
            vendorPlace.setAddress(text);
        } else if (mapKey("/ratings", path)) {
            // The ratings model is attached when its element closes; the child elements below fill
            // that same object.
            vendorPlace.setRatingModel(ratingModel);
        } else if (mapKey("/ratings/avg", path)) {
            ratingModel.setAverageRating(text);
        } else if (mapKey("/ratings/Class", path)) {
            ratingModel.setAverageClass(text);
        } else if (mapKey("/ratings/Price", path)) {
            ratingModel.setPriceRating(NumberParseUtils.newInstance().parseFloat(text));
        } else if (mapKey("/ratings/Position", path)) {
            ratingModel.setPositionRating(NumberParseUtils.newInstance().parseFloat(text));
        } else if (mapKey("/ratings/Food", path)) {
            ratingModel.setFoodRating(NumberParseUtils.newInstance().parseFloat(text));
        } else if (mapKey("/ratings/Service", path)) {
            ratingModel.setServiceRating(NumberParseUtils.newInstance().parseFloat(text));
        } else if (mapKey("/ratings/Space", path)) {
            ratingModel.setSpaceRating(NumberParseUtils.newInstance().parseFloat(text));
        } else if (mapKey("/ratings/Level", path)) {
            ratingModel.setAverageLevel(text);
        } else if (mapKey("/pos", path)) {
            // Lat and long are parsed as doubles into the position object attached here.
            vendorPlace.setLocation(position);
        } else if (mapKey("/pos/lat", path)) {
            position.setLat(NumberParseUtils.newInstance().parseDouble(text));
        } else if (mapKey("/pos/long", path)) {
            position.setLng(NumberParseUtils.newInstance().parseDouble(text));
        } else {
            super.onEndElement(path, localName, text);
        }
    }


    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<VendorPlace> getVendorPlaces() {
        return vendorPlaces;
    }
}
