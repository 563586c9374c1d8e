package com.pellavio.deliverynow.common.models;

import android.location.Location;

import com.pellavio.deliverynow.deliverynow.models.Promotion;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The brand (chain) a delivery restaurant belongs to, with the nearest branch's data.
 */
public class Brand implements Serializable {

    private String id;
    private String name;
    private String minValue;
    private String priceRange;
    private RestaurantsCount restaurantsCount;
    private Position position;
    private Operating operating;
    private ArrayList<RushHour> rushHour;
    private ArrayList<Promotion> promotions;
    private boolean recommend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public RestaurantsCount getRestaurantsCount() {
        return restaurantsCount;
    }

    public void setRestaurantsCount(RestaurantsCount restaurantsCount) {
        this.restaurantsCount = restaurantsCount;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public Operating getOperating() {
        return operating;
    }

    public void setOperating(Operating operating) {
        this.operating = operating;
    }

    public ArrayList<RushHour> getRushHour() {
        return rushHour;
    }

    public void addRushHour(RushHour item) {
        if (rushHour == null) {
            rushHour = new ArrayList<>();
        }
        rushHour.add(item);
    }

    /**
     * True when the current time falls inside one of the rush-hour windows.
     */
    public boolean isRushHour() {
        return ResDelivery.isInRushHour(rushHour);
    }

    public ArrayList<Promotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(ArrayList<Promotion> promotions) {
        this.promotions = promotions;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    /**
     * Straight-line distance in metres from the given location to this brand's position.
     */
    public float getDistance(Location location) {
        return ResDelivery.distanceTo(location, position);
    }

    public int getEstDistance(float distance) {
        return ResDelivery.toEstDistance(distance);
    }
}
