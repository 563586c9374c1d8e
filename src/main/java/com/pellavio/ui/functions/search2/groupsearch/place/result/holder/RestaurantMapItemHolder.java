/*
 * Map version of the restaurant row: it binds exactly as RestaurantItemHolder does and then adds a
 * long press on the main item that hands the restaurant to the map listener.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.model.RestaurantModel2;
import com.pellavio.ui.functions.search2.groupsearch.place.result.inmap.RestaurantItemOnMapListener;

public class RestaurantMapItemHolder extends RestaurantItemHolder<RestaurantItemOnMapListener> {

    public RestaurantMapItemHolder(ViewGroup parentView, @LayoutRes int res, BaseRvViewHolderFactory viewHolderFactory) {
        super(parentView, res, viewHolderFactory);
    }

    @Override
    protected void renderData(@NonNull RestaurantModel2 rvModel, int position) {
        super.renderData(rvModel, position);
        final Restaurant item = rvModel.getData();
        pMainItem.setOnLongClickListener(v -> {
            getEvent().onItemLongPress(item);
            // Returning true consumes the long press, so the row's normal click, which opens the
            // restaurant page, does not also fire.
            return true;
        });
    }
}
