/*
 * Renders one home category cell: a thumbnail sized to the cell's span width, a category icon and
 * a name. initView looks up the views and sets the thumbnail width from getWidthItem. getWidthItem
 * combines the layout manager's span size, the parent width, and the factory's column count and
 * padding. renderData prefers a remote icon and photo from the service data, and falls back to a
 * local icon resource when the service or its icon URL is missing.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.view.AppCompatImageViewTrapezoid;
import com.pellavio.common.view.avatarverified.RoundedImageView;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;

public class HomeCategoryItemViewHolder extends BaseRvViewHolder<HomeCategoryItemViewModel, BaseViewListener, HomeCategoryItemFactory> {

    private AppCompatImageViewTrapezoid icThumbnail;
    private RoundedImageView icCategory;
    private TextView txtCategoryName;

    public HomeCategoryItemViewHolder(ViewGroup parentView, @LayoutRes int resId, HomeCategoryItemFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        icThumbnail = findViewById(R.id.ic_thumbnail);
        icCategory = findViewById(R.id.ic_category);
        txtCategoryName = findViewById(R.id.txt_category_name);
        int imageWidth = getWidthItem();
        icThumbnail.getLayoutParams().width = imageWidth;
        // Redraws the item after the thumbnail width has been changed.
        itemView.invalidate();
    }

    @Override
    protected int getWidthItem() {
        // Number of spans this item covers at its adapter position, so a wider cell gets
        // proportionally more width.
        int spanSize = getViewFactory().getLayoutManager().getSpanSizeLookup().getSpanSize(getAdapterPosition());
        int width1Span = parentWidth / getViewFactory().getNumberColumn();
        int width = width1Span * spanSize;
        int padding = getViewFactory().getItemPadding();
        // Spreads (columns + 1) paddings across the columns: with padding 14 and 3 columns, 4 * 14
        // / 3.0 = 18.67, truncated to 18. With a parent width of 1080 and one span, the width is
        // 360 - 18 = 342.
        int newPadding = (int) ((getViewFactory().getNumberColumn() + 1) * padding / (getViewFactory().getNumberColumn() * 1.0));
        if (getViewFactory().getDataSize() == 2 || getViewFactory().getDataSize() == 4) {
            // Doubles the per-item padding and adds one more padding, for example 18 * 2 + 14 =
            // 50.
            newPadding = newPadding * 2 + getViewFactory().getItemPadding();
        }
        return width - newPadding;
    }

    @Override
    protected void renderData(@NonNull HomeCategoryItemViewModel data, int adapterPosition) {
        if (data.getData() != null) {
            if (data.getData().getIcon() != null) {
                // Picks the icon URL best suited to size 100.
                String url = data.getData().getIcon().getBestResourceURLForSize(100);
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().load(getViewFactory().getActivity(), icCategory, url);
                } else {
                    // An empty URL falls back to the local icon chosen by service type, as a
                    // missing icon does below.
                    icCategory.setImageResource(data.getIconResource());
                }
            } else {
                icCategory.setImageResource(data.getIconResource());
            }
            if (data.getData().getPhoto() != null) {
                // Photo URL chosen for half the screen width; when the photo or its URL is
                // missing, no image is set on the thumbnail here.
                String url = data.getData().getPhoto().getBestResourceURLForSize(FUtils.getScreenWidth() / 2);
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().load(getViewFactory().getActivity(), icThumbnail, url);
                }
            }
        } else {
            icCategory.setImageResource(data.getIconResource());
        }
        // The name comes from the section when it has one, otherwise from the service type.
        txtCategoryName.setText(data.getName());
    }
}
