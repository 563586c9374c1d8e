package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Restaurant;

public class HDResAvatarModel extends BaseRvViewModel<Restaurant> {

    public HDResAvatarModel() {
    }

    public HDResAvatarModel(Restaurant data) {
        setData(data);
    }

    @Override
    public int getViewType() {
        // The photo row of a place; only this holder gets the video event.
        return 123;
    }
}
