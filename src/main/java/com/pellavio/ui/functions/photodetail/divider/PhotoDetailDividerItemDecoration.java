package com.pellavio.ui.functions.photodetail.divider;

import android.support.v7.widget.RecyclerView;

import com.pellavio.common.base.divider.DividerItemDecoration;

/**
 * Grid spacing for the other photos under a photo's detail; the rows that get it are chosen by
 * isNeedSpacing.
 */
public class PhotoDetailDividerItemDecoration extends DividerItemDecoration {

    public PhotoDetailDividerItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, boolean includeEdge) {
        super(adapter, spanCount, spacing, includeEdge);
    }
}
