/*
 * List model for the near-me box row, optionally holding a HomeNearByViewPresenter. Its view type
 * 131 is what HomeToolBarItemViewFactory matches to build a NearMeBoxViewHolder.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.toolbar;

import com.pellavio.base.listview.viewmodel.SimpleViewModel;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby.HomeNearByViewPresenter;

public class HomeNearMeBoxModel extends SimpleViewModel<HomeNearByViewPresenter>{
    public HomeNearMeBoxModel() {
        super();
    }
    public HomeNearMeBoxModel(HomeNearByViewPresenter obj) {
        setData(obj);
    }

    @Override
    public int getViewType() {
        return 131;
    }
}
