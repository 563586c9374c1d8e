package com.pellavio.ui.functions.mainscreen.saved.photosaved;

/**
 * The saved photos tab, which shows the counters of its two lists.
 */
public interface IUserPhotoSavedPresenter {

    void onUpdateAlbumCounter(int photoCnt);

    void onUpdateCollectionSavedCounter(int collectionCnt);
}
