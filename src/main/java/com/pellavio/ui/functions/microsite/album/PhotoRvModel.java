/*
 * Wraps a Photo as a grid row for the album list. It adds an isShowMore flag, false at first,
 * which PhotoItemViewHolder reads to show or hide its "more" label.
 */
package com.pellavio.ui.functions.microsite.album;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Photo;

public class PhotoRvModel extends BaseRvViewModel<Photo> {

    private boolean isShowMore;

    public PhotoRvModel(Photo data) {
        setData(data);
        // the row type that AlbumRestaurantFactory makes a holder for
        setViewType(1);
        isShowMore = false;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    /**
     * Takes effect the next time the row is bound, because renderData reads the flag on every
     * render.
     */
    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }
}
