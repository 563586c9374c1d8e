/*
 * Builds view holders for the collection list. It maps one view-type constant to the standard
 * restaurant row and another to the brand row with its own layout, and passes itself to each
 * holder as the factory. It extends BoxTopOrderFactory, which receives the activity.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.detail;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder.BoxTopOrderFactory;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder.ItemResBrandHolder;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder.ItemResHolder;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

public class CollectionListItemViewFactory extends BoxTopOrderFactory {
    private ICollectionDetail mCollectionDetail;

    public CollectionListItemViewFactory(FragmentActivity activity, ICollectionDetail collectionDetail) {
        super(activity);
        this.mCollectionDetail = collectionDetail;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for any view type other than the two handled below, and callers get that null
        // back.
        BaseRvViewHolder baseRvViewHolder = null;
        // 18: restaurant item, 29: brand item
        if (viewType == ItemViewType.ITEM_TOP_ORDER) {
            // Uses the plain ItemResHolder rather than the full-mode holder with dish cards.
            baseRvViewHolder = new ItemResHolder(viewGroup, this);
        } else if (viewType == ItemViewType.ITEM_RES_BRAND) {
            baseRvViewHolder = new ItemResBrandHolder(viewGroup, R.layout.dn_item_res_order_delivery_brand, this);
        }
        return baseRvViewHolder;
    }
}
