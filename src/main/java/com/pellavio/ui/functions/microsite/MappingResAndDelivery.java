/*
 * Wraps a restaurant and an optional delivery record and turns the pair into a single ResDelivery
 * for the delivery screens. The pair is built directly or from a photo or video detail header, and
 * isFromRes decides which id the result carries.
 */
package com.pellavio.ui.functions.microsite;

import android.text.TextUtils;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.Restaurant;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.ui.functions.photodetail.model.PhotoDetailHeaderModel;
import com.pellavio.ui.functions.photodetail.videodetail.model.VideoDetailHeaderModel;

public class MappingResAndDelivery extends BaseRvViewModel {
    private Restaurant restaurant;
    private Delivery delivery;
    public static MappingResAndDelivery mappingResAndDelivery(Restaurant restaurant, Delivery delivery){
        return new MappingResAndDelivery(restaurant, delivery);
    }

    /**
     * The restaurant built here carries only id, name and address, so getResDelivery copies
     * whatever a fresh Restaurant holds for photo, categories and coordinates.
     */
    public static MappingResAndDelivery mappingResAndDelivery(PhotoDetailHeaderModel headerModel){
        Restaurant restaurant = new Restaurant();
        restaurant.setId(headerModel.resId);
        restaurant.setName(headerModel.resName);
        restaurant.setAddress(headerModel.resAddress);
        return new MappingResAndDelivery(restaurant, headerModel.mDelivery);
    }

    public static MappingResAndDelivery mappingResAndDelivery(VideoDetailHeaderModel headerModel){
        Restaurant restaurant = new Restaurant();
        restaurant.setId(headerModel.resId);
        restaurant.setName(headerModel.resName);
        restaurant.setAddress(headerModel.resAddress);
        return new MappingResAndDelivery(restaurant, headerModel.mDelivery);
    }

    public MappingResAndDelivery(Restaurant restaurant, Delivery delivery){
        this.restaurant = restaurant;
        this.delivery = delivery;
    }

    /**
     * TextUtils.isEmpty counts null as empty, so a delivery with a null, "" or "0" id is treated
     * the same as having no delivery at all.
     */
    public boolean isFromRes(){
        return delivery == null || TextUtils.isEmpty(delivery.getDeliveryId()) || "0".equals(delivery.getDeliveryId());
    }

    /**
     * Returns null when there is no restaurant. The id starts as the restaurant id and is replaced
     * by the delivery id only for a real delivery: restaurant "123" with delivery "456" gives id
     * and deliveryId "456", while delivery "0" gives id "123" and leaves deliveryId unset.
     */
    public ResDelivery getResDelivery(){
        ResDelivery resDelivery = null;
        if(restaurant != null) {
            resDelivery = new ResDelivery();
            resDelivery.setId(restaurant.getId());
            if (!isFromRes()) {
                resDelivery.setId(delivery.getDeliveryId());
                resDelivery.setDeliveryId(delivery.getDeliveryId());
            }
            resDelivery.setName(restaurant.getName());
            resDelivery.setAddress(restaurant.getAddress());
            resDelivery.setPhoto(restaurant.getPhoto());
            resDelivery.setCategories(restaurant.getCategories());
            // Coordinates always come from the restaurant, even when the delivery id is used.
            Position position = new Position(restaurant.getLatitude(), restaurant.getLongitude());
            resDelivery.setPosition(position);
        }
        return resDelivery;
    }

}
