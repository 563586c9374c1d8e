package com.pellavio.deliverynow.deliverynow.funtions.merchant.listeners;

import com.pellavio.deliverynow.common.models.ResOwnerShip;

/**
 * Told when a merchant of the user is picked.
 */
public interface OnClickResMerchantListener {
    void onClickResOwnerShip(ResOwnerShip resOwnerShip);
}
