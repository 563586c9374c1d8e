package com.pellavio.ui.functions.collection.detailcollection.models;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

/**
 * The row shown when a collection holds no place.
 */
public class NoPlaceInCollection extends BaseRvViewModel {

    public NoPlaceInCollection() {
        // The no-place row type of the collection detail factory.
        setViewType(1031);
    }
}
