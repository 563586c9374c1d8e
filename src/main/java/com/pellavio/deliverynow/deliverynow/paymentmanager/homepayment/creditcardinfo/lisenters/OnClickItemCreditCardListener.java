/*
 * Callback contract for actions on one credit card list item (set default, remove, confirm), each
 * receiving the CyberCard and its list position.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.lisenters;

import android.widget.CheckBox;

import com.pellavio.base.BaseViewListener;
import com.pellavio.common.model.CyberCard;

public interface OnClickItemCreditCardListener extends BaseViewListener {

    void onSetDefaultCardClicked(CyberCard cyberCard, CheckBox checkBox, int position);
    void onRemoveCardClicked(CyberCard cyberCard, int position);
    void onConfirmCardClicked(CyberCard cyberCard, CheckBox checkBox, int position);
}
