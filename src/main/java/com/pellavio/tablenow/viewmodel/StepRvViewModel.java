/*
 * Wraps one StepModel as row data for a list and reports TYPE_STEP_ORDER (2001) as its view type.
 */
package com.pellavio.tablenow.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.tablenow.models.StepModel;

public class StepRvViewModel extends BaseRvViewModel<StepModel> {

    public StepRvViewModel(StepModel stepModel){
        data = stepModel;
    }

    @Override
    public int getViewType() {
        return TNRvViewHolderType.TYPE_STEP_ORDER;
    }
}
