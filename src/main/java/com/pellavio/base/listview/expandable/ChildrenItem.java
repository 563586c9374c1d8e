/*
 * Child row model listed under a GroupItem, carrying a group position and a bold flag that callers
 * set and read.
 */
package com.pellavio.base.listview.expandable;

import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class ChildrenItem<D> extends BaseRvViewModel<D>{
    /**
     * The adapter's expand and collapse code never sets this; only setGroupPos changes it.
     */
    int groupPos;
    boolean isBold;
    public ChildrenItem(D data) {
        this.data = data;
    }

    @Override
    public int getViewType() {
        // The type that DividerItemDecoration spaces by default.
        return RvViewHolderType.TYPE_NORMAL;
    }

    public int getGroupPos() {
        return groupPos;
    }

    public void setGroupPos(int groupPos) {
        this.groupPos = groupPos;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }
}
