package com.pellavio.ui.dialogs.savelistcollection;

/**
 * Told when a place (or photo) was added to or removed from one of the user's collections.
 */
public interface OnSaveListListener {
    /**
     * @param type    the collection's type (see SavePlaceCollection.checkTypeCollection; 3 is
     *                the offline collection)
     * @param isCheck true when the item is now in the collection, false when it was removed
     */
    void onSaveComplete(int type, boolean isCheck);
}
