/*
 * Renders the header row for one restaurant menu group in an expandable list. initView caches the
 * title and indicator views, and renderData then fills them from the GroupItem on each render, so
 * initView must have run before renderData.
 */
package com.pellavio.ui.functions.microsite.menu.viewholder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.expandable.GroupItem;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.RestaurantMenuGroup;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.menu.RestaurantMenuFactory;

public class MenuItemHeaderViewHolder extends BaseRvViewHolder<GroupItem<RestaurantMenuGroup>, BaseViewListener, RestaurantMenuFactory> {

    private TextView txtMenuGroupTitle;
    private AppCompatImageView imgMenuGroupIndicator;

    public MenuItemHeaderViewHolder(View itemView, RestaurantMenuFactory holderFactory) {
        super(itemView, holderFactory);
    }

    public MenuItemHeaderViewHolder(ViewGroup parentView, @LayoutRes int layoutId) {
        super(parentView, layoutId);
    }

    public MenuItemHeaderViewHolder(ViewGroup parentView, @LayoutRes int layoutId, RestaurantMenuFactory holderFactory) {
        super(parentView, layoutId, holderFactory);
    }

    @Override
    protected void initView() {
        txtMenuGroupTitle = (TextView) findViewById(R.id.txtMenuGroupTitle);
        imgMenuGroupIndicator = (AppCompatImageView) findViewById(R.id.imgMenuGroupIndicator);
    }

    @Override
    protected void renderData(@NonNull GroupItem<RestaurantMenuGroup> item, int position) {
        // A group item without data leaves the row untouched, so it keeps whatever title and arrow
        // it showed before.
        if (item.getData() != null) {
            txtMenuGroupTitle.setText(item.getData().getName());

            // The arrow points down for an expanded group and right for a collapsed one.
            if (item.isExpaned())
                imgMenuGroupIndicator.setImageResource(com.pellavio.base.R.drawable.vc_arrow_expandable_down);
            else
                imgMenuGroupIndicator.setImageResource(com.pellavio.base.R.drawable.vc_arrow_expandable_right);

            // A group whose dish list is null or empty gets no indicator, since there is nothing
            // to expand, while a group with three dishes shows it.
            imgMenuGroupIndicator.setVisibility(item.getData().getDishes() != null && !item.getData().getDishes().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
