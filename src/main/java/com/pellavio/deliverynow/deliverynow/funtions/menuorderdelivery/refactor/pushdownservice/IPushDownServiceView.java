package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.pushdownservice;

import com.pellavio.deliverynow.common.models.ResDelivery;

import java.util.ArrayList;

/**
 * The push-down screen, given more related places.
 */
public interface IPushDownServiceView {
    void onLoadMoreRelatedPlacesSuccess(ArrayList<ResDelivery> listDelivery, boolean showLoadMore);
}
