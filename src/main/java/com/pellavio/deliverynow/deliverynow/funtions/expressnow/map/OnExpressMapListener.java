package com.pellavio.deliverynow.deliverynow.funtions.expressnow.map;

import com.directions.route.Route;

/**
 * Told when the express order map has loaded and when a route between the two addresses is found.
 */
public interface OnExpressMapListener {
    void onLoadMapFinish();

    void onRoutingSuccess(Route route);
}
