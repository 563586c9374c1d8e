/*
 * Untyped load-more row with no payload. It carries only the load-more view type, which the
 * constructor sets.
 */
package com.pellavio.common.base.viewmodel;

import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class LoadMoreViewModel extends BaseRvViewModel {
    public LoadMoreViewModel() {
        setViewType(RvViewHolderType.TYPE_LOADMORE_ITEM);
    }
}
