/*
 * Wraps a MediaModel as a grid row with view type 1 and a flag marking suggested items. compareTo
 * reports 0 when both urls match ignoring case and 1 otherwise, so it never returns a negative
 * value.
 */
package com.pellavio.common.plugins.gallery.media;

import android.support.annotation.NonNull;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class MediaItemViewModel extends BaseRvViewModel<MediaModel> implements Comparable<MediaModel> {
    private boolean isSuggestItem;

    public MediaItemViewModel(MediaModel model, boolean isSuggestItem) {
        setData(model);
        this.isSuggestItem = isSuggestItem;
        // The row type that MediaViewHolderFactory makes a media cell for.
        setViewType(1);
    }

    public boolean isSuggestItem() {
        return isSuggestItem;
    }

    public void setSuggestItem(boolean suggestItem) {
        isSuggestItem = suggestItem;
    }

    @Override
    public int compareTo(@NonNull MediaModel another) {
        return getData().url.equalsIgnoreCase(another.url) ? 0 : 1;
    }
}
