/*
 * Lists the deals of type DealType.ongoing, relying on BaseDealFragment for all loading, paging
 * and empty handling.
 */
package com.pellavio.deliverynow.deliverynow.funtions.deal.fragments;

import android.os.Bundle;

import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal.DealType;

public class CurrentDealFragment extends BaseDealFragment {

    public static CurrentDealFragment newInstance() {
        Bundle args = new Bundle();
        CurrentDealFragment fragment = new CurrentDealFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DealType getDealType() {
        // This value is sent, by name, as the deal type of every request this tab makes.
        return DealType.ongoing;
    }
}
