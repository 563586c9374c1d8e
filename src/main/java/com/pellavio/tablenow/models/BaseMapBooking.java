/*
 * Holds a venue's listing and map data: price bounds, address parts, coordinates, a photo and a
 * derived distance. getFullAddress joins the street address with the district and city names.
 * getResMapUrl builds a static map image URL once and caches it. caculateDistance must run before
 * getDistanceText, which formats the stored metres and caches the text in currentDistance.
 */
package com.pellavio.tablenow.models;

import android.location.Location;

import com.pellavio.common.model.City;
import com.pellavio.common.model.District;
import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.utils.CurrencyUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.io.Serializable;

public class BaseMapBooking implements Serializable {
    public Float fDistance;
    public String minPrice;
    public String maxPrice;
    public String mapVerified;
    public String name;
    public String cuisine;
    public String categories;
    public String currentDistance;
    public String address;
    public District district;
    public City city;
    /**
     * -1 marks coordinates not yet set; getResMapUrl and caculateDistance use whatever values are
     * here without checking.
     */
    public double latitude = -1;
    public double longitude = -1;
    public String resMapUrl;
    public Photo photo;

    public String getFullAddress() {
        StringBuilder addressBuilder = new StringBuilder();
        // A null address is appended as the text "null" by StringBuilder.
        addressBuilder.append(address);
        if (district != null) {
            addressBuilder.append(", ").append(district.getName());
        }
        if (city != null) {
            addressBuilder.append(", ").append(city.getName());
        }
        return addressBuilder.toString();
    }

    public String getPriceRange() {
        return CurrencyUtils.getPriceRange(minPrice, maxPrice);
    }

    public String getResMapUrl() {
        // Built only when empty, then stored, so later coordinate changes do not refresh the URL;
        // the image width is half the screen width.
        if (ValidUtil.isTextEmpty(resMapUrl)) {
            int widthScreenValue = FUtils.getScreenWidth() / 2;
            resMapUrl = FUtils.getMapImageFromAddress(latitude, longitude, widthScreenValue);
        }
        return resMapUrl;
    }

    public void caculateDistance(Location refLoc) {
        if (refLoc != null) {
            Location resLoc = new Location("resLoc");
            resLoc.setLatitude(latitude);
            resLoc.setLongitude(longitude);
            // distanceTo gives metres as a float; fDistance stays null until a non-null reference
            // location is passed.
            fDistance = resLoc.distanceTo(refLoc);
        }
    }

    // Distance Text
    public String getDistanceText() {
        if (fDistance != null) {
            // Example: 1500 m gives "1.5km", 999.6 m rounds to "1000m"; the default locale decides
            // the decimal separator.
            if (fDistance >= 1000) {
                currentDistance = String.format("%.1fkm", fDistance / 1000);
            } else {
                currentDistance = String.format("%dm", Math.round(fDistance));
            }
        } else {
            currentDistance = "";
        }
        return currentDistance;
    }

}
