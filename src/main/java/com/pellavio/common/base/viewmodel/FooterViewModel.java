/*
 * List row model whose only role is to carry the footer view type, which the constructor sets.
 */
package com.pellavio.common.base.viewmodel;

import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class FooterViewModel extends BaseRvViewModel {
    public FooterViewModel() {
        setViewType(RvViewHolderType.TYPE_FOOTER);
    }
}
