package com.pellavio.deliverynow.common.expanablelist.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pellavio.deliverynow.common.expanablelist.models.ExpandableChild;
import com.pellavio.deliverynow.common.expanablelist.models.ExpandableGroup;
import com.pellavio.deliverynow.common.expanablelist.viewholder.BaseExpandableViewHolder;
import com.pellavio.deliverynow.common.expanablelist.viewholder.ExpandableViewHolderFactory;

import java.util.ArrayList;

/**
 * Lays the groups out one after another, each followed by its children while it is expanded; a
 * tap on a group row expands or collapses it.
 */
public class BaseExpandableAdapter extends RecyclerView.Adapter<BaseExpandableViewHolder> {

    public static final int TYPE_GROUP = 0;
    public static final int TYPE_CHILD = 1;

    private ArrayList<ExpandableGroup> groups;
    private ExpandableViewHolderFactory viewHolderFactory;

    public BaseExpandableAdapter(ArrayList<ExpandableGroup> groups, ExpandableViewHolderFactory viewHolderFactory) {
        this.groups = groups;
        this.viewHolderFactory = viewHolderFactory;
    }

    /**
     * The group index and, for a child row, the child index (-1 for the group row itself).
     */
    private int[] getPosition(int adapterPosition) {
        int position = 0;
        for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
            if (position == adapterPosition) {
                return new int[]{groupIndex, -1};
            }
            position++;
            ExpandableGroup group = groups.get(groupIndex);
            if (group.isExpanded()) {
                int childCount = group.getChildCount();
                if (adapterPosition < position + childCount) {
                    return new int[]{groupIndex, adapterPosition - position};
                }
                position += childCount;
            }
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (groups != null) {
            for (ExpandableGroup group : groups) {
                count += 1 + (group.isExpanded() ? group.getChildCount() : 0);
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getPosition(position)[1] == -1 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public BaseExpandableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? viewHolderFactory.createGroupViewHolder(parent, viewType)
                : viewHolderFactory.createChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseExpandableViewHolder holder, int position) {
        int[] groupAndChild = getPosition(position);
        final ExpandableGroup group = groups.get(groupAndChild[0]);
        if (groupAndChild[1] == -1) {
            holder.bindDataGroup(group, groupAndChild[0]);
            holder.itemView.setOnClickListener(v -> {
                group.setExpanded(!group.isExpanded());
                notifyDataSetChanged();
            });
        } else {
            ExpandableChild child = group.getChildren().get(groupAndChild[1]);
            holder.bindDataChild(child, groupAndChild[1]);
        }
    }
}
