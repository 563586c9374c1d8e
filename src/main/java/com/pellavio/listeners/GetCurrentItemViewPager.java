package com.pellavio.listeners;

/**
 * Gives the page a pager shows now.
 */
public interface GetCurrentItemViewPager {

    int getCurrentItem();
}
