/*
 * Builds recycler view holders for the map result list. The restaurant item view type gets a
 * map-specific holder wired to the map item listener, and every other view type is created by the
 * base Factory with the listeners passed to the constructor.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result.inmap;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.groupsearch.place.result.Factory;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.ELEAExpandCityHolder;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.RestaurantMapItemHolder;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.event.SuggestIfNotFoundListener;

public class FactoryMap extends Factory<RestaurantItemOnMapListener> {

    public FactoryMap(FragmentActivity activity, SuggestIfNotFoundListener notfoundEvent
            , RestaurantItemOnMapListener restaurantItemEvent, ELEAExpandCityHolder.IELEAExpandCity eleaExpandCity) {
        super(activity,notfoundEvent, restaurantItemEvent,eleaExpandCity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        BaseRvViewHolder baseViewHolder;
        // 1024 is the restaurant item view type
        if (i == FoodyRvViewHolderType.TYPE_ITEM_RES){
            // The holder receives this factory along with its layout, and its event is set right
            // after construction so that its item callbacks reach restaurantItemEvent.
            RestaurantMapItemHolder restaurantHolder = new RestaurantMapItemHolder(viewGroup, R.layout.restaurant_search_result_item, this);
            baseViewHolder = restaurantHolder;
            restaurantHolder.setEvent(restaurantItemEvent);
        } else {
            // All other view types are delegated to the base Factory unchanged.
            baseViewHolder=super.createViewHolder(viewGroup, i);
        }
        return baseViewHolder;
    }

}
