package com.pellavio.ui.functions.collection.detailcollection.listeners;

import com.pellavio.common.managers.cloudservice.response.CollectionResponse;

/**
 * The list that shows the other collections of a creator, or the most viewed ones.
 */
public interface OtherCollectionView {

    void onOtherCollection(CollectionResponse collectionResponse, boolean isMoreItem);

    void resetOtherCollection();

    void updateTabOtherCollection(int currentTab);
}
