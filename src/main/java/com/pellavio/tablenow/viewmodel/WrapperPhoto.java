package com.pellavio.tablenow.viewmodel;

import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Photo;

/**
 * List row that carries the overlay (banner) photo of a booking alert.
 */
public class WrapperPhoto extends BaseRvViewModel<Photo> {

    public void setData(Photo data) {
        this.data = data;
    }

    @Override
    public int getViewType() {
        return RvViewHolderType.TYPE_BANNER;
    }
}
