/*
 * Turns NestedScrollView scroll changes into direction callbacks. A larger vertical offset than
 * before calls onScrollDown, a smaller one calls onScrollUp, and an unchanged offset calls
 * neither.
 */
package com.pellavio.base.listener;

import android.support.v4.widget.NestedScrollView;

public class NestedScrollViewScrollListener implements NestedScrollView.OnScrollChangeListener{

    public static final String TAG = NestedScrollViewScrollListener.class.getName();

    private NestedScrollViewOnScrollListener scrollViewOnScrollListener;

    public NestedScrollViewScrollListener(NestedScrollViewOnScrollListener scrollViewOnScrollListener) {
        this.scrollViewOnScrollListener = scrollViewOnScrollListener;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Horizontal changes are ignored, and each callback is skipped when no listener was given.
        if (scrollY > oldScrollY && scrollViewOnScrollListener != null) {
            scrollViewOnScrollListener.onScrollDown();
        }

        if (scrollY < oldScrollY && scrollViewOnScrollListener != null) {
            scrollViewOnScrollListener.onScrollUp();
        }

        if (scrollY == ( v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() )) {

        }
    }

    public interface NestedScrollViewOnScrollListener {

        void onScrollDown();

        void onScrollUp();
    }
}
