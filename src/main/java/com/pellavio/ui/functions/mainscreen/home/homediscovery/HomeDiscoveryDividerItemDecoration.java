/*
 * Spaces the discovery list according to the section that a subclass reports. In place_feed it
 * gives a top gap only to items of view type 122, and records where the first of them sits. Every
 * other section falls back to the base DividerItemDecoration spacing. reset clears the recorded
 * position so it can be found again.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.listview.divider.DividerItemDecoration;
import com.pellavio.common.model.Section;
import com.pellavio.ui.functions.section.ItemSection;

public abstract class HomeDiscoveryDividerItemDecoration extends DividerItemDecoration {


    abstract public Section getCurrentSection();

    public HomeDiscoveryDividerItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, boolean includeEdge) {
        super(adapter, spanCount, spacing, includeEdge);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, in place_feed an item at position 4 with type 122 gets outRect.top =
        // spacing, and if it is the first such item, 4 becomes startPositionOfNormalType; position
        // 0 never gets an offset.
        if (getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())) {
            int position = parent.getChildAdapterPosition(view); // item position
            // position > 0 also excludes RecyclerView.NO_POSITION (-1), which
            // getChildAdapterPosition returns for views without an adapter position.
            if (position > 0 && position < adapter.getItemCount() && adapter.getItemViewType(position) == 122) {
                if (startPositionOfNormalType == -1) {
                    startPositionOfNormalType = position;
                }
                outRect.top = spacing;
            }
        }else{
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void reset() {
        // Back to -1 so the next layout pass records the first type-122 position again.
        startPositionOfNormalType = -1;
    }

    @Override
    public boolean isNeedSpacing(int pos) {
        return adapter.getItemViewType(pos) == 133;
    }
}
