/*
 * List row model that wraps a RestaurantEntryResponse like HDFeatureBoxModel and differs from it
 * only by reporting view type 128 instead of 129.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;

public class HDSavedBoxModel extends BaseRvViewModel<RestaurantEntryResponse> {

    public HDSavedBoxModel() {
    }

    public HDSavedBoxModel(RestaurantEntryResponse data) {
        setData(data);
    }

    @Override
    public int getViewType() {
        return 128;
    }
}
