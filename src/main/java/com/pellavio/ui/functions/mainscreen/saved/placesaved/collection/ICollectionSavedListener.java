package com.pellavio.ui.functions.mainscreen.saved.placesaved.collection;

import com.pellavio.base.BaseViewListener;
import com.pellavio.common.model.CollectionItem;

/**
 * Told when a saved collection row is opened or removed.
 */
public interface ICollectionSavedListener extends BaseViewListener {

    void onOpenCollection(CollectionItem collectionItem, int position);

    void onRemoveCollection(CollectionItem collectionItem, int position);
}
