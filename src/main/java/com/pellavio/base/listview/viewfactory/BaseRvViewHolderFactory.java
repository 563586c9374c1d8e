/*
 * Abstract factory that builds a RecyclerView view holder for a view type and carries layout
 * settings: host activity, grid layout manager, column and row counts, item padding and
 * orientation. Subclasses supply only createViewHolder, and the settings stay as set until their
 * setters change them.
 */
package com.pellavio.base.listview.viewfactory;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

import com.pellavio.base.R;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.utils.FUtils;

public abstract class BaseRvViewHolderFactory {
    protected FragmentActivity activity;
    /**
     * Null until setLayoutManager is called, since no constructor sets it.
     */
    protected GridLayoutManager layoutManager;
    /**
     * Both counts start at 1 and change only through their setters.
     */
    private int numberColumn = 1;
    private int numberRow = 1;
    /**
     * Read from the padding dimension resource through FUtils each time a factory is constructed.
     */
    private int itemPadding = FUtils.getDimensionPixelOffset(R.dimen.padding);
    protected boolean isLayoutHorizontal = false;

    public BaseRvViewHolderFactory(FragmentActivity activity) {
        this.activity = activity;
    }

    public BaseRvViewHolderFactory(FragmentActivity activity, boolean isLayoutHorizontal) {
        this.isLayoutHorizontal = isLayoutHorizontal;
        this.activity = activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public int getNumberColumn() {
        return numberColumn;
    }

    public void setNumberColumn(int numberColumn) {
        this.numberColumn = numberColumn;
    }

    public int getNumberRow() {
        return numberRow;
    }

    public void setNumberRow(int numberRow) {
        this.numberRow = numberRow;
    }

    public int getItemPadding() {
        return itemPadding;
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public abstract BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType);

    public boolean isLayoutHorizontal() {
        return isLayoutHorizontal;
    }

    public void setLayoutHorizontal(boolean layoutHorizontal) {
        isLayoutHorizontal = layoutHorizontal;
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }


    /**
     * Returns 0 here, so subclasses that report a data size must override it.
     */
    public int getDataSize() {
        return  0;
    }

}
