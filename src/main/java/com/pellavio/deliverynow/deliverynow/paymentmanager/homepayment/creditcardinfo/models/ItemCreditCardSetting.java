package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.models;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.PaidOptionSetting;

/**
 * Row of the card screen with a paid option's settings (view type 64).
 */
public class ItemCreditCardSetting extends BaseRvViewModel<PaidOptionSetting> {
}
