/*
 * Holds the query fields for the delivery places list, which getParam in
 * ListPlaceOrderDeliveryFragment fills; nextItemId and requestCount come from BaseListRequest.
 */
package com.pellavio.deliverynow.deliverynow.funtions.browplaces;

import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.deliverynow.request.BaseListRequest;

import java.util.ArrayList;

public class PlacesOrderDeliveryListRequest extends BaseListRequest {

    public String cityId;
    public String districts;
    /**
     * Stays "1" unless getParam finds a current domain.
     */
    public String categoryGroup = "1";
    public ArrayList<DnCategory> categories;
    public String rootCategory;
    public String masterRootCategoryId;
    public String deliveryCategories;

    public ArrayList<String> kinds;
    public ArrayList<String> styles;

    public String sortType;
    public String types;

    public double lat;

    public double lng;
    public boolean includeMasterRootFilter;
}
