package com.pellavio.ui.dialogs.savelistcollection;

/**
 * Told when a place was added to or removed from a collection; type is
 * SavePlaceCollection.SAVELIST or SavePlaceCollection.OFFLINE.
 */
public interface OnSaveListListener {
    void onSaveComplete(int type, boolean isInclude);
}
