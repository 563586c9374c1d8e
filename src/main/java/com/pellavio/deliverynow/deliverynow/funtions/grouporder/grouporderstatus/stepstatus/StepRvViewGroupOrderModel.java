/*
 * Wraps one StepGroupOrderModel as a list row model in data; every instance reports the same
 * TYPE_STEP_ORDER view type, whatever the step holds.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.grouporderstatus.stepstatus;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class StepRvViewGroupOrderModel extends BaseRvViewModel<StepGroupOrderModel> {

    public StepRvViewGroupOrderModel(StepGroupOrderModel step) {
        this.data = step;
    }

    @Override
    public int getViewType() {
        return DNRvViewHolderType.TYPE_STEP_ORDER;
    }
}
