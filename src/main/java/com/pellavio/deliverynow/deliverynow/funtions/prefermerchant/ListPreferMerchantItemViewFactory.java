/*
 * Chooses a view holder for each row type of the preferred-merchant list, reusing the restaurant
 * and brand holders of the top-order box. It extends that box's factory and passes itself to every
 * holder it creates.
 */
package com.pellavio.deliverynow.deliverynow.funtions.prefermerchant;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder.BoxTopOrderFactory;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder.ItemResBrandHolder;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder.ItemResHolder;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

public class ListPreferMerchantItemViewFactory extends BoxTopOrderFactory{
    public ListPreferMerchantItemViewFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder viewHolder;
        // Brand rows get the brand layout, while top-order rows and any unknown type fall back to
        // the plain restaurant holder, so every row type gets a holder.
        switch (viewType) {
            case ItemViewType.ITEM_TOP_ORDER:
                viewHolder = new ItemResHolder(parent, this);
                break;
            case ItemViewType.ITEM_RES_BRAND:
                viewHolder = new ItemResBrandHolder(parent, R.layout.dn_item_res_order_delivery_brand, this);
                break;
            default:
                viewHolder  = new ItemResHolder(parent, this);
        }
        return viewHolder;
    }
}
