/*
 * Wraps one ResOwnerShip as a list-row view model so the adapter can render it through
 * ResExpressNowHolder.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.chooseexpressowner.listresexpressnow;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.ResOwnerShip;

public class ItemResExpressNow extends BaseRvViewModel<ResOwnerShip> {
    public ItemResExpressNow(ResOwnerShip resOwnerShip) {
        setData(resOwnerShip);
    }
}
