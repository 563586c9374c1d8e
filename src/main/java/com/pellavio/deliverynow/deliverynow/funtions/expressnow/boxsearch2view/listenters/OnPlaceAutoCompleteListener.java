package com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view.listenters;

import com.pellavio.deliverynow.common.models.DeliverAddress;
import java.util.ArrayList;

/**
 * Given the addresses that match the text typed, or told that the search failed.
 */
public interface OnPlaceAutoCompleteListener {
    void onPlaceAutoComplete(ArrayList<DeliverAddress> addresses);

    void onFail();
}
