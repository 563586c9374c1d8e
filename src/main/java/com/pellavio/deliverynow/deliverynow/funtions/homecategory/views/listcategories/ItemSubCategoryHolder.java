/*
 * Grid cell for a sub-category that shows its photo and name. A tap stores the wrapped category as
 * the current sub-root category in DNGlobalData and then calls
 * DNFoodyAction.openBrowPlaceOrderDelivery with the activity given at construction.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;

public class ItemSubCategoryHolder extends BaseItemViewHolder<WrapperDnCategory> {
    private ImageView imgSubCategory;
    private TextView txtCategoryName;
    /**
     * Held for the holder's lifetime and used only as the argument of the navigation call on tap.
     */
    private Activity activity;

    public ItemSubCategoryHolder(ViewGroup parent, @LayoutRes int layoutId, Activity activity) {
        super(parent, layoutId);
        this.activity = activity;
    }

    protected void initView() {
        imgSubCategory = (ImageView) findViewById(R.id.img_sub_category);
        txtCategoryName = (TextView) findViewById(R.id.txt_category_name);
    }

    @Override
    protected void renderData(@NonNull WrapperDnCategory item, int position) {

        DnCategory dnCategory = item.getData();
        // The photo is chosen for half of screenWidth, a field inherited from the base holder; for
        // example, 1080 gives a target of 540. A missing photo yields a null URL, which is still
        // passed to ImageLoader.
        String urlIcon = item.getData().getPhoto()!=null? item.getData().getPhoto().getBestResourceURLForSize(screenWidth/2):null;

        ImageLoader.getInstance().load(imgSubCategory.getContext(), imgSubCategory,urlIcon );
        txtCategoryName.setText(dnCategory.getName());

        // The global selection is updated before the navigation call, so it already holds this
        // item when that call runs. The whole wrapper is stored, not just the DnCategory.
        itemView.setOnClickListener(view -> {
            DNGlobalData.getInstance().setCurrentSubRootCategory(item);
            DNFoodyAction.openBrowPlaceOrderDelivery(activity);
        });
    }
}
