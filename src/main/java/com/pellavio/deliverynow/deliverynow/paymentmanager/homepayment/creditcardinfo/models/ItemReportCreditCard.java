package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.models;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

/**
 * Row of the card screen that reports a problem with a card (view type 65).
 */
public class ItemReportCreditCard extends BaseRvViewModel {
}
