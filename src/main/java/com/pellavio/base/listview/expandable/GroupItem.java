/*
 * Group row model that owns the child models the expandable adapter inserts below it when it
 * expands.
 */
package com.pellavio.base.listview.expandable;

import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

import java.util.ArrayList;
import java.util.List;

public class GroupItem<D> extends BaseRvViewModel<D> {
    private ArrayList<ChildrenItem> childrenItems = new ArrayList<>();

    public GroupItem(D data) {
        this.data = data;
    }

    @Override
    public int getViewType() {
        return RvViewHolderType.TYPE_HEADER_GROUP_ITEM;
    }

    /**
     * Returns the live list, so changing the children while the group is expanded changes how many
     * rows a later collapse removes.
     */
    public List<ChildrenItem> getChildrenItems() {
        return childrenItems;
    }

    public void setChildrenItems(ArrayList<ChildrenItem> childrenItems) {
        this.childrenItems = childrenItems;
    }

    public void addChildrenItems(ChildrenItem childrenItems) {
        this.childrenItems.add(childrenItems);
    }

    /**
     * Returns false for a null or empty list; the adapter checks this before touching the
     * children.
     */
    public boolean hasChild() {
        return childrenItems != null && !childrenItems.isEmpty();
    }
}
