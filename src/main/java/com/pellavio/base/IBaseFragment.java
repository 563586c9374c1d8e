/*
 * Callbacks for back presses, scrolling to top and tab visibility.
 */
package com.pellavio.base;

public interface IBaseFragment {
    boolean onBackPressed();

    void scrollToTop();

    void onTabVisible();

    void onTabInvisible();
}
