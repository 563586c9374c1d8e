package com.pellavio.ui.functions.ecoupon.model;

import java.io.Serializable;

/**
 * Whether the user may use a private coupon program: qualified ("yes" / "no"), the reason when
 * not, and the page (referURI) that tells more. Serializable, as the program goes in intents.
 */
public class Condition implements Serializable {
    private String qualified;
    private String reason;
    private String referURI;

    public String getQualified() {
        return qualified;
    }

    public void setQualified(String qualified) {
        this.qualified = qualified;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReferURI() {
        return referURI;
    }

    public void setReferURI(String referURI) {
        this.referURI = referURI;
    }
}
