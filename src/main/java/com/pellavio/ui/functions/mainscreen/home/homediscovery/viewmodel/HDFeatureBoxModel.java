/*
 * List row model that wraps one RestaurantEntryResponse and always reports view type 129; the
 * no-argument constructor leaves the data unset until setData is called.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;

public class HDFeatureBoxModel extends BaseRvViewModel<RestaurantEntryResponse> {

    public HDFeatureBoxModel() {
    }

    public HDFeatureBoxModel(RestaurantEntryResponse data) {
        setData(data);
    }

    @Override
    public int getViewType() {
        return 129;
    }
}
