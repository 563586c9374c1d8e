package com.pellavio.ui.functions.mainscreen.saved.photosaved.collection;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.PhotoCollectionItem;

/**
 * Row view model for one saved photo collection.
 */
public class MyPhotoCollectionViewModel extends BaseRvViewModel<PhotoCollectionItem> {

    public MyPhotoCollectionViewModel(PhotoCollectionItem data) {
        setData(data);
        // the row type that MyPhotoCollectionViewHolderFactory makes a holder for
        setViewType(1);
    }
}
