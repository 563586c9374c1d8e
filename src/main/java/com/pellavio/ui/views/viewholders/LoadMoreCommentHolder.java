/*
 * Caches the title text view of a load-more row in a comment list, found once through
 * itemView.findViewById.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class LoadMoreCommentHolder extends BaseRvViewHolder {
    public TextView pTitle;

    public LoadMoreCommentHolder(View itemView) {
        super(itemView);
        pTitle = (TextView) itemView.findViewById(R.id.text_item_load_more);
    }

    @Override
    protected void initView() {

    }

    /**
     * Empty; any change to the row's text goes through pTitle.
     */
    @Override
    protected void renderData(@NonNull Object item, int viewType) {

    }
}
