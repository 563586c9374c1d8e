/*
 * Parses a page of restaurant items into RestaurantSaved objects, along with the result count, the
 * total count and the next item id. The root start allocates the result list and each item start
 * creates a restaurant. Nested Photo, Img, Ratings, savedlist and list starts create the objects
 * that their children fill. End callbacks set text fields, link each nested object to the
 * restaurant when its element closes, and append the restaurant when the item closes. Paths are
 * compared case-insensitively, so Photo and photo, or Img and img, match the same elements.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.RestaurantSaved;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.SavedList;

import java.util.ArrayList;
import java.util.List;

public class RestaurantEntryResponse extends CloudResponse {

    /**
     * Public and reassigned at every /response start, so it is null until the root element opens.
     */
    public List<RestaurantSaved> restaurants;
    public int resultCount;
    public int totalCount;
    public String nextItemId;
    private RestaurantSaved restaurant;
    private Photo photo;
    private RatingModel ratingModel;
    private ImageResource imageResource;
    /**
     * The saved list being filled for the current item. A new enclosing list is created at each
     * savedlist start, so restaurants never share one.
     */
    SavedList savedList;
    List<SavedList> savedLists;

    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }


    @Override
    public void onAttribute(String path, String attName, String attValue) {
        super.onAttribute(path, attName, attValue);

        // The counts come from root attributes, and Integer.parseInt throws NumberFormatException
        // for a non-numeric value.
        if ("/response/@TotalCount".equalsIgnoreCase(path)) {
            totalCount = Integer.parseInt(attValue);

        } else if ("/response/@ResultCount".equalsIgnoreCase(path)) {

            resultCount = Integer.parseInt(attValue);

        } else if ("/response/@NextItemId".equalsIgnoreCase(path)) {

            nextItemId = attValue;

        } else if ("/response/item/@id".equalsIgnoreCase(path)) {

            restaurant.setId(attValue);

        } else if ("/response/item/Photos/@TotalCount".equalsIgnoreCase(path)) {

            restaurant.setPhotoCount(Integer.parseInt(attValue));

        } else if ("/response/item/Photo/@id".equalsIgnoreCase(path)) {

            photo.setId(attValue);

        } else if ("/response/item/Photo/@AlbumId".equalsIgnoreCase(path)) {

            photo.setPhotoAlbumId(attValue);

        } else if ("/response/item/photo/img/@width".equalsIgnoreCase(path)) {

            imageResource.setWidth(Float.parseFloat(attValue));
        } else if ("/response/item/photo/img/@height".equalsIgnoreCase(path)) {

            imageResource.setHeight(Float.parseFloat(attValue));
        } else if ("/response/item/Reviews/@TotalCount".equalsIgnoreCase(path)) {
            restaurant.setReviewCount(Integer.parseInt(attValue));

        } else if ("/response/item/Likes/@TotalCount".equalsIgnoreCase(path)) {

            restaurant.setLikeCount(Integer.parseInt(attValue));

        } else if ("/response/item/Photos/@TotalCount".equalsIgnoreCase(path)) {

            restaurant.setPhotoCount(Integer.parseInt(attValue));

        } else if ("/response/item/savedlist/list/@id".equalsIgnoreCase(path)) {

            savedList.setId(attValue);

        } else if ("/response/item/savedlist/@totalCount".equalsIgnoreCase(path)) {

            // The total saved count is passed on as the raw attribute string.
            restaurant.setTotalSavedCount(attValue);

        } else if ("/response/item/Operating/@Color"
                .equalsIgnoreCase(path)) {

            restaurant.setOpeningColor(attValue);

        }
    }


    @Override
    public void onStartElement(String path, String elementName) {
        super.onStartElement(path, elementName);

        if ("/response".equalsIgnoreCase(path)) {
            restaurants = new ArrayList<RestaurantSaved>();

        } else if ("/response/item".equalsIgnoreCase(path)) {
            restaurant = new RestaurantSaved();

        } else if ("/response/item/Photo".equalsIgnoreCase(path)) {
            photo = new Photo();

        } else if ("/response/item/Photo/Img".equalsIgnoreCase(path)) {

            imageResource = new ImageResource();

        } else if ("/response/item/Ratings".equalsIgnoreCase(path)) {

            ratingModel = new RatingModel();

        } else if ("/response/item/savedlist".equalsIgnoreCase(path)) {

            savedLists = new ArrayList<SavedList>();

        } else if ("/response/item/savedlist/list".equalsIgnoreCase(path)) {

            savedList = new SavedList();
        }

    }

    @Override
    public void onEndElement(String path, String elementName, String text) {
        super.onEndElement(path, elementName, text);

        if ("/response/item".equalsIgnoreCase(path)) {

            restaurants.add(restaurant);

        } else if ("/response/item/name".equalsIgnoreCase(path)) {

            restaurant.setName(text);

        } else if ("/response/item/status".equalsIgnoreCase(path)) {

            // The status text must be an integer. parseInt throws on empty text, so an item with
            // an empty status element fails here.
            restaurant.setStatus(Integer.parseInt(text));

        } else if ("/response/item/Address".equalsIgnoreCase(path)) {

            restaurant.setAddress(text);

        } else if ("/response/item/Type".equalsIgnoreCase(path)) {

            restaurant.setResTypeId(text);

        } else if ("/response/item/IsAd".equalsIgnoreCase(path)) {

            // Boolean.parseBoolean gives true only for "true" in any letter case. Any other text,
            // including an empty string, gives false.
            restaurant.setAds(Boolean.parseBoolean(text));

        } else if ("/response/item/Categories".equalsIgnoreCase(path)) {

            restaurant.setCategories(text);

        } else if ("/response/item/photo".equalsIgnoreCase(path)) {

            // The photo reaches the restaurant only when the photo element closes, after each Img
            // close has added its image.
            restaurant.setPhoto(photo);

        } else if ("/response/item/photo/Img".equalsIgnoreCase(path)) {

            imageResource.setURL(text);

            photo.add(imageResource);

        } else if ("/response/item/Ratings".equalsIgnoreCase(path)) {

            // The rating object is attached when Ratings closes, after its Avg, Class and Position
            // children have filled it.
            restaurant.setRatingModel(ratingModel);

        } else if ("/response/item/Ratings/Avg".equalsIgnoreCase(path)) {

            ratingModel.setAverageRating(text);

        } else if ("/response/item/Ratings/Class".equalsIgnoreCase(path)) {

            ratingModel.setAverageClass(text);

        } else if ("/response/item/Ratings/Position".equalsIgnoreCase(path)) {

            // Position must parse as a float, otherwise NumberFormatException is thrown; Avg and
            // Class are kept as strings.
            ratingModel.setPositionRating(Float.parseFloat(text));

        } else if ("/response/item/pos/lat".equalsIgnoreCase(path)) {

            // Double.parseDouble accepts text such as 10.77 but throws on empty text, so an empty
            // lat or long element stops the parse.
            restaurant.setLatitude(Double.parseDouble(text));

        } else if ("/response/item/pos/long".equalsIgnoreCase(path)) {

            restaurant.setLongitude(Double.parseDouble(text));

        } else if ("/response/item/savedlist".equalsIgnoreCase(path)) {

            // Attaches the list that the list children were added to. A restaurant without a
            // savedlist element gets no list set by this response.
            restaurant.setSavedList(savedLists);

        } else if ("/response/item/savedlist/list".equalsIgnoreCase(path)) {

            savedLists.add(savedList);

        } else if ("/response/item/savedlist/list/name".equalsIgnoreCase(path)) {

            savedList.setName(text);

        } else if ("/response/item/savedlist/list/type".equalsIgnoreCase(path)) {

            savedList.setType(text);

        } else if ("/response/item/savedlist/list/savedtime".equalsIgnoreCase(path)) {

            savedList.setSavedTime(text);
        }
    }
}
