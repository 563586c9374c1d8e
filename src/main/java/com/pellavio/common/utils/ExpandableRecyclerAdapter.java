package com.pellavio.common.utils;

import android.content.Context;

import com.pellavio.ui.base.NetworkViewStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of header rows, each followed by child rows that show only while the header is
 * expanded. Rows before the first header always show. In mode MODE_ACCORDION, expanding a header
 * collapses the others. Positions given to the expand methods are positions in the visible list.
 */
public abstract class ExpandableRecyclerAdapter<T extends ExpandableRecyclerAdapter.ListItem> extends NetworkViewStateAdapter {
    public static final int TYPE_HEADER = 1000;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ACCORDION = 1;

    /**
     * One row: its view type and, for a header, whether it is expanded.
     */
    public interface ListItem {
        int getType();

        boolean isExpand();

        void setExpand(boolean expand);
    }

    /**
     * Told when a header is expanded or collapsed, with its visible position.
     */
    public interface IExpand {
        void onExpand(int pos, boolean expand);
    }

    protected List<T> allItems = new ArrayList<>();
    protected List<T> visibleItems = new ArrayList<>();
    private final IExpand iExpand;
    private int mode = MODE_NORMAL;

    public ExpandableRecyclerAdapter(Context context, INetWorkViewStateListener iNetWorkViewStateListener, IExpand iExpand) {
        super(context, iNetWorkViewStateListener);
        this.iExpand = iExpand;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Shows these rows, keeping each header's expanded state.
     */
    public void setItems(List<T> items) {
        allItems = new ArrayList<>(items);
        refreshVisibleItems();
        notifyDataSetChanged();
    }

    protected boolean isHeaderType(int type) {
        return type == TYPE_HEADER;
    }

    @Override
    public int itemCount() {
        return visibleItems.size();
    }

    @Override
    protected int getOtherItemViewType(int position) {
        return visibleItems.get(position).getType();
    }

    public void expandItems(int position, boolean notify) {
        setExpanded(position, true, notify);
    }

    public void collapseItems(int position, boolean notify) {
        setExpanded(position, false, notify);
    }

    public void toggleExpandedItems(int position, boolean notify) {
        if (position >= 0 && position < visibleItems.size()) {
            setExpanded(position, !visibleItems.get(position).isExpand(), notify);
        }
    }

    private void setExpanded(int position, boolean expand, boolean notify) {
        if (position < 0 || position >= visibleItems.size() || !isHeaderType(visibleItems.get(position).getType())) {
            return;
        }
        T header = visibleItems.get(position);
        if (expand && mode == MODE_ACCORDION) {
            for (T item : allItems) {
                if (isHeaderType(item.getType())) {
                    item.setExpand(false);
                }
            }
        }
        header.setExpand(expand);
        refreshVisibleItems();
        if (notify) {
            notifyDataSetChanged();
        }
        if (iExpand != null) {
            iExpand.onExpand(visibleItems.indexOf(header), expand);
        }
    }

    private void refreshVisibleItems() {
        visibleItems = new ArrayList<>();
        boolean shown = true;
        for (T item : allItems) {
            if (isHeaderType(item.getType())) {
                visibleItems.add(item);
                shown = item.isExpand();
            } else if (shown) {
                visibleItems.add(item);
            }
        }
    }
}
