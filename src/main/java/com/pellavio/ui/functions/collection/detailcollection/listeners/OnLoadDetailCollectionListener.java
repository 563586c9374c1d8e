package com.pellavio.ui.functions.collection.detailcollection.listeners;

import com.pellavio.common.model.CollectionItem;

/**
 * Told when a collection's details have loaded.
 */
public interface OnLoadDetailCollectionListener {

    void onLoadDetailCollection(CollectionItem collectionItem);
}
