package com.pellavio.ui.dialogs.savelistcollection.newsaveplace;

/**
 * A list of the user's collections that reloads itself after a collection was created or
 * changed in a dialog opened from it.
 */
public interface ISaveList {
    void onRefresh();
}
