package com.pellavio.ui.functions.microsite.floating;

import android.view.View;

/**
 * A view that has a floating twin (a button pinned to the screen edge) under a name: the view,
 * its order, and where it was last seen on screen.
 *
 * @param <V> the type of the view
 */
public class FloatingViewModel<V extends View> {

    public String name;
    public V view;
    public int index;
    public int latestY;
    public boolean wasAbove;
}
