/*
 * Callback through which a fetched delivery list is passed to whoever displays it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.browsequickorder;

import com.pellavio.deliverynow.common.models.ResDelivery;

import java.util.ArrayList;

public interface OnGetQuickOrderListener {
    void onGetQuickOrder(ArrayList<ResDelivery> resDeliveries);
}
