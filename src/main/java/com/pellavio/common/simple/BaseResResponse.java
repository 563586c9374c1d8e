/*
 * Turns streamed parse events for a restaurant response into a Restaurant and its nested photo,
 * rating and hour objects. Start events create the holder object for a section, attribute and end
 * events fill it from the value, and the end of a section attaches the holder to the restaurant.
 * Paths not handled here pass to the parent class. Events must arrive in document order, since the
 * setters rely on objects created at the matching start events.
 */
package com.pellavio.common.simple;

import com.pellavio.cloudservice.BaseResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.TimeRange;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class BaseResResponse extends BaseResponse {

    /**
     * The restaurant being built; protected so a subclass can collect it when its own prefix
     * element ends.
     */
    protected Restaurant restaurant;
    private ImageResource imageResource;
    private Photo photo;
    private RatingModel ratingModel;
    /**
     * Shared by the openhour and servicehour sections: one range is filled at a time and added to
     * the current list when its range element ends.
     */
    private TimeRange mTimeRange;
    /**
     * Set to a new list at the start of each openhour or servicehour element, so the two sections,
     * and each restaurant, get their own list.
     */
    private ArrayList<TimeRange> mListTimeRange;

    public BaseResResponse() {

    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    @Override
    protected String getPrefixPath() {
        return "/response";
    }

    @Override
    public void onStartElement(String elementPath, String name) {
        // getPrefixPath is overridable, so a subclass moves the point where a new restaurant
        // begins.
        if (mapPath(getPrefixPath(), elementPath)) {
            restaurant = new Restaurant();
        } else if (mapKey("/photo", elementPath)) {
            photo = new Photo();
        } else if (mapKey("/photo/img", elementPath)) {
            imageResource = new ImageResource();
        } else if (mapKey("/ratings", elementPath)) {
            ratingModel = new RatingModel();
        } else if (mapKey("/openhour/range", elementPath)) {
            mTimeRange = new TimeRange();
        } else if (mapKey("/openhour", elementPath)) {
            mListTimeRange = new ArrayList<>();
        } else if (mapKey("/servicehour/range", elementPath)) {
            mTimeRange = new TimeRange();
        } else if (mapKey("/servicehour", elementPath)) {
            mListTimeRange = new ArrayList<>();
        } else {
            super.onStartElement(elementPath, name);
        }
    }

    @Override
    public void onAttribute(String elementPath, String name, String value) {
        // Id and the two totalCount attributes go straight onto the restaurant, so the prefix
        // element must already have started; the counts are turned into ints by the number parser.
        if (mapKey("/@Id", elementPath)) {
            restaurant.setId(value);
        } else if (mapKey("/photo/img/@width", elementPath)) {
            imageResource.setWidth(value);
        } else if (mapKey("/photo/img/@height", elementPath)) {
            imageResource.setHeight(value);
        } else if (mapKey("/reviews/@totalCount", elementPath)) {
            restaurant.setReviewCount(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/photos/@totalCount", elementPath)) {
            restaurant.setPhotoCount(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/openhour/range/@from", elementPath)) {
            if (mTimeRange != null) {
                mTimeRange.setFrom(value);
            }
        } else if (mapKey("/openhour/range/@to", elementPath)) {
            mTimeRange.setTo(value);
        } else if (mapKey("/openhour/status/@code", elementPath)) {
            restaurant.setOpeningCode(value);
        } else if (mapKey("/openhour/status/@color", elementPath)) {
            restaurant.setOpeningColor(value);
        } else if (mapKey("/openhour/range/@name", elementPath)) {
            mTimeRange.setName(value);
        } else if (mapKey("/servicehour/range/@name", elementPath)) {
            mTimeRange.setName(value);
        } else if (mapKey("/servicehour/range/@to", elementPath)) {
            mTimeRange.setTo(value);
        } else if (mapKey("/servicehour/range/@from", elementPath)) {
            mTimeRange.setFrom(value);
        } else {
            super.onAttribute(elementPath, name, value);
        }
    }

    @Override
    public void onEndElement(String elementPath, String name, String value) {
        // End events carry the element's text in value; a section end attaches the finished holder
        // to the restaurant, and a leaf end copies the text into the holder or the restaurant.
        if (mapKey("/photo", elementPath)) {
            restaurant.setPhoto(photo);
        } else if (mapKey("/photo/img", elementPath)) {
            imageResource.setURL(value);
            photo.add(imageResource);
        } else if (mapKey("/name", elementPath)) {
            restaurant.setName(value);
        } else if (mapKey("/address", elementPath)) {
            restaurant.setAddress(value);
        } else if (mapKey("/ratings", elementPath)) {
            restaurant.setRatingModel(ratingModel);
        } else if (mapKey("/ratings/avg", elementPath)) {
            // Avg, Class and Level are kept as text, while Price, Position, Food, Service and
            // Space are parsed as floats.
            ratingModel.setAverageRating(value);
        } else if (mapKey("/ratings/Class", elementPath)) {
            ratingModel.setAverageClass(value);
        } else if (mapKey("/ratings/Price", elementPath)) {
            ratingModel.setPriceRating(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/ratings/Position", elementPath)) {
            ratingModel.setPositionRating(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/ratings/Food", elementPath)) {
            ratingModel.setFoodRating(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/ratings/Service", elementPath)) {
            ratingModel.setServiceRating(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/ratings/Space", elementPath)) {
            ratingModel.setSpaceRating(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/ratings/Level", elementPath)) {
            ratingModel.setAverageLevel(value);
        } else if (mapKey("/pos/lat", elementPath)) {
            restaurant.setLatitude(NumberParseUtils.newInstance().parseDouble(value));
        } else if (mapKey("/pos/long", elementPath)) {
            restaurant.setLongitude(NumberParseUtils.newInstance().parseDouble(value));
        } else if (mapKey("/openhour/range", elementPath)) {
            mListTimeRange.add(mTimeRange);
        } else if (mapKey("/openhour", elementPath)) {
            restaurant.setOpenHours(mListTimeRange);
        } else if (mapKey("/servicehour/range", elementPath)) {
            mListTimeRange.add(mTimeRange);
        } else if (mapKey("/servicehour", elementPath)) {
            restaurant.setServiceHours(mListTimeRange);
        } else if (mapKey("/status", elementPath)) {
            // Status goes through the number parser like the other numeric fields.
            restaurant.setStatus(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/type", elementPath)) {
            restaurant.setResTypeId(value);
        } else if (mapKey("/categories", elementPath)) {
            restaurant.setCategories(value);
        } else if (mapKey("/offer", elementPath)) {
            // Offer and promotion are set true whenever the element appears; its text is ignored.
            restaurant.setOffer(true);
        } else if (mapKey("/promotion", elementPath)) {
            restaurant.setPromotion(true);
        } else if (mapKey("/IsAd", elementPath)) {
            // Boolean.parseBoolean gives true only for the text true in any letter case; anything
            // else, including null, gives false.
            restaurant.setAds(Boolean.parseBoolean(value));
        } else {
            super.onEndElement(elementPath, name, value);
        }
    }
}
