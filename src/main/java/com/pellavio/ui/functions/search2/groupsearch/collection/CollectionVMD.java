package com.pellavio.ui.functions.search2.groupsearch.collection;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.model.CollectionItem;

/**
 * Row view model for one collection in the collection search lists.
 */
public class CollectionVMD extends BaseRvViewModel<CollectionItem> {

    public CollectionVMD() {
        // Must match the normal item type of the collection result list.
        setViewType(FoodyRvViewHolderType.TYPE_COLLECTION_ITEM);
    }
}
