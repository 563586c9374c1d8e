package com.pellavio.ui.functions.mainscreen.saved.placesaved.place;

/**
 * The saved places list as its tab sees it.
 */
public interface IPlaceSavedPresenter {

    void onSortTypeChanged(int sortType);
}
