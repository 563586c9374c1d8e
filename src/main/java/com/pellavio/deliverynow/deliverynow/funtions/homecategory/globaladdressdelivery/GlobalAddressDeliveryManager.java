/*
 * Holds one app-wide delivery address in a lazily created singleton. getDeliverAddress returns
 * null until setDeliverAddress is called, and the last value set replaces any earlier one.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.globaladdressdelivery;

import com.pellavio.deliverynow.common.models.DeliverAddress;

public class GlobalAddressDeliveryManager {

    private static GlobalAddressDeliveryManager instance;
    private DeliverAddress deliverAddress;
    private static final String DELIVERY_ADDRESS_SAVE_NAME = "delivery_address_save_name";


    public static GlobalAddressDeliveryManager getInstance() {
        if (instance == null) {
            instance = new GlobalAddressDeliveryManager();
        }
        return instance;
    }

    public DeliverAddress getDeliverAddress() {
        return deliverAddress;
    }

    public void setDeliverAddress(DeliverAddress deliverAddress) {
        this.deliverAddress = deliverAddress;
    }

}
