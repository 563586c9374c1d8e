package com.pellavio.ui.functions.search2.groupsearch.place.result.holder.model;

import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.GroupAdsBanner;

import java.util.List;

/**
 * Row view model for an ad banner among the place search results.
 */
public class BannerViewModel2 extends BaseRvViewModel<List<GroupAdsBanner>> {

    public BannerViewModel2() {
        // The ad banner row type of the place search result factory.
        setViewType(RvViewHolderType.TYPE_BANNER);
    }
}
