package com.pellavio.deliverynow.deliverynow.funtions.merchant.listeners;

/**
 * Told when a merchant's delivery request has been sent.
 */
public interface IMerchantRequestInteractor {
    void onMerchantRequestSuccess();
}
