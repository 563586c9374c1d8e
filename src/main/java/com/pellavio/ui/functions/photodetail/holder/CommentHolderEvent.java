package com.pellavio.ui.functions.photodetail.holder;

import com.pellavio.base.BaseViewListener;
import com.pellavio.ui.views.BoxInputCommentView2;
import com.pellavio.ui.functions.photodetail.model.CommentModel;

/**
 * Told about the actions on a comment row: like, edit, delete, and the retry of a failed post or
 * edit. It also says whether a comment is the one to draw attention to, and takes the comment to
 * draw attention to after the next load.
 */
public interface CommentHolderEvent extends BaseViewListener, BoxInputCommentView2.OnBoxInPutCommentListener {

    void reset();

    void setLatestIncludeCommentId(String commentId);

    void onClickLikeUnLikeComment(boolean like, CommentModel commentModel);

    void onClickEdit(CommentModel commentModel);

    void onClickDelete(CommentModel commentModel);

    void onRetryEditComment(CommentModel commentModel);

    void onRetryPostComment(CommentModel commentModel);

    boolean isValidAnimationComment(String commentId);

    void invalidCommentAniamtion();
}
