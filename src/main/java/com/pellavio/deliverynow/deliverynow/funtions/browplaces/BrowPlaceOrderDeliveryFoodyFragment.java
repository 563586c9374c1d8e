/*
 * Variant of BrowPlacesOrderDeliveryFragment that newInstance creates with an empty argument
 * bundle, and whose home toolbar is turned off through isShowHomeToolBar.
 */
package com.pellavio.deliverynow.deliverynow.funtions.browplaces;

import android.os.Bundle;

public class BrowPlaceOrderDeliveryFoodyFragment extends BrowPlacesOrderDeliveryFragment {

    public static BrowPlaceOrderDeliveryFoodyFragment newInstance() {
        Bundle args = new Bundle();
        BrowPlaceOrderDeliveryFoodyFragment fragment = new BrowPlaceOrderDeliveryFoodyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isShowHomeToolBar() {
        return false;
    }
}
