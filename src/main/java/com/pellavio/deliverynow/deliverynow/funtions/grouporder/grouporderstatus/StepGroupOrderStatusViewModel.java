/*
 * Wraps a StepGroupOrderStatusModel so the list can hand it to a step view holder.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.grouporderstatus;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class StepGroupOrderStatusViewModel extends BaseRvViewModel<StepGroupOrderStatusModel> {
    public StepGroupOrderStatusViewModel(StepGroupOrderStatusModel data) {
        setData(data);
    }
}
