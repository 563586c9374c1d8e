package com.pellavio.ui.functions.collection.detailcollection.listeners;

import com.pellavio.common.model.CollectionItem;

/**
 * Told when another collection is clicked.
 */
public interface OnClickCollectionItemListener {

    void onClick(CollectionItem data);
}
