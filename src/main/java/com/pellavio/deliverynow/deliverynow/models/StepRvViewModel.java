/*
 * Deprecated list view model wrapping a StepModel, reporting the fixed view type 2001 for every
 * instance.
 */
package com.pellavio.deliverynow.deliverynow.models;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

@Deprecated
public class StepRvViewModel extends BaseRvViewModel<StepModel> {

    public StepRvViewModel(StepModel stepModel) {
        this.data = stepModel;
    }

    @Override
    public int getViewType() {
        return 2001;
    }
}
