/*
 * Serializable configuration for one domain: id and name, property lists for food styles, kinds,
 * purposes, restaurant types and facilities, restaurant info fields, coupon options and arrays of
 * section ids. Most list getters return a fresh empty list when unset, but the coupon lists,
 * discount sections and section-id arrays are returned raw and may be null. The two popular
 * getters derive flattened lists from the food style and food kind trees and cache them. The cache
 * is rebuilt only while it is empty, so calling setFoodStyles or setFoodKinds after a non-empty
 * result does not change what those getters return.
 */
package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Domain implements Serializable {

    private static final long serialVersionUID = -5199623183987132108L;
    private String domainId;
    private String domainName;
    private ArrayList<Property> foodStyles;
    private ArrayList<Property> foodKinds;
    private ArrayList<Property> resTypes;
    private ArrayList<Property> resFacilities;
    private ArrayList<ResInfoField> resInfoInputFields;
    private ArrayList<Property> foodPuposes;
    /**
     * Caches filled by getFoodStylePopular and getFoodKindPopular; no method here clears them.
     */
    private ArrayList<Property> foodStylePopulars;
    private ArrayList<Property> foodKindPopulars;

    private List<Property> couponConditions;
    private List<Property> couponPaidOptions;
    private List<String> discountSections;

    private String[] homeSectionIds;
    private String[] homeSectionServiceIds;
    private String[] moreSectionIds;
    private String[] morePromoSectionIds;
    private String[] discoverySectionIds;

    public List<String> getDiscountSections() {
        return discountSections;
    }

    public void setDiscountSections(List<String> discountSections) {
        this.discountSections = discountSections;
    }

    public Domain() {

    }

    /**
     * Only a null id gets the "1" fallback, so every domain without an id reports the same id.
     */
    public String getId() {
        return domainId == null ? "1" : domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getName() {
        return domainName == null ? "" : domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public ArrayList<Property> getFoodStyles() {
        return foodStyles == null ? new ArrayList<Property>() : foodStyles;
    }

    public void setFoodStyles(ArrayList<Property> foodStyles) {
        this.foodStyles = foodStyles;
    }

    /**
     * Reads foodPuposes, the field written by setFoodPuposes.
     */
    public ArrayList<Property> getFoodPurposes() {
        return foodPuposes == null ? new ArrayList<Property>() : foodPuposes;
    }

    public void setFoodPuposes(ArrayList<Property> foodPuposes) {
        this.foodPuposes = foodPuposes;
    }

    public ArrayList<Property> getResTypes() {
        return resTypes == null ? new ArrayList<Property>() : resTypes;
    }

    public void setResTypes(ArrayList<Property> resTypes) {
        this.resTypes = resTypes;
    }

    public ArrayList<Property> getFoodKinds() {
        return foodKinds == null ? new ArrayList<Property>() : foodKinds;
    }

    public void setFoodKinds(ArrayList<Property> foodKinds) {
        this.foodKinds = foodKinds;
    }

    public ArrayList<Property> getResFacilities() {
        return resFacilities == null ? new ArrayList<Property>() : resFacilities;
    }

    public void setResFacilities(ArrayList<Property> resFacilities) {
        this.resFacilities = resFacilities;
    }

    public ArrayList<ResInfoField> getResInfoInputFields() {
        return resInfoInputFields == null ? new ArrayList<ResInfoField>() : resInfoInputFields;
    }

    public void setResInfoInputFields(ArrayList<ResInfoField> resInfoFields) {
        this.resInfoInputFields = resInfoFields;
    }

    /**
     * @return the couponConditions
     */
    public List<Property> getCouponConditions() {
        return couponConditions;
    }

    /**
     * @param couponConditions the couponConditions to set
     */
    public void setCouponConditions(List<Property> couponConditions) {
        this.couponConditions = couponConditions;
    }

    /**
     * @return the couponPaidOptions
     */
    public List<Property> getCouponPaidOptions() {
        return couponPaidOptions;
    }

    /**
     * @param couponPaidOptions the couponPaidOptions to set
     */
    public void setCouponPaidOptions(List<Property> couponPaidOptions) {
        this.couponPaidOptions = couponPaidOptions;
    }

    /**
     * For each top-level style, collects its popular children, and adds the parent itself only
     * when it is popular and none of its children is. Example: style A with popular children A1
     * and A2, then popular style B with no popular child, gives [A1, A2, B]. The result is stored
     * and returned as the live list, and when it comes out empty it is recomputed on the next
     * call.
     */
    public List<Property> getFoodStylePopular() {
        if (foodStylePopulars == null) {
            foodStylePopulars = new ArrayList<Property>();
        }

        if (this.foodStyles != null && this.foodStylePopulars.isEmpty()) {
            for (Property level1 : this.foodStyles) {
                boolean level2_has_popular = false;
                for (Property level2 : level1.getChildren()) {
                    if (level2.isPopular()) {
                        level2_has_popular = true;
                        this.foodStylePopulars.add(level2);
                    }
                }
                if (level2_has_popular == false) {  //nếu ko có con popular thì lấy level1 ra nếu level1 là popular
                    if (level1.isPopular()) {
                        this.foodStylePopulars.add(level1);
                    }
                }
            }
        }
        return this.foodStylePopulars;
    }

    /**
     * Unlike styles, adds every popular entry at both levels, parent before its children: kind K
     * popular with popular child K1 gives [K, K1], so a parent and its child can both appear.
     * Caching follows getFoodStylePopular.
     */
    public List<Property> getFoodKindPopular() {
        if (foodKindPopulars == null) {
            foodKindPopulars = new ArrayList<Property>();
        }

        if (this.foodKinds != null && this.foodKindPopulars.isEmpty()) {
            for (Property level1 : this.foodKinds) {
                if (level1.isPopular()) {
                    this.foodKindPopulars.add(level1);
                }

                for (Property level2 : level1.getChildren()) {
                    if (level2.isPopular()) {
                        this.foodKindPopulars.add(level2);
                    }
                }
            }
        }
        return this.foodKindPopulars;
    }

    /**
     * Section-id arrays are stored and returned as the same array objects, with no copy and no
     * null fallback.
     */
    public String[] getHomeSectionIds() {
        return homeSectionIds;
    }

    public void setHomeSectionIds(String[] homeSectionIds) {
        this.homeSectionIds = homeSectionIds;
    }

    public String[] getMoreSectionIds() {
        return moreSectionIds;
    }

    public void setMoreSectionIds(String[] moreSectionIds) {
        this.moreSectionIds = moreSectionIds;
    }

    public void setMorePromoSectionIds(String[] promoIds) {
        this.morePromoSectionIds = promoIds;
    }

    public String[] getMorePromoSectionIds() {
        return this.morePromoSectionIds;
    }

    public String[] getHomeSectionServiceIds() {
        return homeSectionServiceIds;
    }

    public void setHomeSectionServiceIds(String[] homeSectionServiceIds) {
        this.homeSectionServiceIds = homeSectionServiceIds;
    }

    public String[] getDiscoverySectionIds() {
        return discoverySectionIds;
    }

    public void setDiscoverySectionIds(String[] discoverySectionIds) {
        this.discoverySectionIds = discoverySectionIds;
    }

}
