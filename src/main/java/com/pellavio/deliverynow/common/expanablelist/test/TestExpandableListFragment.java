/*
 * A sample expandable list that fills the base fragment's expandableList with generated groups and
 * children when loadData runs. It then tells the list to refresh, using the holder factory from
 * TestExpandableHolderFactory.
 */
package com.pellavio.deliverynow.common.expanablelist.test;

import android.os.Bundle;

import com.pellavio.deliverynow.common.expanablelist.BaseListExpandableFragment;
import com.pellavio.deliverynow.common.expanablelist.models.ExpandableChild;
import com.pellavio.deliverynow.common.expanablelist.models.ExpandableGroup;
import com.pellavio.deliverynow.common.expanablelist.viewholder.ExpandableViewHolderFactory;

import java.util.ArrayList;

public class TestExpandableListFragment extends BaseListExpandableFragment {

    public static TestExpandableListFragment newInstance() {
        Bundle args = new Bundle();
        TestExpandableListFragment fragment = new TestExpandableListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ExpandableViewHolderFactory getExpandableViewHolderFactory() {
        return new TestExpandableHolderFactory(getActivity());
    }

    @Override
    protected void loadData() {
        hidden();
        // Appends to the list the adapter was built with and then refreshes it; a second call adds
        // another ten groups after the first ten.
        expandableList.addAll(dummy());
        notifyDataSetChanged();
    }


    /**
     * Builds ten groups with ids "0" to "9", each holding five children with ids "0" to "4", so
     * child ids repeat from one group to the next.
     */
    private ArrayList<ExpandableGroup> dummy() {
        ArrayList<ExpandableGroup> groups = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ArrayList<ExpandableChild> childs = new ArrayList<>();
            ExpandableGroup group = new ExpandableGroup(i + "", "Group " + i, childs);
            for (int j = 0; j < 5; j++) {
                ExpandableChild child = new ExpandableChild(j + "", "Child " + j + " of group " + i);
                childs.add(child);
            }
            groups.add(group);
        }
        return groups;
    }
}
