package com.pellavio.base;

/**
 * A screen part that gets the back press of its activity first.
 */
public interface IBaseActivity {

    /**
     * Returns true when the back press was handled; the activity then does nothing more.
     */
    boolean handleBackPressed();
}
