/*
 * Renders a list header that shows the comment total and, when more comments exist than are
 * loaded, a tappable load-more text that turns into a spinner while the listener fetches more.
 * renderData sets each view's visibility from the model's counts and loading flag. The click
 * handler marks the model as loading before it calls the listener.
 */
package com.pellavio.ui.functions.collection.detailcollection.views;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickHeaderCommentListener;
import com.pellavio.ui.functions.collection.detailcollection.models.HeaderLoadMoreComment;
import com.pellavio.utils.UIUtil;

public class HeaderCommentHolder extends BaseRvViewHolder<HeaderLoadMoreComment, BaseViewListener, BaseRvViewHolderFactory> {
    public TextView txtTotalComment;
    public View llLoading;
    public TextView pTextView;
    public ProgressBar pProgressBar;
    private Activity activity;
    private OnClickHeaderCommentListener onClickHeaderCommentListener;

    public HeaderCommentHolder(Activity activity, OnClickHeaderCommentListener onClickHeaderCommentListener, ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
        this.activity = activity;
        this.onClickHeaderCommentListener = onClickHeaderCommentListener;
    }

    @Override
    protected void initView() {
        txtTotalComment = (TextView) itemView.findViewById(R.id.txt_total_comment);
        llLoading = itemView.findViewById(R.id.ll_loading);
        pTextView = (TextView) itemView.findViewById(R.id.text_item_header);
        // The spinner id comes from a different R class than the other views.
        pProgressBar = (ProgressBar) itemView.findViewById(com.pellavio.tablenow.R.id.progress_bar_spiner);
    }

    @Override
    protected void renderData(@NonNull HeaderLoadMoreComment data, int position) {
        UIUtil.showTotalComment(activity,txtTotalComment, data.getTotalCount());
        // The loading row and its text appear only while some comments remain unloaded. For
        // example, a total of 12 with 5 results shows them, and a total of 5 with 5 results hides
        // them.
        llLoading.setVisibility(data.getTotalCount()>data.getResultCount()?View.VISIBLE:View.GONE);
        pTextView.setVisibility(data.getTotalCount()>data.getResultCount()?View.VISIBLE:View.GONE);
        // Spinner visibility follows the model's load-more flag, so a row that is bound again
        // after a tap still shows progress.
        pProgressBar.setVisibility(data.isLoadMore()?View.VISIBLE:View.GONE);

        // The handler is set again on each bind, so it captures the model currently shown.
        pTextView.setOnClickListener(v -> {
            if (onClickHeaderCommentListener != null) {
                data.setLoadMore(true);
                showLoading(true);
                onClickHeaderCommentListener.OnClickHeaderComment(data);
            }
        });
    }

    /**
     * Shows either the text or the spinner, never both at once.
     */
    private void showLoading(boolean isLoading) {
        pTextView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        pProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }
}
