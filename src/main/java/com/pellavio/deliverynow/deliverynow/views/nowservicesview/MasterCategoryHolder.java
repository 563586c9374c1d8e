/*
 * Binds one child category to a grid cell showing its icon and name, and forwards taps to an
 * OnClickCategoryListener. The factory passes in the listener when it builds the holder. The base
 * class calls initView to look up the two views in the layout. renderData then fills them from the
 * row's DnCategory each time the row is bound. A DoubleTouchPrevent guard owned by the holder
 * filters taps before the listener is called.
 */
package com.pellavio.deliverynow.deliverynow.views.nowservicesview;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories.OnClickCategoryListener;
import com.pellavio.utils.DoubleTouchPrevent;

public class MasterCategoryHolder extends BaseRvViewHolder<ItemMasterCategory, BaseViewListener, MasterCategoryHolderFactory> {
    public ImageView icCategory;
    public TextView txtCategoryName;
    /**
     * The holder keeps this guard for its whole life, so its state carries over from one bound
     * item to the next.
     */
    private DoubleTouchPrevent touchPrevent = new DoubleTouchPrevent(1000L);
    private OnClickCategoryListener onClickCategoryListener;

    public MasterCategoryHolder(ViewGroup parentView, MasterCategoryHolderFactory viewFactory, OnClickCategoryListener onClickCategoryListener) {
        super(parentView, R.layout.dn_item_root_category_view, viewFactory);
        this.onClickCategoryListener = onClickCategoryListener;
    }

    @Override
    protected void initView() {
        icCategory = (ImageView) findViewById(R.id.ic_category);
        txtCategoryName = (TextView) findViewById(R.id.txt_category_name);
    }

    @Override
    protected void renderData(@NonNull ItemMasterCategory item, int position) {
        DnCategory category = item.getData();

        // Stays null when the category has no icon object, and the loader is then called with a
        // null URL.
        String iconUrl = null;
        if (category.getiCon() != null) {
            // The icon resource is picked to fit the cell width that the base holder reports.
            iconUrl = category.getiCon().getBestResourceURLForSize(getWidthItem());
        }
        ImageLoader.getInstance().loadHighQuality(icCategory.getContext(), icCategory, iconUrl);
        txtCategoryName.setText(category.getName());

        // The click listener is replaced on every bind, so a recycled cell always reports the
        // category it currently shows and never an earlier one.
        itemView.setOnClickListener(v -> {
            // The listener is reached only when the guard lets the tap through; with a null
            // listener every tap is ignored.
            if (touchPrevent.check() && onClickCategoryListener != null) {
                onClickCategoryListener.onClickCategory(category);
            }
        });
    }
}
