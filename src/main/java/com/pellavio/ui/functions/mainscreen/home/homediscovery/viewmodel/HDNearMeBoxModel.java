package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class HDNearMeBoxModel extends BaseRvViewModel<Object> {

    public HDNearMeBoxModel() {
    }

    public HDNearMeBoxModel(Object data) {
        setData(data);
    }

    @Override
    public int getViewType() {
        // Types 130, 131 and 132 share one layout but bind through different holders.
        return 131;
    }
}
