package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The delivery service of a place: its id, page, phone and promotions.
 */
public class Delivery implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deliveryId;
    private String url;
    private String totalCount;
    private String type;
    private String phone;

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private List<Promotion> promotions = new ArrayList<>();

    public List<Promotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<Promotion> promotions) {
        this.promotions = promotions;
    }

    /**
     * One delivery promotion of a place.
     */
    public static class Promotion implements Serializable {
        private static final long serialVersionUID = 1L;

        private String plainTitle;

        /**
         * The title as plain text, without markup.
         */
        public String getPlainTitle() {
            return plainTitle;
        }

        public void setPlainTitle(String plainTitle) {
            this.plainTitle = plainTitle;
        }
    }
}
