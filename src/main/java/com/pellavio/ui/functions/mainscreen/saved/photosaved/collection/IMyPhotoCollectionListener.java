package com.pellavio.ui.functions.mainscreen.saved.photosaved.collection;

import com.pellavio.base.BaseViewListener;
import com.pellavio.common.model.CollectionItem;

/**
 * Told when a saved photo collection row is opened or removed.
 */
public interface IMyPhotoCollectionListener extends BaseViewListener {

    void onOpenCollection(CollectionItem collectionItem, int position);

    void onRemoveCollection(CollectionItem collectionItem, int position);
}
