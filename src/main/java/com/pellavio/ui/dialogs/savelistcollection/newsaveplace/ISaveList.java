package com.pellavio.ui.dialogs.savelistcollection.newsaveplace;

/**
 * A list of collections that reloads after a collection was created or changed.
 */
public interface ISaveList {
    void onRefresh();
}
