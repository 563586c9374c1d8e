package com.pellavio.payment;

import android.app.Activity;

import java.io.Serializable;

/**
 * Lets the host app open its own card detail screen instead of the payment module's; registered
 * through PaymentConfigs.setPaymentInteractor.
 */
public interface IPaymentInteractor {

    /**
     * The card is handed on as the Serializable it is passed in intents; the host casts it back.
     */
    void openPaymentCardDetailActivity(Activity activity, Serializable cyberCard);
}
