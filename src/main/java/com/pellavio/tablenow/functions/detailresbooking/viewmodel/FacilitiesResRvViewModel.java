/*
 * Wraps a whole list of RestaurantInfoViewModel entries as the data of a single list row of type
 * FACILITIES_RES, rather than one row per entry.
 */
package com.pellavio.tablenow.functions.detailresbooking.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.tablenow.viewmodel.RestaurantInfoViewModel;
import com.pellavio.tablenow.viewmodel.TNRvViewHolderType;

import java.util.List;

public class FacilitiesResRvViewModel extends BaseRvViewModel<List<RestaurantInfoViewModel>> {

    public FacilitiesResRvViewModel(List<RestaurantInfoViewModel> data) {
        super();
        this.data = data;
    }

    @Override
    public int getViewType() {
        return TNRvViewHolderType.FACILITIES_RES;
    }
}
