package com.pellavio.listeners;

/**
 * Actions on a comment of a list, by its position.
 */
public interface OnActionCommentListener {

    void onClickLikeUnLikeComment(boolean like, int commentPosition);

    void onClickEdit(int commentPosition);

    void onClickDelete(int commentPosition);
}
