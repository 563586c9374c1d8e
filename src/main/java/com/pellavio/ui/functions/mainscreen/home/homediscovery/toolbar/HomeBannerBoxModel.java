/*
 * List model for the banner box row, optionally holding a BannerViewPresenter. Its view type 130
 * is what HomeToolBarItemViewFactory matches to build a BannerBoxViewHolder.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.toolbar;

import com.pellavio.base.listview.viewmodel.SimpleViewModel;
import com.pellavio.ui.functions.mainscreen.home.banner.BannerViewPresenter;

public class HomeBannerBoxModel extends SimpleViewModel<BannerViewPresenter>{
    public HomeBannerBoxModel() {
        super();
    }
    public HomeBannerBoxModel(BannerViewPresenter obj) {
        setData(obj);
    }

    @Override
    public int getViewType() {
        return 130;
    }
}
