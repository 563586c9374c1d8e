package com.pellavio.common.model.services;

import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;

/**
 * The delivery service as the home screen shows it: the delivery settings with the photo of its
 * home tile.
 */
public class FDeliveryService extends DeliveryService implements IHomePhoto {
    private Photo homePhoto;

    public FDeliveryService(String serviceName) {
        super(serviceName);
    }

    @Override
    public Photo getHomePhoto() {
        return homePhoto;
    }

    public void setHomePhoto(Photo homePhoto) {
        this.homePhoto = homePhoto;
    }
}
