/*
 * Holds an alert attached to table booking: its type, message, wait time and an optional overlay
 * photo. Helpers test the type, check whether the overlay has images, and wrap the photo for
 * display.
 */
package com.pellavio.tablenow.models;

import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.viewmodel.WrapperPhoto;
import com.pellavio.utils.ValidUtil;

import java.io.Serializable;

public class TableNowAlert implements Serializable {

    private TableNowAlertType type;
    private String msg;
    private int waitTime;
    private Photo overlayPhoto;

    public TableNowAlertType getType() {
        return type;
    }

    public void setType(TableNowAlertType type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Integer division truncates: waitTime 150 gives 2, and any value under 60 gives 0.
     */
    public int getMinuteWaiting() {
        return waitTime / 60;
    }

    public Photo getOverlayPhoto() {
        return overlayPhoto;
    }

    public void setOverlayPhoto(Photo overlayPhoto) {
        this.overlayPhoto = overlayPhoto;
    }

    /**
     * Returns false when either side is null. Enum constants compare by identity.
     */
    public boolean isType(TableNowAlertType deliveryAlertType) {
        return type != null && deliveryAlertType != null && type == deliveryAlertType;
    }

    /**
     * True only when a photo exists and ValidUtil finds its image list non-empty.
     */
    public boolean hasOverLayPhoto() {
        return overlayPhoto != null && !ValidUtil.isListEmpty(overlayPhoto.getListPhotoImages());
    }

    /**
     * Builds a new wrapper on each call, even when overlayPhoto is null.
     */
    public WrapperPhoto getWrapperOverlayPhoto() {
        WrapperPhoto wrapperPhoto = new WrapperPhoto();
        wrapperPhoto.setData(overlayPhoto);
        return wrapperPhoto;
    }

    public enum TableNowAlertType {
        busy,
        other,
        closed;

        /**
         * Matches constant names case-insensitively, so "Busy" gives busy and any other text gives
         * null. A null argument throws NullPointerException, because equalsIgnoreCase is called on
         * it.
         */
        public static TableNowAlertType findDeliveryAlertType(String type) {
            return type.equalsIgnoreCase(busy.name()) ? busy : type.equalsIgnoreCase(other.name()) ? other :
                    type.equalsIgnoreCase(closed.name()) ? closed : null;
        }
    }
}
