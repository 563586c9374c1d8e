package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class HDSectionBoxModel extends BaseRvViewModel<Object> {

    public HDSectionBoxModel() {
    }

    public HDSectionBoxModel(Object data) {
        setData(data);
    }

    @Override
    public int getViewType() {
        // Types 130, 131 and 132 share one layout but bind through different holders.
        return 132;
    }
}
