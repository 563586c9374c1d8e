package com.pellavio.payment.airpay;

import com.ixtefen.airpay.sdk.data.AirPayPaymentOptionData;

import java.io.Serializable;

/**
 * The user's linked AirPay wallet: its owner and the payment option it pays with (option id,
 * bank name, account number and icon are the inherited option fields).
 */
public class AirPayAccountInfo extends AirPayPaymentOptionData implements Serializable {

    private String username;
    private String phoneNumber;
    private boolean useCash;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Whether the wallet balance is used before the option.
     */
    public boolean isUseCash() {
        return useCash;
    }

    public void setUseCash(boolean useCash) {
        this.useCash = useCash;
    }
}
