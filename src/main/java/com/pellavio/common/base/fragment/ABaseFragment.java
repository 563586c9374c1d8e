/*
 * Base fragment that gives pager tabs no-op hooks for visibility, scroll-to-top, refresh and
 * listener registration, so any tab can receive these calls. Subclasses override only the hooks
 * they need.
 */
package com.pellavio.common.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

import com.pellavio.listeners.EndlessRecyclerOnScrollListener;

import java.util.List;

public class ABaseFragment extends Fragment {

    public void scrollToTop() {

    }

    public void onTabVisible() {

    }

    public void onTabInvisible() {

    }

    public void addOnRefreshListener(SwipeRefreshLayout.OnRefreshListener swipeRefreshAdListener) {}

    public void addRvOnScrollListener(EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener scrollListener) {}

    public void addListOnRefreshListener(List<SwipeRefreshLayout.OnRefreshListener> swipeRefreshAdListener) {}

    public void addListRvOnScrollListener(List<EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener> scrollListener) {}

    /**
     * Defaults to false; subclasses that track a first click return their own flag.
     */
    public boolean isFirstClicked() {
        return false;
    }

    public void onRefreshData() {

    }




}
