package com.pellavio.ui.functions.collection.detailcollection.listeners;

import com.pellavio.base.BaseViewListener;

/**
 * Told when more of the other collections are asked for.
 */
public interface OnClickLoadMoreOtherCollectionListener extends BaseViewListener {

    void onClickLoadMoreOtherCollection();
}
