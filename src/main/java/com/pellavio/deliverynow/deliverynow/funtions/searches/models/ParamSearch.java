/*
 * Plain mutable holder for restaurant search criteria; SearchTask passes it whole to
 * DNCloudService.searchRestaurant.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.models;

import com.pellavio.common.model.DnCategory;

import java.util.ArrayList;

public class ParamSearch {
    public String idDeliveryCategories;
    public ArrayList<DnCategory> categories;
    public String keywords;
    public double lat;
    public double lng;
    public String cityId;
    public String sortType;

}
