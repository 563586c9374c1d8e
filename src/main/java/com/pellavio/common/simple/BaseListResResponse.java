/*
 * Collects a list of restaurants from the response parse events. The parent's start handler calls
 * the overridden getPrefixPath, so a new restaurant begins at each /response/item start and is
 * appended here when that element ends.
 */
package com.pellavio.common.simple;

import com.pellavio.common.model.Restaurant;

import java.util.ArrayList;

public class BaseListResResponse extends BaseResResponse {

    private ArrayList<Restaurant> restaurants;

    public BaseListResResponse() {
        this.restaurants = new ArrayList<>();
    }

    public ArrayList<Restaurant> getRestaurants() {
        return restaurants;
    }

    @Override
    protected String getPrefixPath() {
        return "/response/item";
    }

    @Override
    public void onEndElement(String elementPath, String name, String value) {
        if (mapPath(getPrefixPath(), elementPath)) {
            restaurants.add(restaurant);
        } else {
            super.onEndElement(elementPath, name, value);
        }
    }
}
