/*
 * Collects every order element of a response into a list, reusing MerchantOrderResponse's parsing
 * for each one.
 */
package com.pellavio.deliverynow.common.responses;

import com.pellavio.deliverynow.common.models.MerchantOrder;

import java.util.ArrayList;

public class ListMerchantOrderResponse extends MerchantOrderResponse {

    private ArrayList<MerchantOrder> merchantOrders = new ArrayList<>();

    @Override
    public void onEndElement(String xpath, String tagName, String tagValue) {
        // When an order element closes, the order the parent just built is appended; all other end
        // events go to the parent's handling.
        if (mapPath(getPrefixPath(), xpath)) {
            merchantOrders.add(merchantOrder);
        } else {
            super.onEndElement(xpath, tagName, tagValue);
        }
    }

    public ArrayList<MerchantOrder> getMerchantOrders() {
        return merchantOrders;
    }
}
