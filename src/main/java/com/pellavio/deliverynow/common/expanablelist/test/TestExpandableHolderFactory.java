/*
 * Creates the sample group and child view holders, and it ignores viewType. Groups become
 * TestGroupHolder and children become TestChildHolder, both inflated from the same
 * test_item_expandable layout.
 */
package com.pellavio.deliverynow.common.expanablelist.test;

import android.app.Activity;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.expanablelist.viewholder.ChildViewHolder;
import com.pellavio.deliverynow.common.expanablelist.viewholder.ExpandableViewHolderFactory;
import com.pellavio.deliverynow.common.expanablelist.viewholder.GroupViewHolder;

public class TestExpandableHolderFactory extends ExpandableViewHolderFactory {

    public TestExpandableHolderFactory(Activity activity) {
        super(activity);
    }

    @Override
    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        // Groups and children share one layout, so any visual difference has to come from the
        // holder, as TestGroupHolder does with its gray background.
        return new TestGroupHolder(parent, R.layout.test_item_expandable);
    }

    @Override
    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        return new TestChildHolder(parent, R.layout.test_item_expandable);
    }
}
