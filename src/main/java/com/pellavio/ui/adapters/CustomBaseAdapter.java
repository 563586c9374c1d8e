/*
 * ListView adapter base that tracks scrolling so subclasses can delay loading row content until
 * the list is slow or has stopped. onScrollStateChanged marks any non-idle state as flinging.
 * onScroll estimates how many rows per second pass by, and while flinging it loads the visible
 * rows once that speed drops below 7. When scrolling stops after a touch, the visible rows are
 * loaded again. Reaching the last row calls the onScrollEnd hook.
 */
package com.pellavio.ui.adapters;

import android.view.View;
import android.widget.AbsListView;

public abstract class CustomBaseAdapter extends android.widget.BaseAdapter implements AbsListView.OnScrollListener {
    /**
     * True from the first non-idle scroll state until the list goes idle; it is public so
     * subclasses can skip heavy work while it is set.
     */
    public boolean isFlinging = false;

    private boolean mIsTouching = false;
    private int previousFirstVisibleItem = 0;
    private long previousEventTime = 0;
    private double speed = 0;
    private boolean isLoaded;
    private int currentPosition;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastInScreen = firstVisibleItem + visibleItemCount;
        // True when the last row is on screen, e.g. first 40 plus 10 visible equals 50 total,
        // which triggers onScrollEnd.
        if (lastInScreen == totalItemCount) {
            isLoaded = false;
            onScrollEnd();
        } else {
            if (previousFirstVisibleItem != firstVisibleItem) {

                long currTime = System.currentTimeMillis();
                long timeToScrollOneElement = currTime - previousEventTime;
                // items scrolled per second
                speed = ((double) 1 / timeToScrollOneElement) * 1000;
                previousFirstVisibleItem = firstVisibleItem;
                previousEventTime = currTime;

                if (isFlinging) {
                    if (7 > speed) {
                        loadViewWhenIdle(view);
                        isLoaded = true;
                    } else {
                        isLoaded = false;
                    }

                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both touch scrolling and flinging count as flinging here.
        if (scrollState != SCROLL_STATE_IDLE) {
            isFlinging = true;
            mIsTouching = true;

        } else {
            isFlinging = false;
            if (mIsTouching) {
                mIsTouching = false;
                loadViewWhenIdle(view);
                if (!isLoaded) {
                    loadViewWhenIdle(view);
                }
            }
        }
    }

    public void onScrollEnd() {
    }

    private void loadViewWhenIdle(AbsListView view) {
        int count = view.getChildCount();
        currentPosition = view.getFirstVisiblePosition();
        for (int i = 0; i < count; i++) {
            // Adapter positions are the first visible position plus the child index, because
            // ListView children hold only the rows on screen.
            final int index = currentPosition + i;
            View convertView = view.getChildAt(i);
            loadItemWhenIdle(index, convertView);
        }
    }

    /**
     * Subclasses fill the already-shown row view for the given position here, after scrolling has
     * slowed or stopped.
     */
    public abstract void loadItemWhenIdle(int position, View convertView);
}
