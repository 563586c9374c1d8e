package com.pellavio.base.view.checklist;

/**
 * Told which row of a single-choice check list was picked.
 */
public interface OnSingleCheckListListener<D> {

    void onItemClicked(ItemCheckListModel<D> itemClicked);

    /**
     * The list was closed without a choice; nothing by default.
     */
    default void onCancelled() {
    }
}
