package com.pellavio.deliverynow.common.dialogs.rateapp;

/**
 * The store whose page "rate now" opens.
 */
public enum StoreType {
    GOOGLEPLAY, AMAZON
}
