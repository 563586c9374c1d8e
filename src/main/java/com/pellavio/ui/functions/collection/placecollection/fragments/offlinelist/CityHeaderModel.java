package com.pellavio.ui.functions.collection.placecollection.fragments.offlinelist;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.model.City;

/**
 * The header row of one city's places in the offline list.
 */
public class CityHeaderModel extends BaseRvViewModel<City> {

    @Override
    public int getViewType() {
        // Must match the city header branch in OfflineViewHolderFactory.
        return FoodyRvViewHolderType.TYPE_OFFLINE_CITY_HEADER;
    }
}
