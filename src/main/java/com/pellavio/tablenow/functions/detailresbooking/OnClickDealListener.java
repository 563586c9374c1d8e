package com.pellavio.tablenow.functions.detailresbooking;

import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Offer;

/**
 * A deal row was tapped: offer is the chosen time slot, or null when the deal itself was tapped.
 */
public interface OnClickDealListener {
    void onClickDeal(Deal deal, Offer offer);
}
