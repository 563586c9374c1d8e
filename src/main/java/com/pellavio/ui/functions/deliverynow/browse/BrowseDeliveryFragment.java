/*
 * Reuses the browse-places delivery fragment with its home toolbar switched off, because the
 * hosting screen supplies its own toolbar header.
 */
package com.pellavio.ui.functions.deliverynow.browse;

import android.os.Bundle;

import com.pellavio.deliverynow.deliverynow.funtions.browplaces.BrowPlacesOrderDeliveryFragment;

public class BrowseDeliveryFragment  extends BrowPlacesOrderDeliveryFragment {

    public static BrowseDeliveryFragment newInstance(){
        Bundle args = new Bundle();
        BrowseDeliveryFragment f = new BrowseDeliveryFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected boolean isShowHomeToolBar() {
        return false;
    }
}
