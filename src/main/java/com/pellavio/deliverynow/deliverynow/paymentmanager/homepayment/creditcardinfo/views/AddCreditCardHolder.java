/*
 * Shows an add-card row in the credit card list with no per-item binding. Both initView and
 * renderData are empty, so the row displays only what the inflated layout resId defines, and the
 * holder factory is handed straight to the base holder.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.views;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.models.ItemCreditCard;

public class AddCreditCardHolder extends BaseRvViewHolder<ItemCreditCard, BaseViewListener, BaseRvViewHolderFactory> {
	/**
	 * No view lookups or listeners are set up here, so any click handling on this row must come
	 * from outside this holder.
	 */
	public AddCreditCardHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory holderFactory) {
		super(parentView, resId, holderFactory);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void renderData(@NonNull ItemCreditCard data, int position) {

	}
}
