/*
 * Creates list row holders by view type. Type 1 gives a single promotion row, and type 8 gives a
 * category row, matching the view type that the presenter assigns to category entries. Both
 * holders receive this factory.
 */
package com.pellavio.ui.functions.promotions;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.promotions.views.ItemCategoryPromotionHolder;
import com.pellavio.ui.functions.promotions.views.ItemPromotionAndEventHolder;

public class PromotionFactory extends BaseRvViewHolderFactory {

    PromotionFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            return new ItemPromotionAndEventHolder(parent, R.layout.item_promotion_and_event, this);
        }
        if (viewType == 8) {
            return new ItemCategoryPromotionHolder(parent, R.layout.item_category_promotion, this);
        }
        // Any view type other than 1 or 8 yields null.
        return null;
    }
}
