/*
 * Parses categories of places, each holding a list of Restaurant items with photos, from a
 * streamed XML response. The objects nest as category, items list, item, photo and img.
 * onStartElement creates each one as its element opens, and onAttribute sets item ids and image
 * sizes. onEndElement fills in text and hands each finished object to its parent in reverse order:
 * image to photo, photo to item, item to the list, list to category, and category to the result.
 * Path checks ignore case.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.TopResCategoryInDistrict;

import java.util.ArrayList;
import java.util.List;

public class FeatureCategoryInDistrictResponse extends CloudResponse {

    /**
     * Created up front, so getListCategory returns an empty list rather than null when nothing is
     * parsed.
     */
    private List<TopResCategoryInDistrict> listCategory = new ArrayList<TopResCategoryInDistrict>();
    private TopResCategoryInDistrict category;
    private List<Restaurant> listRestaurant;
    private Restaurant restaurant;
    private Photo photo;
    private ImageResource image;

    public List<TopResCategoryInDistrict> getListCategory() {
        return listCategory;
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);
        if ("/response/category/items/item/@id".equalsIgnoreCase(path)) {
            restaurant.setId(value);
        } else if ("/response/category/items/item/photo/img/@width".equalsIgnoreCase(path)) {
            image.setWidth(Float.parseFloat(value));
        } else if ("/response/category/items/item/photo/img/@height".equalsIgnoreCase(path)) {
            image.setHeight(Float.parseFloat(value));
        }
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        if ("/response/category".equalsIgnoreCase(path)) {
            category = new TopResCategoryInDistrict();
        } else if ("/response/category/items".equalsIgnoreCase(path)) {
            // Each items element gets a new list, so each category keeps its own restaurants.
            listRestaurant = new ArrayList<Restaurant>();
        } else if ("/response/category/items/item".equalsIgnoreCase(path)) {
            restaurant = new Restaurant();
        } else if ("/response/category/items/item/photo".equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if ("/response/category/items/item/photo/img".equalsIgnoreCase(path)) {
            image = new ImageResource();
        }
    }

    @Override
    public void onEndElement(String path, String name, String value) {
        super.onEndElement(path, name, value);
        if ("/response/category".equalsIgnoreCase(path)) {
            listCategory.add(category);
        } else if ("/response/category/items".equalsIgnoreCase(path)) {
            // The list is handed over only when items closes; a category without an items element
            // gets no list from this code.
            category.setListRestaurant(listRestaurant);
        } else if ("/response/category/items/item".equalsIgnoreCase(path)) {
            listRestaurant.add(restaurant);
        } else if ("/response/category/items/item/photo".equalsIgnoreCase(path)) {
            restaurant.setPhoto(photo);
        } else if ("/response/category/items/item/photo/img".equalsIgnoreCase(path)) {
            image.setURL(value);
            photo.add(image);
        } else if ("/response/category/restype".equalsIgnoreCase(path)) {
            // The restype text is stored on the current category, which its opening tag must
            // already have created.
            category.setResType(value);
        } else if ("/response/category/items/item/name".equalsIgnoreCase(path)) {
            restaurant.setName(value);
        } else if ("/response/category/items/item/status".equalsIgnoreCase(path)) {
            // The status text must be an integer; Integer.parseInt throws NumberFormatException
            // otherwise, for example on "1.0".
            restaurant.setStatus(Integer.parseInt(value));
        } else if ("/response/category/items/item/address".equalsIgnoreCase(path)) {
            restaurant.setAddress(value);
        } else if ("/response/category/items/item/type".equalsIgnoreCase(path)) {
            restaurant.setResTypeId(value);
        } else if ("/response/category/items/item/isad".equalsIgnoreCase(path)) {
            // The presence of isad marks the place as an ad, whatever its text.
            restaurant.setAds(true);
        }
    }
}
