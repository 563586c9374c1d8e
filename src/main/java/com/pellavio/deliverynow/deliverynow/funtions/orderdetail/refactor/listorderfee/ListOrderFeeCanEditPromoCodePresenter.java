/*
 * Fee-list presenter whose holder factory also receives a discount listener, so discount rows can
 * report entering or removing a promo code. The fee listener still goes to the parent presenter.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class ListOrderFeeCanEditPromoCodePresenter extends ListOrderFeePresenter{

    private ItemDiscountViewHolder.OnClickItemDiscountListener onClickItemDiscountListener;

    public ListOrderFeeCanEditPromoCodePresenter(@NonNull FragmentActivity activity, View parentBottomSheet, ItemFeeViewHolder.OnClickItemFeeListener onClickItemFeeListener, ItemDiscountViewHolder.OnClickItemDiscountListener onClickItemDiscountListener) {
        super(activity, parentBottomSheet, onClickItemFeeListener);
        this.onClickItemDiscountListener = onClickItemDiscountListener;

    }

    @NonNull
    @Override
    protected ListOrderFeeViewHolderFactory createHolderFactory(){
        return new ListOrderFeeViewHolderFactory(getActivity(), onClickItemFeeListener, onClickItemDiscountListener);
    }


}
