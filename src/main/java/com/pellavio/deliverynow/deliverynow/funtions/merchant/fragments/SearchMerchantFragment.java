/*
 * Reuses the suggestion search UI for picking a merchant. It supplies a SuggestSearchHolderFactory
 * wired to itself as item listener, and turns a tapped ResDelivery into a ResOwnerShip before
 * passing it to the listener set by the parent picker.
 */
package com.pellavio.deliverynow.deliverynow.funtions.merchant.fragments;

import android.os.Bundle;

import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResOwnerShip;
import com.pellavio.deliverynow.deliverynow.funtions.merchant.listeners.OnClickResMerchantListener;
import com.pellavio.deliverynow.deliverynow.funtions.searches.fragments.SuggestSearchFragment;
import com.pellavio.deliverynow.deliverynow.funtions.searches.views.SuggestSearchHolderFactory;

public class SearchMerchantFragment extends SuggestSearchFragment implements OnItemClickListener<ResDelivery> {
    private OnClickResMerchantListener onClickResMerchantListener;

    public static SearchMerchantFragment newInstance() {
        Bundle args = new Bundle();
        SearchMerchantFragment fragment = new SearchMerchantFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseViewHolderFactory getBaseViewHolderFactory() {
        // Passing this as the listener routes row taps to onItemClick below.
        return new SuggestSearchHolderFactory(getActivity(), this);
    }

    @Override
    public void onItemClick(ResDelivery res, int position) {
        if (onClickResMerchantListener != null) {
            // Builds the ResOwnerShip only when a listener exists, so the same type reaches the
            // parent as from the ownership list.
            ResOwnerShip resOwnerShip = new ResOwnerShip(res);
            onClickResMerchantListener.onClickResOwnerShip(resOwnerShip);
        }
    }

    public void setOnClickResMerchantListener(OnClickResMerchantListener onClickResMerchantListener) {
        this.onClickResMerchantListener = onClickResMerchantListener;
    }
}
