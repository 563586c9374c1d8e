package com.pellavio.listeners;

/**
 * Actions on a comment of a list, by its position.
 */
public interface OnActionCommentListener {

    void onClickLikeUnLikeComment(boolean like, int commentPosition);

    void onClickEdit(int commentPosition);

    void onClickDelete(int commentPosition);

    /**
     * Sends again the edit of the comment whose sending failed.
     */
    void onRetryEditComment(int position);

    /**
     * Posts again the comment whose posting failed.
     */
    void onRetryPostComment(int position);
}
