/*
 * Grid cell for a root category that shows the category's icon and name and reports taps to a
 * listener supplied by its creator. The cell width given to the constructor chooses which icon
 * resource URL is loaded. initView binds the image and text views that renderData later fills.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;

public class ItemRootCategoryHolder extends BaseItemViewHolder<WrapperDnCategory> {

        public ImageView icCategory;
        public TextView txtCategoryName;
        /**
         * Cell width passed to getBestResourceURLForSize as the target size, so narrower cells
         * request smaller icon resources.
         */
        private int widthItem;
        private OnClickCategoryListener onClickCategoryListener;

        public ItemRootCategoryHolder(ViewGroup parent, @LayoutRes int layoutId, int widthItem, OnClickCategoryListener listener) {
            super(parent, layoutId);
            this.widthItem = widthItem;
            this.onClickCategoryListener = listener;
        }

        protected void initView() {
            icCategory = (ImageView) findViewById(R.id.ic_category);
            txtCategoryName = (TextView) findViewById(R.id.txt_category_name);
        }

        @Override
        protected void renderData(@NonNull WrapperDnCategory item, int position) {

            DnCategory category = item.getData();
            // A category without an icon yields a null URL, and ImageLoader is still called with
            // that null.
            String urlIcon = item.getData().getiCon() != null ? item.getData().getiCon().getBestResourceURLForSize(widthItem) : null;

            ImageLoader.getInstance().load(icCategory.getContext(), icCategory, urlIcon);
            txtCategoryName.setText(category.getName());

            // A new click listener replaces the old one on every bind, so a recycled row reports
            // the category it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener may be null, in which case a tap does nothing.
                    if (onClickCategoryListener != null)
                        onClickCategoryListener.onClickCategory(category);
                }
            });
        }
    }
