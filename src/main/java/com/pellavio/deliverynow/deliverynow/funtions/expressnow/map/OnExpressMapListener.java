package com.pellavio.deliverynow.deliverynow.funtions.expressnow.map;

/**
 * Told when the express order map has loaded.
 */
public interface OnExpressMapListener {
    void onLoadMapFinish();
}
