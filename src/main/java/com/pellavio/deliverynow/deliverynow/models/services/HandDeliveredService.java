/*
 * Describes one hand-delivered option as a CountryService: a display name, a numeric value,
 * display text for that value and a color string. Each field is stored exactly as its setter
 * receives it. DeliveryService holds one of these through setHandDelivered.
 */
package com.pellavio.deliverynow.deliverynow.models.services;

import com.pellavio.common.model.services.CountryService;

public class HandDeliveredService extends CountryService {
    public HandDeliveredService(String id) {
        super(id);
    }

    /**
     * A class-wide string. It is not final, so an assignment here changes it for every user.
     */
    public static String HAND_DELIVERED_SERVICE = "hand_delivered";

    private String handDeliveredName;
    private float value;
    private String valueDisplay;
    private String valueColor;

    public String getHandDeliveredName() {
        return handDeliveredName;
    }

    public void setHandDeliveredName(String handDeliveredName) {
        this.handDeliveredName = handDeliveredName;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getValueDisplay() {
        return valueDisplay;
    }

    public void setValueDisplay(String valueDisplay) {
        this.valueDisplay = valueDisplay;
    }

    public String getValueColor() {
        return valueColor;
    }

    public void setValueColor(String valueColor) {
        this.valueColor = valueColor;
    }
}
