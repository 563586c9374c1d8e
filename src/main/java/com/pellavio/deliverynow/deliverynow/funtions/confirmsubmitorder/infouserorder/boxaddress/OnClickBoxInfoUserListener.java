/*
 * Callback for the info box. Done delivers the chosen address, time and payment option together,
 * and back carries no data.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.boxaddress;

import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.SelectTime;

public interface OnClickBoxInfoUserListener {
    void onClickDone(DeliverAddress selectedAddress, SelectTime selectedTime, String selectedPayOption);
    void onClickBack();
}
