/*
 * Caches a header row that carries a comment total, a loading area with a progress bar and a
 * header text, all found once when the holder is built.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class HeaderLoadMoreHolder extends BaseRvViewHolder {

    public TextView txtTotalComment;
    public View llLoading;
    public  TextView pTextView;
    public ProgressBar pProgressBar;

    public HeaderLoadMoreHolder(View itemView) {
        super(itemView);
        txtTotalComment = (TextView) itemView.findViewById(R.id.txt_total_comment);
        llLoading = itemView.findViewById(R.id.ll_loading);
        pTextView = (TextView) itemView.findViewById(R.id.text_item_header);
        // The progress bar id is read from the com.pellavio.tablenow R class, while the other ids
        // come from the imported com.pellavio.id.activity one.
        pProgressBar = (ProgressBar) itemView.findViewById(com.pellavio.tablenow.R.id.progress_bar_spiner);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull Object item, int viewType) {

    }
}
