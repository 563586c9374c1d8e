/*
 * Wraps one PhotoFeedItem as a recycler row model with view type 1.
 */
package com.pellavio.ui.functions.homescreen.photofeed.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class PhotoFeedItemViewModel extends BaseRvViewModel<PhotoFeedItem> {
    public PhotoFeedItemViewModel(PhotoFeedItem data) {
        setData(data);
        setViewType(1);
    }
}
