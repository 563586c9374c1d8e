package com.pellavio.deliverynow.deliverynow.funtions.collection.browser;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.CollectionInfo;

/**
 * Wraps one CollectionInfo so the list adapter can render it; the view holder reads it back with
 * getData().
 */
public class CollectionItemModel extends BaseRvViewModel<CollectionInfo> {
  public CollectionItemModel(CollectionInfo info) {
    setData(info);
    // the only view type that the collection list and the home box make holders for
    setViewType(1);
  }
}
