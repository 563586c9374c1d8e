package com.pellavio.common.plugins.oldgallery;

/**
 * Told which view (by its resource id) of a chosen item was tapped.
 */
public interface SelectedListener {
    void onClick(int position, int resourcesId);
}
