package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.incoming;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;

/**
 * Row of an incoming express order.
 */
public class ItemInComingExpressNow extends BaseRvViewModel<ExpressNowOrder> {

    public ItemInComingExpressNow(ExpressNowOrder expressNowOrder) {
        setData(expressNowOrder);
    }
}
