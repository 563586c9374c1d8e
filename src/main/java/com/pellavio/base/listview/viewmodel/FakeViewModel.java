package com.pellavio.base.listview.viewmodel;

import com.pellavio.base.listview.viewholder.RvViewHolderType;

/**
 * Empty spacer row; its data is the row height in pixels.
 */
public class FakeViewModel extends BaseRvViewModel<Integer> {

    public FakeViewModel() {
        setViewType(RvViewHolderType.TYPE_FAKE_ITEM);
    }
}
