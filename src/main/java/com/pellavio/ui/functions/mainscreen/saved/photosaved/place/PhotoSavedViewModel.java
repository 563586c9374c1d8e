package com.pellavio.ui.functions.mainscreen.saved.photosaved.place;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

import java.io.Serializable;

/**
 * Wraps one parsed PhotoSaved so the list can render it and item clicks can read it back.
 */
public class PhotoSavedViewModel extends BaseRvViewModel<PhotoSavedReponse.PhotoSaved> implements Serializable {

    public PhotoSavedViewModel(PhotoSavedReponse.PhotoSaved item) {
        setData(item);
        // the row type that PhotoSavedViewHolderFactory makes a holder for
        setViewType(1);
    }
}
