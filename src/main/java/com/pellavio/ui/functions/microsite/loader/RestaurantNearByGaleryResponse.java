/*
 * Callback-driven parser that turns an XML response into a list of nearby Restaurant objects, each
 * with an optional Photo of ImageResources. Start-element events create fresh objects in the
 * shared restaurant, photo and imageResource fields. Attribute events fill ids, sizes and the two
 * counts. End-element events copy element text and link each finished child into its parent. The
 * events must arrive in document order, because every handler works on whatever object the latest
 * matching start created.
 */
package com.pellavio.ui.functions.microsite.loader;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class RestaurantNearByGaleryResponse extends CloudResponse {
    /**
     * Set to an empty list in the constructor, so getRestaurants never returns null, even for a
     * response with no items.
     */
    List<Restaurant> restaurants;
    /**
     * Stays 0 when the response element has no resultCount attribute.
     */
    private int resultcount;
    private int totalCount;
    /**
     * Current item being built; it is replaced at each item start and added to the list at each
     * item end.
     */
    Restaurant restaurant;
    Photo photo;
    ImageResource imageResource;

    public RestaurantNearByGaleryResponse() {
        restaurants = new ArrayList<>();
    }



    public int getResultcount() {
        return resultcount;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    public List<Restaurant> getRestaurants() {
        return restaurants;
    }

	
    @Override
    public void onStartElement(String xpath, String elementName) {
        super.onStartElement(xpath, elementName);
         // Each of the three branches starts a new object at its level; the object is attached to
         // its parent only at the matching end event.
         if ("/response/item".equals(xpath)) {
            restaurant = new Restaurant();
        } else if ("/response/item/photo".equals(xpath)) {
            photo = new Photo();

        } else if ("/response/item/photo/img".equals(xpath)) {
            imageResource = new ImageResource();
         }
    }


     @Override
     public void onAttribute(String xpath, String attrName, String value) {
         super.onAttribute(xpath, attrName, value);
         if ("/response/@resultCount".equals(xpath)) {
             // Integer.valueOf throws NumberFormatException if the attribute is not a plain
             // integer, so a bad count aborts parsing.
             resultcount = Integer.valueOf(value);
         }else if ("/response/@totalCount".equals(xpath)) {
             totalCount = Integer.valueOf(value);
         }
         else if ("/response/item/@id".equals(xpath)) {
             // Requires onStartElement to have created restaurant for this item already; the same
             // holds for photo and imageResource below.
             restaurant.setId(value);
         } else if ("/response/item/photo/@id".equals(xpath)) {
             photo.setId(value);
         } else if ("/response/item/photo/img/@width".equals(xpath)) {
             imageResource.setWidth(value);
         } else if ("/response/item/photo/img/@height".equals(xpath)) {
             imageResource.setHeight(value);
         }

     }

    @Override
    public void onEndElement(String xpath, String elementName, String elementText) {
        super.onEndElement(xpath, elementName, elementText);
        if ("/response/item".equals(xpath)) {
            restaurants.add(restaurant);
        }else if ("/response/item/photo".equals(xpath)) {
            restaurant.setPhoto(photo);
        } else if ("/response/item/photo/img".equals(xpath)) {
            // The img element text becomes the URL, and the image is then added to the current
            // photo. For example, an item whose photo holds two img elements ends with one Photo
            // carrying two ImageResources.
            imageResource.setURL(elementText);
            photo.add(imageResource);
        } else if ("/response/item/name".equals(xpath)) {
            restaurant.setName(elementText);
        } else if ("/response/item/address".equals(xpath)) {
            restaurant.setAddress(elementText);
        } else if ("/response/item/delivery".equalsIgnoreCase(xpath)) {
            restaurant.setDelivery(new Delivery());
        }
    }
}
