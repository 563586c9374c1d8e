package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Restaurant;

public class HDResHeaderModel extends BaseRvViewModel<Restaurant> {

    public HDResHeaderModel() {
    }

    public HDResHeaderModel(Restaurant data) {
        setData(data);
    }

    @Override
    public int getViewType() {
        // The header row of a place in the feed.
        return 122;
    }
}
