/*
 * A list fragment that wires views, refresh, paging, clicks and an expandable adapter into a grid
 * RecyclerView. setUpUI finds the views, asks the subclass for a view holder factory and then
 * builds the adapter from that factory and the shared expandableList. Subclasses fill
 * expandableList and then notify the adapter. Each item spans every column, so the grid behaves as
 * a single-column list.
 */
package com.pellavio.deliverynow.common.expanablelist;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.expanablelist.adapters.BaseExpandableAdapter;
import com.pellavio.deliverynow.common.expanablelist.models.ExpandableGroup;
import com.pellavio.deliverynow.common.expanablelist.viewholder.ExpandableViewHolderFactory;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.EndlessRecyclerOnScrollListener;
import com.pellavio.deliverynow.common.listeners.RecyclerItemClickListener;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.ui.fragments.BaseListFragment;
import com.pellavio.deliverynow.common.ui.fragments.GridLayoutManagerWithLayoutEvent;
import com.pellavio.deliverynow.deliverynow.views.LoadingDataStateView;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;

import java.util.ArrayList;

public abstract class BaseListExpandableFragment<Response extends DNBaseResponse> extends BaseListFragment<Response>{

    protected BaseExpandableAdapter expandableAdapter;
    /**
     * The default adapter is built on this list object, which subclasses fill with groups before
     * notifying the adapter.
     */
    protected ArrayList<ExpandableGroup> expandableList = new ArrayList<>();
    protected ExpandableViewHolderFactory expandableViewHolderFactory;

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        relBaseList = (RelativeLayout) findViewId(R.id.rel_base_list);
        loadingDataStateView = (LoadingDataStateView) findViewId(R.id.loadingDataStateView);
        swipeRefresh = (MultiSwipeRefreshLayout) findViewId(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findViewId(R.id.recycler_view);
        swipeRefresh.setSwipeableChildren(R.id.recycler_view);

        // The factory has to be fetched before the adapter, because getExpandableAdapter reads
        // expandableViewHolderFactory; in the other order the adapter would get null.
        expandableViewHolderFactory = getExpandableViewHolderFactory();
        expandableAdapter = getExpandableAdapter();
        swipeRefresh.setEnabled(getEnabledRefresh());
        swipeRefresh.setOnRefreshListener(this);


        itemDecoration = getDivider();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        // The column count comes from getNumberColumn, which is 1 here unless a subclass overrides
        // it.
        layoutManager = new GridLayoutManagerWithLayoutEvent(getContext(), getNumberColumn());

        if (getSpanSizeLookup() != null) {
            layoutManager.setSpanSizeLookup(getSpanSizeLookup());
        }
        endlessListener = new EndlessRecyclerOnScrollListener(layoutManager, this);
        recyclerView.setAdapter(expandableAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(endlessListener);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));

        loadingDataStateView.setOnDataViewStateListener(this);
    }

    @Override
    protected int getNumberColumn() {
        return 1;
    }

    @Override
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        // Every position spans all getNumberColumn columns, so with 3 columns each group or child
        // still takes a full row.
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getNumberColumn();
            }
        };
    }

    abstract protected ExpandableViewHolderFactory getExpandableViewHolderFactory();

    @Override
    protected BaseViewHolderFactory getBaseViewHolderFactory() {
        // Returns null because view holders here come from the expandable factory rather than the
        // base one.
        return null;
    }

    protected BaseExpandableAdapter getExpandableAdapter() {
        return new BaseExpandableAdapter(expandableList, expandableViewHolderFactory);
    }
}
