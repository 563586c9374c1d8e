/*
 * Callback contract through which a shipper-location lookup reports either a map position or a
 * plain failure to the order status screen.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import com.google.android.gms.maps.model.LatLng;

public interface IOrderStatusView {
    void onUpdateShipperLocationSuccess(LatLng position);

    void onUpdateShipperLocationFail();
}
