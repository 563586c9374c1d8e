package com.pellavio.base.listview.adapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * List adapter whose rows can be swiped open to show their actions. It remembers which rows are
 * open, so a recycled row shows the right state; in Single mode opening a row closes the others.
 */
public class BaseRVSwipeAdapter<D extends BaseRvViewModel> extends BaseRvAdapter<D> {

    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<Integer> openItems = new LinkedHashSet<>();
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();
    private final Set<SwipeLayout> openLayouts = new LinkedHashSet<>();

    public BaseRVSwipeAdapter(List<D> dataModels, BaseRvViewHolderFactory viewFactory) {
        super(dataModels, viewFactory);
    }

    @Override
    public void onBindViewHolder(BaseRvViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder.itemView instanceof SwipeLayout) {
            SwipeLayout layout = (SwipeLayout) holder.itemView;
            shownLayouts.add(layout);
            if (openItems.contains(position)) {
                layout.open();
                openLayouts.add(layout);
            } else {
                layout.close();
                openLayouts.remove(layout);
            }
        }
    }

    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) {
            openItems.clear();
        }
        openItems.add(position);
        notifyDataSetChanged();
    }

    public void closeItem(int position) {
        openItems.remove(position);
        notifyItemChanged(position);
    }

    /**
     * Closes every shown row but the given one.
     */
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout shown : new ArrayList<>(shownLayouts)) {
            if (shown != layout) {
                shown.close();
                openLayouts.remove(shown);
            }
        }
        openItems.clear();
    }

    public void closeAllItems() {
        openItems.clear();
        for (SwipeLayout shown : shownLayouts) {
            shown.close();
        }
        openLayouts.clear();
    }

    public List<Integer> getOpenItems() {
        return new ArrayList<>(openItems);
    }

    public List<SwipeLayout> getOpenLayouts() {
        return new ArrayList<>(openLayouts);
    }

    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
        openLayouts.remove(layout);
    }

    public boolean isOpen(int position) {
        return openItems.contains(position);
    }

    public Attributes.Mode getMode() {
        return mode;
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        if (mode == Attributes.Mode.Single && openItems.size() > 1) {
            closeAllItems();
        }
    }
}
