/*
 * Binds the row below the comments that asks for more of them, showing either a load-more button
 * or a loading view from the model's flags and passing taps to LoadMoreCommentEvent. Its height is
 * set on every bind, so it collapses once nothing more can load.
 */
package com.pellavio.ui.functions.post.review.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.detail.event.LoadMoreCommentEvent;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderLoadMoreCommentModel;

public class HeaderLoadMoreCommentHolder extends BaseRvViewHolder<HeaderLoadMoreCommentModel, LoadMoreCommentEvent, BaseRvViewHolderFactory> {
    private View btnLoadMore;
    private View btnLoading;
    private View llMoreItem;

    public HeaderLoadMoreCommentHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        this.llMoreItem = findViewById(R.id.llMoreItem);
        this.btnLoading = findViewById(R.id.btn_loading);
        this.btnLoadMore = findViewById(R.id.btnLoadMore);
    }

    @Override
    protected void renderData(@NonNull HeaderLoadMoreCommentModel model, int position) {
        // A height of 0 hides the row while keeping it in the list when nothing more can load.
        this.itemView.getLayoutParams().height = model.isCanloadMore() ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        // isLoading picks exactly one of the two views: true shows the loading view and hides the
        // button, false does the reverse.
        this.btnLoading.setVisibility(model.isLoading() ? View.VISIBLE : View.GONE);
        this.btnLoadMore.setVisibility(model.isLoading() ? View.GONE : View.VISIBLE);
        // The listener sits on the container rather than on btnLoadMore, so a tap calls
        // onLoadMoreComment even while the loading view is shown.
        this.llMoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HeaderLoadMoreCommentHolder.this.getEvent().onLoadMoreComment();
            }
        });
    }
}
