package com.pellavio.ui.functions.microsite.floating;

/**
 * Tracks the views that have a floating twin, and tells whether the twin is to be shown: when the
 * view has scrolled off the bottom of the screen, or off the top.
 */
public interface IFloating {

    void pushFloatButton(FloatingViewModel floatingViewModel);

    boolean canShow(String buttonFloatName);

    boolean canShowOnTop(String buttonFloatName);
}
