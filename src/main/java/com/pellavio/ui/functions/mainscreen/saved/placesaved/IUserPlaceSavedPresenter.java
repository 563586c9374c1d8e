package com.pellavio.ui.functions.mainscreen.saved.placesaved;

/**
 * The saved places tab, which shows the counters of its lists and the chosen list type.
 */
public interface IUserPlaceSavedPresenter {

    void onUpdatePlaceSavedCounter(int totalCount);

    void onUpdateCollectionSavedCounter(int totalCount);

    void reSelectType(int pos);
}
