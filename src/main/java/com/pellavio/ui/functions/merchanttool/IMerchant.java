package com.pellavio.ui.functions.merchanttool;

import com.pellavio.ui.functions.merchanttool.more.MerchantRestaurantOwnerResponse;

/**
 * The merchant tool screen: the places the merchant owns and the one being worked on.
 */
public interface IMerchant {

    MerchantRestaurantOwnerResponse getMerchantInfo();

    void setMerchantInfo(MerchantRestaurantOwnerResponse response);

    void checkIfValid(int httpCode);

    MerchantPlace getCurrentMerchantPlace();

    void setCurrentMerchantPlace(MerchantPlace merchantPlace);

    void onCloseMerchantMore();
}
