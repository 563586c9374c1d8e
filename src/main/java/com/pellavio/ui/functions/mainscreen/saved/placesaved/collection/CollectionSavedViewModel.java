package com.pellavio.ui.functions.mainscreen.saved.placesaved.collection;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.CollectionItem;

/**
 * Row view model for one saved place collection.
 */
public class CollectionSavedViewModel extends BaseRvViewModel<CollectionItem> {

    public CollectionSavedViewModel(CollectionItem data) {
        setData(data);
        // the row type that CollectionSavedViewHolderFactory makes a holder for
        setViewType(1);
    }
}
