/*
 * Wraps one PhotoFeedItem as list-row data; the constructor stores it through setData so holders
 * can read it back with getData().
 */
package com.pellavio.ui.functions.search2.groupsearch.photo.result.holder;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;

public class PhotoFeedItemViewModel extends BaseRvViewModel<PhotoFeedItem> {
    public PhotoFeedItemViewModel(PhotoFeedItem data) {
        super();
        setData(data);
    }
}
