/*
 * Maps list view types to holders for place search results: ad banners, restaurant rows, a
 * not-found suggestion footer and a loading-state row that can expand the search to the city. Any
 * other view type falls through to DefaultViewHolderFactory. The listeners given to the
 * constructor are attached to every holder of their type, so one listener object serves all rows
 * of that kind.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.base.viewitem.listener.RestaurantItemListener;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.BannerViewHolder2;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.ELEAExpandCityHolder;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.RestaurantItemHolder;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.SuggestIfNotFoundHolder;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.event.SuggestIfNotFoundListener;

public class Factory<L extends RestaurantItemListener> extends DefaultViewHolderFactory {
    /**
     * Generic so a subclass keeps the concrete listener type it was built with; holders of type
     * TYPE_ITEM_RES get this object through setEvent.
     */
    protected L restaurantItemEvent;

    private SuggestIfNotFoundListener notfoundEvent;

    private ELEAExpandCityHolder.IELEAExpandCity expandCity;

    public Factory(FragmentActivity activity, SuggestIfNotFoundListener notfoundEvent, L restaurantItemEvent, ELEAExpandCityHolder.IELEAExpandCity expandCity) {
        super(activity);
        this.notfoundEvent = notfoundEvent;
        this.restaurantItemEvent = restaurantItemEvent;
        this.expandCity = expandCity;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        BaseRvViewHolder holder;
        switch (viewType) {
            case RvViewHolderType.TYPE_BANNER:
                // Every holder built here gets this factory as its third argument.
                holder = new BannerViewHolder2(viewGroup, R.layout.banner_layout, this);
                break;
            case FoodyRvViewHolderType.TYPE_ITEM_RES:
                holder = new RestaurantItemHolder<>(viewGroup, R.layout.restaurant_search_result_item, this);
                // The event is set right after construction, so clicks from each restaurant row
                // reach restaurantItemEvent.
                holder.setEvent(restaurantItemEvent);
                break;
            // PlaceResultSearchViewPresenterBase sets this same value, 1031, as the end-list type
            // on its endless-scroll listener.
            case 1031:
                holder = new SuggestIfNotFoundHolder(viewGroup, R.layout.item_footer_search, this);
                holder.setEvent(notfoundEvent);
                break;
            case FoodyRvViewHolderType.TYPE_LOADING_VIEW_STATE_ITEM_SEARCH:
                // The expand-city callback goes in through the constructor rather than through
                // setEvent.
                holder = new ELEAExpandCityHolder(viewGroup, R.layout.loading_view_state_wrap_content_layout_search, this, expandCity);
                break;
            default:
                // Types not listed above are left to the default factory.
                holder = super.createViewHolder(viewGroup, viewType);
                break;
        }
        return holder;
    }

}
