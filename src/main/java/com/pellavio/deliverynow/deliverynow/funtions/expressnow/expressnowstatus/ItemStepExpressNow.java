/*
 * Wraps one StepExpressNow as a recycler-list view model, so the list adapter binds it with the
 * step-order view type.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowstatus;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class ItemStepExpressNow extends BaseRvViewModel<StepExpressNow> {

    public ItemStepExpressNow(StepExpressNow stepExpressNow) {
        this.data = stepExpressNow;
    }

    @Override
    public int getViewType() {
        // view type of an express now status step
        return DNRvViewHolderType.TYPE_STEP_ORDER;
    }
}
