package com.pellavio.ui.functions.collection.placecollection.listensers;

/**
 * The screen of the collections that a place is saved in, which shows their count in its title.
 */
public interface UpdateTitleListSavedListener {

    void updateTitle(String title);

    void showTitle(boolean isShow);
}
