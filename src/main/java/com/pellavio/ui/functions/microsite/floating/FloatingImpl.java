/*
 * Keeps a registry of floating-button view models keyed by name and decides from each view's
 * position in the window whether its floating copy should appear. pushFloatButton must register a
 * name with a non-null view before canShow or canShowOnTop is called for it, or those calls throw.
 * Both checks write wasAbove and latestY on the same model, so each overwrites what the other last
 * stored.
 */
package com.pellavio.ui.functions.microsite.floating;

import android.support.v4.util.SimpleArrayMap;
import android.util.Log;
import android.view.View;

import com.pellavio.utils.FUtils;

public class FloatingImpl implements IFloating {

    private SimpleArrayMap<String, FloatingViewModel<View>> arrayMap;
    private final int screenHeight;

    public FloatingImpl() {
        arrayMap = new SimpleArrayMap<>();
        screenHeight = FUtils.getScreenHeight();
    }

    @Override
    public void pushFloatButton(FloatingViewModel floatingViewModel) {
        // A repeated name only swaps in the new view, keeping the stored model's wasAbove, latestY
        // and index.
        if (arrayMap.containsKey(floatingViewModel.name)) {
            arrayMap.get(floatingViewModel.name).view = floatingViewModel.view;
        } else {
            arrayMap.put(floatingViewModel.name, floatingViewModel);
        }
    }

    @Override
    public boolean canShow(String buttonFloatName) {
        FloatingViewModel<View> floatingViewModel = arrayMap.get(buttonFloatName);
        if (floatingViewModel != null) {
            if (floatingViewModel.view == null) {
                Log.v(".view", "null");
                throw new ExceptionInInitializerError();
            }
            int[] location = new int[2];
            floatingViewModel.view.getLocationInWindow(location);
            int heightFloat = floatingViewModel.view.getHeight();
            // While the view's top is inside the window, wasAbove is true only if its bottom also
            // fits. For example, with screenHeight 1920, top 1800 and height 200, the bottom is at
            // 2000, so wasAbove is false and canShow returns true.
            if (location[1] > 0) {
                floatingViewModel.wasAbove = location[1] + heightFloat <= screenHeight;
                floatingViewModel.latestY = location[1];
            } else if (location[0] != 0 || location[1] != 0) {
                floatingViewModel.wasAbove = (floatingViewModel.latestY - screenHeight + heightFloat) <= 0;
            }
            Log.v(".view", " " + location[1]);
            return !floatingViewModel.wasAbove;
        }
        // Names that were never pushed are allowed to show.
        return true;
    }

    @Override
    public boolean canShowOnTop(String buttonFloatName) {
        FloatingViewModel<View> floatingViewModel = arrayMap.get(buttonFloatName);
        if (floatingViewModel != null) {
            if (floatingViewModel.view == null) {
                Log.v(".view", "null");
                throw new ExceptionInInitializerError();
            }
            int[] location = new int[2];
            floatingViewModel.view.getLocationInWindow(location);
            floatingViewModel.latestY = location[1];
            // Here wasAbove means the view's top has reached or passed the top of the window.
            floatingViewModel.wasAbove = floatingViewModel.latestY <= 0;
            Log.v(".view", " " + location[1]);
            return floatingViewModel.wasAbove;
        }
        return false;
    }

    /**
     * Sums the heights of views flagged wasAbove whose index is below the given one.
     */
    private int getAllPinHeight(int index) {
        int height = 0;
        for (int i = 0; i < arrayMap.size(); i++) {
            if (arrayMap.valueAt(i).wasAbove) {
                View view = arrayMap.valueAt(i).view;
                if (view != null && arrayMap.valueAt(i).index < index)
                    height += view.getHeight();
            }
        }
        return height;
    }
}
