package com.pellavio.common.plugins.gallery;

import android.view.View;
import android.widget.CheckedTextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.common.plugins.gallery.media.MediaModel;

/**
 * Taps on the items of the media grid.
 */
public interface OnMediaItemListener extends BaseViewListener {
    void onItemClick(CheckedTextView view, int position, MediaModel mediaModel);

    void onItemLongClick(View view, int position, MediaModel mediaModel);

    void onViewMoreSuggestClicked();

    boolean isItemSelected(MediaModel mediaModel);
}
