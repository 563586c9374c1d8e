/*
 * Builds the row holders for the fee list. Every view type gets the same FeeExpressNowHolder,
 * inflated from dn_item_express_now_order_fee, with this factory passed in.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowdetail;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class ListFeeExpressNowHolderFactory extends BaseRvViewHolderFactory {

	public ListFeeExpressNowHolderFactory(FragmentActivity mActivity) {
		super(mActivity);
	}

	@Override
	public BaseRvViewHolder createViewHolder(ViewGroup parentView, int viewType) {
		return new FeeExpressNowHolder(parentView, R.layout.dn_item_express_now_order_fee,this);
	}
}
