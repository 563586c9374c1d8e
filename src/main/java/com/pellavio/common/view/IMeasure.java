/*
 * Callback for a measure event carrying the current width and height.
 */
package com.pellavio.common.view;

public interface IMeasure {
    void onMeasureEvent(int currentWidth, int currentHeight);
}
