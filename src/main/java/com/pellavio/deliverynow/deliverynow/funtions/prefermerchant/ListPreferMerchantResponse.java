package com.pellavio.deliverynow.deliverynow.funtions.prefermerchant;

import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;

/**
 * Parses the preferred merchants, one restaurant per /response/item.
 */
public class ListPreferMerchantResponse extends ListResDeliveryResponse {
}
