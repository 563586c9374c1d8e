/*
 * Creates coupon-row holders for the list. For TYPE_ECOUPON_USE it inflates item_use_ecoupon into
 * a UseCouponViewHolder. Any other view type returns null.
 */
package com.pellavio.ui.functions.ecoupon.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.id.activity.R;

public class UseCouponViewHolderFactory extends BaseRvViewHolderFactory {

	public UseCouponViewHolderFactory(FragmentActivity activity,
			UsecouponRvEvent usecouponRvEvent) {
		super(activity);
		this.usecouponRvEvent = usecouponRvEvent;
	}

	private UsecouponRvEvent usecouponRvEvent;
	@Override
	public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
		BaseRvViewHolder vh = null;
		switch (viewType) {
		case FoodyRvViewHolderType.TYPE_ECOUPON_USE: {
			vh = new UseCouponViewHolder(parent,
					R.layout.item_use_ecoupon);
			((UseCouponViewHolder)vh).setEvent(usecouponRvEvent);
			break;
		}
		}
		return vh;
	}
}
