package com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view.listenters;

import com.pellavio.deliverynow.common.models.DeliverAddress;

/**
 * Told of the addresses picked from the suggestions of the start and end address box.
 */
public interface OnBoxAddressAutoCompleteListener {
    void onPickStartAddress(DeliverAddress address);
    void onPickEndAddress(DeliverAddress address);
    void onDeleteStartAddress();
    void onDeleteEndAddress();
    void onCompletePickAddress();
}
