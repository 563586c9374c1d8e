/*
 * Collects the criteria of a restaurant search: sort type, keywords, city, districts and areas,
 * dining, restaurant type, average price range, food kinds, facilities, purposes and styles, plus
 * flags for near-me search, e-card, promotion and coupon. It is Serializable with a fixed
 * serialVersionUID, so it can be passed or stored as one object, and each type it holds must also
 * be Serializable for that to succeed. Setters store the given list references, so later changes
 * the caller makes to a list show here too.
 */
package com.pellavio.common.model;

import java.io.Serializable;
import java.util.List;

public class RestaurantSearchInfo implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -1783751113903435604L;
    private String sortType;
    private List<KeywordInfo> keywords;
    private City selectedCity;
    /**
     * Districts and areas use a wildcard element type so lists of any Property subclass can be
     * set; reading them gives Property values, but nothing except null can be added through the
     * getter's result.
     */
    private List<? extends Property> selectedDistrict;
    private List<? extends Property> selectedAreas;
    /**
     * The list fields, city, restaurant type and price range all start as null until set.
     */
    private List<Property> selectedDinings;
    private Property selectedResType;
    private PriceRange selectedAvgPrice;
    private List<Property> selectedFoodKinds;
    private List<Property> selectedFacilities;
    private List<Property> selectedFoodPurposes;
    private List<Property> selectedFoodStyles;
    private boolean isSearchNearMe;
    /**
     * Set to false explicitly, which is also the default for the other boolean flags.
     */
    private boolean hasECard = false;
    private boolean hasPromotion;
    private boolean hasCoupon;

    public List<KeywordInfo> getKeywords() {
        return keywords;
    }

    public List<? extends Property> getSelectedAreas() {
        return selectedAreas;
    }

    public PriceRange getSelectedAvgPrice() {
        return selectedAvgPrice;
    }

    public City getSelectedCity() {
        return selectedCity;
    }

    public List<Property> getSelectedDinings() {
        return selectedDinings;
    }

    public List<? extends Property> getSelectedDistrict() {
        return selectedDistrict;
    }

    public List<Property> getSelectedFacilities() {
        return selectedFacilities;
    }

    public List<Property> getSelectedFoodKinds() {
        return selectedFoodKinds;
    }

    public List<Property> getSelectedFoodPurposes() {
        return selectedFoodPurposes;
    }

    public List<Property> getSelectedFoodStyles() {
        return selectedFoodStyles;
    }

    public Property getSelectedResType() {
        return selectedResType;
    }

    public String getSortType() {
        return sortType;
    }

    public boolean isSearchNearMe() {
        return isSearchNearMe;
    }

    public void setKeywords(List<KeywordInfo> keywords) {
        this.keywords = keywords;
    }

    public void setSearchNearMe(boolean isSearchNearMe) {
        this.isSearchNearMe = isSearchNearMe;
    }

    public void setSelectedAreas(List<? extends Property> selectedAreas) {
        this.selectedAreas = selectedAreas;
    }

    public void setSelectedAvgPrice(PriceRange selectedAvgPrice) {
        this.selectedAvgPrice = selectedAvgPrice;
    }

    public void setSelectedCity(City selectedCity) {
        this.selectedCity = selectedCity;
    }

    public void setSelectedDinings(List<Property> selectedDinings) {
        this.selectedDinings = selectedDinings;
    }

    public void setSelectedDistrict(List<? extends Property> selectedDistrict) {
        this.selectedDistrict = selectedDistrict;
    }

    public void setSelectedFacilities(List<Property> selectedFacilities) {
        this.selectedFacilities = selectedFacilities;
    }

    public void setSelectedFoodKinds(List<Property> selectedFoodKinds) {
        this.selectedFoodKinds = selectedFoodKinds;
    }

    public void setSelectedFoodPurposes(List<Property> selectedFoodPurposes) {
        this.selectedFoodPurposes = selectedFoodPurposes;
    }

    public void setSelectedFoodStyles(List<Property> selectedFoodStyles) {
        this.selectedFoodStyles = selectedFoodStyles;
    }

    public void setSelectedResType(Property selectedResType) {
        this.selectedResType = selectedResType;
    }

    public void setSortType(String type) {
        this.sortType = type;
    }

    /**
     * These getters keep an isHas prefix, so bean-style introspection sees the properties as
     * hasECard, hasPromotion and hasCoupon.
     */
    public boolean isHasECard() {
        return hasECard;
    }

    public void setHasECard(boolean hasECard) {
        this.hasECard = hasECard;
    }

    public boolean isHasPromotion() {
        return hasPromotion;
    }

    public void setHasPromotion(boolean hasPromotion) {
        this.hasPromotion = hasPromotion;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }
}
