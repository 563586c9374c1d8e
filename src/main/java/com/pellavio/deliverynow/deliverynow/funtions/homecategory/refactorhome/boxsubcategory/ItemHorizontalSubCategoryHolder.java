/*
 * Shows one sub-category name as a chip sized to its text. A tap on the chip records the choice in
 * DNGlobalData and then opens the place-order browse screen.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxsubcategory;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;
import com.pellavio.utils.TextUtils;

public class ItemHorizontalSubCategoryHolder extends BaseRvViewHolder<ItemSubCategoryViewModel, BaseViewListener, HorizontalSubCategoryHolderFactory> {

    protected TextView txtCategoryName;

    public ItemHorizontalSubCategoryHolder(ViewGroup parentView, HorizontalSubCategoryHolderFactory holderFactory) {
        super(parentView, R.layout.dn_item_text_sub_category, holderFactory);
    }

    @Override
    protected void initView() {
        txtCategoryName = (TextView) findViewById(R.id.txt_category_name);
        // WRAP_CONTENT makes the chip's width follow the length of its name.
        itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void renderData(@NonNull ItemSubCategoryViewModel item, int position) {
        final DnCategory subCategory = item.getData();
        txtCategoryName.setText(subCategory.getName());

        // The listener is set again on every bind and captures this item's category, so a recycled
        // view acts on its current item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A category with an empty id only clears the selection and opens nothing.
                // Otherwise the wrapped category is stored before the screen is opened.
                if (TextUtils.isEmpty(subCategory.getId())) {
                    DNGlobalData.getInstance().setCurrentSubRootCategory(null);
                } else {
                    WrapperDnCategory cateSub = new WrapperDnCategory();
                    cateSub.setData(subCategory);
                    DNGlobalData.getInstance().setCurrentSubRootCategory(cateSub);
                    DNFoodyAction.openBrowPlaceOrderDelivery(getActivity());
                }
            }
        });
    }
}
