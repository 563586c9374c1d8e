package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxaddressorder;

import com.pellavio.deliverynow.common.models.DeliverAddress;

import java.util.ArrayList;

/**
 * The address box of the confirm-order screen, given the user's addresses.
 */
public interface IBoxAddressView {
    void onGetListAddressSuccess(ArrayList<DeliverAddress> deliverAddresses);
}
