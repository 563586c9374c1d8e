/*
 * Contract for a page indicator bound to a ViewPager; since it extends OnPageChangeListener,
 * implementations also receive the pager's scroll and selection callbacks.
 */
package com.pellavio.common.plugins.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Binds the indicator to the given pager.
     */
    void setViewPager(ViewPager view);

    /**
     * Binds to the pager and starts at the given page position.
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * Moves both the indicator and the bound pager to the given page.
     */
    void setCurrentItem(int item);

    /**
     * Registers a listener that receives the page-change events.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Refreshes the indicator after the page count or content changes.
     */
    void notifyDataSetChanged();

}
