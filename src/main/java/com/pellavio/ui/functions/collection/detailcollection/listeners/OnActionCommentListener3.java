package com.pellavio.ui.functions.collection.detailcollection.listeners;

import com.pellavio.ui.functions.collection.detailcollection.models.CommentModel;

/**
 * Told about the actions on a comment of a collection, with its position.
 */
public interface OnActionCommentListener3 {

    void onClickLikeUnLikeComment(CommentModel comment, int position);

    void onClickEdit(CommentModel comment, int position);

    void onClickDelete(CommentModel comment, int position);
}
