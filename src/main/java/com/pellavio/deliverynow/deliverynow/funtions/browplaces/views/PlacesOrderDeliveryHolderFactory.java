/*
 * Builds the RecyclerView row holders for the places order-delivery list according to view type.
 * The restaurant holder and the brand holder each get the click listener passed to the
 * constructor. The order-coming header holder is created on the first request and the same
 * instance is returned on every later request. Any view type not handled here produces a null
 * holder.
 */
package com.pellavio.deliverynow.deliverynow.funtions.browplaces.views;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.OrderComingHolder;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.deliverynow.deliverynow.views.ItemResBrandHolder2;
import com.pellavio.deliverynow.deliverynow.views.ItemResHolder2;

public class PlacesOrderDeliveryHolderFactory extends BaseRvViewHolderFactory {
    /**
     * Shared by every restaurant and brand holder this factory creates. Each of them reports
     * clicks through this single callback.
     */
    private OnItemClickListener<ResDelivery> listener;

    /**
     * Cached header holder. Only the parent passed on the first header request is used to build
     * it; later requests return this instance whatever parent they pass.
     */
    private OrderComingHolder orderComingHolder;

    /**
     * Click callback whose item type is bounded by ItemViewType, so the same interface can serve
     * different item models.
     */
    public interface OnItemClickListener<D extends ItemViewType> extends BaseViewListener {
        void onItemClick(D item, int type);
    }


    public PlacesOrderDeliveryHolderFactory(FragmentActivity activity, OnItemClickListener<ResDelivery> listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Stays null when no branch matches, and the method then returns null.
        BaseRvViewHolder holder = null;
        // 1: normal restaurant, 29: restaurant brand, 8: order coming header
        if (viewType == 1) {
            ItemResHolder2 itemResHolder = new ItemResHolder2(parent, R.layout.dn_item_res_order_delivery, activity);
            holder = itemResHolder;
            itemResHolder.setEvent(listener);

        } else if(viewType == ItemViewType.ITEM_RES_BRAND) {
            ItemResBrandHolder2 itemResBrandHolder = new ItemResBrandHolder2(parent, R.layout.dn_item_res_order_delivery_brand, activity);
            itemResBrandHolder.setEvent(listener);
            holder = itemResBrandHolder;
        } else if (viewType == ItemViewType.ITEM_HEADER_ORDER_COMING) {
            // Lazily builds the header on its first request; later requests skip construction.
            if (null == orderComingHolder)
                orderComingHolder = new OrderComingHolder(parent, R.layout.dn_item_header_order_coming);
            holder = orderComingHolder;
        }

        return holder;
    }

}
