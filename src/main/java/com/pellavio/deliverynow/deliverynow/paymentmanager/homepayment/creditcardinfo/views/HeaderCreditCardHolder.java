/*
 * Renders a header row for the credit card list with no data binding. It extends the raw
 * BaseRvViewHolder, so renderData takes a plain Object, and both overrides are empty, leaving the
 * row to whatever the inflated layout shows.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.views;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class HeaderCreditCardHolder extends BaseRvViewHolder {
	public HeaderCreditCardHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory holderFactory) {
		super(parentView, resId, holderFactory);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void renderData(@NonNull Object data, int position) {
	}
}
