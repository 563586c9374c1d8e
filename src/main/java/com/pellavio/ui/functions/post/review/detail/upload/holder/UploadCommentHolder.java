/*
 * Comment row for upload comments: it reuses CommentViewHolder and hides its like button once the
 * parent has set up the views.
 */
package com.pellavio.ui.functions.post.review.detail.upload.holder;

import android.view.View;
import android.view.ViewGroup;

import com.pellavio.ui.functions.photodetail.holder.CommentViewHolder;

public class UploadCommentHolder extends CommentViewHolder {

    @Override
    protected void initView() {
        super.initView();
        // This must come after super.initView(), which is where pBtnLike is expected to be bound.
        pBtnLike.setVisibility(View.GONE);
    }

    public UploadCommentHolder(ViewGroup view, int resId) {
        super(view, resId);
    }

}
