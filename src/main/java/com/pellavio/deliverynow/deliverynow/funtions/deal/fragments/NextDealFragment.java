/*
 * Lists the deals of type DealType.future, relying on BaseDealFragment for all loading, paging and
 * empty handling.
 */
package com.pellavio.deliverynow.deliverynow.funtions.deal.fragments;

import android.os.Bundle;

import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal.DealType;

public class NextDealFragment extends BaseDealFragment {

    public static NextDealFragment newInstance() {
        Bundle args = new Bundle();
        NextDealFragment fragment = new NextDealFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DealType getDealType() {
        // Sent by name as the deal type, so this tab requests deals that have not started yet.
        return DealType.future;
    }
}
