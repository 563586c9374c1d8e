package com.pellavio.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of menu items (its child views); a tap on an item selects it and reports its index.
 */
public class MenuView extends LinearLayout {

    /**
     * Told which item is selected, and whether the user tapped it or the code chose it.
     */
    public interface ItemClick {
        void onClickItem(int tabIndex, boolean fromUser);
    }

    private ItemClick itemClick;

    public MenuView(Context context) {
        super(context);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> selectItem(indexOfChild(v), true));
    }

    /**
     * Marks the item at index as selected and reports it.
     */
    public void selectItem(int index, boolean fromUser) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (itemClick != null) {
            itemClick.onClickItem(index, fromUser);
        }
    }
}
