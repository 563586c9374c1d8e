/*
 * Binds one sub-category to a grid cell, showing its photo sized to the cell width and its name. A
 * tap wraps that category in a WrapperDnCategory, stores it in DNGlobalData as the current
 * sub-root category, and then opens the delivery place browsing screen. renderData uses the two
 * views that initView looks up from the item layout.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.subcategory;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxsubcategory.ItemSubCategoryViewModel;

public class ItemSubCategoryHolder extends BaseRvViewHolder<ItemSubCategoryViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    protected ImageView imgSubCategory;
    protected TextView txtCategoryName;

    public ItemSubCategoryHolder(ViewGroup parentView, BaseRvViewHolderFactory holderFactory) {
        super(parentView, R.layout.dn_item_sub_category, holderFactory);

    }

    @Override
    protected void initView() {
        imgSubCategory = (ImageView) findViewById(R.id.img_sub_category);
        txtCategoryName = (TextView) findViewById(R.id.txt_category_name);
    }

    @Override
    protected void renderData(@NonNull ItemSubCategoryViewModel item, int position) {

        final DnCategory subCategory = item.getData();

        // url stays null when the category has no photo, and ImageLoader is still called with that
        // null, so every bind goes through the loader whether or not a photo exists.
        String url = null;
        if (subCategory.getPhoto() != null) {
            url = subCategory.getPhoto().getBestResourceURLForSize(getWidthItem());
        }
        ImageLoader.getInstance().load(imgSubCategory.getContext(), imgSubCategory, url);

        txtCategoryName.setText(subCategory.getName());

        // The listener is set again on every bind and captures this bind's subCategory, so a
        // recycled cell opens the category it currently shows, not one from an earlier position.
        itemView.setOnClickListener(v -> {
            final WrapperDnCategory wrapperDnCategory = new WrapperDnCategory();
            wrapperDnCategory.setData(subCategory);
            // The global sub-root category is stored before the screen is opened, so the value is
            // already set when the open action runs.
            DNGlobalData.getInstance().setCurrentSubRootCategory(wrapperDnCategory);
            DNFoodyAction.openBrowPlaceOrderDelivery(getActivity());

        });
    }
}
