/*
 * Renders one group header row of an expandable restaurant menu list. initView looks up the title
 * text and the arrow indicator, and renderData fills them from a GroupItem wrapping a
 * RestaurantMenuGroup. The arrow points down when the item reports isExpaned and right otherwise,
 * and it is hidden when the group has no dishes.
 */
package com.pellavio.tablenow.functions.menu.viewholder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.expandable.GroupItem;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.functions.menu.RestaurantMenuFactory;
import com.pellavio.tablenow.functions.menu.RestaurantMenuGroup;

public class MenuItemHeaderViewHolder extends BaseRvViewHolder<GroupItem<RestaurantMenuGroup>, BaseViewListener, RestaurantMenuFactory> {
    private TextView txtMenuGroupTitle;
    private AppCompatImageView imgMenuGroupIndicator;

    public MenuItemHeaderViewHolder(View itemView, RestaurantMenuFactory holderFactory) {
        super(itemView, holderFactory);
    }

    public MenuItemHeaderViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    public MenuItemHeaderViewHolder(ViewGroup parentView, @LayoutRes int resId, RestaurantMenuFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        txtMenuGroupTitle = findViewById(R.id.txtMenuGroupTitle);
        imgMenuGroupIndicator = findViewById(R.id.imgMenuGroupIndicator);
    }

    @Override
    protected void renderData(@NonNull GroupItem<RestaurantMenuGroup> item, int position) {
        // When the wrapped group is null, nothing is set, so the views keep whatever an earlier
        // bind of this holder put there.
        if (item.getData() != null) {
            txtMenuGroupTitle.setText(item.getData().getName());
            if (item.isExpaned()) {
                imgMenuGroupIndicator.setImageResource(R.drawable.vc_arrow_expandable_down);
            } else {
                imgMenuGroupIndicator.setImageResource(R.drawable.vc_arrow_expandable_right);
            }
            // This runs after the arrow direction is chosen, so a group whose dish list is null or
            // empty gets its arrow image set but shows no arrow; any group with at least one dish
            // shows it.
            imgMenuGroupIndicator.setVisibility(item.getData().getDishes() == null || item.getData().getDishes().isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
