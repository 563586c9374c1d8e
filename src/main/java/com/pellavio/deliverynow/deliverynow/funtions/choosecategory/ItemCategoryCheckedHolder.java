/*
 * Renders a checkable category row: the row's image is hidden, the category name is shown as its
 * title, and the check mark follows the category's selected flag.
 */
package com.pellavio.deliverynow.deliverynow.funtions.choosecategory;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.views.itemchecked.CommonItemCheckedHolder;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;

public class ItemCategoryCheckedHolder extends CommonItemCheckedHolder<WrapperDnCategory> {

    public ItemCategoryCheckedHolder(ViewGroup parentView, OnItemClickListener<WrapperDnCategory> onItemClickListener) {
        super(parentView, onItemClickListener);
    }

    @Override
    protected void renderData(@NonNull WrapperDnCategory data, int position) {
        super.renderData(data, position);
        DnCategory category = data.getData();

        img.setVisibility(View.GONE);
        txtTitle.setText(category.getName());
        // The flag comes from the fragment's selected and updateSelected. The mark changes only
        // after the fragment calls notifyDataSetChanged.
        imgChecked.setVisibility(category.isSelected() ? View.VISIBLE : View.GONE);

    }
}
