package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class HDTopMemberBoxModel extends BaseRvViewModel<Object> {

    public HDTopMemberBoxModel() {
    }

    public HDTopMemberBoxModel(Object data) {
        setData(data);
    }

    @Override
    public int getViewType() {
        // The top members box; its holder loads its own data.
        return 127;
    }
}
