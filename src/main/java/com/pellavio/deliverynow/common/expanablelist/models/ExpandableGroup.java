package com.pellavio.deliverynow.common.expanablelist.models;

import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

import java.util.ArrayList;

/**
 * A group of an expandable list, with its children; it starts expanded.
 */
public class ExpandableGroup extends ItemViewType {

    private String id;
    private String title;
    private ArrayList<ExpandableChild> children;
    private boolean expanded = true;

    public ExpandableGroup(String id, String title, ArrayList<ExpandableChild> children) {
        this.id = id;
        this.title = title;
        this.children = children;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ExpandableChild> getChildren() {
        return children;
    }

    public int getChildCount() {
        return children != null ? children.size() : 0;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
