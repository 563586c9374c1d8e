/*
 * Wraps one ExpressNowOrder as a list row model, setting it as the row's data when the row is
 * constructed.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.historyexpressnow;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;

public class ItemHistoryExpressNow extends BaseRvViewModel<ExpressNowOrder> {

	public ItemHistoryExpressNow(ExpressNowOrder expressNowOrder) {
		setData(expressNowOrder);
	}
}
