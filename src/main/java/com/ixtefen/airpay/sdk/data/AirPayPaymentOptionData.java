package com.ixtefen.airpay.sdk.data;

import java.io.Serializable;

/**
 * A way to pay offered by the AirPay wallet (balance or a linked card), as the gateway lists it.
 */
public class AirPayPaymentOptionData implements Serializable {

    private String optionId;
    private String name;
    private String icon;
    private String description;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
