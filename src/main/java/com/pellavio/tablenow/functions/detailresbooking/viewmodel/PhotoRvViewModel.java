/*
 * Wraps one PhoToOfRes as a list row model whose getViewType reports PHOTO_OF_RES, so a matching
 * holder can be picked to render it.
 */
package com.pellavio.tablenow.functions.detailresbooking.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.tablenow.models.PhoToOfRes;
import com.pellavio.tablenow.viewmodel.TNRvViewHolderType;

public class PhotoRvViewModel extends BaseRvViewModel<PhoToOfRes> {

    public PhotoRvViewModel(PhoToOfRes data) {
        super();
        this.data = data;
    }

    @Override
    public int getViewType() {
        return TNRvViewHolderType.PHOTO_OF_RES;
    }
}
