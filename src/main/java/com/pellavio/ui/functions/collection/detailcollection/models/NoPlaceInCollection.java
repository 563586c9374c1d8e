package com.pellavio.ui.functions.collection.detailcollection.models;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;

/**
 * The row shown when a collection holds no place.
 */
public class NoPlaceInCollection extends BaseRvViewModel {

    public NoPlaceInCollection() {
        // The no-place row type of the collection detail factory.
        setViewType(FoodyRvViewHolderType.TYPE_NO_PLACE_IN_COLLECTION);
    }
}
