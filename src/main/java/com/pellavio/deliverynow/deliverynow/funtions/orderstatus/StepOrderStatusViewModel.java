/*
 * Wraps one StepOrderStatusModel as list row data, stored through the base class's setData.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class StepOrderStatusViewModel extends BaseRvViewModel<StepOrderStatusModel> {
    public StepOrderStatusViewModel(StepOrderStatusModel data) {
        this.setData(data);
    }
}
