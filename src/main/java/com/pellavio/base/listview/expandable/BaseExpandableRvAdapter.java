/*
 * Keeps a flat list in which each expanded GroupItem is followed directly by its children,
 * inserting and removing child models in the data list as groups open and close. expandItems and
 * collapseItems do the list edits and set the expanded flag, and toggle, expandFirstGroup,
 * expandAll and the collapse helpers are built on them. In MODE_ACCORDION, the default, expanding
 * one group collapses every other expanded group. The single-item edits can skip
 * notifyDataSetChanged, so a batch issues one refresh at the end.
 */
package com.pellavio.base.listview.expandable;

import android.util.Log;

import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.utils.FLog;

import java.util.List;

/**
 * Base adapter with group expand has more function: expandAll, expandFirstGroup, expandItems by position,....
 * With items which need to expand must extend class GroupItem
 */
public class BaseExpandableRvAdapter<D extends BaseRvViewModel> extends BaseRvAdapter<D> {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ACCORDION = 1;


    private static final int ARROW_ROTATION_DURATION = 150;
    protected IExpand iExpand;
    private int mode = MODE_ACCORDION;


    public BaseExpandableRvAdapter(List<D> dataModels, BaseRvViewHolderFactory baseRvViewHolderFactory, IExpand iExpand) {
        super(dataModels, baseRvViewHolderFactory);
        this.iExpand = iExpand;
    }

    public synchronized boolean toggleExpandedItems(int position) {
        // Returns true whenever the expand branch runs, even when the group has no children and
        // nothing is inserted; out-of-range positions return false.
        boolean isExpand = false;
        if (position >= 0 && position < dataModels.size()) {
            if(isExpanded(position)) {
                collapseItems(position, true);
            } else {
                expandItems(position,true);
                isExpand = true;
            }
        }
        return isExpand;
    }

    public synchronized void expandFirstGroup() {
        for(int i = 0; i < dataModels.size(); i++){
            if(isGroupItemType(dataModels.get(i))) {
                expandItems(i,true);
                break;
            }
        }
    }

    public synchronized void expandItems(int position, boolean isNotifyDataSetChange) {

        try {
            if (position >= 0
                    && position < dataModels.size()
                    && isGroupItemType(dataModels.get(position))) {
                GroupItem item = (GroupItem) dataModels.get(position);
                // This check also keeps a second expand from inserting the children twice.
                if (item.hasChild() && !item.isExpaned()) {
                    int pos = position;
                    int count = item.getChildrenItems().size();
                    // For a group at 2 with three children, the children land at 3, 4 and 5, and
                    // the row that was at 3 moves to 6.
                    for (int i = 0; i < count; i++) {
                        pos++;
                        // The raw cast below lets ChildrenItem models go into a list typed for D.
                        int index = pos;
                        ((List<BaseRvViewModel>) dataModels).add(index, (BaseRvViewModel) item.getChildrenItems().get(i));

                    }

                    dataModels.get(position).setExpaned(true);
                    if (mode == MODE_ACCORDION) {
                        // The children were inserted after position, so position still points at
                        // this group; false defers the refresh to the check below.
                        collapseAllExcept(position, false);
                    }
                    if (isNotifyDataSetChange) {
                        notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so callers get no error signal.
            FLog.d(Log.getStackTraceString(e));
        }
    }

    public synchronized void collapseItems(int position, boolean isNotifyDataSetChange) {
        try {
            if (position >= 0 && position < dataModels.size() && isGroupItemType(dataModels.get(position))) {
                final GroupItem item = (GroupItem) dataModels.get(position);
                if (item.hasChild() && item.isExpaned()) {
                    int pos = position;
                    int index = pos + 1;
                    // The same index is removed repeatedly because each removal shifts the next
                    // child into it. This relies on the children still sitting right after the
                    // group, with the child list unchanged in size since the expand.
                    int count = item.getChildrenItems().size();

                    for (int i = 0; i < count; i++) {
                        dataModels.remove(index);
                    }
                    dataModels.get(position).setExpaned(false);

                    if (isNotifyDataSetChange)
                        notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            FLog.d(Log.getStackTraceString(e));
        }
    }




    protected boolean isExpanded(int position) {
        boolean expanded = false;
        try {
            // An out-of-range position throws here and is caught, so it reads as not expanded.
            if(isGroupItemType(dataModels.get(position))){
                final GroupItem item = (GroupItem) dataModels.get(position);
                expanded = item.isExpaned();
            }
        } catch (Exception e) {
            FLog.d(Log.getStackTraceString(e));
        }
        return expanded;
    }


    public void collapseAll() {
        collapseAllExcept(-1, false);
        notifyDataSetChanged();
    }

    public void collapseAllExcept(int exceptedPosition, boolean isNotifyDataSetChanged) {
        try {
            int top = dataModels.size() - 1;
            // The loop walks from the end so that removing children after i never shifts indices
            // still to be visited.
            for (int i = top; i >= 0; i--) {
                if (i == exceptedPosition)
                    continue;
                if (isGroupItemType(dataModels.get(i)) && isExpanded(i)) {
                    collapseItems(i, false);
                }
            }
            if (isNotifyDataSetChanged)
                notifyDataSetChanged();
        } catch (Exception e) {
            FLog.d(Log.getStackTraceString(e));
        }
    }

    public void expandAll() {
        int top = dataModels.size() - 1;
        // The loop walks from the end so inserted children never shift groups not yet visited. In
        // MODE_ACCORDION each expansion collapses the others, so only the lowest-index group stays
        // open.
        for (int i = top; i >= 0; i--) {
            if (isGroupItemType(dataModels.get(i)) && !isExpanded(i)) {
                expandItems(i, false);
            }
        }
        notifyDataSetChanged();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return dataModels == null ? 0 : dataModels.size();
    }

    private boolean isGroupItemType(D item) {
        return (GroupItem.class.isInstance(item));
    }

    public interface IExpand {
        void onExpand(int position, boolean isExpaned);
    }
}
