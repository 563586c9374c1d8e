/*
 * Recycler row model that wraps one Order as its data and can carry an extra map position, which
 * stays null until setLatLng is called.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.Order;
import com.google.android.gms.maps.model.LatLng;

public class IncomingModelView extends BaseRvViewModel<Order> {
    private LatLng latLng;

    public IncomingModelView(Order order) {
        setData(order);
    }


    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
