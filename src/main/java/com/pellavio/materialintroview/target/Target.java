package com.pellavio.materialintroview.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * The view an intro points at, with its place on the screen.
 */
public interface Target {

    /**
     * Centre of the view on the screen.
     */
    Point getPoint();

    /**
     * Bounds of the view on the screen.
     */
    Rect getRect();

    View getView();
}
