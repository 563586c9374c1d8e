package com.pellavio.deliverynow.common.expanablelist.models;

import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

/**
 * A row under a group of an expandable list.
 */
public class ExpandableChild extends ItemViewType {

    private String id;
    private String name;

    public ExpandableChild(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
