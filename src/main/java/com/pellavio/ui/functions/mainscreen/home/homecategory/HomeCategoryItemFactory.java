/*
 * Builds view holders for the home category grid: view type 1 gets a category item holder, and any
 * other type yields null. It also reports the item padding that the holders subtract when they
 * size themselves.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;

public class HomeCategoryItemFactory extends BaseRvViewHolderFactory {


    @Override
    public int getDataSize() {
        // getWidthItem in the category holder compares this value against 2 and 4 to decide
        // whether to add extra padding.
        return -1;
    }

    public HomeCategoryItemFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                viewHolder = new HomeCategoryItemViewHolder(parent, R.layout.main_screen_home_item_category_item_layout, this);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemPadding() {
        // Pixel offset from the item_offset14 dimension; the holder scales it by the column count
        // to work out its width.
        return FUtils.getDimensionPixelOffset(R.dimen.item_offset14);
    }
}
