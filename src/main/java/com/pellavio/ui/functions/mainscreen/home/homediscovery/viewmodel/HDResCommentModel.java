package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Review;

public class HDResCommentModel extends BaseRvViewModel<Review> {

    public HDResCommentModel() {
    }

    public HDResCommentModel(Review data) {
        setData(data);
    }

    @Override
    public int getViewType() {
        // One review row under a place.
        return 124;
    }
}
