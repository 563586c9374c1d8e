/*
 * Builds the recycler view holders for the top-order box, picking a holder class by the row's view
 * type. The brand holder gets its own layout, and every holder receives this factory.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.ItemViewMoreHolder;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

public class BoxTopOrderFactory extends BaseRvViewHolderFactory {
    public BoxTopOrderFactory(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Any view type other than the three checked here yields null, so rows must only carry the
     * top-order, brand or load-more types.
     */
    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // 18: single restaurant, 29: brand with several branches
        return viewType == ItemViewType.ITEM_TOP_ORDER?new ItemResHolder(viewGroup, this):
                viewType == ItemViewType.ITEM_RES_BRAND?new ItemResBrandHolder(viewGroup, R.layout.dn_item_res_order_delivery_brand, this):
                viewType == DNRvViewHolderType.TYPE_LOAD_MORE?new ItemViewMoreHolder(viewGroup, this):null;
    }
}
