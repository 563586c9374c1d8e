package com.pellavio.payment.presenter;

import com.pellavio.base.BaseViewListener;

/**
 * Taps on a row of the payment option list.
 */
public interface OnItemPaymentPickerListener extends BaseViewListener {

    /**
     * The option itself was tapped; true when it became the selected option.
     */
    boolean onItemPaymentPickerClicked(ItemPaymentPicker item);

    /**
     * The option's description (e.g. the bank account info of cash) was tapped.
     */
    void onDescClicked(ItemPaymentPicker item);

    /**
     * The option's status (e.g. the card in use) was tapped.
     */
    void onStatusClicked(ItemPaymentPicker item);
}
