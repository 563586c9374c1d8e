/*
 * Contract a RecyclerView adapter implements to supply sticky headers: a header id for each
 * position, a sticky item count, and creation and binding of header view holders.
 */
package com.pellavio.common.utils.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);
    int getItemStickyCount();
    VH onCreateHeaderViewHolder(ViewGroup parent);
    void onBindHeaderViewHolder(VH holder, int position);
}
