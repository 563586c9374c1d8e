/*
 * Wraps one ExpressNowFee as a list-row model so that the fee list can hold and render it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowdetail;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowFee;

public class ItemFeeExpressNow extends BaseRvViewModel<ExpressNowFee>{
	public ItemFeeExpressNow(ExpressNowFee data) {
		setData(data);
	}
}
