package com.pellavio.ui.dialogs.savelistcollection;

/**
 * Told when a row of a list is clicked, by its position.
 */
public interface ItemClick {

    void onClickItem(int position);
}
