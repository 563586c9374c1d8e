/*
 * Renders a "view more" row under the other-collections list. The row can collapse to nothing, and
 * its label depends on whether the list shows the creator's collections. Taps go to the holder's
 * event through onClickLoadMoreOtherCollection.
 */
package com.pellavio.ui.functions.collection.detailcollection.views;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickLoadMoreOtherCollectionListener;
import com.pellavio.ui.functions.collection.detailcollection.models.LoadMoreOtherCollection;

public class LoadMoreOtherCollectionHolder extends BaseRvViewHolder<LoadMoreOtherCollection, OnClickLoadMoreOtherCollectionListener, BaseRvViewHolderFactory> {
    public TextView txtLoadMore;

    public LoadMoreOtherCollectionHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        txtLoadMore = (TextView) findViewById(R.id.text_item_load_more);
    }

    @Override
    protected void renderData(@NonNull LoadMoreOtherCollection data, int position) {
        // Rebinding replaces the previous click handler.
        itemView.setOnClickListener(v -> getEvent().onClickLoadMoreOtherCollection());
        // Both branches set height and visibility because holders are reused. A visible bind must
        // restore WRAP_CONTENT after an earlier hidden bind set it to 0.
        if(data.visible){
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setVisibility(View.VISIBLE);
        }else{
            // A height of 0 together with GONE makes the hidden row take no space in the list.
            itemView.getLayoutParams().height = 0;
            itemView.setVisibility(View.GONE);
        }
        // If fromCreator is true, the creator label is used; otherwise the top-view label is used.
        txtLoadMore.setText(data.fromCreator? R.string.txt_view_more_from_creator : R.string.txt_view_more_top_view);
    }
}
