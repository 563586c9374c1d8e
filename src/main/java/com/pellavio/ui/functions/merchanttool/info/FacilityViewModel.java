package com.pellavio.ui.functions.merchanttool.info;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Facility;

/**
 * Row view model for one facility of a place; the facility itself says whether it is ticked.
 */
public class FacilityViewModel extends BaseRvViewModel<Facility> {

    /** Rows of view type 1, the facility row of FacilitiesViewHolderFactory. */
    public FacilityViewModel() {
        viewType = 1;
    }
}
