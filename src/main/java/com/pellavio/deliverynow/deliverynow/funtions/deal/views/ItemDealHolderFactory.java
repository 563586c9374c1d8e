package com.pellavio.deliverynow.deliverynow.funtions.deal.views;

import android.app.Activity;

import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal.DealType;
import com.pellavio.deliverynow.deliverynow.views.ResHolderFactory;

/**
 * Rows of a deals tab: each deal's restaurant as a restaurant row; other types go to the default
 * factory.
 */
public class ItemDealHolderFactory extends ResHolderFactory {

    private DealType dealType;

    public ItemDealHolderFactory(Activity activity, DealType dealType) {
        super(activity);
        this.dealType = dealType;
    }
}
