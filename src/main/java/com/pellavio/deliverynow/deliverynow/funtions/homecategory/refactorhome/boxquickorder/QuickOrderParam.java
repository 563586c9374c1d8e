/*
 * Plain mutable holder for the location, category ids and city id sent with a quick-order request.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxquickorder;

import com.google.android.gms.maps.model.LatLng;

public class QuickOrderParam {
    public LatLng latLng;
    public String masterCategoryId;
    public String rootCategoryId;
    public String cityId;
}
