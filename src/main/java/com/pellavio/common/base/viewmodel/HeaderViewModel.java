/*
 * List row model whose only role is to carry the header view type, which the constructor sets.
 */
package com.pellavio.common.base.viewmodel;

import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class HeaderViewModel extends BaseRvViewModel {
    public HeaderViewModel() {
        setViewType(RvViewHolderType.TYPE_HEADER);
    }
}
