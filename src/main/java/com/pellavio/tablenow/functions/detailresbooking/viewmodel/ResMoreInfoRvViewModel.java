/*
 * Wraps one BaseResMoreInfo as a list row model whose getViewType reports MORE_INFO, so a matching
 * holder can be picked to render it.
 */
package com.pellavio.tablenow.functions.detailresbooking.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.tablenow.models.BaseResMoreInfo;
import com.pellavio.tablenow.viewmodel.TNRvViewHolderType;

public class ResMoreInfoRvViewModel extends BaseRvViewModel<BaseResMoreInfo> {

    public ResMoreInfoRvViewModel(BaseResMoreInfo data) {
        super();
        this.data = data;
    }

    @Override
    public int getViewType() {
        return TNRvViewHolderType.MORE_INFO;
    }
}
