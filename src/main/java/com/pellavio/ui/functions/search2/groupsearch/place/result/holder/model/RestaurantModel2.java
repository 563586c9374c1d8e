package com.pellavio.ui.functions.search2.groupsearch.place.result.holder.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.model.Restaurant;

/**
 * Row view model for one place in the place search lists.
 */
public class RestaurantModel2 extends BaseRvViewModel<Restaurant> {

    public RestaurantModel2() {
        // The restaurant row type of the place search result factory.
        setViewType(FoodyRvViewHolderType.TYPE_ITEM_RES);
    }
}
