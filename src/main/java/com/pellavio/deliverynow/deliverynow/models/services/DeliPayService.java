/*
 * Holds the settings of a payment-account service built on CountryService from the id given at
 * construction: whether top-up is supported, a Services set of top-up methods, a top-up ceiling, a
 * notify number and an offline-transfer flag.
 */
package com.pellavio.deliverynow.deliverynow.models.services;

import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;

public class DeliPayService extends CountryService {

    private boolean isSupportTopUp;
    private Services topUpMethods;
    /**
     * Starts at 50000000 and is public, so callers read or overwrite it directly, with no setter.
     */
    public long maxTopUp = 50000000L;

    public String notifyNumber;
    /**
     * Stays false unless a caller sets it after construction.
     */
    public boolean showOfflineTransfer = false;

    public DeliPayService(String id) {
        super(id);
    }

    public Services getTopUpMethods() {
        return topUpMethods;
    }

    public void setTopUpMethods(Services topUpMethods) {
        this.topUpMethods = topUpMethods;
    }

    public boolean isSupportTopUp() {
        return isSupportTopUp;
    }

    public void setSupportTopUp(boolean supportTopUp) {
        isSupportTopUp = supportTopUp;
    }

}
