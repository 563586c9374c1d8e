package com.pellavio.base.view.checklist;

import java.util.ArrayList;

/**
 * Told which rows of a multiple-choice check list are checked when the choice is confirmed.
 */
public interface OnMultiCheckListListener<D> {

    void onListItemSelected(ArrayList<ItemCheckListModel<D>> itemsSelected);

    /**
     * The list was closed without a choice; nothing by default.
     */
    default void onCancelled() {
    }
}
