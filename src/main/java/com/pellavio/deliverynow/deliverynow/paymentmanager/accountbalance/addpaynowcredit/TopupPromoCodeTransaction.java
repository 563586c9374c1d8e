package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.model.TransactionHistory;

/**
 * The transaction made by redeeming a top-up promo code: a transaction of the history, of which
 * the top-up answer fills the id, action, amount, balance, status and date.
 */
public class TopupPromoCodeTransaction extends TransactionHistory {
}
