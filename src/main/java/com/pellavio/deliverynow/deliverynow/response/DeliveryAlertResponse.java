/*
 * Parses a single delivery alert. The alert object is created at the DeliveryAlert element and its
 * type comes from the Type attribute. Title, message, wait time and an overlay photo come from
 * child elements, and unmatched events go to DNBaseResponse. A later DeliveryAlert element
 * replaces the earlier object, so only the last one is kept.
 */
package com.pellavio.deliverynow.deliverynow.response;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.deliverynow.models.DeliveryAlert;
import com.pellavio.utils.NumberParseUtils;

public class DeliveryAlertResponse extends DNBaseResponse {
    private DeliveryAlert deliveryAlert;

    private Photo photo;
    private ImageResource imageResource;

    @Override
    protected String getPrefixPath() {
        return "/response/DeliveryAlert";
    }

    @Override
    public void onStartElement(String uri, String name) {
        if (mapPath(getPrefixPath(), uri)) {
            deliveryAlert = new DeliveryAlert();
        } else if (mapKey("/OverlayPhoto", uri)) {
            photo = new Photo();
        } else if (mapKey("/OverlayPhoto/img", uri)) {
            imageResource = new ImageResource();
        } else {
            super.onStartElement(uri, name);
        }
    }

    @Override
    public void onAttribute(String uri, String name, String value) {
        if (mapKey("/@Type", uri)) {
            // findDeliveryAlertType maps the raw attribute value to an enum constant.
            deliveryAlert.setType(DeliveryAlert.DeliveryAlertType.findDeliveryAlertType(value));
        } else if (mapKey("/OverlayPhoto/img/@width", uri)) {
            imageResource.setWidth(value);
        } else if (mapKey("/OverlayPhoto/img/@height", uri)) {
            imageResource.setHeight(value);
        } else {
            super.onAttribute(uri, name, value);
        }
    }

    @Override
    public void onEndElement(String uri, String name, String value) {
        if (mapKey("/Title", uri)) {
            deliveryAlert.setTitle(value);
        } else if (mapKey("/Message", uri)) {
            deliveryAlert.setMsg(value);
        } else if (mapKey("/WaitTime", uri)) {
            deliveryAlert.setWaitTime(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/OverlayPhoto/img", uri)) {
            imageResource.setURL(value);
            photo.add(imageResource);
        } else if (mapKey("/OverlayPhoto", uri)) {
            deliveryAlert.setOverlayPhoto(photo);
        } else {
            super.onEndElement(uri, name, value);
        }
    }

    /**
     * Null when the response had no DeliveryAlert element.
     */
    public DeliveryAlert getDeliveryAlert() {
        return deliveryAlert;
    }
}
