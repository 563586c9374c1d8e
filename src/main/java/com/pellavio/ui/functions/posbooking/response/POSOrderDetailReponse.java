/*
 * Adds to OrderNewResponse's order parsing by copying the text of /response/order/FinishTime onto
 * the inherited order.
 */
package com.pellavio.ui.functions.posbooking.response;

public class POSOrderDetailReponse extends OrderNewResponse {

    @Override
    public void onEndElement(String base, String name, String value) {
        super.onEndElement(base, name, value);
        if ("/response/order/FinishTime".equalsIgnoreCase(base)) {
            order.setFinishTime(value);
        }
    }
}
