package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Restaurant;

public class HDResActionModel extends BaseRvViewModel<Restaurant> {

    public HDResActionModel() {
    }

    public HDResActionModel(Restaurant data) {
        setData(data);
    }

    @Override
    public int getViewType() {
        // The action row that closes a place's block.
        return 125;
    }
}
