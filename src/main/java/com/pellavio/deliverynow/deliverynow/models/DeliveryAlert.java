/*
 * Serializable alert with a type, title, message, wait time and optional overlay photo. Callers
 * test the type with isType, read the wait as minutes or milliseconds, and wrap the photo for
 * display only when hasOverLayPhoto is true.
 */
package com.pellavio.deliverynow.deliverynow.models;

import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.viewmodel.WrapperPhoto;
import com.pellavio.utils.ValidUtil;

import java.io.Serializable;

public class DeliveryAlert implements Serializable {
    private DeliveryAlertType type;
    private String title;
    private String msg;
    /**
     * Stored in seconds: getMinuteWaiting divides by 60 and getWaitTimeMilliSeconds multiplies by
     * 1000.
     */
    private int waitTime;
    private Photo overlayPhoto;

    public DeliveryAlert() {
    }

    public DeliveryAlertType getType() {
        return type;
    }

    public void setType(DeliveryAlertType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String tile) {
        this.title = tile;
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
     * Integer division drops the remainder, so 150 seconds gives 2 minutes and 59 seconds gives 0.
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

    public boolean isType(DeliveryAlertType deliveryAlertType) {
        // Returns false whenever either side is null, so an alert with no type matches nothing.
        return type != null && deliveryAlertType != null && type == deliveryAlertType;
    }

    public boolean hasOverLayPhoto() {
        // A photo object alone is not enough; it must also hold at least one image.
        return overlayPhoto != null && !ValidUtil.isListEmpty(overlayPhoto.getListPhotoImages());
    }

    /**
     * Wraps overlayPhoto even when it is null, so check hasOverLayPhoto first.
     */
    public WrapperPhoto getWrapperOverlayPhoto() {
        WrapperPhoto wrapperPhoto = new WrapperPhoto();
        wrapperPhoto.setData(overlayPhoto);
        return wrapperPhoto;
    }

    public int getWaitTimeMilliSeconds() {
        return waitTime * 1000;
    }

    public enum DeliveryAlertType {
        busy, other, closed;

        /**
         * Matches names ignoring case, so "BUSY" gives busy, and any other text gives null; type
         * must not be null, since equalsIgnoreCase is called on it.
         */
        public static DeliveryAlertType findDeliveryAlertType(String type) {
            return type.equalsIgnoreCase(busy.name()) ? busy : type.equalsIgnoreCase(other.name()) ? other : type.equalsIgnoreCase(closed.name()) ? closed : null;
        }
    }
}
