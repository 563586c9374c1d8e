/*
 * A comment list adapter for a check-in. It reuses the base comment binding, hides the like
 * button, and shows placeholder entries as a "view more" row. Any entry with a null id takes the
 * load-more type, and it must be a LoadMoreComment because onBindLoadMoreViewHolder casts it.
 * Clicks on that row go to an optional OnClickLoadMoreListener, along with the comment type and
 * the row position.
 */
package com.pellavio.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Comment;
import com.pellavio.common.model.LoadMoreComment;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.OnClickLoadMoreListener;
import com.pellavio.ui.views.viewholders.LoadMoreCommentHolder;

import java.util.ArrayList;

public class ListCommentCheckInAdapter extends BaseListCommentAdapter {

    private Context mContext;
    private OnClickLoadMoreListener mOnClickLoadMoreListener;

    public ListCommentCheckInAdapter(Context context, ArrayList<Comment> data) {
        super(data);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: five comments with ids followed by an entry whose id is null give the normal
        // type for positions 0–4 and load_more for position 5.
        return mData.get(position).getId() != null ? Constants.ItemViewType.normal
                .ordinal() :
                Constants.ItemViewType.load_more.ordinal();
    }

    @Override
    protected void onBindNormalViewHolder(BaseRvViewHolder baseHolder, int position) {
        super.onBindNormalViewHolder(baseHolder, position);
        // The cast holds only if the base class creates CommentViewHolder rows for the normal
        // type.
        CommentViewHolder holder  = (CommentViewHolder) baseHolder;
        holder.pBtnLike.setVisibility(View.GONE);
    }

    @Override
    protected BaseRvViewHolder onCreateLoadMoreViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_load_more_comment, parent, false);
        return new LoadMoreCommentHolder(view);
    }

    @Override
    protected void onBindLoadMoreViewHolder(BaseRvViewHolder baseHolder, int position) {
        final LoadMoreComment loadMoreComment = (LoadMoreComment) mData.get(position);
        LoadMoreCommentHolder holder = (LoadMoreCommentHolder) baseHolder;

        // The text is TEXT_VIEW_MORE, a space, and then the COMMENT plural. totalCount picks the
        // plural form and is also the number formatted into it, so a count of 1 and a count of 12
        // can use different wording.
        String txtDisplay = mContext.getString(R.string.TEXT_VIEW_MORE) + " " + String.format(
                mContext.getResources()
                        .getQuantityString(R.plurals.COMMENT,
                                loadMoreComment.getTotalCount()),
                loadMoreComment.getTotalCount());
        holder.pTitle.setText(txtDisplay);
        holder.pTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, so a click does nothing until
                // setOnClickLoadMoreListener is called. The position reported is the one captured
                // at bind time.
                if (mOnClickLoadMoreListener != null) {
                    mOnClickLoadMoreListener.onClickLoadMore(
                            OnClickLoadMoreListener.Type.comment, position);
                }
            }
        });
    }

    public void setOnClickLoadMoreListener(OnClickLoadMoreListener listener) {
        mOnClickLoadMoreListener = listener;
    }
}
