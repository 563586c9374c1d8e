/*
 * Callback contract for two credit card setting switches; each method receives the toggled
 * SwitchCompat and its new checked state.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.lisenters;

import android.support.v7.widget.SwitchCompat;

import com.pellavio.base.BaseViewListener;

public interface OnClickCreditCardSettingListener extends BaseViewListener {
    void onCheckCreditCardDefault(SwitchCompat switchCompat, boolean checked);
    void onCheckConfirmWhenUseCard(SwitchCompat switchCompat,boolean checked);
}
