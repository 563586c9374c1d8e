package com.pellavio.common.model;

import java.io.Serializable;

/**
 * Whether a place's stickers are approved, for the app and for delivery.
 */
public class StickerBlock implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean approvedFoody;
    private boolean approvedDelivery;

    public void setApprovedFoody(boolean approvedFoody) {
        this.approvedFoody = approvedFoody;
    }

    public void setApprovedDelivery(boolean approvedDelivery) {
        this.approvedDelivery = approvedDelivery;
    }

    public boolean isApprovedFoody() {
        return approvedFoody;
    }

    public boolean isApprovedDelivery() {
        return approvedDelivery;
    }

    public boolean isApprovedAll() {
        return approvedFoody && approvedDelivery;
    }
}
