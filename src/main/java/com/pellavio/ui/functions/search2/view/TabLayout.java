package com.pellavio.ui.functions.search2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pellavio.common.views.MenuView;

/**
 * The sort tabs over a search list: each child view of the layout is one tab, the first one
 * selected at the start (the list's first sort). A click on a tab, or a page chosen from code,
 * selects it and tells the listener which index was chosen.
 */
public class TabLayout extends LinearLayout implements View.OnClickListener {

    private MenuView.ItemClick itemClick;
    private int selectedIndex = 0;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemClick(MenuView.ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
            getChildAt(i).setSelected(i == selectedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        if (index >= 0) {
            select(index, true);
        }
    }

    /**
     * Selects the tab at index as if the page had changed, without a click of the user.
     */
    public void onPageSelected(int index) {
        if (index >= 0 && index < getChildCount()) {
            select(index, false);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void select(int index, boolean fromUser) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (itemClick != null) {
            itemClick.onClickItem(index, fromUser);
        }
    }
}
