package com.pellavio.ui.functions.collection.detailcollection;

import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.fragment.BaseCommonListFragment;

/**
 * A list of places whose rows can be swiped open to show their actions (more, save, remove); the
 * rows report those actions through OnClickSwipeMenuListener.
 */
public abstract class BaseSwipeListFragment<Response extends CloudResponse> extends BaseCommonListFragment<Response> {

    /**
     * Closes every row that is swiped open (before one of its actions runs).
     */
    public void closeAllItems() {
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            closeSwipes(recyclerView.getChildAt(i));
        }
    }

    private static void closeSwipes(View view) {
        if (view instanceof SwipeLayout) {
            SwipeLayout swipeLayout = (SwipeLayout) view;
            if (swipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                swipeLayout.close(true);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                closeSwipes(group.getChildAt(i));
            }
        }
    }
}
