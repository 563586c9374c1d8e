/*
 * Holds one restaurant's data as a list-item model and derives display text from it: full address,
 * price range, opening-hours range, a lazily built map image URL and a distance label. Distance is
 * a two-step flow: caculateDistance stores metres in fDistance, then getDistanceText formats that
 * value and caches the text in currentDistance. The getBase* methods copy chosen fields into
 * smaller BaseResBooking, BaseMapBooking, BaseResMoreInfo and BaseTableBooking objects. They copy
 * references, so lists and nested objects stay shared. They read fields directly, so cached values
 * appear only if their getters ran first.
 */
package com.pellavio.tablenow.models;

import android.location.Location;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.City;
import com.pellavio.common.model.District;
import com.pellavio.common.model.Network;
import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.utils.CurrencyUtils;
import com.pellavio.tablenow.utils.TimeUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ResBooking extends BaseRvViewModel {

    private String id;
    private String name;
    private String address;
    private String resType;
    private ArrayList<String> resPhones;
    private int totalOffer;
    private Photo photo;

    private TableBooking tableBooking;
    private TableNowAlert tableNowAlert;
    private ArrayList<TimeRange> openHours;
    private String categories;
    private String cuisine;
    private String maxPrice;
    private String minPrice;
    private String averageRating;
    /**
     * Latitude and longitude default to -1 when unset. getResMapUrl and caculateDistance use
     * whatever is stored, with no check for that default.
     */
    private double latitude = -1;
    private double longitude = -1;
    private String resMapUrl;
    private boolean hasMenu = false;
    private String openingStatus;
    private String openingStatusText;
    private String openingStatusColor;
    private String mapVerified = "no";
    private City city;
    private District district;
    private boolean wifiHidden;

    //rating
    private RatingOfRes ratingOfRes;
    //end

    private Float fDistance;
    /**
     * fDistance holds metres from caculateDistance and stays null until a reference location is
     * given. currentDistance holds the last label built by getDistanceText.
     */
    private String currentDistance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RatingOfRes getRatingOfRes() {
        return ratingOfRes;
    }

    public void setRatingOfRes(RatingOfRes ratingOfRes) {
        this.ratingOfRes = ratingOfRes;
    }

    public Float getfDistance() {
        return fDistance;
    }

    public void setfDistance(Float fDistance) {
        this.fDistance = fDistance;
    }

    public String getCurrentDistance() {
        return currentDistance;
    }

    public void setCurrentDistance(String currentDistance) {
        this.currentDistance = currentDistance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Joins the address with the district and city names, each preceded by ", " and left out when
     * null. Example: "5 Oak St", district "Central" and city "Metro" give "5 Oak St, Central,
     * Metro".
     */
    public String getFullAddress() {
        StringBuilder addressBuilder = new StringBuilder();
        addressBuilder.append(getAddress());
        if (getDistrict() != null) {
            addressBuilder.append(", ");
            addressBuilder.append(getDistrict().getName());
        }
        if (getCity() != null) {
            addressBuilder.append(", ");
            addressBuilder.append(getCity().getName());
        }
        return addressBuilder.toString();
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public ArrayList<String> getResPhones() {
        return resPhones;
    }

    public void setResPhones(ArrayList<String> resPhones) {
        this.resPhones = resPhones;
    }

    public TableBooking getTableBooking() {
        return tableBooking;
    }

    public void setTableBooking(TableBooking tableBooking) {
        this.tableBooking = tableBooking;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public int getTotalOffer() {
        return totalOffer;
    }

    public void setTotalOffer(int totalOffer) {
        this.totalOffer = totalOffer;
    }

    public TableNowAlert getTableNowAlert() {
        return tableNowAlert;
    }

    public void setTableNowAlert(TableNowAlert tableNowAlert) {
        this.tableNowAlert = tableNowAlert;
    }

    public ArrayList<TimeRange> getOpenHours() {
        return openHours;
    }

    public void setOpenHours(ArrayList<TimeRange> openHours) {
        this.openHours = openHours;
    }

    /**
     * Delegates to TimeUtils with the openHours list exactly as stored.
     */
    public String getOpenTimeRange() {
        return TimeUtils.getOpenTimeRange(getOpenHours());
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getCuisine() {
        return cuisine;
    }

    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * Passes the price bounds as stored strings, min first, to CurrencyUtils.
     */
    public String getPriceRange() {
        return CurrencyUtils.getPriceRange(getMinPrice(), getMaxPrice());
    }

    public String getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Builds the URL only while ValidUtil reports the field empty, then stores it so later calls
     * and getBaseMapBooking reuse it. The image width is half the screen width reported by FUtils.
     * Setting an empty value through setResMapUrl makes the next call rebuild it.
     */
    public String getResMapUrl() {
        if (ValidUtil.isTextEmpty(resMapUrl)) {
            double lat = getLatitude();
            double lon = getLongitude();
            int width = FUtils.getScreenWidth() / 2;
            resMapUrl = FUtils.getMapImageFromAddress(lat, lon, width);
        }

        return resMapUrl;
    }

    public boolean isHasMenu() {
        return hasMenu;
    }

    public void setHasMenu(boolean hasMenu) {
        this.hasMenu = hasMenu;
    }

    public String getOpeningStatus() {
        return openingStatus;
    }

    public void setOpeningStatus(String openingStatus) {
        this.openingStatus = openingStatus;
    }

    public String getOpeningStatusText() {
        return openingStatusText;
    }

    public void setOpeningStatusText(String openingStatusText) {
        this.openingStatusText = openingStatusText;
    }

    public String getOpeningStatusColor() {
        return openingStatusColor;
    }

    public void setOpeningStatusColor(String openingStatusColor) {
        this.openingStatusColor = openingStatusColor;
    }

    public String getMapVerified() {
        return mapVerified;
    }

    public void setMapVerified(String mapVerified) {
        this.mapVerified = mapVerified;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public District getDistrict() {
        return district;
    }

    public void setDistrict(District district) {
        this.district = district;
    }

    public boolean isWifiHidden() {
        return wifiHidden;
    }

    public void setWifiHidden(boolean wifiHidden) {
        this.wifiHidden = wifiHidden;
    }

    public void setResMapUrl(String resMapUrl) {
        this.resMapUrl = resMapUrl;
    }


    //network

    private Network network;

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }
    //end network

    public void caculateDistance(Location refLoc) {
        // A null refLoc leaves fDistance unchanged, so an earlier distance survives. Otherwise the
        // restaurant coordinates go into a temporary Location, and distanceTo gives metres.
        if (refLoc != null) {
            Location resLoc = new Location("resLoc");
            resLoc.setLatitude(latitude);
            resLoc.setLongitude(longitude);
            fDistance = resLoc.distanceTo(refLoc);
        }
    }

    /**
     * Rebuilds and caches the label on every call: 1000 metres or more shows kilometres with one
     * decimal, below that whole metres. Example: 1530 gives "1.5km", while 999.6 gives "1000m"
     * because the test uses the unrounded value. String.format uses the default locale here, so
     * the decimal separator can differ between devices.
     */
    public String getDistanceText() {
        if (fDistance != null) {
            if (fDistance >= 1000) {
                currentDistance = String.format("%.1fkm", (fDistance / 1000));
            } else {
                currentDistance = String.format("%dm", Math.round(fDistance));
            }
        } else {
            // No distance has been computed, so an empty label replaces any earlier text.
            currentDistance = "";
        }
        return currentDistance;
    }

    /**
     * Shares the same openHours list and ratingOfRes object, so changes made through either model
     * show in both.
     */
    public BaseResBooking getBaseResBooking() {
        BaseResBooking baseResBooking = new BaseResBooking();
        baseResBooking.name = name;
        baseResBooking.photo = photo;
        baseResBooking.ratingOfRes = ratingOfRes;
        baseResBooking.openHours = openHours;
        baseResBooking.openingStatus = openingStatus;
        baseResBooking.openingStatusText = openingStatusText;
        baseResBooking.openingStatusColor = openingStatusColor;
        return baseResBooking;
    }

    /**
     * Copies resMapUrl and currentDistance as they are now and computes neither. Call getResMapUrl
     * and getDistanceText first if those cached values are needed.
     */
    public BaseMapBooking getBaseMapBooking() {
        BaseMapBooking baseMapBooking = new BaseMapBooking();
        baseMapBooking.cuisine = cuisine;
        baseMapBooking.categories = categories;
        baseMapBooking.address = address;
        baseMapBooking.district = district;
        baseMapBooking.city = city;
        baseMapBooking.maxPrice = maxPrice;
        baseMapBooking.minPrice = minPrice;
        baseMapBooking.resMapUrl = resMapUrl;
        baseMapBooking.longitude = longitude;
        baseMapBooking.latitude = latitude;
        baseMapBooking.mapVerified = mapVerified;
        baseMapBooking.fDistance = fDistance;
        baseMapBooking.currentDistance = currentDistance;
        baseMapBooking.name = name;
        baseMapBooking.photo = photo;

        return baseMapBooking;
    }

    public BaseResMoreInfo getBaseResMoreInfo() {
        BaseResMoreInfo baseResMoreInfo = new BaseResMoreInfo();
        baseResMoreInfo.id = id;
        baseResMoreInfo.hasMenu = hasMenu;
        baseResMoreInfo.wifiHidden = wifiHidden;
        baseResMoreInfo.network = network;
        baseResMoreInfo.name = name;
        return baseResMoreInfo;
    }

    /**
     * resPhones, tableBooking and tableNowAlert are passed by reference, not copied.
     */
    public BaseTableBooking getBaseTableBooking() {
        BaseTableBooking baseTableBooking = new BaseTableBooking();
        baseTableBooking.id = id;
        baseTableBooking.name = name;
        baseTableBooking.address = address;
        baseTableBooking.tableBooking = tableBooking;
        baseTableBooking.tableNowAlert = tableNowAlert;
        baseTableBooking.resPhones = resPhones;
        return baseTableBooking;
    }
}
